package com.mivaro.mobile.rechargepaysdk.pay;

import com.mivaro.mobile.subook.R;

/**
 * Layouts of the recharge cashier, as app R fields.
 */
public final class LayoutRes {

    public static final int activity_base = R.layout.activity_base_recharge;
    public static final int activity_cashier_base = R.layout.activity_cashier_base_recharge;
    public static final int activity_transfer_wap_view = R.layout.activity_transfer_wap_view_recharge;
    public static final int activityPrepare = R.layout.activity_prepare_recharge;
    public static final int bankListItem = R.layout.bank_list_item_recharge;
    public static final int bindPhoneFragment = R.layout.bind_phone_fragment_recharge;
    public static final int C = R.layout.recharge_c;
    public static final int customDialog = R.layout.custom_dialog_recharge;
    public static final int fragment_add_card = R.layout.fragment_add_card_recharge;
    public static final int fragment_bank_list = R.layout.fragment_bank_list_recharge;
    public static final int fragment_pay_success = R.layout.fragment_pay_success;
    public static final int fragment_qpay_bank_sms = R.layout.fragment_qpay_bank_sms_recharge;
    public static final int fragment_qpay_sign_card = R.layout.fragment_qpay_sign_card_recharge;
    public static final int fragment_set_password = R.layout.fragment_set_password_recharge;
    public static final int options_item = R.layout.options_item_recharge;
    public static final int options_popup = R.layout.options_popup_recharge;
    public static final int payChannelItem = R.layout.pay_channel_item_recharge;
    public static final int phoneSmsFragment = R.layout.phone_sms_fragment_recharge;
    public static final int progress_overlay_content = R.layout.progress_overlay_content_recharge;
    public static final int progress_overlay_mask = R.layout.progress_overlay_mask_recharge;
    public static final int recharge_success_fragment = R.layout.recharge_success_fragment;
    public static final int safe_keyboard = R.layout.safe_keyboard_recharge;
    public static final int sdk_sms_fragment = R.layout.sdk_sms_fragment_recharge;
    public static final int security_password = R.layout.security_password_recharge;
    public static final int sheet_transfer_loading = R.layout.sheet_transfer_loading_recharge;
    public static final int sheet_transfer_title_bar = R.layout.sheet_transfer_title_bar_recharge;
    public static final int tip_overlay = R.layout.tip_overlay_recharge;
    public static final int transfer_sdk_loading = R.layout.transfer_sdk_loading;
    public static final int w = R.layout.recharge_w;
    public static final int web_popup = R.layout.web_popup_recharge;
    public static final int x = R.layout.recharge_x;
    public static final int y = R.layout.recharge_y;

    private LayoutRes() {
    }
}
