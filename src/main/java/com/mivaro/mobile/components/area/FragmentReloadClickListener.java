package com.mivaro.mobile.components.area;

import android.view.View;

/**
 * Tapping this reloads the fragment's data.
 */
final class FragmentReloadClickListener implements View.OnClickListener {
    final SelectAddressFragment fragment;

    FragmentReloadClickListener(SelectAddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.loadData();
    }
}
