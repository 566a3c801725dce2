/*
 * Ties the first fragment's protocolText to the agreement checkbox. On each change, checking
 * enables the view and unchecking disables it, so its enabled state follows isChecked.
 */
package com.mivaro.mobile.epa.advancedauth.ui;

import android.widget.CompoundButton;

final class TreatyCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final AdvancedAuthFirstFragment fragment;

    TreatyCheckChangeListener(AdvancedAuthFirstFragment advancedAuthFirstFragment) {
        this.fragment = advancedAuthFirstFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.fragment.protocolText.setEnabled(true);
        } else {
            this.fragment.protocolText.setEnabled(false);
        }
    }
}
