/*
 * Six-digit password entry: a secure edit text takes the input, and six dot images show how many
 * characters inputBuffer holds. The edit text gets a PasswordTextWatcher and a
 * SecurityPasswordClearListener, both built with this view. At six characters onPasswordChanged
 * passes the password to PasswordInputListener and hides the keyboard. reset and deleteLast keep
 * the dots in step with the buffer.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.mobile.rechargepaysdk.pay.IdRes;
import com.mivaro.mobile.rechargepaysdk.pay.LayoutRes;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.KeyboardUtil;

/**
 * 密码输入框
 */
@SuppressLint("NewApi")
public class TransferSecurityPasswordEditText extends LinearLayout {

    public TransferSecurityPasswordEditText(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        inputBuffer = new StringBuilder();
        initViews();
    }

    public TransferSecurityPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        inputBuffer = new StringBuilder();
        initViews();
    }

    public TransferSecurityPasswordEditText(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        inflater = LayoutInflater.from(context);
        inputBuffer = new StringBuilder();
        initViews();
    }

    LayoutInflater inflater;

    StringBuilder inputBuffer;

    public PasswordInputListener listener;

    /**
     * Created in the field initializer, which runs after the LinearLayout constructor and before
     * initViews registers it.
     */
    TextWatcher textWatcher = new PasswordTextWatcher(this);

    TransferSdkSecurityEditText editText;

    /**
     * Position i of this array is the dot for the (i+1)th character. The order comes from the
     * array literal in initViews, not from the order of the lookups.
     */
    ImageView[] dots;

    // 6位密码点
    private ImageView dot1;

    private ImageView dot2;

    private ImageView dot3;

    private ImageView dot4;

    private ImageView dot5;

    private ImageView dot6;

    View rootView;

    /** 输入变化后显示密码点，输满6位时回调并收起键盘 */
    static void onPasswordChanged(TransferSecurityPasswordEditText view) {
        String password = view.inputBuffer.toString();
        int length = password.length();
        // Shows the dot for the newest character: length 3 makes dots[2] visible, and earlier dots
        // are left as they are.
        if (length <= 6) {
            view.dots[length - 1].setVisibility(View.VISIBLE);
        }
        // Only exactly six characters triggers the callback and hides the keyboard; longer input
        // does neither.
        if (length == 6) {
            if (view.listener != null) {
                view.listener.onInput(password);
            }
            KeyboardUtil.hideKeyboard(view.getContext(), view.editText);
        }
    }

    /** 初始化view */
    private void initViews() {
        rootView = inflater.inflate(LayoutRes.security_password, null);
        editText = (TransferSdkSecurityEditText) rootView
                .findViewById(IdRes.password_edit_text);
        dot1 = (ImageView) rootView
                .findViewById(IdRes.password_dot_1);
        dot2 = (ImageView) rootView
                .findViewById(IdRes.password_dot_2);
        dot4 = (ImageView) rootView
                .findViewById(IdRes.password_dot_4);
        dot5 = (ImageView) rootView
                .findViewById(IdRes.password_dot_5);
        dot6 = (ImageView) rootView
                .findViewById(IdRes.password_dot_6);
        dot3 = (ImageView) rootView
                .findViewById(IdRes.password_dot_3);
        // Width fills the parent and height wraps the inflated password layout.
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        );
        editText.addTextChangedListener(textWatcher);
        editText.setDeleteListener(new SecurityPasswordClearListener(this));
        dots = new ImageView[] { dot1, dot2, dot3, dot4, dot5, dot6 };
        addView(rootView, params);
    }

    /** 重置密码 */
    public final void reset() {
        if (this.inputBuffer != null) {
            this.inputBuffer.setLength(0);
        }
        // Hides every dot, even when the buffer was already empty.
        for (ImageView dot : dots) {
            dot.setVisibility(View.INVISIBLE);
        }
    }

    /** 获取密码密保输入框 */
    public final EditText getEditText() {
        return this.editText;
    }

    /** 删除密码缓冲值 */
    public final void deleteLast() {
        // For example, length 4 deletes the fourth character and hides dots[3], while length 0
        // changes nothing.
        int currentLength = inputBuffer.toString().length();
        switch (currentLength) {
        case 0: {
            //do nothing
            break;
        }
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6: {
            // There is no break here, so cases 1 to 6 fall through to default, which hides the dot
            // for the removed character.
            this.inputBuffer.delete(currentLength - 1, currentLength);
        }
        default: {
            currentLength--;
            dots[currentLength].setVisibility(View.INVISIBLE);
            break;
        }
        }
    }

}
