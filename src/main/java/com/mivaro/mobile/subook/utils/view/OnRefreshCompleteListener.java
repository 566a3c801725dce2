/*
 * Callback with no arguments, called when a refresh has completed.
 */
package com.mivaro.mobile.subook.utils.view;

public interface OnRefreshCompleteListener {

   public abstract void onRefreshComplete();
}
