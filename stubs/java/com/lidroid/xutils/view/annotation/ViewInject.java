// Stand-in for xUtils (not the real library): the field gets the view of this id (ViewUtils).
package com.lidroid.xutils.view.annotation;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface ViewInject {
    int value();
}
