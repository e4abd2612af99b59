/*
 * Fills the news list activity's view fields from a root view and sends clicks on the back layout
 * to target.onViewClicked. unbind clears those fields and the listener. It works only once,
 * because a second call throws. Every lookup is required, so the layout must already hold all
 * three ids when this is constructed.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.activity.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.neusoft.dxhospitalpatient_drugguidancelib.R;

public class DrugNewsActivity_ViewBinding implements Unbinder {
  private DrugNewsActivity target;

  private View view2131493014;

  @UiThread
  public DrugNewsActivity_ViewBinding(DrugNewsActivity target) {
    // With no root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DrugNewsActivity_ViewBinding(final DrugNewsActivity target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted description if the id is absent from the root view.
    view = Utils.findRequiredView(source, R.id.lly_back, "field 'llyBack' and method 'onViewClicked'");
    target.llyBack = Utils.castView(view, R.id.lly_back, "field 'llyBack'", LinearLayout.class);
    // Kept so unbind can detach the click listener later.
    view2131493014 = view;
    // The debouncing listener suppresses rapid repeat clicks before calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvCommonHead = Utils.findRequiredViewAsType(source, R.id.tv_common_head, "field 'tvCommonHead'", TextView.class);
    target.rcvDrugNew = Utils.findRequiredViewAsType(source, R.id.rcv_drug_new, "field 'rcvDrugNew'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrugNewsActivity target = this.target;
    // A second unbind is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so any later call hits the check above.
    this.target = null;

    target.llyBack = null;
    target.tvCommonHead = null;
    target.rcvDrugNew = null;

    // Detaching the listener drops the view's reference to the target.
    view2131493014.setOnClickListener(null);
    view2131493014 = null;
  }
}
