/*
 * Builds a bottom-anchored, full-width confirm dialog whose title, message, check box and two
 * buttons are all driven by string keys in an argument Bundle. Callers fill the Bundle with the
 * static setters, then pass it to one of the three show methods, which create the fragment, attach
 * the result listener and commit it under the tag "CustomDialog". onCreateView reads the Bundle
 * back and hides each part whose text is empty, and onStart sizes and places the window. Both
 * button clicks go through one CustomDialogClickListener built around this instance, and the
 * outside-touch rule is held in a static field shared by every instance.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.utils.DeviceUtils;

/**
 * 自定义对话框
 * 
 */
public class CustomDialog extends DialogFragment {
	/**
	 * 按钮操作监听器
	 */
	OnBooleanResultListener listener;
	/**
	 * 点击按钮时的事件
	 */
	private View.OnClickListener clickListener = new CustomDialogClickListener(this);
	/**
	 * 是否可以点击外部关闭对话框
	 */
	private static boolean cancelable;
	/**
	 * 关闭监听器
	 */
	private DialogInterface.OnCancelListener cancelListener;
	/**
	 * 标题控件
	 */
	private TextView titleView;
	/**
	 * 内容控件
	 */
	private TextView contentView;

	/**
	 * Package-private like listener, so code in this package that holds the dialog can read the
	 * box; it is hidden when no "CBT" text is given.
	 */
	CheckBox checkBox;

	private Button leftButton;

	private Button rightButton;

	/**
	 * 设置内容
	 * 
	 * @param args
	 */
	public static void setContent(Bundle args, String info) {
		// Stored under "content"; when this is empty onCreateView leaves the layout's own message
		// text in place.
		args.putString("content", info);
	}

	public static void setContentRes(Bundle args, int res) {
		// The string is resolved now through the application's Resources, so the Bundle carries
		// plain text rather than a resource id.
		Resources r = SNApplication.getInstance().getResources();
		args.putString("content", r.getString(res));
	}

	public static void setContentAligned(Bundle args) {
		// A missing key reads as false in onCreateView, which keeps the layout's default gravity
		// for the message.
		args.putBoolean("content_align", true);
	}

	public static void clearTitle(Bundle args) {
		// A null title counts as empty in onCreateView, so the title view is removed from the
		// layout.
		args.putString("title", null);
	}

	public static void setTitleRes(Bundle args, int res) {
		Resources r = SNApplication.getInstance().getResources();
		args.putString("title", r.getString(res));
	}

	public static void setTitleAligned(Bundle args) {
		args.putBoolean("title_align", true);
	}

	public static void setLeftButtonTextRes(Bundle args, int res) {
		Resources r = SNApplication.getInstance().getResources();
		// "LBTT" is read into the variable named left in onCreateView, and that text ends up on
		// the right button.
		args.putString("LBTT", r.getString(res));
	}

	public static void setRightButtonTextRes(Bundle args, int res) {
		Resources r = SNApplication.getInstance().getResources();
		// "RBTT" is read into the variable named right, and that text ends up on the left button.
		args.putString("RBTT", r.getString(res));
	}

