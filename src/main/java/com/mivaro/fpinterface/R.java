package com.mivaro.fpinterface;

/**
 * Wrapper class for resources.
 */
public final class R {
}
