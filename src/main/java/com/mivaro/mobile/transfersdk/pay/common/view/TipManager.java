package com.mivaro.mobile.transfersdk.pay.common.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.transfersdk.pay.ColorIds;
import com.mivaro.mobile.transfersdk.pay.LayoutRes;
import com.mivaro.mobile.transfersdk.pay.ViewIds;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;

/**
 * Manager for toast like displaying.
 */
public final class TipManager {

	/**
	 * One shared instance keeps views from the last activity it showed in until dismiss() clears
	 * them.
	 */
	private static TipManager instance;
	private View tipView;
	private TextView messageView;// 提示消息内容
	private ViewGroup parent;// 要显示的父布局
	private LinearLayout container;// 最外层容器
	// 显示提示时置为true，dismiss时置为false
	boolean showing = false;

	private TipManager() {
	}

	/**
	 * Singleton
	 * 
	 * @return
	 */
	public static synchronized TipManager getInstance() {
		if (instance == null) {
			instance = new TipManager();
		}
		return instance;
	}

	/**
	 * 将装有toast提示的view添加到指定父布局
	 */
	private void attachToParent() {
		RelativeLayout.LayoutParams containerParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		containerParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		container.setLayoutParams(containerParam);
		container.setBackgroundColor(ResourceUtils
				.getColor(ColorIds.tipBackground));
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		param.gravity = Gravity.CENTER;
		// Margins are raw pixels, not dp.
		param.setMargins(20, 0, 20, 0);
		container.addView(tipView, param);
		if (null != parent) {
			parent.addView(container, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		// The click listener makes the full-screen container consume taps on the content below.
		container.setOnClickListener(new TipClickListener(this));

	}

	/**
	 * Show a tip in the activity's default tip parent.
	 * 
	 * @param act
	 *            the activity showing tips
	 * @param message
	 *            the message
	 */
	public final void show(Activity act, String message) {
		// Each call removes any earlier tip before building new views.
		dismiss();
		tipView = act.getLayoutInflater().inflate(LayoutRes.tipToast, null);
		messageView = (TextView) tipView
				.findViewById(ViewIds.tipMessage);
		parent = (ViewGroup) act.getWindow().findViewById(
				ViewIds.tipContainer);
		showing = true;
		container = new LinearLayout(act);
		// An empty or null message keeps the layout's default text.
		if (!TextUtils.isEmpty(message)) {
			messageView.setText(message);
		}
		attachToParent();
	}

	/**
	 * 处理返回键
	 * 
	 * @param keyCode
	 * @return true if the key event should go on
	 */
	public final boolean handleBackKey(int keyCode) {
		// Back while showing returns false and consumes the key. When not showing, leftover views
		// are removed and the key is still consumed; with none left it passes on.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (!showing) {
				if (parent != null && tipView != null && container != null) {
					dismiss();// 弹出提示则此时需要让其消失
				} else {
					return true;// 允许主页finish
				}
			}
			return false;
		}
		// 其它keyCode都需要消息分发下去
		return true;
	}

	/**
	 * Hide tips
	 */
	public final void dismiss() {
		if (parent != null && container != null) {
			parent.removeView(container);
		}
		showing = false;
		// Nulling the references lets handleBackKey tell a dismissed tip from one still attached.
		tipView = null;
		parent = null;
		container = null;
	}

	/**
	 * Show tip in the activity's alternative tip parent.
	 * 
	 * @param act
	 *            activity to show in
	 * @param msg
	 *            message to pop out
	 */
	public final void showInAltParent(Activity act, String msg) {
		dismiss();
		tipView = act.getLayoutInflater().inflate(LayoutRes.tipToast,
				null);
		messageView = (TextView) tipView
				.findViewById(ViewIds.tipMessage);
		parent = (ViewGroup) act.getWindow().findViewById(
				ViewIds.tipAltContainer);
		showing = true;
		container = new LinearLayout(act);
		if (!TextUtils.isEmpty(msg)) {
			messageView.setText(msg);
		}
		attachToParent();
	}

}
