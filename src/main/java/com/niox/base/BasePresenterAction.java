package com.niox.base;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.niox.db.utils.cache.NXThriftPrefUtils;

/**
 * Shared by the presenters: routes a response to its listener by the header status.
 */
public class BasePresenterAction {

    public interface NetListener<T> {
        void onSuccess(T resp);

        void onError(T resp);

        void invAlidToken(T resp);
    }

    /**
     * 0 (success) and 1 (refused, with the reason in msg) reach onSuccess, where each view reads
     * the status itself. 2 (no valid token) clears the stored token and opens the sign-in screen
     * before invAlidToken; anything else is a server failure and goes to onError.
     */
    public <T> void handleStatus(Context context, T resp, int status, NetListener<T> listener) {
        if (status == 0 || status == 1) {
            listener.onSuccess(resp);
        } else if (status == 2) {
            NXThriftPrefUtils.clearToken(context);
            ARouter.getInstance().build("/main/login").navigation(context);
            listener.invAlidToken(resp);
        } else {
            listener.onError(resp);
        }
    }
}
