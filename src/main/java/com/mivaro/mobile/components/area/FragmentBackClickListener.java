/*
 * Forwards a tap on the area picker's back button to the fragment's back listener, and does
 * nothing when none is set.
 */
package com.mivaro.mobile.components.area;

import android.view.View;

final class FragmentBackClickListener implements View.OnClickListener {
    final SelectAreaFragment fragment;

    FragmentBackClickListener(SelectAreaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (null != fragment.backListener) {
            fragment.backListener.onBack();
        }
    }
}
