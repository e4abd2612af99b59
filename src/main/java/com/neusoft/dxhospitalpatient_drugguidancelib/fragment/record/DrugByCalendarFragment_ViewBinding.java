/*
 * Connects DrugByCalendarFragment to its layout. The constructor looks up each required view by
 * id, stores it in the fragment's field, and wires both arrow images to the fragment's
 * onViewClicked; unbind clears all of it. The layout must already exist when the constructor runs.
 * unbind may run only once per binding, since it nulls target and a second call throws.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.fragment.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.neusoft.dxhospitalpatient_drugguidancelib.R;

public class DrugByCalendarFragment_ViewBinding implements Unbinder {
  private DrugByCalendarFragment target;

  private View ivAdvanceView;

  private View ivNextView;

  @UiThread
  public DrugByCalendarFragment_ViewBinding(final DrugByCalendarFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and the description names the field and
    // method, so a renamed id fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.iv_advance, "field 'ivAdvance' and method 'onViewClicked'");
    target.ivAdvance = Utils.castView(view, R.id.iv_advance, "field 'ivAdvance'", ImageView.class);
    ivAdvanceView = view;
    // DebouncingOnClickListener drops further clicks on any debounced view until the main thread
    // posts its reset, so a quick double tap on an arrow reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.calendarLayout = Utils.findRequiredViewAsType(source, R.id.calendarLayout, "field 'calendarLayout'", CalendarLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onViewClicked'");
    target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
    ivNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView.class);
    target.rcvPlan = Utils.findRequiredViewAsType(source, R.id.rcv_plan, "field 'rcvPlan'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrugByCalendarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAdvance = null;
    target.calendarLayout = null;
    target.ivNext = null;
    target.tvDate = null;
    target.nestedScrollView = null;
    target.calendarView = null;
    target.rcvPlan = null;

    // The listeners hold the fragment through target, so detaching them releases it along with the
    // views.
    ivAdvanceView.setOnClickListener(null);
    ivAdvanceView = null;
    ivNextView.setOnClickListener(null);
    ivNextView = null;
  }
}
