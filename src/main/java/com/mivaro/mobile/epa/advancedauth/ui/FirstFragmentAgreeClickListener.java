/*
 * Handler for the first fragment's agree button: asks the host AdvancedAuthActivity to check the
 * camera, then records the start-authentication click statistic. The cast requires that the
 * fragment is attached to an AdvancedAuthActivity.
 */
package com.mivaro.mobile.epa.advancedauth.ui;

import android.view.View;

import com.mivaro.mobile.epa.advancedauth.a.StatisticsUtil;
import com.mivaro.mobile.res.StatisticsStrings;

final class FirstFragmentAgreeClickListener implements View.OnClickListener {
    final AdvancedAuthFirstFragment fragment;

    FirstFragmentAgreeClickListener(AdvancedAuthFirstFragment advancedAuthFirstFragment) {
        this.fragment = advancedAuthFirstFragment;
    }

    @Override
    public final void onClick(View v) {
        ((AdvancedAuthActivity) this.fragment.getActivity()).checkCamera();
        StatisticsUtil.reportClickEvent(this.fragment.getString(StatisticsStrings.startAuthClick));
    }
}
