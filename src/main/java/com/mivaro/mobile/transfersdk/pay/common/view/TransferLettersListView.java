/*
 * Draws a column of index letters from a string array resource and reports the letter under the
 * finger. The height is split evenly among the letters. onDraw fits each letter to its slot and
 * colors the selected one. onTouchEvent maps the touch y to a slot, updates selectedIndex and the
 * mask flag, redraws, and notifies the listener on down, move and up.
 */
package com.mivaro.mobile.transfersdk.pay.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mivaro.mobile.transfersdk.pay.ColorIds;
import com.mivaro.mobile.transfersdk.pay.ResourceIds;
import com.mivaro.mobile.transfersdk.pay.SdkContext;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;

public class TransferLettersListView extends View {
	/**
	 * Reused for every letter and reset after each one, so the selected letter's color and fake
	 * bold don't carry over to the next letter.
	 */
	Paint paint;

	private String[] letters;

	// 触摸响应监听器
	OnLetterTouchListener listener;
	// 记录当前选中的字母
	int selectedIndex = -1;
	// 遮罩是否显示
	boolean showMask = false;

	public TransferLettersListView(Context context) {
		super(context);
		initLetters();
	}

	public TransferLettersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLetters();
	}

	public TransferLettersListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initLetters();

	}

	/**
	 * 初始化字母表
	 */
	private void initLetters() {
		letters = SdkContext.getApplication().getResources()
				.getStringArray(ResourceIds.letters);
		paint = new Paint();
	}

	/**
	 * 设置触摸监听器
	 * 
	 * @param listener
	 */
	public final void setListener(OnLetterTouchListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showMask) {
			// Black at alpha 0x40 shades the strip while a finger is down.
			final int alphaColor = 0x40 << 24;
			canvas.drawColor(alphaColor);
		}
		int viewHeight = this.getHeight();
		int viewWidth = this.getWidth();
		AppLog.logDebug("w:" + viewWidth + "H:" + viewHeight);
		// Integer division: 27 letters on a 550-pixel view give 20-pixel slots, which leaves 10
		// pixels blank at the bottom.
		int itemHieght = viewHeight / letters.length;// 每个字母的高度
		for (int i = 0; i < letters.length; i++) {
			int result = viewWidth;// 在默认情况下，边长根控件宽度相等；如果直径高度小于宽度，根据字符将取空间的高度，否则根据字符将取空间的宽度
			// Text size is 80% of the smaller of slot height and view width, so a 20-pixel slot in
			// a 40-pixel-wide view gives size 16.
			if (result > itemHieght) {
				result = itemHieght;
				paint.setTextSize((float) (result * 0.8));
			} else {
				result = viewWidth;
				paint.setTextSize((float) (result * 0.8));
			}
			paint.setColor(ResourceUtils.getColor(
					ColorIds.letterText));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			if (i == selectedIndex) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
			}
			// 计算每个字母的x坐标，使每个字母能居中显示
			float x = viewWidth / 2 - paint.measureText(letters[i]) / 2;
			AppLog.logDebug("mLetters=" + letters[i]);
			canvas.drawText(letters[i], x, itemHieght * i + itemHieght, paint);
			paint.reset();
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final OnLetterTouchListener listener = TransferLettersListView.this.listener;

		// The slot height here is floating point: y 95 on a 550-pixel view with 27 letters gives
		// 95 / 20.37, truncated to 4.
		int index = (int) (event.getY() / ((double) getHeight() / letters.length));
		// 可能用户触摸到空白区域
		if (index < 0 || index >= letters.length) {
			showMask = false;
			selectedIndex = -1;
			invalidate();
			listener.onLetterTouched("", event);
			return true;
		}
		// 取出当前选中的字母
		final String letter = letters[index];

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			showMask = true;
			// 通知回调者
			listener.onLetterTouched(letter, event);
			selectedIndex = index;
			invalidate();

			break;
		case MotionEvent.ACTION_MOVE:
			listener.onLetterTouched(letter, event);
			selectedIndex = index;
			invalidate();
			break;

		case MotionEvent.ACTION_UP:
			showMask = false;
			// 触摸事件结束，通知回调者
			listener.onLetterTouched(letter, event);
			selectedIndex = -1;
			invalidate();
			break;

		default:
			break;
		}
		return true;
	}

}
