/*
 * Listener type with no methods, held in ProgressWebView's listener field.
 */
package com.mivaro.mobile.subook.utils.view;

public interface ProgressWebViewListener {

}
