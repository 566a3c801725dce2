/*
 * Vertical index strip that draws a resource array of strings in equal-height rows and reports
 * touches by row. onTouchEvent maps the touch Y to a row, updates selectedIndex and pressed, calls
 * the listener and invalidates. onDraw then shades the background while pressed and draws the
 * selected row in a highlight color. A listener must be set before the first touch, since every
 * event is passed to it.
 */
package com.mivaro.mobile.paysdk.pay.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mivaro.mobile.paysdk.pay.ArrayRes;
import com.mivaro.mobile.paysdk.pay.ColorRes;
import com.mivaro.mobile.paysdk.pay.PayContext;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;

public class LettersListView extends View {

	private String[] letters;
	OnTextTouchListener listener;
	Paint paint;
	int selectedIndex = -1;
	boolean pressed = false;

	public LettersListView(Context context) {
		super(context);
		initLetters();
	}

	private void initLetters() {
		// The strings come from the application's resources through PayContext, not from the
		// context given to the constructor.
		letters = PayContext.getApplication().getResources().getStringArray(
				ArrayRes.letters);
		paint = new Paint();
	}

	public final void setOnLetterChangeListener(OnTextTouchListener listener) {
		this.listener = listener;
	}

	public LettersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLetters();
	}

	public LettersListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLetters();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onDraw(android.graphics.Canvas canvas) {
		super.onDraw(canvas);
		
		if(pressed){
			canvas.drawColor(Color.parseColor("#40000000"));
		}
		
		int height = this.getHeight();
		int width = getWidth();
		// Integer division rounds the row height down, so leftover pixels stay empty at the
		// bottom. Example: a height of 530 with 26 entries gives 20-pixel rows and 10 unused
		// pixels.
		int singleHeight = height / letters.length;

		EpaLog.logDebug("w:" + getWidth() + "H:" + getHeight());

		for (int i = 0; i < letters.length; i++) {
			// The text size is 80% of the smaller of row height and view width, so a letter fits
			// either way.
			if(width >singleHeight){
				paint.setTextSize((float) (singleHeight*0.8));
			}else{
				paint.setTextSize((float) (width*0.8));
			}
			paint.setColor(ResourceHelper.getColorById(ColorRes.letterColor));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);

			if (i == selectedIndex) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
			}

			// x centers the text horizontally, and the row's bottom edge is used as the text
			// baseline.
			float measureText = paint.measureText(letters[i]);
			float xPostion = width / 2 - measureText / 2;

			EpaLog.logDebug("mLetters=" + letters[i]);
			canvas.drawText(letters[i], xPostion, singleHeight * i
					+ singleHeight, paint);
			// Resetting on each pass keeps the highlight color and fake bold from carrying over to
			// the next row.
			paint.reset();

		}

	}

	@SuppressWarnings("deprecation")
    @Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		OnTextTouchListener listener = this.listener;

		final double itemHeight = getHeight() / (double) letters.length;
		// The cast truncates toward zero. Example: Y 45 with 20-pixel rows gives row 2, and a Y
		// slightly above the top, such as -10, also gives row 0.
		int row = (int) (event.getY() / itemHeight);

		// A touch below the last row clears the press and selection and reports an empty string.
		if ((row >= 0 && row < letters.length)) {
			String selectedText = letters[row];
			switch (action) {
			case MotionEvent.ACTION_DOWN:

				pressed = true;
				listener.onTextTouch(selectedText, event);
				selectedIndex = row;
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				listener.onTextTouch(selectedText, event);
				selectedIndex = row;
				invalidate();
				break;
			case MotionEvent.ACTION_UP:

				pressed = false;
				listener.onTextTouch(selectedText, event);
				selectedIndex = -1;
				invalidate();

				break;
			}
		} else {

			pressed = false;
			selectedIndex = -1;
			invalidate();
			listener.onTextTouch("", event);
		}

		// Every event is consumed, so the view keeps receiving move and up events after a down.
		return true;
	}
}
