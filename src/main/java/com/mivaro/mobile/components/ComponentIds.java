package com.mivaro.mobile.components;

import com.mivaro.mobile.subook.R;

/**
 * View ids of the slider, area and address pickers, video controls and pull header.
 */
final public class ComponentIds {

    public final static int addressAction = R.id.addressAction;
    public final static int addressDialogBack = R.id.addressDialogBack;
    public final static int addressDialogClose = R.id.addressDialogClose;
    public final static int addressEmpty = R.id.addressEmpty;
    public final static int addressList = R.id.addressList;
    public final static int addressSwitcher = R.id.addressSwitcher;
    public final static int areaContainer = R.id.areaContainer;
    public final static int areaDialogClose = R.id.areaDialogClose;
    public final static int areaTitle = R.id.areaTitle;
    public final static int backButton = R.id.backButton;
    public final static int btn_back = R.id.btn_back;
    public final static int currentTime = R.id.currentTime;
    public final static int empty_view = R.id.empty_view;
    public final static int endTime = R.id.endTime;
    public final static int fullscreenButton = R.id.fullscreenButton;
    public final static int headerContainer = R.id.headerContainer;
    public final static int loading = R.id.loading;
    public final static int loading_view = R.id.loading_view;
    public final static int logoView = R.id.logoView;
    public final static int lv_area = R.id.lv_area;
    public final static int overlay = R.id.overlay;
    public final static int pauseButton = R.id.pauseButton;
    public final static int playButton = R.id.playButton;
    public final static int progressBar = R.id.progressBar;
    public final static int rb_city = R.id.rb_city;
    public final static int rb_district = R.id.rb_district;
    public final static int rb_province = R.id.rb_province;
    public final static int rb_town = R.id.rb_town;
    public final static int rg_area = R.id.rg_area;
    public final static int seekBar = R.id.seekBar;
    public final static int sliderContainer = R.id.sliderContainer;
    public final static int sliding_panel = R.id.sliding_panel;
    public final static int spinnerView = R.id.spinnerView;
    public final static int statusText = R.id.statusText;
    public final static int subtitle = R.id.subtitle;
    public final static int thumb = R.id.thumb;
    public final static int title = R.id.title;
    public final static int tv_area_name = R.id.tv_area_name;
    public final static int tv_receiver_address = R.id.tv_receiver_address;
}
