/*
 * View that outlines the detected face. setFaceInfo stores a rectangle given as fractions of the
 * view and asks for a redraw through postInvalidate, which works from any thread. onDraw scales
 * that rectangle to pixels and strokes it, flipping it horizontally when mirrored is set.
 */
package com.mivaro.mobile.faceid.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class FaceMask extends View {

	Paint paint = null;

	RectF detectedRect = new RectF();

	RectF mappedRect = null;
	private int borderColor = 0xFF00B4FF;
	private int warningColor = 0xFFFF0000;
	private boolean mirrored = true;

	public FaceMask(Context context, AttributeSet attr) {
		super(context, attr);
		mappedRect = new RectF();
		paint = new Paint();
		paint.setColor(borderColor);
		paint.setStrokeWidth(5.0f);
		paint.setStyle(Paint.Style.STROKE);
	}

	public final void setFaceInfo(com.megvii.livenessdetection.c detectedFaceRect) {
		if (detectedFaceRect != null) {
			detectedRect = detectedFaceRect.e();
		} else {
			detectedRect = null;
		}
		postInvalidate();
	}

	public final void setMirrored(boolean mirrored) {
		this.mirrored = mirrored;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A local copy keeps the null check and the later reads on the same rectangle, even if
		// setFaceInfo swaps the field meanwhile.
		RectF detectedRect = this.detectedRect;
		if (detectedRect != null) {
			// Mirroring flips and swaps the x edges. For example, with a width of 1000, left 0.2
			// and right 0.5 map to 500..800 instead of 200..500.
			if (mirrored) {
				mappedRect.set(getWidth() * (1 - detectedRect.right),
						getHeight() * detectedRect.top,
						getWidth() * (1 - detectedRect.left),
						getHeight() * detectedRect.bottom);
			} else {
				mappedRect.set(getWidth() * detectedRect.left,
						getHeight() * detectedRect.top,
						getWidth() * detectedRect.right,
						getHeight() * detectedRect.bottom);
			}
			canvas.drawRect(mappedRect, paint);
		}

	}
}
