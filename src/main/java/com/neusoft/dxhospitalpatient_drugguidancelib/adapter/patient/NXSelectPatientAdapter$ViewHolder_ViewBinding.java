/*
 * Looks up five views of a patient grid cell by resource id and stores them in the matching fields
 * of an NXSelectPatientAdapter.ViewHolder. Calling unbind later clears those fields. The
 * constructor runs on the UI thread and fills the holder's fields before they are read. unbind
 * works once per binding, because it nulls the stored target and throws on any later call.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.adapter.patient;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.neusoft.dxhospitalpatient_drugguidancelib.R;

public class NXSelectPatientAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NXSelectPatientAdapter.ViewHolder target;

  @UiThread
  public NXSelectPatientAdapter$ViewHolder_ViewBinding(NXSelectPatientAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description in its message when the id is
    // absent from source or the view is not of the given class.
    target.gridBg = Utils.findRequiredViewAsType(source, R.id.grid_bg, "field 'gridBg'", RelativeLayout.class);
    target.patientIcon = Utils.findRequiredViewAsType(source, R.id.patient_icon, "field 'patientIcon'", ImageView.class);
    target.patientDefault = Utils.findRequiredViewAsType(source, R.id.patient_default, "field 'patientDefault'", ImageView.class);
    target.patientLine = Utils.findRequiredViewAsType(source, R.id.patient_line, "field 'patientLine'", TextView.class);
    target.patientName = Utils.findRequiredViewAsType(source, R.id.patient_name, "field 'patientName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NXSelectPatientAdapter.ViewHolder target = this.target;
    // A second unbind finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridBg = null;
    target.patientIcon = null;
    target.patientDefault = null;
    target.patientLine = null;
    target.patientName = null;
  }
}
