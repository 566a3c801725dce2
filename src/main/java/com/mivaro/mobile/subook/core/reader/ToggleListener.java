/*
 * Stores the night mode switch state in preferences as 1 for on and 0 for off; nothing else is
 * updated here.
 */
package com.mivaro.mobile.subook.core.reader;

import android.widget.CompoundButton;

import com.mivaro.mobile.subook.SNApplication;

final class ToggleListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final ReaderPresenter owner;

    ToggleListener(ReaderPresenter presenter) {
        this.owner = presenter;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean nightMode) {
        SNApplication.getPreferences().setNightMode(nightMode ? 1 : 0);
    }
}
