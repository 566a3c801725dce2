/*
 * Shows the phone-binding screen, where a text watcher and the next-button listener react to the
 * number the user types. sendSmsCode shows a loading overlay and asks ActivationApi for a code,
 * and the response listener receives the result. showPhoneSmsFragment then opens the SMS step with
 * the entered number written into the shared arguments. activity and api are set only in
 * onCreateView, so both helpers need the view to exist first.
 */
package com.mivaro.mobile.rechargepaysdk.pay.activation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.mivaro.mobile.rechargepaysdk.pay.IdRes;
import com.mivaro.mobile.rechargepaysdk.pay.LayoutRes;
import com.mivaro.mobile.rechargepaysdk.pay.StringRes;
import com.mivaro.mobile.rechargepaysdk.pay.activation.api.ActivationApi;
import com.mivaro.mobile.rechargepaysdk.pay.base.BaseActivity;
import com.mivaro.mobile.rechargepaysdk.pay.base.BaseFragment;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.RequestController;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ResourceUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.widget.EditTextClearHelper;
import com.mivaro.mobile.rechargepaysdk.pay.common.view.TipOverlay;

public class EppBindPhoneFragment extends BaseFragment {
    public static final String TAG = EppBindPhoneFragment.class.getSimpleName();

    BaseActivity activity;
    EditText phoneEdit;
    Button nextButton;
    private BindPhoneResponseListener listener;
    private ActivationApi api;
    /**
     * Read by sendSmsCode and showPhoneSmsFragment but not assigned in this class; it must hold
     * the number before either of them runs.
     */
    String mobileNo;

    // 跳转至短信验证页面，验证输入的手机号
    static void showPhoneSmsFragment(EppBindPhoneFragment fragment) {
        EppPhoneSMSFragment smsFragment = new EppPhoneSMSFragment();
        Bundle arguments = fragment.getArguments();
        arguments.putString("activateMobileNo", fragment.mobileNo);
        smsFragment.setArguments(arguments);
        fragment.activity.replaceFragment(smsFragment, TAG, true);
    }

    // 发送短信验证码到输入的手机号
    final void sendSmsCode() {
        TipOverlay.getInstance().show(getActivity(), ResourceUtils.getString(StringRes.loadingText));
        api.requestSmsCode(mobileNo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.bindPhoneFragment,
                container, false);
        setTitle(getString(StringRes.bindPhoneTitle));
        setClickInterceptor(rootView);

        activity = (BaseActivity) getActivity();
        phoneEdit = (EditText) rootView.findViewById(IdRes.bindPhoneEdit);
        ImageView clear = (ImageView) rootView.findViewById(IdRes.bindPhoneClear);
        EditTextClearHelper.bindClearButton(phoneEdit, clear);

        nextButton = (Button) rootView.findViewById(IdRes.nextButton);

        // A number already in the arguments is filled in and enables the next button at once,
        // without waiting for the text watcher.
        if (getArguments() != null && getArguments().containsKey("mobileNo")) {
            phoneEdit.setText(getArguments().getString("mobileNo"));
            nextButton.setEnabled(true);
        }

        nextButton.setOnClickListener(new BindPhoneNextClickListener(this));
        phoneEdit.addTextChangedListener(new BindPhoneTextWatcher(this));

        api = new ActivationApi();
        listener = new BindPhoneResponseListener(this);
        api.setSmsCodeListener(listener);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels requests still pending on this api when the view goes away; a new api is built
        // in the next onCreateView.
        if (api != null) {
            RequestController.getInstance().cancelRequests(api);
        }
    }

}
