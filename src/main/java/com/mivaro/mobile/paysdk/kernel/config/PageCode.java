package com.mivaro.mobile.paysdk.kernel.config;

/**
 * Result codes the kernel pages hand back through KernelCallback. They start at 1, so a
 * caller's switch map can index an array of values().length with code - 1.
 */
public final class PageCode {
    /** The auth is done: the cashier can be rendered again. */
    public static final int SUCCESS = 1;
    public static final int FAILURE = 2;
    /** The user left the kernel pages. */
    public static final int CANCEL = 3;
    public static final int NEED_LOGON = 4;

    private static final int[] VALUES = {SUCCESS, FAILURE, CANCEL, NEED_LOGON};

    public static int[] values() {
        return VALUES.clone();
    }

    private PageCode() {
    }
}
