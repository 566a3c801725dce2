/*
 * Watches the rename field. After each change it shows a toast if the text equals an existing
 * category name. While the text changes, it enforces the owner's maxLength by cutting the text
 * back and putting the cursor back in range.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.utils.ToastUtil;

final class RenameTextWatcher implements TextWatcher {
        final RenameCategoryDialog owner;

    RenameTextWatcher(RenameCategoryDialog owner) {
        this.owner = owner;
    }

    @Override
                public void afterTextChanged(Editable editable) {
                    // Exact match on the untrimmed text, so a name with an extra trailing space
                    // does not warn.
                    if (owner.existingNames.contains(editable.toString())) {
                        ToastUtil.showToastRes(R.string.category_single_manager_changename_exist);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                        int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                        int count) {
                    Editable editable = owner.nameEditText.getText();
                    int len = editable.length();

                    // truncate to the maximum length and keep the cursor inside the text
                    if (owner.maxLength != 0 && len > owner.maxLength) {
                        ToastUtil.showToastText(owner.context.getResources().getString(R.string.maxlength, "" +owner.maxLength));
                        // Saved before setText replaces the content.
                        int selEndIndex = Selection.getSelectionEnd(editable);

                        String str = editable.toString();

                        String newStr = str.substring(0, owner.maxLength);
                        // setText fires this watcher again, but the new length equals maxLength,
                        // so the check fails and the nesting stops.
                        owner.nameEditText.setText(newStr);
                        editable = owner.nameEditText.getText();

                        int newLen = editable.length();
                        // Example: with maxLength 10 and 12 characters, a cursor at 12 is clamped
                        // to 10, while a cursor at 4 stays at 4.
                        if (selEndIndex > newLen) {
                            selEndIndex = editable.length();
                        }
                        Selection.setSelection(editable, selEndIndex);
                    }
                }
            }
