/*
 * Callback with two booleans; DeleteBookshelfClickListener passes the left-button hit and
 * check-box state.
 */
package com.mivaro.mobile.subook.utils.dialog;

public interface OnDeleteConfirmListener {
    public void onConfirm(boolean result, boolean flag);
}
