/*
 * Binds a book's excerpts (Bookmark items) to list rows and owns one shared copy popup. A long
 * press on an excerpt's text calls showCopyPopup, which marks that TextView as selected and shows
 * the popup above it. The popup's copy button copies the selected text and hides the popup.
 * hideCopyPopup reports whether the popup was open, so the share and delete listeners can make a
 * tap that closes the popup do nothing else. In read-only mode, share and delete are hidden.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.adapter.ArrayBaseAdapter;
import com.mivaro.mobile.subook.model.Bookmark;
import com.mivaro.mobile.subook.model2.BookInfo;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ExcerptAdapter extends ArrayBaseAdapter<Bookmark> {

	private static final String tag = ExcerptAdapter.class.getSimpleName();

	Activity activity;

	private boolean readOnly;

	ClipboardManager clipboard;

	/**
	 * This is the TextView currently selected for copying, or null. It is set by showCopyPopup and
	 * cleared by hideCopyPopup.
	 */
	TextView selectedView;

	private Button copyButton;

	private LayoutInflater inflater;

	BookInfo bookInfo;

	private View popupView;

	private PopupWindow popupWindow;

	public ExcerptAdapter(Activity activity, BookInfo bookInfo,  boolean readOnly) {
		this.inflater = LayoutInflater.from(activity);
		this.activity = activity;
		this.bookInfo = bookInfo;
		this.readOnly = readOnly;

		// One popup view and window are built once per adapter and reused for every row.
		this.popupView = LayoutInflater.from(activity).inflate(
				R.layout.pop_copy, null);
		copyButton = (Button) popupView.findViewById(R.id.btn_copy);
		copyButton.setOnClickListener(new ExcerptCopyClickListener(this));

		clipboard = (ClipboardManager) activity
				.getSystemService("clipboard");
		popupWindow = new PopupWindow(this.popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@SuppressLint("ResourceAsColor")
	public final void showCopyPopup(TextView textView) {
		// Only one row is selected at a time, so a previous selection is cleared and its popup
		// dismissed first.
		if (this.selectedView != null)
			hideCopyPopup();
		this.selectedView = textView;
		this.selectedView.setBackgroundColor(R.color.black);

		int[] location = new int[2];
		// location[1] is the text view's top edge in screen coordinates and serves as the base of
		// the y offset.
		this.selectedView.getLocationOnScreen(location);
		View parent = (View) this.selectedView.getParent();
		// The y offset places the popup a scaled 100 units above the text.
		this.popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1]
				- LayoutStatsUtils.scaleToScreen(100, 1));
	}

	/**
	 * Returns true only if the popup was showing. The selection is cleared either way.
	 */
	@SuppressLint("ResourceAsColor")
	public final boolean hideCopyPopup() {
		boolean bool = false;
		if (this.popupWindow != null && this.popupWindow.isShowing()) {
			this.popupWindow.dismiss();
			bool = true;
		}

		if (this.selectedView != null) {
			// Background 0 is fully transparent, which removes the highlight set by showCopyPopup.
			this.selectedView.setBackgroundColor(0);
			this.selectedView = null;
			com.sina.weibo.sdk.b.a_2.a(tag, "hideCopyPopWindow() : mSelectedTV != null!");

		} else {
			com.sina.weibo.sdk.b.a_2.a(tag, "hideCopyPopWindow() : mSelectedTV == null!");

		}
		return bool;
	}

	/**
	 * Reuses convertView through its ExcerptViewHolder tag, setting typefaces and the long-press
	 * listener only when a row is first inflated. Per-item text and the share and delete listeners
	 * are set on every bind.
	 */
	@Override
	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {

		ExcerptViewHolder excerptViewHolder = null;
		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.item_single_book_excerpt, null);
			excerptViewHolder = new ExcerptViewHolder();
			excerptViewHolder.time = (TextView) convertView
					.findViewById(R.id.digest_time);
			excerptViewHolder.time.setTypeface(SNApplication.getInstance().bookTypeface);

			excerptViewHolder.shareButton = (ImageView) convertView
					.findViewById(R.id.iv_share);

			excerptViewHolder.deleteButton = (ImageView) convertView
					.findViewById(R.id.iv_delete);

			excerptViewHolder.content = (TextView) convertView
					.findViewById(R.id.digest_content);
			excerptViewHolder.content.setTypeface(SNApplication.getInstance().defaultTypeface);
			excerptViewHolder.content.setLongClickable(true);
			// The long-press listener reads holder.content when pressed, so it stays correct after
			// the row is recycled for another bookmark.
			excerptViewHolder.content
					.setOnLongClickListener(new ExcerptLongClickListener(
							this, excerptViewHolder));

			excerptViewHolder.commentLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_digest_comment);
			excerptViewHolder.comment = (TextView) convertView
					.findViewById(R.id.digest_comment);
			excerptViewHolder.comment.setTypeface(SNApplication.getInstance().defaultTypeface);
			convertView.setTag(excerptViewHolder);
		} else {
			excerptViewHolder = (ExcerptViewHolder) convertView.getTag();
		}

		Bookmark bookmark = this.getItem(position);
		new StringBuilder("bookMarkid  = ").append(bookmark.getOnlineId());
		TextView timeTextView = excerptViewHolder.time;
		long updateTime = bookmark.getUpdateTime();
		// A new formatter is built on each bind, and the pattern gives year/month/day hour:minute.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy/MM/dd HH:mm", Locale.CHINA);
		timeTextView.setText(simpleDateFormat.format(Long.valueOf(updateTime))
				.toString());

		excerptViewHolder.content.setText(bookmark.getContent());
		String comment = bookmark.getComment();
		if (!TextUtils.isEmpty(comment)) {
			// Comments longer than 80 characters are cut to 80 and given a "..." suffix, so a
			// 100-character comment shows as 83.
			if (comment.length() > 80) {
				comment = comment
						.substring(0, 80)
						.concat("...");
			}
			excerptViewHolder.comment.setText(comment);
			excerptViewHolder.commentLayout.setVisibility(View.VISIBLE);
		} else {
			// Rows without a comment hide the whole comment block with GONE, so it takes no space.
			excerptViewHolder.commentLayout.setVisibility(View.GONE);
		}

		if (this.readOnly) {
			excerptViewHolder.shareButton.setVisibility(View.GONE);
			excerptViewHolder.deleteButton.setVisibility(View.GONE);
		} else {
			excerptViewHolder.shareButton.setVisibility(View.VISIBLE);
			// New listeners on each bind capture this row's bookmark and position, replacing those
			// left from the row's previous use.
			excerptViewHolder.shareButton
					.setOnClickListener(new ShareClickListener(this, bookmark));

			excerptViewHolder.deleteButton.setVisibility(View.VISIBLE);
			excerptViewHolder.deleteButton
					.setOnClickListener(new DeleteClickListener(this, bookmark,
							position));
		}

		return convertView;
	}
}
