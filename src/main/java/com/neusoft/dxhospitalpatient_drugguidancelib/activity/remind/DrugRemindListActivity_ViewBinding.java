/*
 * Connects DrugRemindListActivity's annotated fields and click handler to its layout. The
 * constructor resolves each id under the root view into the matching field. Only the create button
 * and the back area get listeners, which forward to onViewClicked. unbind clears the fields and
 * listeners and may run only once.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.activity.remind;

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

public class DrugRemindListActivity_ViewBinding implements Unbinder {
  private DrugRemindListActivity target;

  private View btnCreateNewView;

  private View llyBackView;

  @UiThread
  public DrugRemindListActivity_ViewBinding(DrugRemindListActivity target) {
    // Using the decor view as the root lets every id be found across the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DrugRemindListActivity_ViewBinding(final DrugRemindListActivity target, View source) {
    this.target = target;

    View view;
    // Throws an exception naming the field if the id is missing or the view is of another type.
    target.rcvDrugRemind = Utils.findRequiredViewAsType(source, R.id.rcv_drug_remind, "field 'rcvDrugRemind'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_create_new, "field 'btnCreateNew' and method 'onViewClicked'");
    target.btnCreateNew = Utils.castView(view, R.id.btn_create_new, "field 'btnCreateNew'", Button.class);
    // Kept so unbind can still detach the listener after the activity field is nulled.
    btnCreateNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llyNone = Utils.findRequiredViewAsType(source, R.id.lly_none, "field 'llyNone'", LinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lly_back, "field 'llyBack' and method 'onViewClicked'");
    target.llyBack = Utils.castView(view, R.id.lly_back, "field 'llyBack'", LinearLayout.class);
    llyBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCommonHead = Utils.findRequiredViewAsType(source, R.id.tv_common_head, "field 'tvCommonHead'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrugRemindListActivity target = this.target;
    // Calling unbind twice fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvDrugRemind = null;
    target.btnCreateNew = null;
    target.llyNone = null;
    target.tvTime = null;
    target.llyBack = null;
    target.tvCommonHead = null;

    // Detaching the listeners removes the views' last link to the activity through these bindings.
    btnCreateNewView.setOnClickListener(null);
    btnCreateNewView = null;
    llyBackView.setOnClickListener(null);
    llyBackView = null;
  }
}
