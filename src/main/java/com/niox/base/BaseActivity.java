package com.niox.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

/**
 * Base of the library's screens: sets the layout, binds the views, then lets the screen load its
 * data. One loading dialog serves every request of the screen.
 */
public abstract class BaseActivity extends FragmentActivity {

    private ProgressDialog loadingDialog;

    public abstract int getLayoutId();

    /**
     * Runs at the end of onCreate, once the views are bound.
     */
    public abstract void initDatas();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initDatas();
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("\u52a0\u8f7d\u4e2d...");
        }
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
}
