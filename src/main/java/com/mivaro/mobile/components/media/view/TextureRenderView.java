/*
 * A TextureView that renders video and sizes itself with an AspectMeasurer, and unlike the
 * surface-based view it can rotate. A SurfaceTextureCallback follows the texture's lifecycle and
 * keeps the render callbacks, and createRenderSurface wraps that callback's current texture. The
 * setters update the measurer and request a layout so that onMeasure picks up the new values.
 */
package com.mivaro.mobile.components.media.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.mivaro.mobile.components.media.RenderCallback;
import com.mivaro.mobile.components.media.RenderSurface;
import com.mivaro.mobile.components.media.RenderView;

@TargetApi(14)
public class TextureRenderView extends TextureView implements RenderView {
	private AspectMeasurer measurer;
	/**
	 * Package-private; createRenderSurface reads its current texture.
	 */
	SurfaceTextureCallback surfaceListener;

	public TextureRenderView(Context context) {
		super(context);
		init();
	}

	public TextureRenderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TextureRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		measurer = new AspectMeasurer(this);
		surfaceListener = new SurfaceTextureCallback(this);
		setSurfaceTextureListener(surfaceListener);
	}

	public final RenderSurface createRenderSurface() {
		// Reads the texture at call time, so the wrapper holds whatever texture the callback has
		// at that moment.
		return new TextureRenderSurface(this, surfaceListener.surfaceTexture, surfaceListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		// The callback is told both before and after the superclass detaches, so it can act on the
		// texture on either side of the platform's detach handling.
		surfaceListener.willDetachFromWindow();
		super.onDetachedFromWindow();
		surfaceListener.didDetachFromWindow();
	}

	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
		event.setClassName(TextureRenderView.class.getName());
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(TextureRenderView.class.getName());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measurer.measure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(measurer.getMeasuredWidth(), measurer.getMeasuredHeight());
	}

	@Override
	public final void setVideoScaleMode(int scaleMode) {
		measurer.setScaleMode(scaleMode);
		requestLayout();
	}

	@Override
	public final void setVideoSize(int w, int h) {
		// Non-positive sizes are ignored, so the measurer keeps the last valid size.
		if (w > 0 && h > 0) {
			measurer.setVideoSize(w, h);
			requestLayout();
		}
	}

	@Override
	public final void setVideoSampleAspectRatio(int sarNum, int sarDen) {
		if (sarNum > 0 && sarDen > 0) {
			measurer.setSampleAspectRatio(sarNum, sarDen);
			requestLayout();
		}
	}

	@Override
	public final void setVideoRotation(int degree) {
		// The measurer lays the view out in the video's unrotated frame using swapped specs, and
		// View.setRotation then turns the view, so that once turned it fits the parent's space.
		measurer.setRotation(degree);
		setRotation(degree);
	}

	@Override
	public final boolean isSurface() {
		return false;
	}

	@Override
	public final View getView() {
		return this;
	}

	@Override
	public final void addRenderCallback(RenderCallback callback) {
		surfaceListener.addRenderCallback(callback);
	}

	@Override
	public final void removeRenderCallback(RenderCallback callback) {
		surfaceListener.removeRenderCallback(callback);
	}
}
