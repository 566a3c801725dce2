/*
 * A platform MediaController whose inner layout is replaced with the component's own layout while
 * the stock controller logic keeps running. setAnchorView lets the superclass build its views,
 * then inflates the custom root and writes the new pause button, seek bar and time labels into the
 * superclass's private fields by reflection, reusing its private listeners. It also swaps the
 * superclass's window manager for a ControllerWindowManager so that an overlay view follows the
 * popup, and it reports window attach and detach to an AttachListener.
 */
package com.mivaro.mobile.components.media.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivaro.mobile.components.ComponentIds;
import com.mivaro.mobile.components.ComponentLayouts;
import com.mivaro.mobile.components.media.AttachListener;
import com.mivaro.mobile.components.media.ControllerHost;

import java.lang.reflect.Field;

public class DefaultMediaController extends MediaController implements ControllerHost {
	private boolean fullscreenEnabled = true;
	private View.OnClickListener fullscreenClickListener;
	private AttachListener stateListener;

	private ViewGroup rootContainer;
	private ImageButton pauseButton;
	private ImageButton fullscreenButton;
	private SeekBar seekBar;

	/**
	 * Package-private so that ControllerWindowManager can read them; anchorLocation holds the
	 * anchor's last recorded screen x and y.
	 */
	View anchorView;
	View overlayView;
	private ControllerWindowManager windowWrapper;
	int[] anchorLocation = new int[2];

	public DefaultMediaController(Context context) {
		super(context, false);
	}

	public DefaultMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returns null when the field does not exist or cannot be read, so every caller checks the
	 * result before using it.
	 */
	private Object getMediaControllerField(String fieldName) {
		Object ret = null;
		try {
			Field field = MediaController.class.getDeclaredField(fieldName);
			field.setAccessible(true);
			ret = field.get(this);
		} catch (NoSuchFieldException | IllegalAccessException ignore) {
		}
		return ret;
	}

	/**
	 * Failures are ignored; the superclass then keeps using the view it had for that field.
	 */
	private void setMediaControllerField(String fieldName, Object value) {
		try {
			Field field = MediaController.class.getDeclaredField(fieldName);
			field.setAccessible(true);
			field.set(this, value);
		} catch (NoSuchFieldException | IllegalAccessException ignore) {
		}
	}

	protected final void setOverlayView(View overlay) {
		overlayView = overlay;
		if (overlayView != null) {
			// Touches on the overlay are routed into onTouchEvent of this controller.
			overlay.setOnTouchListener(new ControllerTouchListener(this));
		}
	}

	public final void setStateListener(AttachListener listener) {
		this.stateListener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (stateListener != null) {
			stateListener.onAttachChanged(true);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (stateListener != null) {
			stateListener.onAttachChanged(false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A drag removes the overlay window. windowWrapper is set only when setAnchorView could
		// read the superclass's window manager.
		if (event.getAction() == MotionEvent.ACTION_MOVE && windowWrapper != null) {
			windowWrapper.detachView(overlayView);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setAnchorView(View view) {
		super.setAnchorView(view);
		anchorView = view;
		// Expects the superclass to have built a single ViewGroup child; with any other structure
		// the stock views stay and the rest of this method is skipped.
		if (getChildCount() == 1) {
			View child = getChildAt(0);
			if (child != null && child instanceof ViewGroup) {
				rootContainer = (ViewGroup) child;
			} else {
				return;
			}
		} else {
			return;
		}
		ViewGroup parent = rootContainer;
		// The stock children are cleared so that only the custom layout remains in the container.
		parent.removeAllViews();

		LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View root = inflate.inflate(ComponentLayouts.mediaController, null);
		parent.addView(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Pointing the superclass's root field at the new layout makes its own logic work on these
		// views.
		setMediaControllerField("mRoot", root);

		pauseButton = (ImageButton) root.findViewById(ComponentIds.pauseButton);
		if (pauseButton != null) {
			// Reusing the superclass's private pause listener keeps its play and pause toggling on
			// the new button.
			pauseButton.requestFocus();
			Object listener = getMediaControllerField("mPauseListener");
			if (listener != null && listener instanceof View.OnClickListener) {
				pauseButton.setOnClickListener((View.OnClickListener) listener);
			}
			setMediaControllerField("mPauseButton", pauseButton);
		}

		fullscreenButton = (ImageButton) root.findViewById(ComponentIds.fullscreenButton);
		fullscreenButton.setOnClickListener(fullscreenClickListener);
		fullscreenButton.setVisibility(fullscreenEnabled ? View.VISIBLE : View.GONE);

		seekBar = (SeekBar) root.findViewById(ComponentIds.seekBar);
		if (seekBar != null) {
			Object listener = getMediaControllerField("mSeekListener");
			if (listener != null && listener instanceof SeekBar.OnSeekBarChangeListener) {
				seekBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener) listener);
			}
			seekBar.setMax(1000);
			setMediaControllerField("mProgress", seekBar);
		}
		setMediaControllerField("mCurrentTime", (TextView) root.findViewById(ComponentIds.currentTime));
		setMediaControllerField("mEndTime", (TextView) root.findViewById(ComponentIds.endTime));

		// If the field cannot be read, windowWrapper stays null and no overlay window is ever
		// managed.
		Object windowManager = getMediaControllerField("mWindowManager");
		if (windowManager != null && windowManager instanceof WindowManager) {
			windowWrapper = new ControllerWindowManager(this, (WindowManager) windowManager);
			setMediaControllerField("mWindowManager", windowWrapper);
		}
	}
}
