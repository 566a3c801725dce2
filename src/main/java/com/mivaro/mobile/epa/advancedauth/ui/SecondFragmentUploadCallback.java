/*
 * When capture finishes, shows a "正在上传" progress dialog on FaceIdManager's activity and asks the
 * second fragment's AdvancedAuthActivity to upload the ID card photos.
 */
package com.mivaro.mobile.epa.advancedauth.ui;

import com.mivaro.mobile.epa.advancedauth.View.ProgressBarDialog;
import com.mivaro.mobile.faceid.CaptureCallback;
import com.mivaro.mobile.faceid.FaceIdManager;

final class SecondFragmentUploadCallback implements CaptureCallback {
    
    SecondFragmentUploadCallback(AdvancedAuthSecondFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onCaptured() {
        ProgressBarDialog.show(FaceIdManager.INSTANCE.getActivity().getFragmentManager(), "正在上传", false);
        ((AdvancedAuthActivity) fragment.getActivity()).uploadIdCardPhotos();
    }
    
    final AdvancedAuthSecondFragment fragment;
}
