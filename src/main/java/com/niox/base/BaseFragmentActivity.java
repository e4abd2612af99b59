package com.niox.base;

/**
 * Base of the screens that host fragments; the fragments share its loading dialog.
 */
public abstract class BaseFragmentActivity extends BaseActivity {
}
