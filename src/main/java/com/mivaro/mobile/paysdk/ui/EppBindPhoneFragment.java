/*
 * The phone-binding page of activation. The number field is prefilled from retainPhoneNo, and a
 * text watcher and a next-button listener each receive this fragment. BindPhoneCallback is
 * registered on an EppAccountRequest. showSmsFragment then opens the SMS step for the stored
 * phoneNum.
 */
package com.mivaro.mobile.paysdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.mivaro.mobile.paysdk.BaseActivity;
import com.mivaro.mobile.paysdk.BaseFragment;
import com.mivaro.mobile.paysdk.LayoutIds;
import com.mivaro.mobile.paysdk.ResourceIds;
import com.mivaro.mobile.paysdk.StringIds;
import com.mivaro.mobile.paysdk.ui.request.EppAccountRequest;
import com.mivaro.mobile.paysdk.utils.widget.EditClearHelper;

public class EppBindPhoneFragment extends BaseFragment {
    public static final String TAG = EppBindPhoneFragment.class.getSimpleName();
    BaseActivity activity;
    EditText phoneEdit;
    Button nextButton;
    String phoneNum;
    private BindPhoneCallback phoneCallback;
    EppAccountRequest phoneRequest;

    /**
     * Opens the SMS step for the entered phone number.
     */
    static void showSmsFragment(EppBindPhoneFragment fragment) {
        // This reuses this fragment's own arguments bundle, so the cellPhoneNum written here is
        // visible to both pages. The arguments must be non-null, and phoneNum must already be set.
        // The page is added under this class's TAG so that EppPhoneSMSFragment can find it.
        EppPhoneSMSFragment smsFragment = new EppPhoneSMSFragment();
        Bundle arguments = fragment.getArguments();
        arguments.putString("cellPhoneNum", fragment.phoneNum);
        smsFragment.setArguments(arguments);
        fragment.activity.addFragment(smsFragment, TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_epp_bind_phone, container, false);
        setTitleText(getString(StringIds.epp_bind_phone_title));
        setLoggingClickListener(view);
        this.activity = (BaseActivity) getActivity();
        this.phoneEdit = (EditText) view.findViewById(ResourceIds.phone_edit);
        EditClearHelper.bind(this.phoneEdit, (ImageView) view.findViewById(ResourceIds.phone_clear));
        this.nextButton = (Button) view.findViewById(ResourceIds.next_button);
        // Whenever arguments exist, the next button is enabled, even if retainPhoneNo is null or
        // empty. The text watcher is added only after setText, so the prefill does not trigger it.
        if (getArguments() != null) {
            this.phoneEdit.setText(getArguments().getString("retainPhoneNo"));
            this.nextButton.setEnabled(true);
        }
        this.nextButton.setOnClickListener(new BindPhoneNextListener(this));
        this.phoneEdit.addTextChangedListener(new BindPhoneTextWatcher(this));
        this.phoneRequest = new EppAccountRequest();
        this.phoneCallback = new BindPhoneCallback(this, (byte) 0);
        this.phoneRequest.setSmsCallback(this.phoneCallback);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
