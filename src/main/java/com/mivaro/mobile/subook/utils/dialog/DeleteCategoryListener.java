/*
 * Declares no methods, so any class can implement it.
 */
package com.mivaro.mobile.subook.utils.dialog;

public interface DeleteCategoryListener {
}
