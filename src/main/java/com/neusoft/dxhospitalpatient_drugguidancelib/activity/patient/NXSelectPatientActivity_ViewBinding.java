package com.neusoft.dxhospitalpatient_drugguidancelib.activity.patient;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.neusoft.dxhospitalpatient_drugguidancelib.R;

public class NXSelectPatientActivity_ViewBinding implements Unbinder {
  private NXSelectPatientActivity target;

  private View layoutPreviousView;

  private View manageView;

  @UiThread
  public NXSelectPatientActivity_ViewBinding(NXSelectPatientActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NXSelectPatientActivity_ViewBinding(final NXSelectPatientActivity target, View source) {
    this.target = target;

    View view;
    target.gvSelectPatient = Utils.findRequiredViewAsType(source, R.id.gv_select_patient, "field 'gvSelectPatient'", GridView.class);
    view = Utils.findRequiredView(source, R.id.layout_previous, "method 'onViewClicked'");
    // No field holds this view: it is kept here only so unbind can clear its listener.
    layoutPreviousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.manage, "method 'onViewClicked'");
    manageView = view;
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
    NXSelectPatientActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvSelectPatient = null;

    layoutPreviousView.setOnClickListener(null);
    layoutPreviousView = null;
    manageView.setOnClickListener(null);
    manageView = null;
  }
}
