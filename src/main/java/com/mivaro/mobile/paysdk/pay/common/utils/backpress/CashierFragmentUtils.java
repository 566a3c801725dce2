/*
 * Reports whether the topmost payment page is busy by asking the last fragment in the list held
 * statically by PayPageManager. The fragment is taken from PayPageManager.fragments, not from the
 * activity's fragment manager.
 */
package com.mivaro.mobile.paysdk.pay.common.utils.backpress;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.mivaro.mobile.paysdk.pay.PayPageManager;
import com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.NewPayBaseFragment;

import java.util.List;

public final class CashierFragmentUtils {


    public static boolean isNewPayFragmentShowing(FragmentActivity activity) {
        activity.getSupportFragmentManager();
        PayPageManager.getInstance();
        List<Fragment> fragments = PayPageManager.fragments;
        boolean isbusy = false;

        // A null or empty list yields false.
        if (fragments != null && fragments != null && fragments.size() > 0) {
            // The last entry is treated as the page on top and must be a NewPayBaseFragment, or
            // the cast throws ClassCastException.
            NewPayBaseFragment fragment = (NewPayBaseFragment) fragments.get(fragments.size() - 1);

            isbusy = fragment.isBusy();
        }

        return isbusy;

    }
}
