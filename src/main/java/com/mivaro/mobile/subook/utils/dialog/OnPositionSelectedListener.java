/*
 * Callback with a single method that receives an int position.
 */
package com.mivaro.mobile.subook.utils.dialog;

public interface OnPositionSelectedListener {
    public void onPositionSelected(int position);
}
