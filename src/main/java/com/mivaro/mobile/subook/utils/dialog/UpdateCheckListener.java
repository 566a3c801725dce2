/*
 * Declares no methods; CheckUpdateClickListener reads one from the dialog.
 */
package com.mivaro.mobile.subook.utils.dialog;

public interface UpdateCheckListener {
}
