/*
 * Regroups a card number field into blocks of four digits separated by spaces and shows the clear
 * view only while the field holds text. beforeTextChanged stores the old length and separator
 * count and empties the buffer. onTextChanged copies the new text in and raises flag_change when
 * the length moved. afterTextChanged strips and reinserts spaces, shifts the cursor past any added
 * separators and writes the text back.
 */
package com.mivaro.mobile.paysdk.pay.common.utils.input;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

final class CardNumberFormatter implements TextWatcher {
    final View clearView;
    final EditText editText;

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
    // 用来装银行卡
    StringBuffer bankCard;
    // 分隔符
    char c;

    CardNumberFormatter(View clearView, EditText editText) {
        this.clearView = clearView;
        this.editText = editText;
        delay_blankCount = 0;
        flag_change = false;
        index_blank_left = 0;
        bankCard = new StringBuffer();
        c = ' ';
    }


    @Override
    public final void afterTextChanged(Editable s) {
        if (flag_change == true) {
            // 获取光标位置
            index_blank_left = editText.getSelectionEnd();
            // 获取更改的银行卡号，然后去掉空格
            String card = bankCard.toString();
            int addBlankCount = 0;
            if (!TextUtils.isEmpty(card)) {
                card = card.replaceAll(c + "", "");
                bankCard = new StringBuffer(card);
                for (int i = 0; i < bankCard.length(); i++) {
                    // Testing indices of the growing buffer puts a space at every fifth position,
                    // so "123456789" becomes "1234 5678 9".
                    if ((i + 1) % 5 == 0) {
                        addBlankCount++;
                        bankCard.insert(i, c);
                    }
                }

            }
            String string = bankCard.toString();
            //如果原来的空格数小于现在的空格数说明增加了空格
            if (addBlankCount > delay_blankCount) {
                index_blank_left += (addBlankCount - delay_blankCount);
            }
            if (index_blank_left > string.length()) {
                index_blank_left = string.length();
            } else if (index_blank_left < 0)
                index_blank_left = 0;
            // The setText re-enters the callbacks while flag_change is still true, so the nested
            // onTextChanged only clears the flag and no second regrouping happens.
            editText.setText(string);
            Selection.setSelection(editText.getText(), index_blank_left);
            flag_change = false;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        oldLength = s.length();
        // 清空原来 StringBuffer 中的数据
        bankCard.delete(0, bankCard.length());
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
        bankCard.append(s);
        // The clear view is updated only on a length change seen while flag_change is clear.
        if (newLength != oldLength && flag_change == false) {
            flag_change = true;
            if (TextUtils.isEmpty(s)) {
                clearView.setVisibility(View.GONE);
            } else {
                clearView.setVisibility(View.VISIBLE);
            }
        } else
            flag_change = false;
    }
}
