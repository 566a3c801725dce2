/*
 * EditText that refuses the paste item of its text context menu by reporting it unhandled, while
 * every other item gets the default handling.
 */
package com.mivaro.mobile.transfersdk.pay.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class PasteUnableEdittext extends EditText {

	public PasteUnableEdittext(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		System.out.println("id:" + id);
		// 粘贴功能被去除
		if (id == android.R.id.paste) {
			return false;
		}
		return super.onTextContextMenuItem(id);
	}

}
