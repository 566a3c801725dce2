/*
 * Shows the upload-success screen. It sets the title and, when the host is a BaseActivity, hides
 * that activity's back button. It then binds the confirm button to a SuccessExitListener built
 * with this fragment. Hosts of other types keep their back button.
 */
package com.mivaro.mobile.paysdk.kernel.auth;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mivaro.mobile.paysdk.kernel.IdRes;
import com.mivaro.mobile.paysdk.kernel.LayoutRes;
import com.mivaro.mobile.paysdk.kernel.StringRes;
import com.mivaro.mobile.paysdk.kernel.base.BaseActivity;
import com.mivaro.mobile.paysdk.kernel.base.BaseFragment;
import com.mivaro.mobile.paysdk.kernel.util.ResourceUtils;

public class UploadSuccessFragment extends BaseFragment {
    private Button confirmButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(LayoutRes.uploadSuccessFragment, null);
        setTitle(ResourceUtils.getString(StringRes.uploadSuccessTitle));
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideBackButton();
        }
        setInterceptClick(contentView);
        // The button is looked up in the freshly inflated view, so this must run after the inflate
        // above.
        confirmButton = (Button) contentView.findViewById(IdRes.successConfirmButton);
        confirmButton.setOnClickListener(new SuccessExitListener(this));

        return contentView;
    }

}