	private static CustomDialog newInstance() {
		CustomDialog df = new CustomDialog();
		// Every show method goes through here, so all three share the no-frame style and dialog
		// theme.
		df.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog);
		return df;
	}

	/**
	 * 
	 * @param fragMgr
	 *            Fragment管理器
	 * @param args
	 *            bundie参数
	 * @param l
	 *            点击结果监听器
	 */
	public static CustomDialog showDialogNoCancelListener(
			FragmentManager fragMgr, Bundle args, OnBooleanResultListener l) {
		// The static flag is overwritten by each show method and read by whichever instance runs
		// onStart next, so showing a second dialog also changes the outside-touch rule an earlier
		// instance applies the next time it starts.
		cancelable = true;
		CustomDialog df = newInstance();
		df.setCancelable(true);
		df.setArguments(args);
		df.listener = l;
		df.show(fragMgr, "CustomDialog");
		// A new instance starts with a null cancel listener and this keeps it null, so a cancel by
		// back key or outside tap runs no extra callback.
		df.cancelListener = null;
		return df;
	}

	/**
	 * 
	 * @param fragMgr
	 *            Fragment管理器
	 * @param args
	 *            bundie参数
	 * @param l
	 *            点击结果监听器
	 */
	public static CustomDialog showDialog(FragmentManager fragMgr,
			Bundle args, OnBooleanResultListener l) {
		// Same behaviour as showDialogNoCancelListener: back key and outside taps both cancel, and
		// no cancel callback is set.
		cancelable = true;
		CustomDialog df = newInstance();
		df.setCancelable(cancelable);
		df.setArguments(args);
		df.listener = l;
		df.show(fragMgr, "CustomDialog");
		return df;
	}

	/**
	 * @param fragMgr
	 *            Fragment管理器
	 * @param args
	 *            bundle参数
	 * @param l
	 *            点击结果监听器
	 * @param cancel
	 *            取消监听器
	 */
	public static CustomDialog showDialogWithCancelListener(
			FragmentManager fragMgr, Bundle args, OnBooleanResultListener l,
			DialogInterface.OnCancelListener cancel) {
		// False here only stops outside taps from closing the dialog; setCancelable(true) below
		// still lets the back key cancel, which reaches onCancel and the supplied listener.
		cancelable = false;
		CustomDialog df = newInstance();
		df.setCancelable(true);
		df.setArguments(args);
		df.listener = l;
		df.show(fragMgr, "CustomDialog");
		// Assigning after show still takes effect because show only commits a transaction that
		// runs later, so no cancel can arrive before this line.
		df.cancelListener = cancel;
		return df;
	}

	/**
	 * 忽略在fragment状态保存后调用show导致的异常
	 */
	@Override
	public void show(FragmentManager manager, String tag) {
		try {
			// When the exception is swallowed the fragment is not added, so the returned instance
			// is never displayed and onCreateView never runs.
			super.show(manager, tag);
		} catch (IllegalStateException e) {
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The caller's callback runs first, then the base class handling.
		if (cancelListener != null)
			cancelListener.onCancel(dialog);
		super.onCancel(dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_custom, container, true);
		titleView = (TextView) view.findViewById(R.id.dialog_title);
		titleView.setTypeface(SNApplication.getInstance().bookTypeface);
		contentView = (TextView) view.findViewById(R.id.dialog_content);
		contentView.setTypeface(SNApplication.getInstance().defaultTypeface);
		checkBox = (CheckBox) view.findViewById(R.id.dialog_checkbox);
		leftButton = (Button) view.findViewById(R.id.dialog_bt_left);
		leftButton.setTypeface(SNApplication.getInstance().bookTypeface);
		rightButton = (Button) view.findViewById(R.id.dialog_bt_right);
		rightButton.setTypeface(SNApplication.getInstance().bookTypeface);
		// Assumes the show method was given a non-null Bundle; keys that are absent read as null
		// or false, which hides or leaves default the matching parts.
		Bundle bundle = getArguments();
		String title = bundle.getString("title");
		boolean align_t = bundle.getBoolean("title_align");
		String content = bundle.getString("content");
		boolean align_c = bundle.getBoolean("content_align");
		String check = bundle.getString("CBT");
		String right = bundle.getString("RBTT");
		String left = bundle.getString("LBTT");
		// Left gravity is applied only on request; otherwise the layout's gravity stays.
		if (align_t) {
			titleView.setGravity(Gravity.LEFT);
		}
		// An empty or null title sets the view GONE, so it takes no space rather than showing a
		// blank line.
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		} else {
			titleView.setVisibility(View.GONE);
		}
		if (align_c) {
			contentView.setGravity(Gravity.LEFT);
		}
		if (!TextUtils.isEmpty(content)) {
			contentView.setText(content);
		}
		// The "CBT" key is the one DeleteBookshelfDialog.setCheckBoxText writes; with no text the
		// box is set GONE.
		if (!TextUtils.isEmpty(check)) {
			checkBox.setText(check);
			checkBox.setTypeface(SNApplication.getInstance().defaultTypeface);
		} else {
			checkBox.setVisibility(View.GONE);
		}
		leftButton.setOnClickListener(clickListener);
		// The left button shows the "RBTT" text and the right button the "LBTT" text; a button
		// with empty text is hidden, so a Bundle set only through setRightButtonTextRes leaves
		// just the left button visible.
		if (!TextUtils.isEmpty(right)) {
			leftButton.setText(right);
		} else {
			leftButton.setVisibility(View.GONE);
		}
		rightButton.setOnClickListener(clickListener);
		if (!TextUtils.isEmpty(left)) {
			rightButton.setText(left);
		} else {
			rightButton.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public void onStart() {
		// Read here rather than at creation, so it takes the static value current when this dialog
		// starts.
		getDialog().setCanceledOnTouchOutside(cancelable);
		Window win = getDialog().getWindow();
		// The attribute changes are made before super.onStart, which shows the dialog, so the
		// window appears with the animation, full screen width and bottom gravity already in
		// place.
		win.getAttributes().windowAnimations = R.style.float_aniamtion;
		win.getAttributes().width = DeviceUtils.getScreenWidth();
		win.setGravity(Gravity.BOTTOM);
		super.onStart();
	}

}
