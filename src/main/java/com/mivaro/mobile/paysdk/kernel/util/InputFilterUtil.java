package com.mivaro.mobile.paysdk.kernel.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Input helpers of the kernel forms: a clear icon bound to a field, and digit grouping.
 */
public final class InputFilterUtil {

    private InputFilterUtil() {
    }

    /**
     * The icon shows while the focused field has text, and a tap on it empties the field.
     */
    public static void bindClearIcon(final EditText editText, final View clearIcon) {
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearIcon.setVisibility(editText.hasFocus() && !TextUtils.isEmpty(s) ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Shows the text in groups separated by a space: groups[i] is the length of group i, the
     * last length repeating (new int[]{4} gives "6222 0000 1111 2").
     */
    public static void setGroupSeparator(final EditText editText, final int[] groups) {
        editText.addTextChangedListener(new TextWatcher() {
            private boolean formatting;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String raw = s.toString().replace(" ", "");
                StringBuilder out = new StringBuilder();
                int group = 0;
                int inGroup = 0;
                for (int i = 0; i < raw.length(); i++) {
                    if (inGroup == groups[Math.min(group, groups.length - 1)]) {
                        out.append(' ');
                        group++;
                        inGroup = 0;
                    }
                    out.append(raw.charAt(i));
                    inGroup++;
                }
                if (!out.toString().equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), out);
                    formatting = false;
                }
            }
        });
    }
}
