// Stand-in for xUtils (not the real library): the method (taking a View) becomes the click
// listener of the views of these ids (ViewUtils).
package com.lidroid.xutils.view.annotation.event;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface OnClick {
    int[] value();
}
