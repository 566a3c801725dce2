package com.mivaro.mobile.subook;

/**
 * Attribute arrays of the custom views, read by index (see values/attrs_utils.xml).
 */
public final class Styleable {
    public static final int[] UnFoldFewerView = R.styleable.UnFoldFewerView;
    public static final int[] PULL_TO_REFRESH = R.styleable.PullToRefresh;

    private Styleable() {
    }
}
