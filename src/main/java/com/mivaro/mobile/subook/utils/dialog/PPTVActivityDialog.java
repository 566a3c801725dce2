/*
 * Shows a centred dialog with a line giving a number of days and two buttons handled by one
 * PptvDialogClickListener built around this instance. The caller stores the day count with
 * setDays, then showDialog creates the fragment, attaches the ConfirmListener and commits it under
 * "PPTVActivityDialog". onCreateView writes the day line and wires the buttons, and onStart sizes
 * the window and the buttons through LayoutStatsUtils.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

/**
 * PPTV活动对话框，显示获得权限的天数
 * 
 */
public class PPTVActivityDialog extends DialogFragment {
	/**
	 * 按钮操作监听器
	 */
	ConfirmListener listener;
	/**
	 * 点击按钮时的事件
	 */
	private View.OnClickListener clickListener = new PptvDialogClickListener(this);
	/**
	 * 是否可以关闭对话框
	 */
	private static boolean cancelable;
	/**
	 * 关闭监听器
	 */
	private DialogInterface.OnCancelListener cancelListener;

	/**
	 * 权限天数
	 */
	private TextView dayText;

	private Button leftButton;

	private Button rightButton;

	/**
	 * 设置权限天数
	 * 
	 * @param args
	 */
	public static void setDays(Bundle args, int day) {
		// Stored as an int under "day"; zero or a negative count hides the day line.
		args.putInt("day", day);
	}

	/**
	 * @param fragMgr
	 *            Fragment管理器
	 * @param args
	 *            bundle参数
	 * @param l
	 *            点击结果监听器
	 */
	public static PPTVActivityDialog showDialog(FragmentManager fragMgr,
			Bundle args, ConfirmListener l) {
		// Static flag shared by all instances; always set true here, so the back key and outside
		// taps both cancel.
		cancelable = true;
		PPTVActivityDialog df = new PPTVActivityDialog();
		df.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog);
		df.setCancelable(cancelable);
		df.setArguments(args);
		df.listener = l;
		df.show(fragMgr, "PPTVActivityDialog");
		return df;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (cancelListener != null)
			cancelListener.onCancel(dialog);
		super.onCancel(dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.dialog_pptvactivity, container, true);
		dayText = (TextView) view.findViewById(R.id.authorityDay);
		leftButton = (Button) view.findViewById(R.id.dialog_bt_left);
		leftButton.setTypeface(SNApplication.getInstance().bookTypeface);
		rightButton = (Button) view.findViewById(R.id.dialog_bt_right);
		rightButton.setTypeface(SNApplication.getInstance().bookTypeface);
		Bundle bundle = getArguments();
		// Defaults to 0 when the key is missing, which hides the line; a value of 7 gives the text
		// 获得权限7天.
		int day = bundle.getInt("day", 0);
		if (day > 0) {
			dayText.setText("获得权限" + day + "天");
			dayText.setVisibility(View.VISIBLE);
		} else {
			dayText.setVisibility(View.GONE);
		}
		// Both buttons share one listener, and neither gets its text set here, so their labels
		// come from the layout.
		leftButton.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);
		return view;
	}

	@Override
	public void onStart() {
		getDialog().setCanceledOnTouchOutside(cancelable);
		Window win = getDialog().getWindow();
		win.getAttributes().windowAnimations = R.style.float_aniamtion;
		// Window width and height come from LayoutStatsUtils for 560 and 456, and the window is
		// centred rather than bottom-anchored like the other dialogs here.
		win.getAttributes().width = LayoutStatsUtils.scaleToScreen(560, 0);
		win.getAttributes().height = LayoutStatsUtils.scaleToScreen(456, 0);
		win.setGravity(Gravity.CENTER);
		// Button sizes and margins are applied in onStart, after onCreateView has found the
		// buttons and before super.onStart shows the dialog.
		LayoutStatsUtils.setViewSizeByWidth(leftButton, 222, 62);
		LayoutStatsUtils.setViewSizeByWidth(rightButton, 222, 62);
		LayoutStatsUtils.setMarginsByWidth(40, 40, 0, 64, leftButton);
		LayoutStatsUtils.setMarginsByWidth(0, 40, 0, 64, rightButton);
		super.onStart();
	}

}
