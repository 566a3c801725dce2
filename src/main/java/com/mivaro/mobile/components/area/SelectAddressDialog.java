/*
 * Shows a bottom dialog whose ViewSwitcher holds two pages: first the user's saved receivers from
 * SelectAddressFragment, then an area picker from SelectAreaFragment. The dialog builds both
 * fragments itself, passes each the activity and its own arguments, and registers itself for their
 * selection, loading-state and back callbacks. A chosen receiver or a completed area goes to the
 * host's AreaSelectionListener when one is set, and then the dialog dismisses; going back from the
 * area page dismisses it too.
 */
package com.mivaro.mobile.components.area;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import com.mivaro.mobile.components.AnimationIds;
import com.mivaro.mobile.components.ComponentIds;
import com.mivaro.mobile.components.ComponentLayouts;
import com.mivaro.mobile.components.StyleIds;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.service.location.model.SNAddress;
import com.mivaro.service.ebuy.service.user.model.SNReceiver;

public class SelectAddressDialog extends DialogFragment
            implements ReceiverSelectListener, LoadingStateListener, AddressSelectedListener, BackPressedListener {
    /**
     * May stay null; selections then still dismiss the dialog but report nothing.
     */
    private AreaSelectionListener listener;
    private SelectAddressFragment addressFragment;
    private SelectAreaFragment areaFragment;

    /**
     * Starts invisible and becomes visible only when the switch to the area page happens while not
     * loading.
     */
    View maskView;
    ViewSwitcher switcher;

    public final void setAreaSelectionListener(AreaSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Both branches dismiss; the host's listener, when set, is told the receiver's address.
     */
    @Override public final void onReceiverSelected(final SNReceiver receiver) {
        // receiver must be non-null, since its total address is read for the log before any check.
        SuningLog.d("SelectAddressDialog", "select ---> " + receiver.getTotalAddress());
        if (listener != null) {
            listener.onAreaSelected(receiver.getAddress());
            dismissAllowingStateLoss();
        } else {
            receiver.getAddress();
            dismissAllowingStateLoss();
        }
    }

    @Override public final void onStateChanged(final boolean isLoading) {
        // Acts only while the address page, child 0, is shown, so calls after the switch do
        // nothing.
        if (switcher.getDisplayedChild() == 0) {
            // While loading, the mask stays hidden and no animations are set, so the switch uses
            // whatever animations the switcher already holds.
            if (isLoading) {
                maskView.setVisibility(View.INVISIBLE);
            } else {
                maskView.setVisibility(View.VISIBLE);
                switcher.setInAnimation(getActivity(), AnimationIds.animSlideIn);
                switcher.setOutAnimation(getActivity(), AnimationIds.animSlideOut);
            }
            areaFragment.updateSlider();
            switcher.showNext();
        }
    }

    @Override public final void onAddressSelected(SNAddress address) {
        if (listener != null) {
            listener.onAreaSelected(address);
        }
        dismissAllowingStateLoss();
    }

    @Override public final void onBack() {
        dismissAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // setStyle has to come before super.onCreateDialog, which builds the dialog with the
        // frameless theme set here.
        setStyle(STYLE_NO_FRAME, StyleIds.dialogStyle);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(ComponentLayouts.selectAddressDialog, container, false);
        maskView = rootView.findViewById(ComponentIds.addressDialogBack);
        maskView.setVisibility(View.INVISIBLE);
        maskView.setOnClickListener(new AddressDialogBackListener(this));
        rootView.findViewById(ComponentIds.addressDialogClose).setOnClickListener(new AddressDialogDismissListener(this));

        switcher = (ViewSwitcher) rootView.findViewById(ComponentIds.addressSwitcher);
        // Views are added in order, so the address list is child 0 and the area picker is child 1,
        // which onStateChanged relies on.
        addressFragment = new SelectAddressFragment();
        // The fragments never pass through a fragment transaction; attachActivity supplies the
        // activity and arguments, and their onCreateView is called directly.
        addressFragment.attachActivity(getActivity(), getArguments());
        addressFragment.setListener(this);
        addressFragment.setSelectListener(this);
        View addressView = addressFragment.onCreateView(inflater, container, savedInstanceState);
        switcher.addView(addressView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        areaFragment = new SelectAreaFragment();
        areaFragment.attachActivity(getActivity(), getArguments());
        areaFragment.setOnAddressSelectedListener(this);
        areaFragment.setOnBackListener(this);
        View areaView = areaFragment.onCreateView(inflater, container, savedInstanceState);
        switcher.addView(areaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return rootView;
    }

    @Override public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(true);
        Window win = getDialog().getWindow();
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Full screen width and three quarters of the height, rounded down: a screen 1920 px tall
        // gives 1920 * 3 / 4 = 1440 px.
        win.getAttributes().width = metrics.widthPixels;
        win.getAttributes().height = metrics.heightPixels * 3 / 4;
        win.setGravity(Gravity.BOTTOM);

        // onStart is forwarded to the area fragment by hand, because no fragment manager drives
        // its lifecycle here.
        areaFragment.onStart();
    }
}
