package com.mivaro.mobile.paysdk.kernel;

import com.mivaro.mobile.subook.R;

/**
 * View ids of the kernel pages, dialogs and keyboard.
 */
public final class IdRes {
    public static final int addImageIcon = R.id.addImageIcon;
    public static final int authGuideButton = R.id.authGuideButton;
    public static final int authGuideTip = R.id.authGuideTip;
    public static final int backImageLayout = R.id.backImageLayout;
    public static final int bank_name_text = R.id.bank_name_text;
    public static final int bottomRow = R.id.bottomRow;
    public static final int btn_back = R.id.btn_back;
    public static final int btn_close = R.id.btn_close;
    public static final int cardListView = R.id.cardListView;
    public static final int cardNoEdit = R.id.cardNoEdit;
    public static final int card_no_text = R.id.card_no_text;
    public static final int clear_icon = R.id.clear_icon;
    public static final int commEditClear = R.id.commEditClear;
    public static final int commEditContainer = R.id.commEditContainer;
    public static final int commEditInput = R.id.commEditInput;
    public static final int commEditLeftIcon = R.id.commEditLeftIcon;
    public static final int commEditRightIcon = R.id.commEditRightIcon;
    public static final int commEditSafeInput = R.id.commEditSafeInput;
    public static final int commEditTitle = R.id.commEditTitle;
    public static final int confirmButton = R.id.confirmButton;
    public static final int confirmKey = R.id.confirmKey;
    public static final int container_activity = R.id.container_activity;
    public static final int container_view = R.id.container_view;
    public static final int dialogButton = R.id.dialogButton;
    public static final int dialogContent = R.id.dialogContent;
    public static final int dialogLeftButton = R.id.dialogLeftButton;
    public static final int dialogRightButton = R.id.dialogRightButton;
    public static final int dialogTitle = R.id.dialogTitle;
    public static final int dialogTitleDivider = R.id.dialogTitleDivider;
    public static final int endDateText = R.id.endDateText;
    public static final int forgetView = R.id.forgetView;
    public static final int frontImageLayout = R.id.frontImageLayout;
    public static final int handheldImageLayout = R.id.handheldImageLayout;
    public static final int hintView = R.id.hintView;
    public static final int id_no_edit = R.id.id_no_edit;
    public static final int imageHintText = R.id.imageHintText;
    public static final int imageInfoLayout = R.id.imageInfoLayout;
    public static final int imagePlaceholder = R.id.imagePlaceholder;
    public static final int item_divider = R.id.item_divider;
    public static final int keyboardLayout = R.id.keyboardLayout;
    public static final int letterDeleteKey = R.id.letterDeleteKey;
    public static final int letterPanel = R.id.letterPanel;
    public static final int letterPanelRowOne = R.id.letterPanelRowOne;
    public static final int letterPanelRowThree = R.id.letterPanelRowThree;
    public static final int letterPanelRowTwo = R.id.letterPanelRowTwo;
    public static final int mainLft = R.id.mainLft;
    public static final int modeKey = R.id.modeKey;
    public static final int next_button = R.id.next_button;
    public static final int numberDeleteKey = R.id.numberDeleteKey;
    public static final int numberPanel = R.id.numberPanel;
    public static final int numberPanelRowOne = R.id.numberPanelRowOne;
    public static final int numberPanelRowThree = R.id.numberPanelRowThree;
    public static final int numberPanelRowTwo = R.id.numberPanelRowTwo;
    public static final int passwordDot1 = R.id.passwordDot1;
    public static final int passwordDot2 = R.id.passwordDot2;
    public static final int passwordDot3 = R.id.passwordDot3;
    public static final int passwordDot4 = R.id.passwordDot4;
    public static final int passwordDot5 = R.id.passwordDot5;
    public static final int passwordDot6 = R.id.passwordDot6;
    public static final int passwordInput = R.id.passwordInput;
    public static final int pwdEdit = R.id.pwdEdit;
    public static final int pwdHint = R.id.pwdHint;
    public static final int pwd_comm_edit = R.id.pwd_comm_edit;
    public static final int removeImageIcon = R.id.removeImageIcon;
    public static final int safeKeyboard = R.id.safeKeyboard;
    public static final int sdk_loading_text = R.id.sdk_loading_text;
    public static final int sdk_root_layout = R.id.sdk_root_layout;
    public static final int sdk_title = R.id.sdk_title;
    public static final int send_sms_button = R.id.send_sms_button;
    public static final int shiftRow = R.id.shiftRow;
    public static final int sms_code_edit = R.id.sms_code_edit;
    public static final int spaceKey = R.id.spaceKey;
    public static final int specialConfirmKey = R.id.specialConfirmKey;
    public static final int specialDeleteKey = R.id.specialDeleteKey;
    public static final int specialLeftKey = R.id.specialLeftKey;
    public static final int specialRightKey = R.id.specialRightKey;
    public static final int specialRow = R.id.specialRow;
    public static final int specialRowFour = R.id.specialRowFour;
    public static final int specialRowOne = R.id.specialRowOne;
    public static final int specialRowThree = R.id.specialRowThree;
    public static final int specialRowTwo = R.id.specialRowTwo;
    public static final int startDateText = R.id.startDateText;
    public static final int stepTitle = R.id.stepTitle;
    public static final int submitButton = R.id.submitButton;
    public static final int successConfirmButton = R.id.successConfirmButton;
    public static final int switchKey = R.id.switchKey;
    public static final int symbolSwitchKey = R.id.symbolSwitchKey;
    public static final int symbolSwitchKeyAlt = R.id.symbolSwitchKeyAlt;
    public static final int titleText = R.id.sdk_title;
    public static final int title_bar = R.id.title_bar;
    public static final int title_text = R.id.title_text;
    public static final int wap_webview = R.id.wap_webview;

    private IdRes() {
    }
}
