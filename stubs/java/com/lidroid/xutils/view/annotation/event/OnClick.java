/*
 * Stand-in for xUtils 2's @OnClick, which no registry serves: ViewUtils.inject makes clicks on the
 * views with these ids call the method with the clicked View.
 */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
    int[] value();
}
