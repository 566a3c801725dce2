package com.mivaro.mobile.rechargepaysdk.pay;

import com.mivaro.mobile.subook.R;

/**
 * String resources of the recharge cashier, as app R fields.
 */
public final class StringRes {

    public static final int a = R.string.recharge_a;
    public static final int act_bank_add_check_msg = R.string.checkingTip;
    public static final int act_bank_add_succ_tips = R.string.add_card_notice;
    public static final int act_bank_list_title = R.string.bank_list_title;
    public static final int activation_success = R.string.activation_success;
    public static final int add_card_statistics_page = R.string.add_card_page_name;
    public static final int ak = R.string.recharge_ak;
    public static final int am = R.string.recharge_am;
    public static final int ap = R.string.recharge_ap;
    public static final int aq = R.string.recharge_aq;
    public static final int as = R.string.recharge_as;
    public static final int at = R.string.recharge_at;
    public static final int back_to_home = R.string.dialog_change_pay_method;
    public static final int bank_list_close = R.string.dismiss_button;
    public static final int bank_list_page_name = R.string.bank_list_page_name;
    public static final int bank_list_statistics_page = R.string.bank_list_page_name;
    public static final int bank_sms_page_name = R.string.bank_sms_page_name_recharge;
    public static final int bank_sms_title = R.string.bank_sms_title_recharge;
    public static final int bindPhoneTitle = R.string.bindPhoneTitle_recharge;
    public static final int bothLimitsFormat = R.string.bothLimitsFormat_recharge;
    public static final int card_tail_format = R.string.card_tail_format;
    public static final int cardTailNumberFormat = R.string.card_tail_format;
    public static final int channelTipFormat = R.string.balance_format;
    public static final int dailyLimitFormat = R.string.dailyLimitFormat_recharge;
    public static final int default_mask_phone = R.string.default_mask_phone;
    public static final int default_protocol_title = R.string.protocolTitle;
    public static final int dialog_cancel = R.string.dialog_cancel;
    public static final int dialog_confirm = R.string.dialog_confirm;
    public static final int dialog_left_button = R.string.dialog_cancel;
    public static final int dialog_ok = R.string.dialog_confirm;
    public static final int dialog_right_button = R.string.dialog_change_pay_method;
    public static final int dialog_title = R.string.dialog_confirm;
    public static final int dialogButtonText = R.string.dialog_change_pay_method;
    public static final int dialogTitle = R.string.dialog_confirm;
    public static final int errorNetwork = R.string.networkError;
    public static final int errorNoConnection = R.string.noConnectionError;
    public static final int errorParse = R.string.parseError;
    public static final int errorServerCode = R.string.serverErrorCode;
    public static final int errorTimeout = R.string.timeoutError;
    public static final int errorUnknown = R.string.unknownError;
    public static final int exitDialogLeft = R.string.exitDialogLeft_recharge;
    public static final int exitDialogRight = R.string.exitDialogRight_recharge;
    public static final int F = R.string.recharge_F;
    public static final int failureDialogTitle = R.string.dialog_cancel;
    public static final int H = R.string.recharge_H;
    public static final int invalidSmsCode = R.string.sms_code_invalid;
    public static final int keyboard_unavailable = R.string.network_unavailable;
    public static final int limitHintFormat = R.string.bank_limit_format;
    public static final int loading = R.string.loading;
    // the pay button's two labels (SheetTransferLoadingLayout's states 2, 3), as on the cashier's
    public static final int agree_and_pay = R.string.agree_and_pay;
    public static final int confirm_pay = R.string.confirm_pay;
    public static final int loading_message = R.string.loading_message;
    public static final int loading_pay = R.string.loading_pay;
    public static final int loading_send_sms = R.string.loading_send_sms;
    public static final int loadingText = R.string.loading;
    public static final int no_error_description = R.string.pay_error_message;
    public static final int o = R.string.recharge_o;
    public static final int password_empty = R.string.password_empty_recharge;
    public static final int password_invalid = R.string.password_invalid_recharge;
    public static final int pay_amount_prefix = R.string.pay_amount_prefix;
    public static final int pay_amount_suffix = R.string.pay_amount_suffix;
    public static final int pay_send_sms_success = R.string.sms_sent;
    public static final int pay_success = R.string.pay_success;
    public static final int paying = R.string.paying;
    public static final int phone_invalid = R.string.phone_number_invalid;
    public static final int phone_number_invalid = R.string.phone_number_invalid;
    public static final int phone_sms_title = R.string.phone_sms_title;
    public static final int phoneSmsTitle = R.string.phone_sms_title;
    public static final int pwd_dialog_left = R.string.pwdErrorLeftText;
    public static final int pwd_dialog_right = R.string.forget_password;
    public static final int pwd_retrieve = R.string.forget_password;
    public static final int quit_confirm_content = R.string.backDialogContent;
    public static final int quit_dialog_left = R.string.abandon_dialog_cancel;
    public static final int quit_dialog_right = R.string.abandon_dialog_confirm;
    public static final int recharge_success_title = R.string.recharge_success_title;
    public static final int remind_title = R.string.sms_help_title;
    public static final int requestFailed = R.string.requestFailed;
    public static final int resend_sms = R.string.resend_sms_recharge;
    public static final int set_password_title = R.string.set_password_title;
    public static final int sign_card_page_name = R.string.sign_card_page_name;
    public static final int sign_card_title = R.string.sign_card_title;
    public static final int sign_protocol_format = R.string.dealProtocolFormat;
    public static final int singleLimitFormat = R.string.singleLimitFormat_recharge;
    public static final int sms_check_title = R.string.phone_sms_title;
    public static final int sms_code_empty = R.string.sms_code_empty;
    public static final int sms_code_format_error = R.string.sms_code_invalid;
    public static final int sms_code_invalid = R.string.sms_code_invalid;
    public static final int sms_code_rule_error = R.string.sms_code_rule_error_recharge;
    public static final int sms_help_title = R.string.sms_help_title;
    public static final int sms_sending = R.string.sms_sending;
    public static final int sms_sent = R.string.sms_sent;
    public static final int sms_sent_tip_format = R.string.sms_sent_tip_format;
    public static final int sms_sent_to = R.string.smsSentToPhone;
    public static final int sms_sent_to_phone = R.string.sms_sent_to_phone;
    public static final int smsExitLeftButton = R.string.abandon_dialog_cancel;
    public static final int smsExitMessage = R.string.backDialogContent;
    public static final int smsExitRightButton = R.string.abandon_dialog_confirm;
    public static final int smsRemindTitle = R.string.sms_help_title;
    public static final int smsSent = R.string.smsSent;
    public static final int smsSentHint = R.string.smsSentHint;
    public static final int smsSentToMaskedPhone = R.string.sms_sent_to_phone;
    public static final int smsSentToPhone = R.string.smsSentToPhone;
    public static final int submit_loading = R.string.loading_submit;
    public static final int title_activity_pay_success = R.string.pay_success;
    public static final int user_name_format = R.string.user_name_format_recharge;
    public static final int x = R.string.recharge_x;

    private StringRes() {
    }
}
