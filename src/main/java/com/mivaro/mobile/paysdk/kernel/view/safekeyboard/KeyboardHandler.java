/*
 * Runs the delayed and repeated work of a PayNewSafeKeyboard, dispatching on the message code and
 * reading and writing the keyboard's fields directly. Message 1 drives repeat-delete while a key
 * is held, 3 queues 4, and 4 closes the key preview. Messages 2 and 5 hide and show the keyboard
 * view, and 6 moves the edit text above the keyboard.
 */
package com.mivaro.mobile.paysdk.kernel.view.safekeyboard;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mivaro.mobile.paysdk.kernel.util.EpaLog;

/**
 * 键盘事件句柄
 *
 */
final class KeyboardHandler extends Handler {

    private final PayNewSafeKeyboard keyboard;

    KeyboardHandler(PayNewSafeKeyboard keyboard) {
        super();
        this.keyboard = keyboard;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {

            /**
             * 长按超时
             */
            case 1:
                // 长按判断
                if (keyboard.isLongPressing) {
                    // 调用删除字符
                    int selectionStart = keyboard.editText.getSelectionStart();
                    // Deletes at the cursor and reposts itself, so deletion repeats while
                    // isLongPressing stays true; clearing the flag ends the loop at the next
                    // message.
                    keyboard.deleteCharAt(selectionStart);
                    // 延时再次发送一条消息
                    keyboard.handler.sendEmptyMessageDelayed(
                            1,
                            keyboard.longPressDelay);
                }
                // The delay shrinks by 50 ms on every message 1, even with no long press. A delay
                // of 200 gives repeats after 200, 150, 100 and 50 ms, then with no wait.
                if (keyboard.longPressDelay > 0) {
                    keyboard.longPressDelay -= 50;
                }
                break;
            /**
             * 移除弹出预览
             */
            case 4:
                if (keyboard.previewPopup != null) {
                    keyboard.previewPopup.dismiss();
                }
                break;
            /**
             * 关闭键盘
             */
            case 2:
                EpaLog.logDebug("SafeEditText", "editTextPhoneNo MSG_HIDE_KEYBOARD");
                keyboard.setVisibility(View.GONE);
                break;
            /**
             * 显示键盘
             */
            case 5:
                EpaLog.logDebug("SafeEditText", "editTextPhoneNo MSG_SHOW_KEYBOARD");
                keyboard.setVisibility(View.VISIBLE);
                break;
            /**
             * 更新键盘
             */
            case 6:
                keyboard.moveEditTextAboveKeyboard();
                break;
            /**
             *关闭弹出预览
             */
            case 3:
                // Queues message 4 rather than dismissing directly, so the preview closes after
                // messages already queued.
                sendEmptyMessage(4);
                break;
            default:
                break;
        }
    }
}
