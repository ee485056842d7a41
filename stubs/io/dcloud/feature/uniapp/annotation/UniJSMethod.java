package io.dcloud.feature.uniapp.annotation;

/** Stand-in for the uni-app runtime's mark on a module method that a page may call from JavaScript. */
public @interface UniJSMethod {
    boolean uiThread() default true;
}
