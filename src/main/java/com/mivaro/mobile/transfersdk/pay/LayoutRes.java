package com.mivaro.mobile.transfersdk.pay;

import com.mivaro.mobile.subook.R;

/**
 * Layout resources of the transfer cashier, as app R fields.
 */
public final class LayoutRes {

    public static final int activityTransferWapView = R.layout.activity_transfer_wap_view;
    public static final int activity_base = R.layout.transfer_activity_base;
    public static final int bankListItem = R.layout.transfer_bank_list_item;
    public static final int bank_list_fragment = R.layout.bank_list_fragment;
    public static final int cashierPrepare = R.layout.cashier_prepare;
    public static final int cashier_channel_footer = R.layout.cashier_channel_footer;
    public static final int cashier_pay_fragment = R.layout.transfer_cashier_pay_fragment;
    public static final int custom_dialog = R.layout.transfer_custom_dialog;
    public static final int dialogActivity = R.layout.transfer_dialog_activity;
    public static final int fragment_bind_phone = R.layout.transfer_fragment_bind_phone;
    public static final int fragment_cashier_channel = R.layout.fragment_cashier_channel;
    public static final int fragment_new_transfer_pay = R.layout.fragment_new_transfer_pay;
    public static final int fragment_new_transfer_simple = R.layout.fragment_new_transfer_simple;
    public static final int fragment_new_transfer_success = R.layout.fragment_new_transfer_success;
    public static final int fragment_phone_sms = R.layout.transfer_fragment_phone_sms;
    public static final int fragment_set_password = R.layout.transfer_fragment_set_password;
    public static final int fragment_sms_check = R.layout.fragment_sms_check;
    public static final int loadingOverlayBackground = R.layout.loading_overlay_background;
    public static final int loadingOverlayCenter = R.layout.loading_overlay_center;
    public static final int numberRowThree = R.layout.number_row_three;
    public static final int payChannelItem = R.layout.transfer_pay_channel_item;
    public static final int pay_success_fragment = R.layout.pay_success_fragment;
    public static final int qpaySignCard = R.layout.qpay_sign_card;
    public static final int qpaySmsFragment = R.layout.qpay_sms_fragment;
    public static final int qpay_add_card_fragment = R.layout.qpay_add_card_fragment;
    public static final int scapInstall = R.layout.scap_install;
    public static final int sdk_toast_dialog = R.layout.sdk_toast_dialog;
    public static final int securityPasswordEdit = R.layout.security_password_edit;
    public static final int sheetActivity = R.layout.sheet_activity;
    public static final int sheetTransferLoading = R.layout.sheet_transfer_loading;
    public static final int sheetTransferTitleBar = R.layout.sheet_transfer_title_bar;
    public static final int tipToast = R.layout.tip_toast;
    public static final int transferChannelLayout = R.layout.transfer_channel_layout;
    public static final int transferDenseLayout = R.layout.transfer_dense_layout;
    public static final int transferSdkLoading = R.layout.transfer_sdk_loading;
    public static final int unCheckedChannelItem = R.layout.un_checked_channel_item;
    public static final int webPopUpWindow = R.layout.web_pop_up_window;
}
