/*
 * Entry activity of the transfer payment sheet, which picks the first page. onCreate reads the
 * cashier bean from the intent, adds an extra default channel with code "2007" and sorts the
 * channel list. If the first account is activated, an available channel, or else a default channel
 * other than "2007", opens NewTransferPayFragment at that channel's index; if neither exists, the
 * channel list opens with checkedModel 1001. A non-activated account or a null list starts
 * QPayFirstActivity. onActivityResult changes cashierInfo's security info in place, and
 * onNewIntent reuses cashierInfo, while back presses go first to the last fragment registered in
 * PageStack.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.newPayActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mivaro.mobile.paysdk.kernel.password.model.SecurityInfoBean;
import com.mivaro.mobile.paysdk.kernel.password.model.SpecialSecurityInfoBean;
import com.mivaro.mobile.transfersdk.pay.AnimRes;
import com.mivaro.mobile.transfersdk.pay.PageStack;
import com.mivaro.mobile.transfersdk.pay.PayResult;
import com.mivaro.mobile.transfersdk.pay.cashierpay.BaseSheetActivity;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.transfersdk.pay.cashierpay.newPayFragment.NewTransferBaseFragment;
import com.mivaro.mobile.transfersdk.pay.cashierpay.newPayFragment.NewTransferChannelFragment;
import com.mivaro.mobile.transfersdk.pay.cashierpay.newPayFragment.NewTransferPayFragment;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResultNavigator;
import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;
import com.mivaro.mobile.transfersdk.pay.qpayfirst.QPayFirstActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewTransferEnteryActivity extends BaseSheetActivity {

    /**
     * Shared cashier data, passed to each fragment this activity creates; onActivityResult changes
     * its security info in place.
     */
    private CashierResponseInfoBean cashierInfo;

    private Bundle intentExtras;
    /**
     * Sorted channel list including the added entry; showPayFragment receives indices into this
     * list.
     */
    private ArrayList<PayChannelInfoBean> payChannels;

    /**
     * Tagged with the simple class name so onActivityResult can find the page again by that tag.
     */
    private void showPayFragment(int checkedModel) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("cashierBean", cashierInfo);
        bundle.putInt("checkedModel", checkedModel);
        NewTransferPayFragment newTransferPayFragment = new NewTransferPayFragment();
        newTransferPayFragment.setArguments(bundle);
        replaceFragmentWithAnim(newTransferPayFragment,NewTransferPayFragment.class.getSimpleName(), AnimRes.pageEnter);
    }

    /**
     * Started without a request code, so its result never reaches onActivityResult.
     */
    private void openQPayFirst(){
        Intent intent = new Intent(NewTransferEnteryActivity.this, QPayFirstActivity.class);
        Bundle bundle = new Bundle() ;
        bundle.putParcelable("cashierBean", cashierInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 11 that carries a specialSecurityInfoBean is
        // handled.
        if(requestCode == 11  && resultCode == Activity.RESULT_OK
                && data != null
                && data.getParcelableExtra("specialSecurityInfoBean") != null){
            SpecialSecurityInfoBean bean = data.getParcelableExtra("specialSecurityInfoBean");
            SecurityInfoBean security = bean.getSecurity();
            // Copies the returned phone-password, certificate and payment-password settings into
            // the shared cashierInfo for later pages.
            cashierInfo.getSecurityInfo().setOpenPhonePwd(security.isIsOpenPhonePwd());
            cashierInfo.getSecurityInfo().setCertNumbers(security.getCerSeirlNumberList());
            cashierInfo.getSecurityInfo().setNeedCert(security.isNeedCert());
            cashierInfo.getSecurityInfo().setPasswordRequired(security.isIsReqPaymentPwd());

            // Pops one back-stack entry, then asks the pay fragment, if it is still registered
            // under its tag, to show the pay page.
            getSupportFragmentManager().popBackStack();
            if (getSupportFragmentManager().findFragmentByTag(NewTransferPayFragment.class.getSimpleName()) instanceof NewTransferPayFragment) {
                NewTransferPayFragment fragment = (NewTransferPayFragment) getSupportFragmentManager().findFragmentByTag(NewTransferPayFragment.class.getSimpleName());
                fragment.showPayPage(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        getSupportFragmentManager();
        // NewTransferBaseFragment.onAttach adds to this list, so the cast below assumes only such
        // fragments are in it.
        PageStack pageStack = PageStack.getInstance();
        List<Fragment> fragments = pageStack.fragments;
        // A null or empty list gets default handling; otherwise it runs only when the last
        // fragment's interceptBackPress returns false.
        if (fragments != null && fragments != null && fragments.size() > 0
                ? !((NewTransferBaseFragment)fragments.get(fragments.size() - 1)).interceptBackPress() : true) {
            super.onBackPressed();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intentExtras = getIntent().getExtras();
        cashierInfo = intentExtras.getParcelable("cashierBean");
        // Without a cashier bean the payment ends with PayResult.FAILURE and no page is shown.
        if (cashierInfo == null) {
            ResultNavigator.finishWithResult(PayResult.FAILURE);
        } else {
            payChannels = this.cashierInfo.getPayChannels();
            // The extra entry is added before sorting, so its position depends on
            // PayChannelInfoBean's ordering.
            PayChannelInfoBean bean = new PayChannelInfoBean();
            bean.markDefaultChannel();
            bean.setChannelAlias("+使用新的银行卡支付");
            bean.setChannelCode("2007");
            if (this.payChannels != null) {
                this.payChannels.add(bean);
                Collections.sort(this.payChannels);
            }
            // The entry above is added to any non-null list, so this check fails only for a null
            // list; for example, 2 channels become 3 and the check passes.
            if (this.payChannels != null && this.payChannels.size() != 0) {
                // Needs at least one account entry; only the first one decides the path.
                if (this.cashierInfo.getAccountInfos().get(0).isActivated()) {
                    int i;
                    int i2;
                    for (i = 0; i < this.payChannels.size(); i++) {
                        if (this.payChannels.get(i).isAvailable()) {
                            AppLog.logInfo("默认支付方式支付加载");
                            showPayFragment(i);
                            return;
                        }
                    }
                    i2 = 0;
                    // Skips the added "2007" entry; for example, with [added entry, default
                    // channel X], index 1 is chosen.
                    while (i2 < this.payChannels.size()) {
                        PayChannelInfoBean channel = this.payChannels.get(i2);
                        if (!(channel.isDefaultChannel() && !"2007".equals(channel.getChannelCode()))) {
                            i2++;
                        } else {
                            AppLog.logInfo("支付加载");
                            showPayFragment(i2);
                            return;
                        }
                    }
                    // No channel was chosen: the channel list opens with 1001, which
                    // NewTransferChannelFragment treats as no preselected row.
                    Bundle bundle = new Bundle();
                    bundle.putInt("checkedModel", 1001);
                    bundle.putParcelable("cashierBean", cashierInfo);
                    bundle.putBoolean("isKeyboardShow", false);
                    NewTransferChannelFragment newPayChannelFragment = new NewTransferChannelFragment();
                    newPayChannelFragment.setArguments(bundle);
                    replaceFragmentWithAnim(newPayChannelFragment,NewTransferChannelFragment.class.getSimpleName(), AnimRes.pageEnter);
                    return;
                }
                // Reached when the first account is not activated.
                openQPayFirst();
            } else {
                openQPayFirst();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // At most one entry is popped, and the new channel page is added on top rather than
        // replacing the current page.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        }
        Bundle bundle = new Bundle();
        // The new intent must carry extras; its checkedModel picks the highlighted row, or none
        // for 1001.
        bundle.putInt("checkedModel", intent.getExtras().getInt("checkedModel"));
        bundle.putParcelable("cashierBean", this.cashierInfo);
        bundle.putBoolean("isKeyboardShow", false);
        NewTransferChannelFragment newPayChannelFragment = new NewTransferChannelFragment();
        newPayChannelFragment.setArguments(bundle);
        addFragment(newPayChannelFragment,NewTransferChannelFragment.class.getSimpleName());
    }
}
