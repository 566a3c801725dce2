/*
 * The password-setting page of activation. Both password fields share one PasswordTextWatcher. The
 * first field also has a focus listener, and the submit button has its own listener. The result is
 * delivered to SetPasswordCallback through an EppAccountRequest. The arguments and the shared
 * prepare response are kept in fields for those helpers. onDestroyView restores the SMS page's
 * title when that page is still present.
 */
package com.mivaro.mobile.paysdk.ui;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.mivaro.mobile.paysdk.BaseActivity;
import com.mivaro.mobile.paysdk.BaseFragment;
import com.mivaro.mobile.paysdk.LayoutIds;
import com.mivaro.mobile.paysdk.ResourceIds;
import com.mivaro.mobile.paysdk.StringIds;
import com.mivaro.mobile.paysdk.model.sdk.CashierPrepareResponseBean;
import com.mivaro.mobile.paysdk.ui.request.EppAccountRequest;

public class EppSetPasswordFragment extends BaseFragment {
    public static final String TAG = EppSetPasswordFragment.class.getSimpleName();
    Button submitButton;
    Bundle passwordArgs;
    CashierPrepareResponseBean userInfo;
    EditText passwordEdit;
    EditText confirmEdit;
    EppAccountRequest setPasswordRequest;
    private BaseActivity activity;
    private SetPasswordCallback setPasswordCallback;
    /**
     * One watcher instance is added to both fields, so an edit in either one runs the same check.
     */
    private TextWatcher passwordWatcher = new PasswordTextWatcher(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(LayoutIds.fragment_epp_set_password, container, false);
        setTitleText(getString(StringIds.epp_set_password_title));
        setLoggingClickListener(contentView);
        this.activity = (BaseActivity) getActivity();
        this.passwordArgs = getArguments();
        // This holds the shared singleton itself, the same object the activity reads.
        this.userInfo = CashierPrepareResponseBean.getInstance();
        this.passwordEdit = (EditText) contentView.findViewById(ResourceIds.password_edit);
        this.confirmEdit = (EditText) contentView.findViewById(ResourceIds.password_confirm_edit);
        this.submitButton = (Button) contentView.findViewById(ResourceIds.next_button);
        this.submitButton.setOnClickListener(new SetPasswordSubmitListener(this));
        this.passwordEdit.setOnFocusChangeListener(new PasswordFocusListener(this, (byte) 0));
        this.passwordEdit.addTextChangedListener(this.passwordWatcher);
        this.confirmEdit.addTextChangedListener(this.passwordWatcher);
        this.setPasswordRequest = new EppAccountRequest();
        this.setPasswordCallback = new SetPasswordCallback(this, (byte) 0);
        this.setPasswordRequest.setPasswordResultCallback(this.setPasswordCallback);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The SMS page sets its title only in onCreateView, so its title is restored here when it
        // is still present under its TAG.
        if (getFragmentManager().findFragmentByTag(EppPhoneSMSFragment.TAG) != null) {
            setTitleText(getString(StringIds.epp_phone_sms_title));
        }
    }
}
