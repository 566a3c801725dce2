package com.mivaro.mobile.components.view.sliderbutton;

/**
 * This interface is used to provide the listener when the sliding button has slided.
 *
 */
public interface ResultListener {

    /**
     * A callback function
     *
     * @param result the signed token
     */
    void onResult(String result);
}
