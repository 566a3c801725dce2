/*
 * Handles the back tap inside the address dialog by turning its view switcher from the second page
 * back to the first with a fade.
 */
package com.mivaro.mobile.components.area;

import android.view.View;

import com.mivaro.mobile.components.AnimationIds;

final class AddressDialogBackListener implements View.OnClickListener {
    final SelectAddressDialog dialog;

    AddressDialogBackListener(SelectAddressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Any other page, including the first, leaves the dialog as it is.
        if (dialog.switcher.getDisplayedChild() == 1) {
            dialog.maskView.setVisibility(View.INVISIBLE);
            dialog.switcher.setInAnimation(dialog.getActivity(), AnimationIds.animFadeIn);
            dialog.switcher.setOutAnimation(dialog.getActivity(), AnimationIds.animFadeOut);
            dialog.switcher.showPrevious();
        }
    }
}
