/*
 * Single no-argument callback for an action chosen by the caller.
 */
package com.mivaro.mobile.subook.utils.view;

public interface OnActionListener {

   void onAction();
}
