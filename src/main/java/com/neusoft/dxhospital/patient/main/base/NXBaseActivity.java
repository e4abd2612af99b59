package com.neusoft.dxhospital.patient.main.base;

import android.os.Bundle;

import com.niox.logic.net.NetServiceImplByThrift;
import com.trello.rxlifecycle.components.support.RxFragmentActivity;

/**
 * Base of the app's own screens: Rx chains bound to the screen's lifecycle (bindToLifecycle) and
 * the hospital API client.
 */
public class NXBaseActivity extends RxFragmentActivity {

    /**
     * Made before the subclass's onCreate body runs, with this screen as its context.
     */
    protected NetServiceImplByThrift nioxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        nioxApi = new NetServiceImplByThrift(this);
        super.onCreate(savedInstanceState);
    }
}
