/*
 * Adapts SafeKeyboardPopup to HideAction, dismissing the popup on hide.
 */
package com.mivaro.mobile.paysdk.kernel.view.safekeyboard;

/**
 * 隐藏键盘事件
 *
 */
final class PopupHideAction implements HideAction {

    final SafeKeyboardPopup popup;

    PopupHideAction(SafeKeyboardPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onHide() {
        popup.dismiss();
    }

}
