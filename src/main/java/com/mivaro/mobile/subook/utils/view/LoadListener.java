/*
 * Callback asked to start a load; implementations do the loading work in onLoad.
 */
package com.mivaro.mobile.subook.utils.view;

public interface LoadListener {
    void onLoad();
}
