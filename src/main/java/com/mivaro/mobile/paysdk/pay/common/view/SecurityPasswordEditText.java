/*
 * Six-digit password entry made of an SdkSecurityEditText and six dot images. passwordBuffer holds
 * the entered characters. handleInput, deleteLast and clearDots keep the dots in step with its
 * length, one visible dot per character. The text watcher and completion adapter are helper
 * classes given this view. When a sixth character arrives, handleInput reports the password and
 * hides the keyboard.
 */
package com.mivaro.mobile.paysdk.pay.common.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.common.utils.PayCommonUtils;

public class SecurityPasswordEditText extends LinearLayout {

    StringBuilder passwordBuffer;
    public OnValueChangedListener listener;
    TextWatcher textWatcher = new PasswordInputWatcher(this);
    LayoutInflater inflater;
    SdkSecurityEditText passwordEdit;
    View rootView;
    private ImageView dot1;
    private ImageView dot2;
    private ImageView dot4;
    private ImageView dot5;
    private ImageView dot6;
    private ImageView dot3;
    ImageView[] dots;

    public SecurityPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        passwordBuffer = new StringBuilder();
        // The layout is inflated without a root and added at the end with MATCH_PARENT width and
        // WRAP_CONTENT height, replacing the root's own layout attributes.
        rootView = inflater.inflate(LayoutIds.securityPasswordLayout, null);
        passwordEdit = (SdkSecurityEditText) rootView.findViewById(IdRes.passwordInput);
        dot1 = (ImageView) rootView.findViewById(IdRes.passwordDot1);
        dot2 = (ImageView) rootView.findViewById(IdRes.passwordDot2);
        dot4 = (ImageView) rootView.findViewById(IdRes.passwordDot4);
        dot5 = (ImageView) rootView.findViewById(IdRes.passwordDot5);
        dot6 = (ImageView) rootView.findViewById(IdRes.passwordDot6);
        dot3 = (ImageView) rootView.findViewById(IdRes.passwordDot3);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        passwordEdit.addTextChangedListener(textWatcher);
        passwordEdit.setInputListener(new PasswordCompleteAdapter(this));
        // Array order is the visual order dot1 to dot6, unlike the lookup order above; dots[i]
        // stands for the character at position i + 1.
        dots = new ImageView[]{dot1, dot2, dot3, dot4, dot5, dot6};
        this.addView(rootView, layoutParams);
    }

    // Shows the dot for the newest digit; on the sixth digit reports the password and hides the keyboard
    static void handleInput(SecurityPasswordEditText text) {
        // Example: a buffer of "123" has length 3, so dots[2] is shown. At length 6 the listener
        // gets the full string and the keyboard is hidden. Longer buffers show no dot and report
        // nothing.
        String password = text.passwordBuffer.toString();
        int length = password.length();
        if (length <= 6) {
            text.dots[length - 1].setVisibility(View.VISIBLE);
        }
        if (length == 6) {
            if (text.listener != null) {
                text.listener.onValueChanged(password);
            }
            PayCommonUtils.hideKeyboardForView(text.getContext(), text.passwordEdit);
        }
    }

    public final void deleteLast() {
        // For lengths 1 to 6 the last character is removed and its dot hidden. Example: length 4
        // deletes index 3 and hides dots[3]. An empty buffer returns with nothing changed.
        int length = passwordBuffer.toString().length();
        if (length == 0) {
            return;
        } else if (length > 0 && length <= 6) {
            passwordBuffer.delete(length - 1, length);
        }
        dots[length - 1].setVisibility(View.INVISIBLE);
    }

    public final void clearDots() {
        // The buffer is emptied together with the dots, whether the entry is full or partial.
        if (passwordBuffer != null) {
            // Only the buffer and dots are cleared; the text inside passwordEdit is not touched
            // here.
            passwordBuffer.delete(0, passwordBuffer.length());
        }
        for (ImageView imageView : dots) {
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    public final EditText getPasswordEdit() {
        // Exposes the inner SdkSecurityEditText itself rather than this wrapper.
        return passwordEdit;
    }

}
