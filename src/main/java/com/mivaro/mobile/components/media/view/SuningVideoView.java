/*
 * A video view built on IjkVideoView that adds its own controls: an overlay with a title and back
 * button, a play button, a subtitle label and a loading indicator, all driven by a
 * DefaultMediaController. initView connects this package's listener classes to these views, and
 * those listeners read the package-private fields overlay, backButton, clickListener,
 * mediaController, completionPending and overlayEnabled. As a LifecycleListener it pauses playback
 * when the host pauses, resumes only if it was playing before, and releases the player when the
 * host is destroyed.
 */
package com.mivaro.mobile.components.media.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.mobile.components.ComponentIds;
import com.mivaro.mobile.components.ComponentLayouts;
import com.mivaro.mobile.components.media.IjkVideoView;
import com.mivaro.mobile.components.media.MediaPlayerService;
import com.mivaro.mobile.components.media.RenderView;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class SuningVideoView extends IjkVideoView implements LifecycleListener {
	View overlay;
	private TextView titleView;
	private String title;
	private String subtitle;
	View backButton;
	/**
	 * ClickForwarder reads this at click time when the back button is pressed; while it is null
	 * the click is dropped.
	 */
	View.OnClickListener clickListener;
	DefaultMediaController mediaController;

	private View controllerLayout;
	private ImageButton playButton;
	private TextView subtitleView;
	private ProgressBar loadingIndicator;
	/**
	 * When true, PlayClickListener shows the loading indicator before starting playback.
	 */
	boolean completionPending;

	/**
	 * Records whether playback was running at the last host pause, so that onHostResume restarts
	 * only in that case.
	 */
	private boolean resumeAfterPause;
	/**
	 * Gates OverlayVisibilityListener; while false, the overlay's visibility does not follow the
	 * controller.
	 */
	boolean overlayEnabled;

	public SuningVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SuningVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	// 1 shows the play button, 2 the subtitle text, 3 the loading indicator; any other value hides all three
	void updateControlVisibility(int status) {
		int play;
		int subtitle;
		int loading;

		switch (status) {
			case 1:
				play = View.VISIBLE;
				subtitle = View.GONE;
				loading = View.GONE;
				break;
			case 2:
				play = View.GONE;
				subtitle = View.VISIBLE;
				loading = View.GONE;
				break;
			case 3:
				play = View.GONE;
				subtitle = View.GONE;
				loading = View.VISIBLE;
				break;
			default:
				play = View.GONE;
				subtitle = View.GONE;
				loading = View.GONE;
				break;
		}
		playButton.setVisibility(play);
		subtitleView.setVisibility(subtitle);
		loadingIndicator.setVisibility(loading);
	}

	private void initView(Context context) {
		mediaController = new DefaultMediaController(context);
		setMediaController(mediaController);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		controllerLayout = inflater.inflate(ComponentLayouts.videoControls, null);
		overlay = controllerLayout.findViewById(ComponentIds.overlay);
		// The overlay starts hidden, and OverlayVisibilityListener shows it when the controller
		// attaches.
		overlay.setVisibility(View.INVISIBLE);
		mediaController.setStateListener(new OverlayVisibilityListener(this));
		titleView = (TextView) overlay.findViewById(ComponentIds.title);
		titleView.setText(this.title);
		backButton = overlay.findViewById(ComponentIds.backButton);
		backButton.setOnClickListener(new ClickForwarder(this));
		playButton = (ImageButton) controllerLayout.findViewById(ComponentIds.playButton);
		subtitleView = (TextView) controllerLayout.findViewById(ComponentIds.subtitle);
		subtitleView.setText(subtitle);
		subtitleView.setVisibility(View.GONE);
		loadingIndicator = (ProgressBar) controllerLayout.findViewById(ComponentIds.loading);
		loadingIndicator.setVisibility(View.GONE);
		// Once handed to the controller, the layout's touches reach the controller, and
		// ControllerWindowManager can place the layout in its own window beside the popup.
		mediaController.setOverlayView(controllerLayout);

		controllerLayout.setOnKeyListener(new BackKeyListener(this));
		mediaController.show();
		playButton.setOnClickListener(new PlayClickListener(this));
		subtitleView.setOnClickListener(new SubtitleClickListener(this));
		setOnCompletionListener(new VideoCompletionListener(this));
		setOnInfoListener(new VideoInfoListener(this));
	}

	@Override
	public final void onHostStart() {
		// Loads the player's native libraries when the host starts, before any playback.
		IjkMediaPlayer.loadLibrariesOnce(null);
		IjkMediaPlayer.native_profileBegin("libijkplayer.so");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public final void setRenderView(RenderView view) {
		super.setRenderView(view);
	}

	@Override
	public final void onHostResume() {
		if (resumeAfterPause) {
			start();
		}
	}

	@Override
	public final void onHostPause() {
		// Example: if the video is playing at pause, the flag is set and the next resume calls
		// start; if it was already paused, the flag is cleared and resume leaves it paused.
		if (isPlaying()) {
			resumeAfterPause = true;
			pause();
		} else {
			resumeAfterPause = false;
		}
	}

	@Override
	public final void onHostDestroy() {
		// Stops and releases this view's player first, then the shared player held by
		// MediaPlayerService.
		stopPlayback();
		release(true);
		MediaPlayerService.releaseMediaPlayer();
	}

	@Override
	public void pause() {
		super.pause();
		// Any value other than 1 to 3 hides all three controls, so the play button shows only if
		// the player no longer reports playing.
		updateControlVisibility(isPlaying() ? 4 : 1);
	}

	@Override
	public void start() {
		super.start();
		// If playback has not begun by the time super.start returns, the play button stays
		// visible; otherwise all three controls are hidden.
		updateControlVisibility(isPlaying() ? 4 : 1);
	}
}
