/*
 * An ImageView used as a clear button for an EditText. bindEditText attaches a text watcher
 * holding this view and a click listener holding both views, and each call adds another watcher to
 * the field.
 */
package com.mivaro.mobile.subook.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * 删除图片自定义视图
 */
public class DelImgView extends ImageView {

    public DelImgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DelImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DelImgView(Context context) {
        super(context);
    }

    public final void bindEditText(EditText et) {
        DelImgWatcher delImgWatcher = new DelImgWatcher(this);
        // 添加文本状态监听器
        et.addTextChangedListener(delImgWatcher);
        // 设置清除编辑文本内容按钮点击监听器
        ClearEditTextClickListener clickListener = new ClearEditTextClickListener(this, et);
        setOnClickListener(clickListener);
    }
}
