/*
 * Callback that receives the integer position that was selected.
 */
package com.mivaro.mobile.subook.utils.view;

public interface OnPositionSelectedListener {

   void onPositionSelected(int position);
}
