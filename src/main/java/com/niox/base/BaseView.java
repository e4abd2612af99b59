package com.niox.base;

/**
 * What every contract's View can be told besides its own success callback.
 */
public interface BaseView {
    void showError(String msg);

    void complete();
}
