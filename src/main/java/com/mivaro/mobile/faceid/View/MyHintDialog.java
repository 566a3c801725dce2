/*
 * Shows one hint dialog at a time, with a title, a message and up to two buttons. showWithButtons
 * puts the texts in the arguments bundle but stores the click listeners in static fields.
 * showDialog removes any earlier dialog with the same tag and shows a new one. onCreateView reads
 * both sources, then clears the static listeners so each is used only once. The static instance
 * lets callers and click handlers close the current dialog through dismissDialog without holding a
 * reference.
 */
package com.mivaro.mobile.faceid.View;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.mobile.faceid.LayoutIds;
import com.mivaro.mobile.components.StyleIds;
import com.mivaro.mobile.faceid.ViewIds;

public class MyHintDialog extends DialogFragment {
	private static View.OnClickListener leftListener;
	private static Button leftButton;
	private static MyHintDialog instance;
	private static View.OnClickListener rightListener;
	private static Button rightButton;
	private static TextView titleView;

	private static MyHintDialog showDialog(FragmentManager fm, Bundle args) {
		FragmentTransaction ft = null;
		MyHintDialog prev = (MyHintDialog) fm
				.findFragmentByTag("my_hint_dialog");
		// If the fragment manager rejects the flush or the removal with IllegalStateException, the
		// error is ignored and a new dialog is still shown.
		try {
			fm.executePendingTransactions();
			if (prev != null)
				ft = fm.beginTransaction();
			if (ft != null)
				ft.remove(prev).commitAllowingStateLoss();
		} catch (IllegalStateException ex) {

		}
		instance = new MyHintDialog();
		instance.setStyle(DialogFragment.STYLE_NO_FRAME,
				StyleIds.dialogStyle);
		instance.setArguments(args);
		instance.show(fm, "my_hint_dialog");
		// The show transaction is committed asynchronously, so this is applied before the dialog
		// is built. Back presses and outside taps then do not close it.
		instance.setCancelable(false);
		return instance;
	}

	public static void dismissDialog() {
		if (instance != null)
			instance.dismissAllowingStateLoss();
	}

	public static void showWithButtons(String content, String leftBtnTxt,
			String rightBtnTxt, View.OnClickListener leftClick,
			View.OnClickListener rightClick, FragmentManager fragmentManager,
			String title) {
		Bundle bundle = new Bundle();
		bundle.putString("rightBtnTxt", rightBtnTxt);
		bundle.putString("leftBtnTxt", leftBtnTxt);
		bundle.putString("content", content);
		leftListener = leftClick;
		rightListener = rightClick;
		bundle.putString("title", title);

		showDialog(fragmentManager, bundle);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutIds.hintDialogLayout,
				container, false);
		// A dialog recreated after a configuration change is the one dismissDialog closes.
		instance = this;

		Bundle args = getArguments();
		String content = args.getString("content");
		String leftBtnTxt = args.getString("leftBtnTxt");
		String rightBtnTxt = args.getString("rightBtnTxt");
		String title = args.getString("title");

		// When content is empty, the message keeps whatever text the layout defines.
		if (!TextUtils.isEmpty(content)) {
			TextView contentView = (TextView) view
					.findViewById(ViewIds.contentView);
			contentView.setText(content);
		}
		leftButton = (Button) view.findViewById(ViewIds.leftButton);
		rightButton = (Button) view.findViewById(ViewIds.rightButton);
		titleView = (TextView) view.findViewById(ViewIds.titleView);

		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
		} else {
			titleView.setVisibility(View.GONE);
		}

		// Empty button text hides the button, but a click listener is still attached to it.
		if (!TextUtils.isEmpty(leftBtnTxt)) {
			leftButton.setText(leftBtnTxt);
			leftButton.setVisibility(View.VISIBLE);
		} else {
			leftButton.setVisibility(View.GONE);
		}
		// Without a supplied listener, the button only dismisses the dialog. Because the static is
		// cleared right after, a later recreation of this view also falls back to dismiss.
		if (leftListener != null)
			leftButton.setOnClickListener(leftListener);
		else {
			leftButton.setOnClickListener(new DismissLeftListener(this));
		}
		leftListener = null;

		if (!TextUtils.isEmpty(rightBtnTxt)) {
			rightButton.setText(rightBtnTxt);
			rightButton.setVisibility(View.VISIBLE);
		} else {
			rightButton.setVisibility(View.GONE);
		}
		if (rightListener != null)
			rightButton.setOnClickListener(rightListener);
		else {
			rightButton.setOnClickListener(new DismissRightListener(this));
		}
		rightListener = null;
		return view;
	}

	/**
	 * Commits with commitAllowingStateLoss, so showing the dialog after the state is saved does
	 * not throw; a dialog added that way may be lost on restore.
	 */
	public void show(FragmentManager mngr, String tag) {
		FragmentTransaction trans = mngr.beginTransaction();
		trans.add(this, tag);
		trans.commitAllowingStateLoss();
	}

}
