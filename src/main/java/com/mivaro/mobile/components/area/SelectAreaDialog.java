/*
 * Shows a bottom dialog holding one SelectAreaFragment under a title chosen from the arguments.
 * The dialog creates the fragment itself, gives it the activity and its own arguments, and listens
 * for completion and back. Completion reports the address to the host's AreaSelectionListener when
 * one is set, and either event dismisses the dialog.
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
import android.widget.TextView;

import com.mivaro.mobile.components.ComponentIds;
import com.mivaro.mobile.components.ComponentLayouts;
import com.mivaro.mobile.components.ComponentStrings;
import com.mivaro.mobile.components.StyleIds;
import com.mivaro.service.ebuy.service.location.model.SNAddress;

public class SelectAreaDialog extends DialogFragment implements AddressSelectedListener, BackPressedListener {
    private TextView titleView;
    private SelectAreaFragment areaFragment;
    private AreaSelectionListener listener;

    public final void setAreaSelectionListener(AreaSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Both completion and back dismiss the whole dialog; completion first tells the host's listener.
     */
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
        // The frameless style must be set before super.onCreateDialog builds the dialog.
        setStyle(STYLE_NO_FRAME, StyleIds.dialogStyle);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(ComponentLayouts.selectAreaDialog, container, false);
        titleView = (TextView) rootView.findViewById(ComponentIds.areaTitle);

        areaFragment = new SelectAreaFragment();
        areaFragment.attachActivity(getActivity(), getArguments());
        areaFragment.setOnAddressSelectedListener(this);
        areaFragment.setOnBackListener(this);
        // The fragment's view is built by calling onCreateView directly and is placed to fill the
        // areaContainer frame.
        View subRootView = areaFragment.onCreateView(inflater, container, savedInstanceState);
        ((FrameLayout) rootView.findViewById(ComponentIds.areaContainer)).addView(subRootView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        rootView.findViewById(ComponentIds.areaDialogClose).setOnClickListener(new AreaDialogDismissListener(this));
        // Arguments are required here, since getArguments() is dereferenced. A missing area_type
        // counts as 1 and gets the default title; only 4 selects the store title, so 2 still shows
        // the default.
        int type = getArguments().getInt("area_type", 1);
        int title = ComponentStrings.areaTitleDefault;
        if (type == 4) {
            title = ComponentStrings.areaTitleStore;
        }
        // setText with an int treats it as a string resource id.
        titleView.setText(title);
        return rootView;
    }

    @Override public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(true);
        Window win = getDialog().getWindow();
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        win.getAttributes().width = metrics.widthPixels;
        // Full width and three quarters of the height, rounded down: 2001 px gives 6003 / 4 = 1500
        // px, placed at the bottom.
        win.getAttributes().height = metrics.heightPixels * 3 / 4;
        win.setGravity(Gravity.BOTTOM);

        // onStart is forwarded to the fragment by hand, because it is not attached through a
        // fragment transaction.
        areaFragment.onStart();
    }
}
