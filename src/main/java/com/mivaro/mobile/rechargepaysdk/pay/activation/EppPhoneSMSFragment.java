/*
 * Runs the SMS verification step for the number in activateMobileNo. onCreate takes the shared
 * arguments, builds the ActivationApi with a send listener and a verify listener, and registers
 * the SMS observer. onCreateView shows the masked number, and onActivityCreated sends the first
 * code with no click needed. Clicks resend the code, check the typed code locally before asking
 * the server to verify it, or open the help page. onDestroy cancels pending requests and
 * unregisters the observer, undoing what onCreate set up.
 */
package com.mivaro.mobile.rechargepaysdk.pay.activation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.rechargepaysdk.pay.IdRes;
import com.mivaro.mobile.rechargepaysdk.pay.LayoutRes;
import com.mivaro.mobile.rechargepaysdk.pay.StringRes;
import com.mivaro.mobile.rechargepaysdk.pay.activation.api.ActivationApi;
import com.mivaro.mobile.rechargepaysdk.pay.base.BaseActivity;
import com.mivaro.mobile.rechargepaysdk.pay.base.BaseFragment;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.RequestController;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ResourceUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.SmsCountDownTimer;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.StringUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ToastUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.sms.SmsListener;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.sms.SmsObserver;
import com.mivaro.mobile.rechargepaysdk.pay.common.view.TipOverlay;
import com.mivaro.mobile.rechargepaysdk.pay.common.view.WebPopUpWindow;
import com.mivaro.mobile.rechargepaysdk.pay.context.ServerConfig;

public class EppPhoneSMSFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = EppPhoneSMSFragment.class.getSimpleName();

    Bundle arguments;
    BaseActivity activity;
    /**
     * Wraps the send button. It is created in onActivityCreated because that button exists only
     * after onCreateView.
     */
    SmsCountDownTimer countDown;
    private Button backButton;
    private TextView hintText;
    private Button nextButton;
    EditText codeEdit;
    /**
     * Holds the code last read when next is clicked; it is set before the verify request is sent.
     */
    String code;
    private ActivationApi api;
    private SmsSendResponseListener smsSendListener;
    private SmsVerifyResponseListener smsVerifyListener;
    SmsObserver smsObserver = new SmsObserver();
    private View rootView;
    private TextView resendText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.phoneSmsFragment,
                container, false);
        setTitle(getString(StringRes.phoneSmsTitle));
        setClickInterceptor(rootView);

        // hintText
        View contentView = rootView;
        hintText = (TextView) contentView.findViewById(IdRes.smsHintText);
        resendText = (TextView) contentView.findViewById(IdRes.smsRemindText);
        StringBuffer format = new StringBuffer();
        // Masks the number as its first three characters, six stars, then everything from index 8,
        // so 12345678901 becomes 123******901. The value needs at least eight characters, or
        // substring throws. arguments is already set here because onCreate runs before
        // onCreateView.
        format.append(arguments.getString("activateMobileNo").substring(0, 3)).append("******")
                .append(arguments.getString("activateMobileNo").substring(8));
        hintText.setText(ResourceUtils.getFormattedString(StringRes.smsSentHint, format.toString()));
        // editText
        codeEdit = (EditText) contentView.findViewById(IdRes.smsCodeEdit);
        // button
        backButton = (Button) contentView.findViewById(IdRes.sendSmsButton);
        nextButton = (Button) contentView.findViewById(IdRes.nextButton);

        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        resendText.setOnClickListener(this);


        return rootView;
    }

    /**
     * 执行网络请求
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        countDown = new SmsCountDownTimer(backButton);

        // Requests a code as soon as the activity is created. api was built in onCreate, which
        // runs earlier.
        TipOverlay.getInstance().show(getActivity(),
                ResourceUtils.getString(StringRes.loadingText));
        api.requestSmsCode(arguments.getString("activateMobileNo"));
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.sendSmsButton) {
            TipOverlay.getInstance().show(getActivity(),
                    ResourceUtils.getString(StringRes.loadingText));
            api.requestSmsCode(arguments.getString("activateMobileNo"));
        } else if (id == IdRes.nextButton) {
            code = codeEdit.getText().toString();
            // A code that fails StringUtils.isValidSmsCode only shows a toast and sends no
            // request.
            if (StringUtils.isValidSmsCode(code)) {
                TipOverlay.getInstance().show(getActivity(),
                        ResourceUtils.getString(StringRes.loadingText));
                api.validateBindPhoneCode(arguments.getString("activateMobileNo"), codeEdit.getText().toString());
            } else {
                ToastUtils.showToast(ResourceUtils.getString(StringRes.invalidSmsCode));
            }
        } else if (id == IdRes.smsRemindText) {
            // Opens the reminder page from ServerConfig, whose address was built from respayUrl
            // when that class loaded.
            WebPopUpWindow pop = new WebPopUpWindow(activity, ViewGroup.LayoutParams.WRAP_CONTENT);
            pop.showPage(ServerConfig.getInstance().remindUrl, ResourceUtils.getString(StringRes.smsRemindTitle));
            pop.show(rootView);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // get arguments
        arguments = getArguments();
        activity = (BaseActivity) getActivity();
        api = new ActivationApi();
        smsSendListener = new SmsSendResponseListener(this);
        smsVerifyListener = new SmsVerifyResponseListener(this);
        api.setSmsCodeListener(smsSendListener);
        api.setBindPhoneListener(smsVerifyListener);
        smsObserver.register(smsListener);
    }

    /**
     * Although declared after onCreate, this field initialiser runs when the fragment is
     * constructed, as does the one for smsObserver. Both therefore exist before onCreate registers
     * the listener.
     */
    SmsListener smsListener = new SmsCodeListener(this);


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This fragment replaced the bind-phone screen's title. If that screen is still in the
        // manager under its TAG, its title is put back as this view goes away.
        if (getFragmentManager().findFragmentByTag(EppBindPhoneFragment.TAG) != null) {
            setTitle(getString(StringRes.bindPhoneTitle));
        }
    }

    @Override
    public void onDestroy() {
        if (api != null) {
            // api lives from onCreate to onDestroy, so its requests survive view recreation and
            // are cancelled only here.
            RequestController.getInstance().cancelRequests(api);
        }
        smsObserver.unregister();
        super.onDestroy();
    }
}
