/*
 * LinearLayout wrapping an inflated layout with a tag view and a message view. showState always
 * sets the message text. Depending on action, it sets only the tag background (1) or both the tag
 * text and background (2).
 */
package com.mivaro.mobile.paysdk.pay.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;

public class SdkSalseLayout extends LinearLayout 
{
	Context context;
	private TextView messageView;
	private TextView tagView;
	LayoutInflater inflater;
	View rootView;

	public SdkSalseLayout(Context context) 
	{
		super(context);
		initView(context);
	}

	public SdkSalseLayout(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) 
	{
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated without a root and then added, so its root layout attributes are
		// ignored.
		rootView = inflater.inflate(LayoutIds.salesLayout, null);
		this.addView(rootView);
		tagView = (TextView) rootView.findViewById(IdRes.salesTag);
		messageView = (TextView) rootView.findViewById(IdRes.salesMessage);
	}

	public final void showState(int icon, String txt,int action, String word) 
	{
		// Any action other than 1 or 2 leaves the tag unchanged; icon must be a drawable resource
		// id.
		switch (action) 
		{
		case 1:
			tagView.setBackgroundResource(icon);
			break;
		case 2:
			tagView.setText(word);
			tagView.setBackgroundResource(icon);
			break;
		}
		messageView.setText(txt);
	}
}
