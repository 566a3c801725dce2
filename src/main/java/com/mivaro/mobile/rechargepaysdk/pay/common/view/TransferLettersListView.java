/*
 * Vertical index strip that draws a letters string array in equal-height slots and maps touches to
 * a slot. onTouchEvent finds the letter under the finger, reports it to the LetterTouchListener,
 * and records selectedIndex and pressed. onDraw then uses those fields to highlight the letter and
 * shade the background until release.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mivaro.mobile.rechargepaysdk.pay.ArrayRes;
import com.mivaro.mobile.rechargepaysdk.pay.ColorRes;
import com.mivaro.mobile.rechargepaysdk.pay.PayContext;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ResourceUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;

/**
 * 右侧字母快速导航view
 * 
 */
public class TransferLettersListView extends View {

	public TransferLettersListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public TransferLettersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TransferLettersListView(Context context) {
		super(context);
		init();
	}

	/** 字母集合 */
	private String[] letters;

	/** 字母画笔 */
	Paint paint;

	/** 触摸监听器 */
	LetterTouchListener listener;

	int selectedIndex = -1;

	boolean pressed = false;

	private void init() {
		letters = PayContext.getApplication().getResources()
				.getStringArray(ArrayRes.letters);
		paint = new Paint();
	}

	public final void setOnLetterTouchListener(LetterTouchListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (pressed) {
			canvas.drawColor(Color.parseColor("#40000000"));
		}

		int measuredHeight = this.getHeight();
		int measuredWidth = this.getWidth();

		Logger.debug("w:" + this.getWidth() + "H:" + this.getHeight());
		// The slot height is an integer: for example, height 520 with 26 letters gives 20. Text
		// size is 80% of the smaller of slot height and width, so a width of 30 gives 16.
		int item = measuredHeight / letters.length;
		for (int i = 0; i < letters.length; i++) {
			if (measuredWidth > item)
				paint.setTextSize((float) (item * 0.8));
			else
				paint.setTextSize((float) (measuredWidth * 0.8));

			paint.setColor(ResourceUtils.getColor(ColorRes.letter_text));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);

			if (i == selectedIndex) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);// 设置加粗
			}

			// Centers the letter horizontally, with its baseline at the bottom of its slot: with a
			// slot of 20, index 2 sits at 60.
			float xPos = measuredWidth / 2 - paint.measureText(letters[i]) / 2;
			Logger.debug("mLetters=" + letters[i]);
			canvas.drawText(letters[i], xPos, item * i + item, paint);
			// Resetting after each letter keeps the highlight color and fake bold from carrying
			// over to the next one.
			paint.reset();// 重置画笔
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		final int action = event.getAction();

		LetterTouchListener l = listener;
		// Finds the slot under the touch: y 105 in a 520-high view of 26 letters gives 105 / 20 =
		// 5. The int cast truncates toward zero, so in that view a y down to -19 still gives slot
		// 0.
		final int c = (int) ((event.getY()) / ((double) getHeight() / letters.length));
		String letter;
		if (c >= 0 && c < letters.length) {
			letter = letters[c];
		} else {
			this.pressed = false;
			selectedIndex = -1;
			invalidate();
			l.onLetterTouch("", event);
			return true;
		}

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			this.pressed = true;
			l.onLetterTouch(letter, event);
			selectedIndex = c;
			invalidate();
			break;

		case MotionEvent.ACTION_UP:
			this.pressed = false;
			// On release the listener still gets the letter under the finger before the highlight
			// is removed.
			l.onLetterTouch(letter, event);
			selectedIndex = -1;
			invalidate();
			break;

		case MotionEvent.ACTION_MOVE:
			l.onLetterTouch(letter, event);
			selectedIndex = c;
			invalidate();
			break;

		default:
			break;
		}

		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}

}
