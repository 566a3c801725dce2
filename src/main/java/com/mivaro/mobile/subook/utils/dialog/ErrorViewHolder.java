/*
 * Caches a row's checkbox and label; ErrorTypeAdapter stores it as the row view's tag.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.widget.CheckBox;
import android.widget.TextView;

final class ErrorViewHolder {
    CheckBox checkBox;
    TextView errorText;
    final SubmitReadErrorDialog dialog;

    ErrorViewHolder(SubmitReadErrorDialog submitReadErrorDialog) {
        dialog = submitReadErrorDialog;
    }
}
