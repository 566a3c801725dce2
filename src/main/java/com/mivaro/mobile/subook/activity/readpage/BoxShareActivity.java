/*
 * Shows the result of opening a reward box in a narrow floating window. The "hasReward" extra is
 * checked first and shows the reward text with a share button; otherwise "toLogin" shows a login
 * prompt with the button relabelled; otherwise a random message is shown and the button is hidden.
 * Each opening also increments a per-user counter in the "rewardBox" preferences. The static
 * isShowing flag is set in onCreate and cleared in onDestroy, and a touch outside the window
 * finishes it.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.loader.ValueHolder;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.DateUtil;
import com.mivaro.mobile.subook.utils.DeviceUtils;

import java.util.Random;

/**
 * 宝箱奖励页
 */
public class BoxShareActivity extends BaseActivity {

	static final String TAG = BoxShareActivity.class.getSimpleName();

	/**
	 * 判断宝箱分享窗口是否正在显示
	 */
	public static boolean isShowing = false;

	private ImageView closeButton;
	private TextView descriptionView;
	private Button shareButton;
	private LinearLayout rootLayout;
	private boolean hasReward;
	boolean toLogin;
	private ValueHolder reward;

	ShelfBook book;
	/**
	 * The messages are picked with random.nextInt(5), so the array must keep at least five entries
	 * for that index to stay in range.
	 */
	String[] messages = {"恭喜您获得5人品值，继续努力吧！", "知识就是力量，易点算神马！",
			"正确的阅读方式：一天一次，一次24小时。", "休息下眼睛，继续阅读吧~", "谢谢您的参与，下次猛戳宝箱有惊喜哦"};
	Random random = new Random();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isShowing = true;

		hasReward = getIntent().getBooleanExtra("hasReward", false);
		toLogin = getIntent().getBooleanExtra("toLogin", false);
		book = (ShelfBook) getIntent().getSerializableExtra("bookshelf");

		// 窗口外的触摸不拦截，并接收窗口外的点击通知
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		// Both flags are set before setContentView; together they let outside touches pass through
		// to the window behind and deliver ACTION_OUTSIDE to onTouchEvent.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		setContentView(R.layout.activity_boxshare);

		rootLayout = (LinearLayout) findViewById(R.id.ll_boxshare);

		// 关闭按钮的点击监听
		closeButton = (ImageView) findViewById(R.id.iv_close);
		closeButton.setOnClickListener(new BoxShareCloseListener(this));

		descriptionView = (TextView) findViewById(R.id.description);
		shareButton = (Button) findViewById(R.id.btn_share);

		// 夜间模式判断
		if (SNApplication.getPreferences().getNightMode() == 0) {
			descriptionView.setBackgroundResource(R.color.white);
			rootLayout.setBackgroundResource(R.color.bg_subook);
		} else {
			descriptionView.setBackgroundColor(Color.argb(0xff, 0xea, 0xea, 0xea));
			rootLayout.setBackgroundColor(Color.argb(0xff, 0xee, 0xee, 0xee));
		}

		// 宝箱分享框的宽度
		getWindow().getAttributes().width = (int) (DeviceUtils.getScreenWidth()
				- 60 * DeviceUtils.getScreenDensity());
		shareButton.setOnClickListener(new BoxShareActionListener(this));
		if (hasReward) {
			// The reward extra is read only on this branch, and its value becomes the description
			// text.
			reward = (ValueHolder) getIntent().getSerializableExtra("reward");
			shareButton.setVisibility(View.VISIBLE);
			descriptionView.setText(reward.getValue());
		} else if (toLogin){
			descriptionView.setText("很遗憾，因为未登录，您错过了这个宝箱~");
			shareButton.setVisibility(View.VISIBLE);
			shareButton.setText("登录");
		} else {
			descriptionView.setText(messages[random.nextInt(5)]);
			shareButton.setVisibility(View.GONE);
		}

		// 记录宝箱开启的数量
		String userId = ((UserManager)SNApplication.getInstance().getManager("user")).getUserId();
		SharedPreferences rewardBox = getSharedPreferences("rewardBox",
				Context.MODE_PRIVATE);
		// Stored as "date&count" under the user id; a missing entry defaults to today's date and
		// 0.
		String dateAndCount = rewardBox.getString(userId, DateUtil.getCurrentDateString() + "&0");
		String[] items = dateAndCount.split("&");
		// The count part is incremented and saved with the current date, e.g. a stored count of 2
		// is written back as 3; the stored date part is not read here.
		int todayCount = Integer.valueOf(items[1]);
		SharedPreferences.Editor editor = rewardBox.edit();
		editor.putString(userId, DateUtil.getCurrentDateString() + "&" + (todayCount + 1));
		// commit writes the preference synchronously before onCreate returns.
		editor.commit();

	}

	@Override
	protected void onDestroy() {
		// Cleared only when the activity is destroyed, so the flag stays true until then even
		// after finish is called.
		isShowing = false;
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 点击窗口外部时关闭
		if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
			this.finish();
			return true;
		}
		return super.onTouchEvent(event);
	}

}
