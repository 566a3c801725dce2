/*
 * Opens AdvancedAuthTreatyActivity over the first fragment's host activity. A plain startActivity
 * is used, so no result comes back and the fragment's own state is not changed.
 */
package com.mivaro.mobile.epa.advancedauth.ui;

import android.content.Intent;
import android.view.View;

final class OpenTreatyClickListener implements View.OnClickListener {
    final AdvancedAuthFirstFragment fragment;

    OpenTreatyClickListener(AdvancedAuthFirstFragment advancedAuthFirstFragment) {
        this.fragment = advancedAuthFirstFragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.getActivity().startActivity(new Intent(this.fragment.getActivity(), AdvancedAuthTreatyActivity.class));
    }
}
