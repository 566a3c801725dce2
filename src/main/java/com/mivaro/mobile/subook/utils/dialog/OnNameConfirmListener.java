/*
 * Callback with a name; RenameCategoryDialog passes the trimmed field text on confirm.
 */
package com.mivaro.mobile.subook.utils.dialog;

    public interface OnNameConfirmListener {

        public void onNameConfirmed(String name);
    }
