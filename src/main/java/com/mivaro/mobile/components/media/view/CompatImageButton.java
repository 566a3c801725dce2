/*
 * An ImageButton that swaps the platform's stock pause and play drawables for the component's own
 * icons whenever setImageResource is given those ids. Code that sets the stock ids therefore gets
 * the custom icons, and any other id passes through unchanged.
 */
package com.mivaro.mobile.components.media.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.mivaro.mobile.components.DrawableIds;

public class CompatImageButton extends ImageButton {
	public CompatImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CompatImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CompatImageButton(Context context) {
		super(context);
	}

	@Override
	public void setImageResource(int id) {
		if (id == android.R.drawable.ic_media_pause) {
			super.setImageResource(DrawableIds.pauseIcon);
		} else if (id == android.R.drawable.ic_media_play) {
			super.setImageResource(DrawableIds.playIcon);
		} else {
			super.setImageResource(id);
		}
	}
}
