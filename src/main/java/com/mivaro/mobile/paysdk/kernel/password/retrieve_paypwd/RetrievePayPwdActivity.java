/*
 * Entry screen for retrieving a payment password. It reads the launching Intent's extras and opens
 * either the bound-card fragment or the SMS fragment according to isQuickCard, copying into each
 * only the arguments it uses. Back presses are first offered to a MobilePayPwdSetFragment, so its
 * confirm step steps back instead of leaving.
 */
package com.mivaro.mobile.paysdk.kernel.password.retrieve_paypwd;

import android.content.Intent;
import android.os.Bundle;

import com.mivaro.mobile.paysdk.kernel.base.BaseActivity;

import java.io.Serializable;

public class RetrievePayPwdActivity extends BaseActivity {
    private boolean isQuickCard;/*是否为快捷支付方式*/
    private boolean isSendSMS;/*是否可以发送短信查询*/
    private String findType;/*找回密码的类型*/
    private String payOrderId;/*支付订单号*/
    private String[] merchantOrderIds;/*商户子订单号数组*/
    /**
     * Set to true when back goes to the default handling; clearFinishing resets it.
     */
    private boolean finishing = false;

    public final void clearFinishing() {
        finishing = false;
    }

    @Override
    public void onBackPressed() {
        // The lookup succeeds only if the fragment was added under MobilePayPwdSetFragment.TAG.
        MobilePayPwdSetFragment fragment = (MobilePayPwdSetFragment) this.fragmentManager
                .findFragmentByTag(MobilePayPwdSetFragment.TAG);

        if ((fragment == null) || (!fragment.backToFirstStep())) {
            this.finishing = true;
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideBackButton();

        setTitle("找回支付密码");

        Intent intent = getIntent();
        // The activity must be started with extras, or the reads below fail. Missing booleans
        // default to false, which selects the SMS branch.
        Bundle arguments = intent.getExtras();

        isQuickCard = arguments.getBoolean("isQuickCard");
        isSendSMS = arguments.getBoolean("isSendSMS");
        findType = arguments.getString("findType");

        payOrderId = arguments.getString("payOrderId");
        merchantOrderIds = arguments.getStringArray("merchantOrderIds");

        if (isQuickCard) {
            Bundle bundle = new Bundle();
            // The card list is copied only when present; without it QuickCardFragment shows no
            // cards.
            if(intent.getExtras().get("cardList") != null){
                bundle.putSerializable("cardList", (Serializable) intent.getExtras().get("cardList"));
            }
            bundle.putString("findType", findType);
            bundle.putString("payOrderId", payOrderId);
            QuickCardFragment fragment = new QuickCardFragment();
            fragment.setArguments(bundle);
            switchFragment(fragment);
        } else {
            Bundle bundle = new Bundle();
            // Only the SMS fragment receives the "direct" method, the isSendSMS flag and the
            // merchant order ids.
            bundle.putString("method", "direct");
            bundle.putString("findType", findType);
            bundle.putBoolean("isSendSMS", isSendSMS);
            bundle.putString("payOrderId", payOrderId);
            bundle.putStringArray("merchantOrderIds", merchantOrderIds);
            RetrievePwdSMSFragment fragment = new RetrievePwdSMSFragment();
            fragment.setArguments(bundle);
            switchFragment(fragment);
        }
    }
}
