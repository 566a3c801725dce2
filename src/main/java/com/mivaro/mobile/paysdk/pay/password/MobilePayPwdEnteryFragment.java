/*
 * Shows the first screen of the password flow: it inflates its layout, passes it to
 * interceptClicks and sets the host activity's title. Its button is wired so that a tap opens the
 * password set screen with the same arguments.
 */
package com.mivaro.mobile.paysdk.pay.password;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;

public class MobilePayPwdEnteryFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.pwdEntryFragment, null);
        interceptClicks(view);
        ((MobilePayPwdActivity) getActivity()).setTitleText(ResourceHelper.getStringById(PayStringRes.pwdEntryTitle));
        view.findViewById(IdRes.pwdEntryButton).setOnClickListener(new PwdEnteryClickListener(this));
        return view;
    }
}
