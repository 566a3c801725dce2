/*
 * Formats a phone number field into a 3-4-4 digit pattern with spaces and shows the clear view
 * only while the field is non-empty. beforeTextChanged stores the old length and separator count
 * and empties the buffer. onTextChanged fills the buffer and raises flag_change when the length
 * changed. afterTextChanged regroups, moves the cursor past new separators and replaces the text.
 * Its setText re-enters the callbacks with the flag still set, which only clears it.
 */
package com.mivaro.mobile.paysdk.pay.common.utils.input;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;

final class PhoneNumberFormatter implements TextWatcher {
    final EditText editText;
    final View clearView;
    // 文本改变之前，输入框字符串的长度
    int oldLength;
    // 文本改变之后，输入框字符串的长度
    int newLength;
    // 文本改变之前，分隔符的数量
    int delay_blankCount;
    // 用于标记，字符串是否发生改变
    boolean flag_change;
    // 光标位置
    int index_blank_left;
    // 用来装手机号
    StringBuffer phoneNumber;
    // 分隔符
    char c;

    PhoneNumberFormatter(EditText editText, View clearView) {
        this.editText = editText;
        this.clearView = clearView;
        delay_blankCount = 0;
        flag_change = false;
        index_blank_left = 0;
        // 初始化 StringBuffer
        phoneNumber = new StringBuffer();
        // 设置分隔符
        c = ' ';
    }


    @Override
    public final void afterTextChanged(Editable s) {
        // Visibility is refreshed on every change, including the nested one caused by setText
        // below.
        if (editText.getText().length() == 0) {
            clearView.setVisibility(View.GONE);
        } else {
            clearView.setVisibility(View.VISIBLE);
        }
        if (flag_change == true) {
            // 获取光标位置
            index_blank_left = editText.getSelectionEnd();
            // 获取更改的电话号码，然后去掉空格
            String number = phoneNumber.toString();
            int addBlankCount = 0;
            if (!TextUtils.isEmpty(number)) {
                number = number.replaceAll(c + "", "");
                phoneNumber = new StringBuffer(number);
                EpaLog.logDebug("phoneNum =" + number);
                // 当手机号码长度大于0并小于14时
                if (phoneNumber.length() < 14) {
                    int length = number.length();
                    // The loop bound is the digit count, not the growing buffer. "12345678901"
                    // gets spaces at 3 and then 8, giving "123 4567 8901", and four digits give
                    // "123 4". Strings of 14 or more digits keep no separators.
                    for (int i = 0; i < length; i++) {
                        if (i + 1 == 4 || i + 1 == 9) {
                            addBlankCount++;
                            phoneNumber.insert(i, c);
                        }
                    }
                }
            }
            String string = phoneNumber.toString();
            // 如果原来的空格数小于现在的空格数说明增加了空格
            if (addBlankCount > delay_blankCount) {
                index_blank_left += (addBlankCount - delay_blankCount);
            }
            if (index_blank_left > string.length()) {
                index_blank_left = string.length();
            } else if (index_blank_left < 0)
                index_blank_left = 0;
            // 13 is eleven digits plus two separators, so the cursor never goes past that position
            // even in longer text.
            if (index_blank_left > 13) {
                index_blank_left = 13;
            }
            editText.setText(string);
            Selection.setSelection(editText.getText(), index_blank_left);
            flag_change = false;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        oldLength = s.length();
        // 清空原来StringBuffer中的数据
        phoneNumber.delete(0, phoneNumber.length());
        // 统计原文本中分隔符的数量
        delay_blankCount = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == c) {
                delay_blankCount++;

            }
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
        newLength = s.length();
        phoneNumber.append(s);
        // A change arriving while flag_change is set, as during the setText in afterTextChanged,
        // clears the flag instead of raising it.
        if (newLength != oldLength && flag_change == false) {
            flag_change = true;
        } else
            flag_change = false;
    }
}
