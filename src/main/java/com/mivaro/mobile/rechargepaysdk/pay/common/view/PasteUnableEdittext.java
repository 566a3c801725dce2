/*
 * EditText that refuses the paste context-menu action by returning false for it, so nothing is
 * pasted. Every other menu action goes to EditText as usual.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.view;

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
		if (id == android.R.id.paste) {
			return false;
		}
		return super.onTextContextMenuItem(id);

	}
}
