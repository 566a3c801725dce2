/*
 * A WebView that adds a thin horizontal progress bar and a hidden full-size error layout with a
 * refresh button as child views. loadUrl makes a start call for the page name derived from the
 * URL, and onDetachedFromWindow makes the matching stop call, with statStarted pairing the two.
 * Click, reload and chrome callbacks go to separate listener classes that are given this view.
 */
package com.mivaro.mobile.subook.utils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.utils.PinyinUtils;

public class ProgressWebView extends WebView {

	private String currentUrl;
	/**
	 * True between the start call in loadUrl and the stop call in onDetachedFromWindow, so each is
	 * made once per pairing.
	 */
	private boolean statStarted = false;

	boolean pageError;
	private boolean showProgressBar;
	ProgressBar progressBar;

	private View errorTitleBar;
	private TextView errorMessage;
	TextView titleText;

	View errorLayout;
	private View errorView;
	private TextView errorMsgText;
	ImageView refreshButton;
	ProgressWebViewListener listener;

	public ProgressWebView(Context context) {
		this(context, null);
	}

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				com.mivaro.mobile.subook.StyleableAttrs.PROGRESS_WEB_VIEW, 0, 0);
		showProgressBar = a.getBoolean(0, false);
		a.recycle();

		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// Full width and 6 px tall.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 6);
		progressBar.setLayoutParams(layoutParams);
		Drawable drawable = context.getResources().getDrawable(R.drawable.progressbar_progress);
		progressBar.setProgressDrawable(drawable);
		addView(progressBar);
		setWebChromeClient(new ProgressChromeClient(this));
		
		// The error title bar is inflated and its views are wired up, but it is not added as a
		// child of this view here.
		errorTitleBar = inflate(context, R.layout.errorload_title, null);
		errorMessage = (TextView) errorTitleBar.findViewById(R.id.errorMsgTv);
		ImageView leftImage = (ImageView) errorTitleBar.findViewById(R.id.iv_title_bar_left);
		leftImage.setOnClickListener(new WebViewClickListener(this));
		
		titleText = (TextView) errorTitleBar.findViewById(R.id.tv_title_bar_title);
		titleText.setText(R.string.loading);
		
		ImageView rightImage = (ImageView) errorTitleBar.findViewById(R.id.iv_title_bar_right);
		rightImage.setVisibility(View.GONE);
		
		errorView = inflate(context, R.layout.errorload, null);
		errorMsgText = (TextView) errorView.findViewById(R.id.errorMsgTv);
		errorLayout = errorView;
		errorLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// Removing before adding keeps the error layout from being attached twice.
		ProgressWebView.this.removeView(errorLayout);
		ProgressWebView.this.addView(errorLayout);
		// Added but hidden, so it takes no space until made visible.
		errorLayout.setVisibility(View.GONE);
		refreshButton = (ImageView) errorLayout.findViewById(R.id.refresh);
		refreshButton.setOnClickListener(new WebViewReloadListener(this));
	}

	public ProgressWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void loadUrl(String url) {
		// The page name comes from PinyinUtils, and an empty name skips the start call. Only the
		// first load with a non-empty name makes it; later loads just overwrite currentUrl, so the
		// stop call on detach reports the latest name.
		currentUrl = PinyinUtils.getPageTitleByUrl(url);
		if (!TextUtils.isEmpty(currentUrl) && !statStarted) {
			new StringBuilder("start---").append(currentUrl);
			com.baidu.mobstat.f.a(getContext(), currentUrl);
			statStarted = true;
		}
		super.loadUrl(url);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// The stop call is made only if a start call was, and clearing the flag lets a later
		// loadUrl start again.
		if (!TextUtils.isEmpty(currentUrl) && statStarted) {
			new StringBuilder("stop---").append(currentUrl);
			com.baidu.mobstat.f.b(getContext(), currentUrl);
			statStarted = false;
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The progress bar is moved to the scroll offsets on every scroll change.
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
		lp.x = l;
		lp.y = t;
		progressBar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}

}
