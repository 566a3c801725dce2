/*
 * Text watcher that asks the sign-card fragment to refresh its next button after each edit, so the
 * button state follows the current input.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst;

import android.text.Editable;
import android.text.TextWatcher;

final class SignCardTextWatcher implements TextWatcher {
    final QPaySignCardFragment fragment;

    SignCardTextWatcher(final QPaySignCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        // Runs once the edit is applied, so updateNextButton sees the final text; the before and
        // during hooks below do nothing.
        this.fragment.updateNextButton();
    }

    @Override
    public final void beforeTextChanged(final CharSequence s,
                                        final int start,
                                        final int count,
                                        final int after) {
        // no-op
    }

    @Override
    public final void onTextChanged(final CharSequence s,
                                    final int start,
                                    final int before,
                                    final int count) {
        // no-op
    }
}
