package com.mivaro.mobile.components;

import com.mivaro.mobile.subook.R;

/**
 * Layouts of the slider, area and address pickers and video controls.
 */
final public class ComponentLayouts {

    public final static int slideButton = R.layout.slide_button;
    public final static int selectAreaDialog = R.layout.select_area_dialog;
    public final static int fragment_select_area = R.layout.fragment_select_area;
    public final static int item_area = R.layout.item_area;
    public final static int selectAddressDialog = R.layout.select_address_dialog;
    public final static int selectAddressFragment = R.layout.select_address_fragment;
    public final static int item_receiver_address = R.layout.item_receiver_address;
    public final static int videoControls = R.layout.video_controls;
    public final static int mediaController = R.layout.media_controller;
}
