/*
 * Proxy modes: OPEN routes eligible hosts, SAMPLE alternates eligible hosts request by request,
 * and CLOSE turns routing off.
 */
package com.mivaro.maa;

public enum MaaMode {
    OPEN,
    CLOSE,
    SAMPLE;
}
