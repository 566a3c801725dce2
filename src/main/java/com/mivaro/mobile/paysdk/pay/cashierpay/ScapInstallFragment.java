/*
 * Asks the user for an identity document number and sends it, with the current pay order id, to be
 * checked. onCreate reads the cashier bean from the arguments and creates a certificate request
 * and its callback; onCreateView shows the masked nickname of the first account and wires the
 * clear icon, input watcher, next-button listener and focus listener with the secure keyboard.
 * buildCheckParams reads the input field at call time, so it can only run after onCreateView has
 * set idNoInput.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.CashierSession;
import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.AccountInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.scap.ScapCheckResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierBaseRequest;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CertificateRequest;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.input.InputBinder;
import com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard.KeyboardPopWindow;

/**
 * 输入证件号进行校验
 */

public class ScapInstallFragment extends BaseFragment {

    private CashierResponseInfoBean cashierInfo;
    private TextView nickNameText;
    Button nextButton;
    EditText idNoInput;
    private ImageView clearIcon;
    KeyboardPopWindow keyboardHelper;
    CashierBaseRequest<ScapCheckResponse> scapCheckRequest;
    ResultCallback<PayResponse> scapCallback;

    /**
     * 校验请求参数：证件号和支付订单号
     */
    static Bundle buildCheckParams(ScapInstallFragment fragment) {
        Bundle bundle = new Bundle();
        // Reads the text as it is at call time, trimmed, e.g. "  1101X " becomes "1101X".
        bundle.putString("idNo", fragment.idNoInput.getText().toString().trim());
        // The order id comes from CashierSession, not from the cashier bean in the arguments.
        bundle.putString("payOrderId", CashierSession.getInstance().getPayOrderId());
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "cashierBean" parcelable must be present, because onCreateView dereferences it.
        cashierInfo = getArguments().getParcelable(
                "cashierBean");

        scapCheckRequest = new CertificateRequest<ScapCheckResponse>();
        scapCallback = new ScapCheckCallback(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View scapInstallView = inflater.inflate(
                LayoutIds.fragment_scap_install, container, false);
        setTitleText(getString(PayStringRes.scap_install_title));
        interceptClicks(scapInstallView);

        nickNameText = (TextView) scapInstallView.findViewById(IdRes.tv_nick_name);
        // Takes the first account in the list, so the list must have at least one entry.
        AccountInfoBean bankInfoSupply = (AccountInfoBean) cashierInfo.getEppAccountUserInfoList()
                .get(0);
        String nickname = bankInfoSupply.getNickName();
        // A null or empty nickname leaves the view text unchanged; otherwise the first character
        // is replaced with "*", e.g. "abc" becomes "*bc" and a one-character name becomes "*".
        if (nickname != null && nickname.length() > 0) {
            StringBuilder nickNameBuild = new StringBuilder(nickname);
            nickNameBuild.replace(0, 1, "*");
            nickNameText.setText(nickNameBuild.toString());
        }

        idNoInput = (EditText) scapInstallView.findViewById(IdRes.et_id_no);
        clearIcon = (ImageView) scapInstallView.findViewById(IdRes.iv_clear);
        InputBinder.bindSearchClear(idNoInput, clearIcon);
        idNoInput.addTextChangedListener(new ScapInstallInputWatcher(this));

        nextButton = (Button) scapInstallView.findViewById(IdRes.btn_next);
        nextButton.setOnClickListener(new ScapInstallSubmitListener(this));

        keyboardHelper = new KeyboardPopWindow(getActivity(), idNoInput, 1);
        // The focus listener gets the keyboard, the input and the clear icon, so the keyboard must
        // be created before this line.
        idNoInput.setOnFocusChangeListener(new ScapInstallFocusListener(this,
                keyboardHelper, idNoInput, clearIcon));
        return scapInstallView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the secure keyboard pop-up whenever the fragment leaves the foreground.
        keyboardHelper.hide();
    }
}
