package com.mivaro.mobile.paysdk.pay;

import com.mivaro.mobile.subook.R;

/**
 * Layouts of the pay SDK.
 */
public final class LayoutIds {

    public static final int activityBase = R.layout.activity_base;
    public static final int activity_cashier_prepare = R.layout.activity_cashier_prepare;
    public static final int activity_credit_pay_prepare = R.layout.activity_credit_pay_prepare;
    public static final int activity_pay_base_sheet = R.layout.activity_pay_base_sheet;
    public static final int activity_sdk_pay_setting = R.layout.activity_sdk_pay_setting;
    public static final int activity_virtual_ticket_restitution = R.layout.activity_virtual_ticket_restitution;
    public static final int activity_wap_view = R.layout.activity_wap_view;
    public static final int addCardFragment = R.layout.add_card_fragment;
    public static final int bankSmsFragment = R.layout.bank_sms_fragment;
    public static final int bank_list_header = R.layout.bank_list_header;
    public static final int bank_list_item = R.layout.bank_list_item;
    public static final int card_list_footer = R.layout.card_list_footer;
    public static final int card_list_item = R.layout.card_list_item;
    public static final int commEditLayout = R.layout.comm_edit_layout;
    public static final int coupon_item = R.layout.coupon_item;
    public static final int creditDenseLayout = R.layout.credit_dense_layout;
    public static final int creditPayLayout = R.layout.credit_pay_layout;
    public static final int creditSimpleLayout = R.layout.credit_simple_layout;
    public static final int customDialog = R.layout.custom_dialog;
    public static final int datePickerLayout = R.layout.date_picker_layout;
    public static final int date_picker_dialog = R.layout.date_picker_dialog;
    public static final int fragmentBindPhone = R.layout.fragment_bind_phone;
    public static final int fragmentPhoneSms = R.layout.fragment_phone_sms;
    public static final int fragmentSetPassword = R.layout.fragment_set_password;
    public static final int fragment_bank_list = R.layout.fragment_bank_list;
    public static final int fragment_credit_sms = R.layout.fragment_credit_sms;
    public static final int fragment_new_dense = R.layout.fragment_new_dense;
    public static final int fragment_new_pay_channel = R.layout.fragment_new_pay_channel;
    public static final int fragment_pay_success = R.layout.fragment_pay_success;
    public static final int fragment_qpay_sign_card = R.layout.fragment_qpay_sign_card;
    public static final int fragment_scap_install = R.layout.fragment_scap_install;
    public static final int full_screen_tip = R.layout.full_screen_tip;
    public static final int installmentItem = R.layout.installment_item;
    public static final int loading_overlay = R.layout.loading_overlay;
    public static final int login_pay_bind = R.layout.login_pay_bind;
    public static final int login_pay_success = R.layout.login_pay_success;
    public static final int marqueeItem = R.layout.marquee_item;
    public static final int new_pay_fragment = R.layout.new_pay_fragment;
    public static final int new_pay_install_layout = R.layout.new_pay_install_layout;
    public static final int new_pay_sales_item_layout = R.layout.new_pay_sales_item_layout;
    public static final int new_pay_sales_layout = R.layout.new_pay_sales_layout;
    public static final int new_pay_success_layout = R.layout.new_pay_success_layout;
    public static final int pay_channel_item = R.layout.pay_channel_item;
    public static final int pay_select_dialog = R.layout.pay_select_dialog;
    public static final int promoRow = R.layout.promo_row;
    public static final int protocol_popup = R.layout.protocol_popup;
    public static final int pwdEntryFragment = R.layout.pwd_entry_fragment;
    public static final int pwdSetFragment = R.layout.pwd_set_fragment;
    public static final int pwd_set_fragment = R.layout.pwd_set_fragment;
    public static final int pwd_sms_fragment = R.layout.pwd_sms_fragment;
    public static final int quick_card_fragment = R.layout.quick_card_fragment;
    public static final int safeKeyboard = R.layout.safe_keyboard;
    public static final int salesLayout = R.layout.sales_layout;
    public static final int sdk_account_wap_activity = R.layout.sdk_account_wap_activity;
    public static final int sdk_login_account = R.layout.sdk_login_account;
    public static final int sdk_login_dense_pwd = R.layout.sdk_login_dense_pwd;
    public static final int sdk_login_simple_pwd = R.layout.sdk_login_simple_pwd;
    public static final int sdk_login_tab_fragment = R.layout.sdk_login_tab_fragment;
    public static final int sdk_pwd_login_fragment = R.layout.sdk_pwd_login_fragment;
    public static final int sdk_sms_login_fragment = R.layout.sdk_sms_login_fragment;
    public static final int securityPasswordLayout = R.layout.security_password_layout;
    public static final int sheet_pay_loading_button = R.layout.sheet_pay_loading_button;
    public static final int sheet_pay_loading_view = R.layout.sheet_pay_loading_view;
    public static final int sheet_pay_title_bar = R.layout.sheet_pay_title_bar;
    public static final int simplePwdFragment = R.layout.simple_pwd_fragment;
    public static final int smsVerifyFragment = R.layout.sms_verify_fragment;
    public static final int titleBarLayout = R.layout.title_bar_layout;
    public static final int toastDialog = R.layout.toast_dialog;
    public static final int webViewPopup = R.layout.web_view_popup;

    private LayoutIds() {
    }
}
