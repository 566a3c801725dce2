package com.mivaro.mobile.faceid;

/**
 * Fixed string resource ids. They must match the generated resources.
 */
public final class StringIds {
    public static final int exitMessage = 2131559612;
    public static final int firstMessage = 2131558986;
    public static final int retryMessage = 2131559611;
}
