/*
 * Page for entering the new pay password. A PwdLengthWatcher observes the field, a
 * PwdVisibilityToggleListener handles the eye icon, and a PwdSubmitClickListener handles the next
 * button. Submission goes through a ValidateRequest whose password callback is a PwdSetCallback.
 * The fields those helpers use are package-private. idNo is taken from the arguments when they
 * exist.
 */
package com.mivaro.mobile.paysdk.pay.password.retrieve_paypwd;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.mivaro.mobile.paysdk.kernel.util.PageTracker;
import com.mivaro.mobile.paysdk.pay.DrawableRes;
import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.view.CommEdit;
import com.mivaro.mobile.paysdk.pay.password.verify.ValidateRequest;

/**
 * 设置密码界面
 * 
 */
public class RetrievePwdSetFragment extends BaseFragment {
	private ImageView eyeIcon;
	EditText pwdEditText;
	Button nextButton;
	private String idNo;
	boolean passwordVisible = false;
	ValidateRequest presenter = null;
	private PwdSetCallback presenterCallback = null;

	private RetrievePayPwdActivity activity = null;

	/**
	 * Applies the current passwordVisible value rather than flipping it: true shows plain text
	 * with the visible icon, and false masks the text with the hidden icon.
	 */
	final void togglePasswordVisibility() {
		EditText editText = pwdEditText;
		boolean visible = passwordVisible;
		String text;
		text = editText.getText().toString();
		if (visible)
			editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		else
			editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		// The text is set again and the caret moved to its end so typing continues after the last
		// character; empty text skips setSelection.
		editText.setText(text);
		if (!TextUtils.isEmpty(text))
			editText.setSelection(text.length());
		// This needs an attached activity to load the icon drawables.
		Context mContext = getActivity();
		eyeIcon.setImageDrawable(passwordVisible ? mContext.getResources().getDrawable(DrawableRes.pwd_visible_icon) : mContext.getResources().getDrawable(DrawableRes.pwd_hidden_icon));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutIds.pwd_set_fragment, null);
		setTitleText("\u627e\u56de\u652f\u4ed8\u5bc6\u7801");
		presenter = new ValidateRequest();
		presenterCallback = new PwdSetCallback(this);
		presenter.setPwdCallback(presenterCallback);
		// The host must be RetrievePayPwdActivity for this cast to succeed.
		activity = (RetrievePayPwdActivity) getActivity();
		CommEdit commEdit = (CommEdit) view.findViewById(IdRes.pwd_edit);

		pwdEditText = commEdit.getEditText();
		eyeIcon = commEdit.getEndIcon();

		nextButton = (Button) view.findViewById(IdRes.next_button);
		// idNo stays null when the fragment has no arguments.
		if (getArguments() != null) {
			idNo = getArguments().getString("idNo");
		}

		pwdEditText.addTextChangedListener(new PwdLengthWatcher(this));
		// The first call runs with passwordVisible false, so the field starts masked with the
		// hidden icon.
		togglePasswordVisibility();
		eyeIcon.setOnClickListener(new PwdVisibilityToggleListener(this));
		nextButton.setOnClickListener(new PwdSubmitClickListener(this));
		return view;
	}

	@Override
	public void onPause() {
		FragmentActivity activity = getActivity();
		ResourceHelper.getStringById(PayStringRes.page_retrieve_set);
		PageTracker.onPause(activity);
		super.onPause();
	}

	@Override
	public void onResume() {
		PageTracker.onResume(getActivity(),
				ResourceHelper.getStringById(PayStringRes.page_retrieve_set));

		super.onResume();
	}

}
