package com.mivaro.mobile.subook.activity.dynamic;

/**
 * Load states of a paged list and its footer. The values are 1-based, as BaseActivity and
 * BaseFragment pick the footer look by them: 1 more can be loaded, 2 loading, 3 all loaded,
 * 4 failed (notice shown), 5 nothing to show (notice shown).
 */
public final class LoadState {

    public static final int IDLE = 1;
    public static final int INITIAL = IDLE;
    public static final int NORMAL = IDLE;
    public static final int HAS_MORE = IDLE;
    public static final int READY = IDLE;

    public static final int LOADING = 2;

    public static final int NO_MORE = 3;
    public static final int FINISHED = NO_MORE;
    public static final int COMPLETE = NO_MORE;

    public static final int ERROR = 4;

    public static final int EMPTY = 5;
    public static final int HIDDEN = EMPTY;

    private LoadState() {
    }
}
