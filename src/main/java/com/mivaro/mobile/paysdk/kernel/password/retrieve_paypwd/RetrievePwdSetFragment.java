/*
 * Lets the user type a new payment password, with the next button controlled by
 * PwdSetInputWatcher, and switches between masked and plain display. onCreateView creates a
 * PwdResetRequest whose reply goes to a RetrievePwdResultCallback. It takes the edit text and
 * right icon from a CommEdit group, reads "idNo" from the arguments when present, and gives the
 * next button a RetrievePwdConfirmClickListener. passwordVisible is shared with
 * PwdVisibilityToggleListener, which flips it before calling togglePasswordVisibility. onResume
 * and onPause report the page to PageTracker.
 */
package com.mivaro.mobile.paysdk.kernel.password.retrieve_paypwd;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

import com.mivaro.mobile.paysdk.kernel.DrawableIds;
import com.mivaro.mobile.paysdk.kernel.IdRes;
import com.mivaro.mobile.paysdk.kernel.LayoutRes;
import com.mivaro.mobile.paysdk.kernel.StringRes;
import com.mivaro.mobile.paysdk.kernel.base.BaseFragment;
import com.mivaro.mobile.paysdk.kernel.password.find.PwdResetRequest;
import com.mivaro.mobile.paysdk.kernel.util.PageTracker;
import com.mivaro.mobile.paysdk.kernel.util.ResourceUtils;
import com.mivaro.mobile.paysdk.kernel.view.CommEdit;

public class RetrievePwdSetFragment extends BaseFragment {

    /**
     * Package-visible so PwdSetInputWatcher can check its length and trim it.
     */
    EditText passwordInput;
    Button nextButton;
    private ImageView passwordToggleIcon;
    /**
     * False means masked; the first togglePasswordVisibility call applies this state.
     */
    boolean passwordVisible = false;
    /**
     * Package-visible; a new one is created each time the view is built.
     */
    PwdResetRequest setPwdPresenter = null;
    private RetrievePwdResultCallback setPwdCallback = null;
    private RetrievePayPwdActivity activity = null;
    private String idNo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.fragment_retrieve_pwd_set, null);
        setTitle("找回支付密码");
        setPwdPresenter = new PwdResetRequest();
        setPwdCallback = new RetrievePwdResultCallback(this);
        setPwdPresenter.setResetPwdObserver(setPwdCallback);

        activity = (RetrievePayPwdActivity) getActivity();
        CommEdit editGroup = (CommEdit) rootView.findViewById(IdRes.pwd_comm_edit);
        passwordInput = editGroup.getEditText();
        passwordToggleIcon = editGroup.getRightIcon();
        nextButton = (Button) rootView.findViewById(IdRes.next_button);
        if (getArguments() != null) {
            // Stays null when there are no arguments or no "idNo" key.
            idNo = getArguments().getString("idNo");
        }
        passwordInput.addTextChangedListener(new PwdSetInputWatcher(this));
        // Runs once, before the toggle listener is set, so the field starts masked and shows the
        // matching icon.
        togglePasswordVisibility();// 设置密码输入框状态
        passwordToggleIcon.setOnClickListener(new PwdVisibilityToggleListener(this));
        nextButton.setOnClickListener(new RetrievePwdConfirmClickListener(this));
        return rootView;
    }

    @Override
    public void onResume() {
        PageTracker.onResume(getActivity(), ResourceUtils.getString(StringRes.page_retrieve_pwd_set));
        super.onResume();
    }

    @Override
    public void onPause() {
        FragmentActivity currentActivity = getActivity();
        ResourceUtils.getString(StringRes.page_retrieve_pwd_set);
        PageTracker.onPause(currentActivity);
        super.onPause();
    }

    /**
     * Applies passwordVisible to the field and the icon: true shows plain text with the visible
     * icon, and false masks the text with the hidden icon.
     */
    final void togglePasswordVisibility() {
        boolean passwordCurrentlyVisible = passwordVisible;// 当前是否显示每位密码的样式
        EditText editText = passwordInput;
        // The text is saved before the transformation changes and is set back afterward.
        String currentText = editText.getText().toString();
        if (passwordCurrentlyVisible) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 显示密码样式
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());// 显示密码样式
        }
        // Setting the text again also runs PwdSetInputWatcher, which rechecks the button at the
        // same length.
        editText.setText(currentText);
        if (!TextUtils.isEmpty(currentText)) {
            // Moves the cursor to the end; skipped when the text is empty.
            editText.setSelection(currentText.length());
        }

        // Needs an attached activity to load the icon drawables.
        Context activityContext = getActivity();
        ImageView passwordIcon = passwordToggleIcon;
        if (passwordCurrentlyVisible) {
            Drawable hideDrawable = activityContext.getResources().getDrawable(DrawableIds.pwd_visible_icon);
            passwordIcon.setImageDrawable(hideDrawable);
        } else {
            Drawable showDrawable = activityContext.getResources().getDrawable(DrawableIds.pwd_hidden_icon);
            passwordIcon.setImageDrawable(showDrawable);
        }
    }
}
