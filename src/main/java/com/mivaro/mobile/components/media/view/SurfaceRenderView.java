/*
 * A SurfaceView that renders video and sizes itself with an AspectMeasurer. The setters pass the
 * video size, sample aspect ratio and scale mode to the measurer and request a layout, and
 * onMeasure then applies the measurer's result. Surface events go through a SurfaceCallback
 * registered on the holder, which also keeps the render callbacks. Rotation is never applied; it
 * is only logged.
 */
package com.mivaro.mobile.components.media.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.mivaro.mobile.components.media.RenderCallback;
import com.mivaro.mobile.components.media.RenderView;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

public class SurfaceRenderView extends SurfaceView implements RenderView {
	private AspectMeasurer measurer;
	private SurfaceCallback surfaceCallback;

	public SurfaceRenderView(Context context) {
		super(context);
		init();
	}

	public SurfaceRenderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SurfaceRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		measurer = new AspectMeasurer(this);
		surfaceCallback = new SurfaceCallback(this);
		getHolder().addCallback(surfaceCallback);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
		// Keeping the surface behind its window lets views drawn in the same window show
		// over the video.
		setZOrderOnTop(false);
	}

	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
		// Reports this class's name to accessibility services instead of SurfaceView's.
		event.setClassName(SurfaceRenderView.class.getName());
	}

	@TargetApi(14)
	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		// Setting the class name on node info requires API 14, so older devices skip it.
		if (Build.VERSION.SDK_INT >= 14) {
			info.setClassName(SurfaceRenderView.class.getName());
		}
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
		// Non-positive sizes are ignored, so the measurer keeps the last valid size. The holder's
		// buffer is fixed to the video's pixel size, and the surface scales it to the view.
		if (w > 0 && h > 0) {
			measurer.setVideoSize(w, h);
			getHolder().setFixedSize(w, h);
			requestLayout();
		}
	}

	@Override
	public final void setVideoSampleAspectRatio(int sarNum, int sarDen) {
		// A zero or negative part is ignored, and the previous ratio stays in force.
		if (sarNum > 0 && sarDen > 0) {
			measurer.setSampleAspectRatio(sarNum, sarDen);
			requestLayout();
		}
	}

	@Override
	public final void setVideoRotation(int degree) {
		// The degree is dropped, so a rotated stream shows unrotated in this view.
		SuningLog.e("", "SurfaceView doesn't support rotation (" + degree + ")!\n");
	}

	@Override
	public final boolean isSurface() {
		return true;
	}

	@Override
	public final View getView() {
		return this;
	}

	@Override
	public final void addRenderCallback(RenderCallback callback) {
		surfaceCallback.addRenderCallback(callback);
	}

	@Override
	public final void removeRenderCallback(RenderCallback callback) {
		surfaceCallback.removeRenderCallback(callback);
	}
}
