/*
 * Six-character password entry that shows one dot per entered character instead of the characters
 * themselves. Text changes on the inner SdkSecurityEditText go to a PasswordTextWatcher and
 * backspaces to a PasswordBackspaceListener, both given this view. passwordBuffer holds the
 * entered characters: onInputChanged reveals the dot for the newest one, deleteLast hides it
 * again, and clear resets the buffer and every dot. At six characters completionListener receives
 * the password and the soft keyboard is hidden.
 */
package com.mivaro.mobile.paysdk.kernel.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.mobile.paysdk.kernel.IdRes;
import com.mivaro.mobile.paysdk.kernel.LayoutRes;
import com.mivaro.mobile.paysdk.kernel.util.SoftInputUtil;

/**
 * 资金安全专用的密码输入器
 */
public class SecurityPasswordEditText extends LinearLayout {
    View rootView;
    ImageView[] dotViews;
    SdkSecurityEditText editText;
    /**
     * Characters entered so far; its length picks the dot to show or hide, at index length - 1 in
     * dotViews.
     */
    StringBuilder passwordBuffer;
    LayoutInflater inflater;
    /**
     * Initialised before the constructor body runs, so the watcher already holds this view when it
     * is attached to editText.
     */
    TextWatcher textWatcher = new PasswordTextWatcher(this);
    /**
     * Optional; when null, reaching six characters still hides the keyboard but reports nothing.
     */
    public OnInputCompleteListener completionListener;
    private ImageView dot1;
    private ImageView dot2;
    private ImageView dot4;
    private ImageView dot5;
    private ImageView dot6;
    private ImageView dot3;

    public SecurityPasswordEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflater = LayoutInflater.from(context);
        passwordBuffer = new StringBuilder();
        // Inflated without a parent, so the layout's root parameters are dropped; the explicit
        // MATCH_PARENT by WRAP_CONTENT params below take their place when the view is added.
        rootView = inflater.inflate(LayoutRes.securityPasswordEdit, null);
        editText = (SdkSecurityEditText) rootView.findViewById(IdRes.passwordInput);
        dot1 = (ImageView) rootView.findViewById(IdRes.passwordDot1);
        dot2 = (ImageView) rootView.findViewById(IdRes.passwordDot2);
        dot4 =  (ImageView) rootView.findViewById(IdRes.passwordDot4);
        dot5 = (ImageView) rootView.findViewById(IdRes.passwordDot5);
        dot6 = (ImageView) rootView.findViewById(IdRes.passwordDot6);
        dot3 = (ImageView) rootView.findViewById(IdRes.passwordDot3);
        LinearLayout.LayoutParams rootParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        editText.addTextChangedListener(textWatcher);
        editText.setInputListener(new PasswordBackspaceListener(this));
        // Array order follows the dot numbering, not the field declaration order, so index 0 is
        // dot 1 and index 5 is dot 6.
        dotViews = new ImageView[]{dot1, dot2, dot3, dot4, dot5, dot6};
        addView(rootView, rootParam);
    }

    // shows the dot for the newest digit and reports the password once six digits are entered
    void onInputChanged() {
        String password = passwordBuffer.toString();
        int length = password.length();
        // Beyond six characters no dot changes and the listener is not called. At exactly six, the
        // dot is shown before the listener runs.
        if (length <= 6) {
            dotViews[length - 1].setVisibility(View.VISIBLE);
        }
        if (length == 6) {
            if (completionListener != null) {
                completionListener.onInputComplete(password);
            }
            SoftInputUtil.hide(getContext(), editText);
        }
    }

    public final void deleteLast() {
        int length = passwordBuffer.toString().length();
        if (length == 0) {
            return;
        }
        // The buffer never shrinks below empty, and PasswordTextWatcher keeps it to six characters,
        // so the last index stays within the dot array.
        if (length > 0 && length <= 6) {
            // Example: with three characters, index 2 is removed and dotViews[2], the third dot,
            // is hidden.
            passwordBuffer.delete(length - 1, length);
        }
        dotViews[(length - 1)].setVisibility(View.INVISIBLE);
    }

    public final void clear() {
        // The buffer is emptied whatever its length, and all dots are hidden.
        if (passwordBuffer != null) {
            passwordBuffer.setLength(0);
        }
        // Only the buffer and the dots are reset; the text inside editText is left as it is.
        for (ImageView dotView : dotViews) {
            dotView.setVisibility(View.INVISIBLE);
        }
    }

    public final EditText getEditText() {
        return editText;
    }
}
