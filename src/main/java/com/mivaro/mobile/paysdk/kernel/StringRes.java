package com.mivaro.mobile.paysdk.kernel;

import com.mivaro.mobile.subook.R;

/**
 * Strings of the kernel pages.
 */
public final class StringRes {
    public static final int HTTP_ERROR = R.string.kernel_http_error;
    public static final int MEMBER_AUTH_UPLOAD_CONFIRM_BTN_TEXT = R.string.kernel_upload_confirm;
    public static final int MEMBER_AUTH_UPLOAD_IMAGE_REQUIRE_MORE_IMAGES = R.string.kernel_upload_more_images;
    public static final int NETWORK_ERROR = R.string.kernel_network_error;
    public static final int NO_CONNECTION_ERROR = R.string.kernel_no_connection_error;
    public static final int PARSE_ERROR = R.string.kernel_parse_error;
    public static final int TIMEOUT_ERROR = R.string.kernel_timeout_error;
    public static final int UNKNOWN_ERROR = R.string.kernel_unknown_error;
    public static final int authGuideTitle = R.string.kernel_auth_guide_title;
    public static final int authStartButton = R.string.kernel_auth_start;
    public static final int authVerifyingButton = R.string.kernel_auth_verifying;
    public static final int backImageHint = R.string.kernel_back_image_hint;
    public static final int cancel = R.string.cancel;
    public static final int card_no_format = R.string.kernel_card_no_format;
    public static final int confirm = R.string.confirm;
    public static final int countdownEndText = R.string.kernel_countdown_end;
    public static final int exitDialogLeftButton = R.string.cancel;
    public static final int exitDialogRightButton = R.string.confirm;
    public static final int frontImageHint = R.string.kernel_front_image_hint;
    public static final int handheldImageHint = R.string.kernel_handheld_image_hint;
    public static final int loadingMessage = R.string.kernel_loading;
    public static final int loadingText = R.string.kernel_loading;
    public static final int loading_message = R.string.kernel_loading;
    public static final int noEndDateOption = R.string.kernel_no_end_date;
    public static final int page_retrieve_pwd_set = R.string.kernel_page_retrieve_pwd_set;
    public static final int page_retrieve_pwd_sms = R.string.kernel_page_retrieve_pwd_sms;
    public static final int permanent_validity = R.string.kernel_no_end_date;
    public static final int pwdComplexityTip = R.string.kernel_pwd_complexity_tip;
    public static final int pwdConfirmHint = R.string.kernel_pwd_confirm_hint;
    public static final int pwdFormatErrorTip = R.string.kernel_pwd_format_error;
    public static final int pwdMismatch = R.string.kernel_pwd_mismatch;
    public static final int pwdSetHint = R.string.kernel_pwd_set_hint;
    public static final int pwdSetPage = R.string.kernel_pwd_set_page;
    public static final int pwdSetSuccessTip = R.string.kernel_pwd_set_success;
    public static final int pwdTooSimple = R.string.kernel_pwd_too_simple;
    public static final int quickCardPage = R.string.kernel_quick_card_page;
    public static final int retrieve_pwd_success = R.string.kernel_retrieve_pwd_success;
    public static final int uploadImageTitle = R.string.kernel_upload_image_title;
    public static final int uploadSuccessTitle = R.string.kernel_upload_success_title;

    private StringRes() {
    }
}
