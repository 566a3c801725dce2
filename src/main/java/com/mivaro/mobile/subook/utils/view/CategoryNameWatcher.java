/*
 * Watches the typing in the CategoryView's group-name field. While the user types, it cuts the
 * text to maxNameLength. After each change it stores the candidate name in the view's
 * originalName, falling back to the group's current name when the text clashes with an existing
 * name. Truncation reads and rewrites groupNameEdit directly rather than the CharSequence passed
 * in.
 */
package com.mivaro.mobile.subook.utils.view;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.utils.ToastUtil;

final class CategoryNameWatcher implements TextWatcher {

    final CategoryView categoryView;

    CategoryNameWatcher(CategoryView v) {
        categoryView = v;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // A name already in categoryNames raises a toast and sets originalName back to the group's
        // own name, so a hide renames nothing; the text in the field is not reverted.
        if (categoryView.categoryNames.contains(s.toString())) {
            ToastUtil.showToastRes(R.string.category_single_manager_changename_exist);
            categoryView.originalName = categoryView.category.getBookshelfName();
        } else {
            // 分组名称
            categoryView.originalName = s.toString();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        Editable editable = categoryView.groupNameEdit.getText();
        int length = editable.length();
        // A maxNameLength of 0 turns the length limit off entirely.
        if (categoryView.maxNameLength != 0) {
            if (length > categoryView.maxNameLength) {
                ToastUtil.showToastText(categoryView.context.getResources().getString(R.string.maxlength,
                        categoryView.maxNameLength));
                // Example: with a limit of 10 and 12 characters typed with the cursor at position
                // 12, the text becomes the first 10 characters and the cursor is clamped from 12
                // to 10.
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                // 截取新字符串
                String newStr = str.substring(0, categoryView.maxNameLength);
                categoryView.groupNameEdit.setText(newStr);

                // setText installs new text, so the Editable is fetched again before the cursor is
                // placed on it.
                editable = categoryView.groupNameEdit.getText();

                // 新字符串的长度
                int newLen = editable.length();
                // 旧光标位置超过字符串长度
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                }
                // 设置新光标所在的位置
                Selection.setSelection(editable, selEndIndex);

            }
        }
    }
}
