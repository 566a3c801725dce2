/*
 * Receives a boolean each time the loading state changes.
 */
package com.mivaro.mobile.components.area;

public interface LoadingStateListener {
    void onStateChanged(boolean enabled);
}
