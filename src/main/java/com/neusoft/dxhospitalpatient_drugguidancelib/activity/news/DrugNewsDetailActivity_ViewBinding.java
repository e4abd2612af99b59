/*
 * Connects the news detail activity's back layout, title text and web view to views found under a
 * root view, and wires the back layout's click to target.onViewClicked. unbind clears all three
 * fields and the listener, and can run once only. All lookups are required, so construction must
 * follow setting the content view.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.activity.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.neusoft.dxhospitalpatient_drugguidancelib.R;

public class DrugNewsDetailActivity_ViewBinding implements Unbinder {
  private DrugNewsDetailActivity target;

  private View view2131493014;

  @UiThread
  public DrugNewsDetailActivity_ViewBinding(DrugNewsDetailActivity target) {
    // Uses the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DrugNewsDetailActivity_ViewBinding(final DrugNewsDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description string appears in the error raised when lly_back is missing.
    view = Utils.findRequiredView(source, R.id.lly_back, "field 'llyBack' and method 'onViewClicked'");
    target.llyBack = Utils.castView(view, R.id.lly_back, "field 'llyBack'", LinearLayout.class);
    // Stored for unbind, which must remove the listener.
    view2131493014 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvCommonHead = Utils.findRequiredViewAsType(source, R.id.tv_common_head, "field 'tvCommonHead'", TextView.class);
    // The web view is looked up by wv_detail and cast to WebView.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv_detail, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrugNewsDetailActivity target = this.target;
    // Throws when bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llyBack = null;
    target.tvCommonHead = null;
    target.mWebView = null;

    // Removing the listener stops the view from keeping the target reachable.
    view2131493014.setOnClickListener(null);
    view2131493014 = null;
  }
}
