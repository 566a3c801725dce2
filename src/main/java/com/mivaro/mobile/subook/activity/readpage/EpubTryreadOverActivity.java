/*
 * Shows a full-screen end-of-trial screen for the ShelfBook passed in the "subook" extra, with the
 * book's title. Tapping the buy button, or a result code of 1 or 100 coming back to this activity,
 * sends the PageActivity broadcast so the page-turning screen can close, then opens the book's
 * detail page and finishes. The earn link opens InnerLinkActivity on EnvConfig.yifenActivityUrl. A
 * swipe to the right of more than 100 pixels also finishes the screen.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.bookstore.InnerLinkActivity;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.BookDetailNavigator;

/***
 * 试读结束页面
 */
public class EpubTryreadOverActivity extends BaseActivity implements View.OnClickListener
{
	private TextView priceTextView;
	private Button buyButton;
	private TextView earnTextView;
	private ShelfBook book;
	private Context context;

	/**
	 * X of the last ACTION_DOWN, kept so onTouchEvent can measure the horizontal swipe distance
	 * when the finger lifts.
	 */
	int downX = 0;
	int upX = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// requestCode is not checked, so any launched activity that returns 1 or 100 ends this
		// screen just like the buy button does; other codes, including a cancel, leave it open.
		if (resultCode == 1 || resultCode == 100)
		{
			// 广播通知退出翻页界面
			Intent intent = new Intent();
			// The broadcast only reaches receivers whose filter lists this exact action string. It
			// is sent before the detail page opens, so the reader can close first.
			intent.setAction("com.mivaro.mobile.subook.activity.readpage.PageActivity");
			context.sendBroadcast(intent);
			// 跳转到书籍详情
			BookDetailNavigator.openBookDetail(context, String.valueOf(book.getBookId()));
			this.finish();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.gotoBuyBt:
				SNApplication.getInstance().getManager("user");
				// 广播通知退出翻页界面
				Intent intent = new Intent();
				intent.setAction("com.mivaro.mobile.subook.activity.readpage.PageActivity");
				context.sendBroadcast(intent);
				// 跳转到书籍详情
				BookDetailNavigator.openBookDetail(context, String.valueOf(book.getBookId()));
				EpubTryreadOverActivity.this.finish();
				break;
			case R.id.gotoEarnTv:
				Intent intent_ = new Intent(this, InnerLinkActivity.class);
				intent_.putExtra("url", EnvConfig.yifenActivityUrl);
				intent_.putExtra("title", getResources().getString(R.string.activity_top_tip));
				startActivity(intent_);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_epub_tryread_over);
		className = getResources().getString(R.string.activity_read_epub_bookover);
		context = this;
		// book is dereferenced without a null check for the title here and again in both click
		// paths, so callers must always supply the "subook" extra.
		book = (ShelfBook) this.getIntent().getSerializableExtra("subook");
		TextView bookNameTextView = (TextView) this.findViewById(R.id.bookNameTv);
		priceTextView = (TextView) this.findViewById(R.id.priceTv);
		buyButton = (Button) this.findViewById(R.id.gotoBuyBt);
		earnTextView = (TextView) this.findViewById(R.id.gotoEarnTv);

		bookNameTextView.setTypeface(app.defaultTypeface);
		priceTextView.setTypeface(app.bookTypeface);
		buyButton.setTypeface(app.bookTypeface);
		earnTextView.setTypeface(app.defaultTypeface);

		/*** 书名为空不显示 */
		if (TextUtils.isEmpty(book.getBook().getTitle()))
		{
			bookNameTextView.setText("");
		} else
		{
			bookNameTextView.setText(book.getBook().getTitle());
		}

		buyButton.setOnClickListener(this);
		earnTextView.setOnClickListener(this);
		setStatusBarColor(R.color.transparent);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				downX = (int) event.getX();
				break;
			// ACTION_UP has no break, so it runs on into the ACTION_CANCEL branch, and a cancelled
			// gesture is measured too. Example: down at 40 and up at 160 gives 120 > 100, so the
			// screen finishes; up at 130 gives 90, so nothing happens.
			case MotionEvent.ACTION_UP:
				upX = (int) event.getX();
			case MotionEvent.ACTION_CANCEL:
				upX = (int) event.getX();
				// 向右滑动超过100像素退出
				if (upX - downX > 100)
				{
					this.finish();
				}
				// false is returned for every action, so the event is always reported as not
				// consumed.
				return false;
			default:
				break;
		}

		return false;
	}

}
