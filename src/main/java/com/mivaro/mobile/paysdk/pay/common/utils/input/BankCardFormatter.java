/*
 * Formats an EditText's digits into space-separated groups and keeps the cursor beside the digit
 * being edited. Group sizes come from groupSizes, and the last size repeats once the array runs
 * out. Each edit passes through the three TextWatcher callbacks in order. beforeTextChanged
 * records the old length and empties the buffer, onTextChanged copies the new text in and decides
 * whether to reformat, and afterTextChanged rebuilds the spacing and writes it back. The changed
 * flag carries that decision from onTextChanged to afterTextChanged.
 */
package com.mivaro.mobile.paysdk.pay.common.utils.input;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

final class BankCardFormatter implements TextWatcher {
    final int[] groupSizes;
    final EditText editText;
    //    字符串改变前的长度
    int oldLength;
    //    字符串改变后的长度
    int newLength;
    //    文本框内容是否改变了
    boolean changed;
    int cursor;
    private StringBuffer digits;
    private char[] chars;
    private int groupCount;
    private int spaceCount;

    BankCardFormatter(int[] groupSizes, EditText editText) {
        this.groupSizes = groupSizes;
        this.editText = editText;
        oldLength = 0;
        newLength = 0;
        changed = false;
        cursor = 0;
        digits = new StringBuffer();
        // Limits the cursor adjustments in afterTextChanged to the separators after groups 1
        // through 6.
        groupCount = 7;
        spaceCount = 0;
    }

    /**
     * Returns how many digits the first num groups hold: for {4,6}, groupOffset(2)=10 and
     * groupOffset(3)=16 because the last size repeats. An empty groupSizes makes any num above
     * zero read index -1 and throw.
     */
    private int groupOffset(int num) {
        int out = 0;
        if (num <= groupSizes.length) {
            for (int i = 0; i < num; i++) {
                out += groupSizes[i];
            }
        } else {
            // 超出给定的分组后，按最后一组的长度重复
            int firstDigit = 0;
            for (int i = 0; i < groupSizes.length; i++) {
                firstDigit += groupSizes[i];
            }
            int middleDigit = groupSizes[groupSizes.length - 1];
            int sum = firstDigit;
            for (int j = groupSizes.length; j < num; j++) {
                sum += + middleDigit;
            }
            out = sum;
        }
        return out;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (changed) {
            cursor = editText.getSelectionEnd();
            // 先去掉之前的空格
            for (int i = 0; i < digits.length(); ) {
                if (digits.charAt(i) == ' ') {
                    digits.deleteCharAt(i);
                } else {
                    ++i;
                }
            }

            // 重新插入空格
            spaceCount = 0;
            for (int i = 0; i < digits.length(); ++i) {
                // The space ending group k goes at groupOffset(k)+k-1, its digit count plus the
                // k-1 spaces already placed. With {4,4}, "123456789" gets spaces at 4 and 9,
                // giving "1234 5678 9". No trailing space appears because the check stops at the
                // current length.
                if (i == groupOffset(spaceCount + 1) + spaceCount) {
                    ++spaceCount;
                    digits.insert(i, ' ');
                }
            }

            // 如果是插入文本
            if (newLength > oldLength) {
                // A cursor landing on a separator index moves past it. Typing the fifth digit with
                // {4,4} leaves the cursor at 5, which equals groupOffset(1)+1, so it becomes 6,
                // after "1234 5".
                for (int i = 1; i < groupCount; i++) {
                    if (cursor == groupOffset(i) + i) {
                        ++cursor;
                    }
                }
            } else {
                // On deletion a cursor that sits at a separator's index, just before the space,
                // moves back by one.
                for (int i = 1; i < groupCount; i++) {
                    if (cursor == groupOffset(i) + i - 1) {
                        --cursor;
                    }
                }
            }

            chars = new char[digits.length()];
            digits.getChars(0, digits.length(), chars, 0);
            String str = digits.toString();
            // Clamping keeps the selection inside the rebuilt text.
            if (cursor > str.length()) {
                cursor = str.length();
            } else if (cursor < 0) {
                cursor = 0;
            }
            // Replacing the text re-enters all three callbacks with changed still true. The nested
            // onTextChanged therefore only resets it, and the nested afterTextChanged does
            // nothing.
            editText.setText(str);
            Selection.setSelection(editText.getText(), cursor);

            changed = false;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start,
            int count, int after) {
        // oldLength is compared with newLength to tell insertions from deletions and from changes
        // that keep the length.
        oldLength = s.length();

        // 如果有内容，就清空
        if (digits.length() > 0) {
            digits.delete(0, digits.length());
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
        newLength = s.length();
        digits.append(s.toString());

        // Texts of three characters or fewer, and changes that keep the length, are not
        // reformatted. A change arriving while changed is already set only clears it.
        if (newLength != oldLength && newLength > 3 && changed == false) {
            cursor = editText.getSelectionEnd();
            // When backspace removes a separator, the cursor ends at that separator's index, so
            // the digit before it is also dropped. With {4,4}, deleting the space in "1234 5"
            // leaves the cursor at 4 and removes '4', giving "1235" before regrouping.
            if (cursor != 0 && newLength < oldLength) {
                int curAfterDel = editText.getSelectionEnd();
                for (int i = 1; i < groupCount; i++) {
                    if (cursor < oldLength) {
                        if (cursor == groupOffset(i) + i - 1) {
                            digits.deleteCharAt(curAfterDel - 1);
                            --cursor;
                        }
                    } else {
                        if (cursor == groupOffset(i) + i) {
                            digits.deleteCharAt(curAfterDel - 1);
                            --cursor;
                        }
                    }
                }
            }
            changed = true;
        } else {
            changed = false;
        }
    }
}
