/*
 * Connects DrugRecordActivity's annotated fields and click handler to views in its layout. The
 * constructor looks up each id under a root view and casts it into the matching activity field.
 * For the three tab labels and the back area it also installs a listener that forwards to
 * onViewClicked. unbind reverses all of this and may run only once.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.activity.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.neusoft.dxhospitalpatient_drugguidancelib.R;

public class DrugRecordActivity_ViewBinding implements Unbinder {
  private DrugRecordActivity target;

  private View tvByCalendarView;

  private View tvByDateView;

  private View tvByDrugView;

  private View llyBackView;

  @UiThread
  public DrugRecordActivity_ViewBinding(DrugRecordActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DrugRecordActivity_ViewBinding(final DrugRecordActivity target, View source) {
    this.target = target;

    View view;
    // Throws an exception naming the field and method if the id is absent from the layout; the
    // description string only feeds that message.
    view = Utils.findRequiredView(source, R.id.tv_by_calendar, "field 'tvByCalendar' and method 'onViewClicked'");
    target.tvByCalendar = Utils.castView(view, R.id.tv_by_calendar, "field 'tvByCalendar'", TextView.class);
    // A separate reference is kept because unbind nulls the activity field before it detaches the
    // listener.
    tvByCalendarView = view;
    // The debouncing listener drops further clicks until its posted re-enable runs, so rapid taps
    // reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_by_date, "field 'tvByDate' and method 'onViewClicked'");
    target.tvByDate = Utils.castView(view, R.id.tv_by_date, "field 'tvByDate'", TextView.class);
    tvByDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_by_drug, "field 'tvByDrug' and method 'onViewClicked'");
    target.tvByDrug = Utils.castView(view, R.id.tv_by_drug, "field 'tvByDrug'", TextView.class);
    tvByDrugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The pager and the bar take no clicks, so they are cast straight into the fields and no view
    // reference is kept.
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mViewpager'", ViewPager.class);
    target.llyBar = Utils.findRequiredViewAsType(source, R.id.lly_bar, "field 'llyBar'", LinearLayout.class);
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
    DrugRecordActivity target = this.target;
    // A second unbind call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvByCalendar = null;
    target.tvByDate = null;
    target.tvByDrug = null;
    target.mViewpager = null;
    target.llyBar = null;
    target.llyBack = null;
    target.tvCommonHead = null;

    // Removing the listeners drops the listener objects that capture the activity, so the views no
    // longer reach it after unbinding.
    tvByCalendarView.setOnClickListener(null);
    tvByCalendarView = null;
    tvByDateView.setOnClickListener(null);
    tvByDateView = null;
    tvByDrugView.setOnClickListener(null);
    tvByDrugView = null;
    llyBackView.setOnClickListener(null);
    llyBackView = null;
  }
}
