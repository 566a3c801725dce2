/*
 * Callback with a single no-argument onUpdate method for reporting that an update happened.
 */
package com.mivaro.mobile.subook.utils.view;

public interface UpdateListener {
    void onUpdate();
}
