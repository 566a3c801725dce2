/*
 * Closes the hosting activity when the attached view is clicked; the fragment's activity must be
 * an AdvancedAuthActivity for the cast to succeed.
 */
package com.mivaro.mobile.epa.advancedauth.ui;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    
    FinishClickListener(AdvancedAuthThirdFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View v) {
        ((AdvancedAuthActivity) fragment.getActivity()).finish();
    }
    
    final AdvancedAuthThirdFragment fragment;
}
