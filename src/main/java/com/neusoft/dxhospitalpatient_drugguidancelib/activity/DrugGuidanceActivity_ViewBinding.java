/*
 * Connects each of DrugGuidanceActivity's view fields to the view with the matching id under a
 * root view, and routes clicks on six of those views to onViewClicked. The one-argument
 * constructor uses the activity window's decor view as the root. Each clickable view is also kept
 * in a field of this class so that unbind can later detach its listener. unbind clears both the
 * activity's fields and those listeners, and it can succeed only once.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.activity;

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

public class DrugGuidanceActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is recognised.
   */
  private DrugGuidanceActivity target;

  private View llyDrugRemindView;
  private View llyDrugPlanView;
  private View llyDrugRecordView;
  private View llyBackView;
  private View llyMoreNewsView;
  private View llyTodayDrugView;

  @UiThread
  public DrugGuidanceActivity_ViewBinding(DrugGuidanceActivity target) {
    // Delegates to the two-argument constructor, using the whole window as the root, so every
    // bound id must exist somewhere in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DrugGuidanceActivity_ViewBinding(final DrugGuidanceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent. The description string names the field and
    // method for that error message, and castView uses its own string if the found view is not a
    // LinearLayout.
    view = Utils.findRequiredView(source, R.id.lly_drug_remind, "field 'llyDrugRemind' and method 'onViewClicked'");
    target.llyDrugRemind = Utils.castView(view, R.id.lly_drug_remind, "field 'llyDrugRemind'", LinearLayout.class);
    llyDrugRemindView = view;
    // Taps reach the activity through a DebouncingOnClickListener, which drops a second tap that
    // arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lly_drug_plan, "field 'llyDrugPlan' and method 'onViewClicked'");
    target.llyDrugPlan = Utils.castView(view, R.id.lly_drug_plan, "field 'llyDrugPlan'", LinearLayout.class);
    llyDrugPlanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lly_drug_record, "field 'llyDrugRecord' and method 'onViewClicked'");
    target.llyDrugRecord = Utils.castView(view, R.id.lly_drug_record, "field 'llyDrugRecord'", LinearLayout.class);
    llyDrugRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lly_back, "field 'llyBack' and method 'onViewClicked'");
    target.llyBack = Utils.castView(view, R.id.lly_back, "field 'llyBack'", LinearLayout.class);
    llyBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are looked up and type-checked in a single call, and no
    // reference to them is kept here.
    target.tvCommonHead = Utils.findRequiredViewAsType(source, R.id.tv_common_head, "field 'tvCommonHead'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lly_more_news, "field 'llyMoreNews' and method 'onViewClicked'");
    target.llyMoreNews = Utils.castView(view, R.id.lly_more_news, "field 'llyMoreNews'", LinearLayout.class);
    llyMoreNewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rcvTodayDrug = Utils.findRequiredViewAsType(source, R.id.rcv_today_drug, "field 'rcvTodayDrug'", RecyclerView.class);
    target.rcvNews = Utils.findRequiredViewAsType(source, R.id.rcv_news, "field 'rcvNews'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.lly_today_drug, "field 'llyTodayDrug' and method 'onViewClicked'");
    target.llyTodayDrug = Utils.castView(view, R.id.lly_today_drug, "field 'llyTodayDrug'", LinearLayout.class);
    llyTodayDrugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvToday = Utils.findRequiredViewAsType(source, R.id.tv_today, "field 'tvToday'", TextView.class);
    target.llyNews = Utils.findRequiredViewAsType(source, R.id.lly_news, "field 'llyNews'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrugGuidanceActivity target = this.target;
    // Calling unbind a second time fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's bound fields read as null, so activity code running later
    // must not use them.
    target.llyDrugRemind = null;
    target.llyDrugPlan = null;
    target.llyDrugRecord = null;
    target.llyBack = null;
    target.tvCommonHead = null;
    target.llyMoreNews = null;
    target.rcvTodayDrug = null;
    target.rcvNews = null;
    target.llyTodayDrug = null;
    target.tvToday = null;
    target.llyNews = null;

    // Each listener holds the activity, so removing it stops the views from keeping the activity
    // reachable.
    llyDrugRemindView.setOnClickListener(null);
    llyDrugRemindView = null;
    llyDrugPlanView.setOnClickListener(null);
    llyDrugPlanView = null;
    llyDrugRecordView.setOnClickListener(null);
    llyDrugRecordView = null;
    llyBackView.setOnClickListener(null);
    llyBackView = null;
    llyMoreNewsView.setOnClickListener(null);
    llyMoreNewsView = null;
    llyTodayDrugView.setOnClickListener(null);
    llyTodayDrugView = null;
  }
}
