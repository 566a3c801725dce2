/*
 * Owns the start and end handles of a selection. It places and draws them at given points, finds
 * which one a touch hits, and places a popup menu using the rectangles from the last draw.
 */
package com.mivaro.mobile.subook.core;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;

public final class SelectionHandles {

	private SelectHandle startHandle = new SelectHandle(this);
	private SelectHandle endHandle;
	private float density;

	/**
	 * Each handle is built with the base icon, and then its bitmap and rectangle are replaced with
	 * the left or right selection icon and a fresh rectangle.
	 */
	public SelectionHandles(float density) {
		startHandle.isStart = true;
		startHandle.bounds = new RectF();
		startHandle.bitmap = BitmapFactory.decodeResource(SNApplication
				.getInstance().getResources(), R.drawable.ic_select_left);

		endHandle = new SelectHandle(this);
		endHandle.isStart = false;
		endHandle.bounds = new RectF();
		endHandle.bitmap = BitmapFactory.decodeResource(SNApplication
				.getInstance().getResources(), R.drawable.ic_select_right);

		this.density = density;
	}
	
	/**
	 * 计算弹出窗口的位置
	 * @param popupWidth 弹出窗口宽
	 * @param popupHeight 弹出窗口高
	 * @param menuWidth 选择菜单宽
	 * @param menuHeight 选择菜单高
	 * @return location.X location.Y
	 */
	public PointF getPopupPosition(int popupWidth, int popupHeight,
			int menuWidth, int menuHeight) {

		// fall back to a default popup height
		if (popupHeight == 0) {
			popupHeight = (int) (60 * density);
		}

		PointF location = new PointF();
		location.x = (menuWidth - popupWidth) / 2f;
		// Take density 2, a start top of 50, a popup height of 120 and a menu height of 800: 50 -
		// 120 - 20 is negative. With an end bottom of 400, 540 fits, so y is 400 + 20 = 420; had
		// it exceeded 800, y would be 400.
		location.y = startHandle.bounds.top - popupHeight - 10 * density;

		if (location.y < 0) {
			location.y = endHandle.bounds.bottom + popupHeight + 10 * density;
			if (location.y > menuHeight) {
				location.y = menuHeight / 2f;
			} else {
				location.y = endHandle.bounds.bottom + 10 * density;
			}
		}

		return location;

	}

	public SelectHandle findHandleAt(float x, float y) {
		// The start handle is checked first, so it wins where the two rectangles overlap.
		if(startHandle.bounds.contains(x, y)) {
			return startHandle;
		} else if(endHandle.bounds.contains(x, y)) {
			return endHandle;
		} else {
			return null;
		}
	}

	public void draw(Canvas canvas, float leftX, float leftY, float rightX,
			float rightY) {

		Paint p = new Paint();

		// Each rectangle is the bitmap at its drawing point, padded 20dp on every side. With
		// density 2, a 30 by 40 bitmap at (100, 50) gives x from 60 to 170 and y from 10 to 130.
		startHandle.bounds.left = leftX - 20 * density;
		startHandle.bounds.right = leftX + startHandle.bitmap.getWidth() + 20
				* density;
		startHandle.bounds.top = leftY + -20 * density;
		startHandle.bounds.bottom = leftY + startHandle.bitmap.getHeight() + 20
				* density;

		canvas.drawBitmap(startHandle.bitmap, leftX, leftY, p);

		endHandle.bounds.left = rightX - 20 * density;
		endHandle.bounds.right = rightX + endHandle.bitmap.getWidth() + 20
				* density;
		endHandle.bounds.top = rightY - 20 * density;
		endHandle.bounds.bottom = rightY + endHandle.bitmap.getHeight() + 20
				* density;

		canvas.drawBitmap(endHandle.bitmap, rightX, rightY, p);
	}

}
