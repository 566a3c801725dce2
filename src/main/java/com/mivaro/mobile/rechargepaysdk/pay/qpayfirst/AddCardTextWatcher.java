/*
 * Forwards every change in the add-card input fields to QPayAddCardFragment so it can recompute
 * whether submit is allowed; only the after-change callback does any work.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入内容变更监听器
 * 
 * 
 */
 final class AddCardTextWatcher implements TextWatcher{

    final QPayAddCardFragment fragment;

    /**
     * 构造方法
     *
     * @param fragment 当前fragment
     */
    AddCardTextWatcher(QPayAddCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Runs after each edit, deletions included, so the submit state follows the field's final
        // content.
        QPayAddCardFragment.updateSubmitState(fragment);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    	
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
