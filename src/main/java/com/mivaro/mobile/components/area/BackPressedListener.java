/*
 * Told when the area picker's back button is tapped.
 */
package com.mivaro.mobile.components.area;

public interface BackPressedListener {
    void onBack();
}
