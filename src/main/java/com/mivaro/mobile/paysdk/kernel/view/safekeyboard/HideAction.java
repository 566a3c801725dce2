/*
 * Callback run to hide a keyboard; PopupHideAction and KeyboardHideAction implement it.
 */
package com.mivaro.mobile.paysdk.kernel.view.safekeyboard;

/**
 * 隐藏键盘事件
 *  
 */
public interface  HideAction {

    void onHide();
}
