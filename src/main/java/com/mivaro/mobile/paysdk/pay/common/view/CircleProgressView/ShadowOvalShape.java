/*
 * Oval shape for pre-Lollipop backgrounds. It first paints a circle filled with a radial-gradient
 * shadow, then the filled circle in the given paint, both centered on the host view's current
 * size.
 */
package com.mivaro.mobile.paysdk.pay.common.view.CircleProgressView;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.shapes.OvalShape;

/**
 * 阴影投射
 */
final class ShadowOvalShape extends OvalShape {

	final CircleProgressBar host;
	private int diameter;
	private Paint shadowPaint = new Paint();
	private int radius;
	private RadialGradient shadowGradient;

	public ShadowOvalShape(CircleProgressBar host, int radius, int diameter) {
		this.host = host;
		this.radius = radius;
		this.diameter = diameter;
		shadowGradient = new RadialGradient(this.diameter / 2, this.diameter / 2,
				this.radius, new int[] {
				0x3D000000, 0x00000000},
				null, Shader.TileMode.CLAMP);
		shadowPaint.setShader(shadowGradient);
	}

	@Override
	public void draw(final Canvas canvas, final Paint paint) {
		final int viewWidth = host.getWidth();
		final int viewHeight = host.getHeight();
		// The shadow circle extends radius beyond the inner one, e.g. inner diameter 100 with
		// radius 7 gives 57 against 50.
		canvas.drawCircle(viewWidth / 2, viewHeight / 2, (diameter / 2 + radius),
				shadowPaint);
		canvas.drawCircle(viewWidth / 2, viewHeight / 2, (diameter / 2), paint);
	}

}
