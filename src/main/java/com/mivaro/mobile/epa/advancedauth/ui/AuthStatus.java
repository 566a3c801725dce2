package com.mivaro.mobile.epa.advancedauth.ui;

/**
 * Outcome of the advanced real-name auth that AdvancedAuthActivity reports to its RequestHost.
 * Values start at 1, so a host's switch map can index an array of values().length with
 * status - 1.
 */
public final class AuthStatus {
    /** Auth passed. */
    public static final int SUCCESS = 1;
    /** The user left the auth. */
    public static final int CANCEL = 2;
    /** No answer in time. */
    public static final int TIMEOUT = 3;
    /** Auth failed. */
    public static final int FAILURE = 4;
    /** The auth could not be started. */
    public static final int FAILED = 5;
    /** The photos are under review. */
    public static final int AUDITING = 6;
    /** The review refused the photos. */
    public static final int REJECTED = 7;
    /** The photos were sent for review. */
    public static final int SUBMITTED = 8;

    private static final int[] VALUES = {SUCCESS, CANCEL, TIMEOUT, FAILURE, FAILED, AUDITING, REJECTED, SUBMITTED};

    public static int[] values() {
        return VALUES.clone();
    }

    private AuthStatus() {
    }
}
