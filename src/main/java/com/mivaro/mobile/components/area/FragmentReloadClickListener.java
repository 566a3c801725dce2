package com.mivaro.mobile.components.area;

import android.view.View;

/**
 * Tapping the action button records the click and tells the fragment's listener.
 */
final class FragmentReloadClickListener implements View.OnClickListener {
    final SelectAddressFragment fragment;

    FragmentReloadClickListener(SelectAddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        SelectAddressFragment.onActionClick(fragment);
    }
}
