/*
 * When face-ID capture stops, shows a "processing" progress dialog on FaceIdManager2's activity,
 * then asks the fragment's host to upload the liveness photos. The fragment must be attached to an
 * AdvancedAuthActivity, or the cast fails.
 */
package com.mivaro.mobile.epa.advancedauth.ui;

import com.mivaro.mobile.epa.advancedauth.View.ProgressBarDialog;
import com.mivaro.mobile.faceid.FaceIdManager2;
import com.mivaro.mobile.faceid.FaceIdCallback;

final class FaceIdProcessingCallback implements FaceIdCallback {
    final AdvancedAuthSecondFragment fragment;

    FaceIdProcessingCallback(AdvancedAuthSecondFragment advancedAuthSecondFragment) {
        this.fragment = advancedAuthSecondFragment;
    }

    @Override // com.mivaro.mobile.faceid.FaceIdCallback
    public final void onStop() {
        ProgressBarDialog.show(FaceIdManager2.INSTANCE.getActivity().getFragmentManager(), "正在处理...", false);
        ((AdvancedAuthActivity) this.fragment.getActivity()).uploadLivenessPhotos();
    }
}
