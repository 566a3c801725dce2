/*
 * Links a clear button to a text field in three ways. Each binding sets the button's click
 * listener and adds one of this package's text watchers, and two of the bindings also replace the
 * field's focus listener.
 */
package com.mivaro.mobile.transfersdk.pay.common.utils.textinput;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

/**
 * 删除按钮绑定
 *
 */
public final class EditTextClearHelper {

    /**
     * 隐藏按钮绑定
     *
     * @param editText     输入框
     * @param clearBtnView 删除按钮
     */
    public static void bindHiddenClearButton(final EditText editText, View clearBtnView) {
        if (editText == null || clearBtnView == null) {
            return;
        }

        // The button starts hidden. The focus listener shows it only when the field has focus and
        // text. The length watcher shows it whenever there is text, whatever the focus.
        clearBtnView.setVisibility(View.GONE);
        clearBtnView.setOnClickListener(new ClearAndFocusClickListener(editText));

        editText.setOnFocusChangeListener(new FocusClearVisibilityListener(editText, clearBtnView));

        TextLengthVisibilityWatcher textWatcher = new TextLengthVisibilityWatcher(editText, clearBtnView);
        editText.addTextChangedListener(textWatcher);
    }


    /**
     * 删除按钮绑定
     *
     * @param editText 输入框
     * @param ibtnView 删除按钮
     */
    public static void bindClearButton(EditText editText, View ibtnView) {
        // Neither argument is checked for null here. The phone watcher updates the button's
        // visibility after every change, so no focus listener or initial state is set.
        ibtnView.setOnClickListener(new ClearAndHideClickListener(editText, ibtnView));

        PhoneNumberFormatWatcher textWatcher = new PhoneNumberFormatWatcher(editText, ibtnView);
        editText.addTextChangedListener(textWatcher);
    }

    /**
     * 删除按钮绑定
     *
     * @param editText 输入框
     * @param ibtnView 删除按钮
     */
    public static void bindClearButtonOnFocus(EditText editText, View ibtnView) {
        // Only the button is checked for null; editText must not be null. Visibility is set from
        // the current text, because the card watcher changes it only when the length changes.
        if (ibtnView == null) {
            return;
        }
        ibtnView.setOnClickListener(new EmptyTextClickListener(editText));
        if (TextUtils.isEmpty(editText.getText()))
            ibtnView.setVisibility(View.GONE);
        else
            ibtnView.setVisibility(View.VISIBLE);

        editText.setOnFocusChangeListener(new FocusVisibilityListener(editText, ibtnView));

        CardNumberFormatWatcher textWatcher = new CardNumberFormatWatcher(ibtnView, editText);
        editText.addTextChangedListener(textWatcher);
    }


}
