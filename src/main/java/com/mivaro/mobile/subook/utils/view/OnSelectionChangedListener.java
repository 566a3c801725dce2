/*
 * Callback called by CategorySelectItemListener after each selection toggle.
 */
package com.mivaro.mobile.subook.utils.view;

public interface OnSelectionChangedListener {

   void onSelected();
}
