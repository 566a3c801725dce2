/*
 * Checks one tab when run; the fragment posts it so the radio group's change listener fires from
 * the button's queue, not during view setup.
 */
package com.mivaro.mobile.components.area;

import android.widget.RadioButton;

final class RadioCheckRunnable implements Runnable {
    final SelectAreaFragment fragment;
    final RadioButton button;
    final boolean checked;

    RadioCheckRunnable(SelectAreaFragment fragment, RadioButton button) {
        this.fragment = fragment;
        this.button = button;
        this.checked = true;
    }

    @Override
    public final void run() {
        button.setChecked(checked);
    }
}
