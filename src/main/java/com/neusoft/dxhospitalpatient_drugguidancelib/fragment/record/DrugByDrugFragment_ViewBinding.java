/*
 * Copies the two views that DrugByDrugFragment marks with @BindView from the inflated layout into
 * its fields, and clears them again. Utils.findRequiredViewAsType fails in the constructor when an
 * id is absent or has the wrong view type. unbind nulls both fields and throws
 * IllegalStateException if called a second time.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.fragment.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.neusoft.dxhospitalpatient_drugguidancelib.R;

public class DrugByDrugFragment_ViewBinding implements Unbinder {
  private DrugByDrugFragment target;

  @UiThread
  public DrugByDrugFragment_ViewBinding(DrugByDrugFragment target, View source) {
    this.target = target;

    target.elvByDrug = Utils.findRequiredViewAsType(source, R.id.elv_by_drug, "field 'elvByDrug'", ExpandableListView.class);
    target.llyNone = Utils.findRequiredViewAsType(source, R.id.lly_none, "field 'llyNone'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrugByDrugFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.elvByDrug = null;
    target.llyNone = null;
  }
}
