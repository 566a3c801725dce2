/*
 * Handles the Next tap on the bind-phone screen. If the typed number, with its spaces removed,
 * equals the mobileNo already in the fragment's arguments, no SMS is sent: the set-password step
 * opens directly with that number stored as activateMobileNo. Otherwise the number's format is
 * checked, and the result is either an SMS code request or an invalid-phone toast.
 */
package com.mivaro.mobile.rechargepaysdk.pay.activation;

import android.view.View;

import com.mivaro.mobile.rechargepaysdk.pay.StringRes;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ResourceUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class BindPhoneNextClickListener implements View.OnClickListener {
    final EppBindPhoneFragment owner;

    BindPhoneNextClickListener(EppBindPhoneFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Stores the cleaned number on the fragment, so later checks use the space-free form; a
        // typed value such as "1 23" becomes "123".
        owner.mobileNo = owner.phoneEdit.getText().toString().trim().replaceAll(" ", "");
        // Without arguments the match branch is skipped, and the number always goes through format
        // checking and SMS.
        if (owner.getArguments() != null && owner.mobileNo.equals(owner.getArguments().getString("mobileNo"))) {
            EppSetPasswordFragment fragment = new EppSetPasswordFragment();
            owner.getArguments().putString("activateMobileNo", owner.mobileNo);
            fragment.setArguments(owner.getArguments());
            fragment.setArguments(owner.getArguments());
            // The same arguments bundle goes to the new fragment, so the activateMobileNo entry
            // travels with it.
            owner.activity.replaceFragment(fragment, null, true);
        } else {
            String mobileNoStr = owner.mobileNo.replaceAll(" ", "");
            // Accepts exactly 11 digits starting with 1. The anchors make find() act like a
            // whole-string match, so 12 digits or a leading 0 fail.
            Pattern pattern = Pattern.compile("^1\\d{10}$");
            Matcher matcher = pattern.matcher(mobileNoStr);
            boolean b = matcher.find();

            if (b) {
                owner.sendSmsCode();
            } else {
                ToastUtils.showToast(ResourceUtils.getString(StringRes.phone_invalid));
            }
        }
    }
}
