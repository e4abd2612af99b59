/*
 * Copies the two views that DrugByDateFragment marks with @BindView from the inflated layout into
 * its fields, and clears them again. Utils.findRequiredViewAsType fails in the constructor when an
 * id is absent or has the wrong view type. unbind nulls both fields and throws
 * IllegalStateException if called a second time.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.fragment.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.neusoft.dxhospitalpatient_drugguidancelib.R;

public class DrugByDateFragment_ViewBinding implements Unbinder {
  private DrugByDateFragment target;

  @UiThread
  public DrugByDateFragment_ViewBinding(DrugByDateFragment target, View source) {
    this.target = target;

    target.rcvRecordDate = Utils.findRequiredViewAsType(source, R.id.rcv_record_date, "field 'rcvRecordDate'", RecyclerView.class);
    target.llyNone = Utils.findRequiredViewAsType(source, R.id.lly_none, "field 'llyNone'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrugByDateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvRecordDate = null;
    target.llyNone = null;
  }
}
