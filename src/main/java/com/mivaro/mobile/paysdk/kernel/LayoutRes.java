package com.mivaro.mobile.paysdk.kernel;

import com.mivaro.mobile.subook.R;

/**
 * Layouts of the kernel pages, dialogs and keyboard.
 */
public final class LayoutRes {
    public static final int SAFE_KEYBOARD = R.layout.kernel_safe_keyboard;
    public static final int activity_wap = R.layout.kernel_activity_wap;
    public static final int authGuideFragment = R.layout.kernel_auth_guide_fragment;
    public static final int cardListFooter = R.layout.kernel_card_list_footer;
    public static final int commEdit = R.layout.kernel_comm_edit;
    public static final int confirmInfoDialog = R.layout.kernel_confirm_info_dialog;
    public static final int customDialog = R.layout.kernel_custom_dialog;
    public static final int fragment_retrieve_pwd_set = R.layout.kernel_retrieve_pwd_set_fragment;
    public static final int fragment_retrieve_pwd_sms = R.layout.kernel_retrieve_pwd_sms_fragment;
    public static final int item_card_bin = R.layout.kernel_item_card_bin;
    public static final int pwdSetFragment = R.layout.kernel_pwd_set_fragment;
    public static final int quickCardFragment = R.layout.kernel_quick_card_fragment;
    public static final int sdk_activity_base = R.layout.kernel_activity_base;
    public static final int sdk_loading_view = R.layout.kernel_loading_view;
    public static final int securityPasswordEdit = R.layout.kernel_security_password_edit;
    public static final int uploadImageFragment = R.layout.kernel_upload_image_fragment;
    public static final int uploadSuccessFragment = R.layout.kernel_upload_success_fragment;

    private LayoutRes() {
    }
}
