/*
 * Keeps the capture fragment's submit button in step with its two date fields. After any change it
 * enables the button with the enabled background only when both fields hold text, and disables it
 * otherwise.
 */
package com.mivaro.mobile.epa.advancedauth.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.mivaro.mobile.ids.DrawableRes;

final class DateFieldWatcher implements TextWatcher {

    final CaptureFragment fragment;

    DateFieldWatcher(CaptureFragment captureFragment) {
        fragment = captureFragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Both views are read, not just the edited one, because this single watcher instance is
        // attached to both fields.
        if (!TextUtils.isEmpty(fragment.startDateView.getText()) && !TextUtils.isEmpty(fragment.endDateView.getText())) {
            fragment.submitView.setEnabled(true);
            fragment.submitView.setBackgroundResource(DrawableRes.buttonEnabled);
        } else {
            fragment.submitView.setEnabled(false);
            fragment.submitView.setBackgroundResource(DrawableRes.buttonDisabled);
        }
    }
}
