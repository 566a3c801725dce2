package com.mivaro.mobile.subook;

/**
 * Attribute arrays of the custom views, read by index (see values/attrs_utils.xml).
 */
public final class StyleableAttrs {
    public static final int[] NUMBER_PROGRESS_BAR = R.styleable.NumberCircleProgressBar;
    public static final int[] PROGRESS_WEB_VIEW = R.styleable.ProgressWebView;

    private StyleableAttrs() {
    }
}
