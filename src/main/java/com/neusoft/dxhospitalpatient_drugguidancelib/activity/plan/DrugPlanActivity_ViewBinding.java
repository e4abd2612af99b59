/*
 * Binds DrugPlanActivity's annotated view fields to views found by id under a root view. It also
 * routes clicks on the back layout and the add button to onViewClicked. The constructor performs
 * all lookups and listener setup. unbind reverses this once by nulling the activity's fields and
 * detaching the two click listeners, and a second call throws IllegalStateException.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.activity.plan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.neusoft.dxhospitalpatient_drugguidancelib.R;

public class DrugPlanActivity_ViewBinding implements Unbinder {
  private DrugPlanActivity target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View llyBackView;

  private View btnAddPlanView;

  @UiThread
  public DrugPlanActivity_ViewBinding(DrugPlanActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DrugPlanActivity_ViewBinding(final DrugPlanActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails when the id is absent, with a message naming both the field and the
    // click method.
    view = Utils.findRequiredView(source, R.id.lly_back, "field 'llyBack' and method 'onViewClicked'");
    target.llyBack = Utils.castView(view, R.id.lly_back, "field 'llyBack'", LinearLayout.class);
    llyBackView = view;
    // The debouncing listener ignores rapid repeat taps before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCommonHead = Utils.findRequiredViewAsType(source, R.id.tv_common_head, "field 'tvCommonHead'", TextView.class);
    target.rcvPlan = Utils.findRequiredViewAsType(source, R.id.rcv_plan, "field 'rcvPlan'", RecyclerView.class);
    target.llyNone = Utils.findRequiredViewAsType(source, R.id.lly_none, "field 'llyNone'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_add_plan, "field 'btnAddPlan' and method 'onViewClicked'");
    target.btnAddPlan = Utils.castView(view, R.id.btn_add_plan, "field 'btnAddPlan'", Button.class);
    btnAddPlanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DrugPlanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the teardown makes any later unbind call hit the check above.
    this.target = null;

    target.llyBack = null;
    target.tvCommonHead = null;
    target.rcvPlan = null;
    target.llyNone = null;
    target.btnAddPlan = null;

    // Detaching the listeners drops their references to the activity held through target.
    llyBackView.setOnClickListener(null);
    llyBackView = null;
    btnAddPlanView.setOnClickListener(null);
    btnAddPlanView = null;
  }
}
