/*
 * Paints the reading page from static state: the background, content blocks, note boxes, the title
 * at the top and a bottom status bar with battery, page number and time. applyTheme fills the
 * shared colors and background bitmap from reader settings when the class loads, and only a later
 * applyTheme call refreshes them. drawBattery, drawTitle and drawHighlightBackground change one
 * shared Paint, while the other text drawers copy it first.
 */
package com.mivaro.mobile.subook.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.config.AppConfig;
import com.mivaro.mobile.subook.config.ReaderSettings;
import com.mivaro.mobile.subook.core.epub.BoxBackgroundPainter;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.ImageUtils;
import com.mivaro.mobile.subook.utils.colorpicker.ColorPickerPrefs;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 阅读界面绘制
 * 
 */
public final class PageRenderer {
	private static Bitmap backgroundBitmap = null;
	public static int textColor;
	public static int accentColor;
	public static boolean solidBackground;

	/**
	 * For the image themes this holds the drawable resource id rather than a color; it is painted
	 * only when solidBackground is true.
	 */
	private static int backgroundColor;
	private static float density = DeviceUtils.getScreenDensity();
	private static ReaderSettings settings = SNApplication.getPreferences();
	private static int horizontalMargin = AppConfig.marginX;
	private static int verticalMargin = AppConfig.marginY;
	private static int screenWidth = DeviceUtils.getScreenWidth();
	private static int screenHeight = DeviceUtils.getScreenHeight();

	private static Paint paint;

	static {
		// Static initializers run in source order, so settings and the other fields above are set
		// before this call reads them.
		applyTheme();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		SNApplication.getInstance().applyDefaultFont(paint);
	}

	/**
	 * Night mode 1 forces dim gray text on near-black and leaves the background bitmap as it was.
	 * Otherwise the theme index chooses the colors and the background. Returns backgroundColor.
	 */
	public static int applyTheme() {

		if (settings.getNightMode() == 1) {
			textColor = 0xff626061;
			accentColor = 0xff626061;
			backgroundColor = 0xff050505;
			solidBackground = true;
		} else {
			int theme = settings.getBgIndex();
			ColorPickerPrefs pickerPrefs = new ColorPickerPrefs();
			// Theme 5 uses the color-picker text color for both text and accent, falling back to
			// black when it is stored as 0. Other themes index the settings' color arrays by the
			// theme.
			if (5 == theme) {
				if (pickerPrefs.getInt("txt_color") != 0) {
					textColor = accentColor = pickerPrefs.getInt("txt_color");
				} else {
					accentColor = Color.BLACK;
					textColor = Color.BLACK;
				}
			}else {
				textColor = settings.getTextColors()[settings.getBgIndex()];
				accentColor = settings.getAccentColors()[settings.getBgIndex()];
			}

			switch (theme) {
			case 0: // 宣纸
				backgroundColor = R.drawable.bg_readpage_ricepaper;
				solidBackground = false;
				backgroundBitmap = ImageUtils
						.decodeRawResource(R.drawable.bg_readpage_ricepaper);
				break;
			case 1:
				backgroundColor = 0xffcdf4ed;
				solidBackground = true;
				backgroundBitmap = null;
				break;
			case 2:
				backgroundColor = 0xffcfebd3;
				solidBackground = true;
				backgroundBitmap = null;
				break;
			case 3: // 木纹
				backgroundColor = R.drawable.bg_readpage_wood;
				solidBackground = false;
				backgroundBitmap = ImageUtils
						.decodeRawResource(R.drawable.bg_readpage_wood);
				break;
			case 4:
				backgroundColor = R.drawable.bg_readpage_blue_jeans;
				solidBackground = false;
				backgroundBitmap = ImageUtils
						.decodeRawResource(R.drawable.bg_readpage_blue_jeans);
				break;
			case 5:
				backgroundColor = pickerPrefs.getInt("bg_color");
				solidBackground = true;
				backgroundBitmap = null;
				break;
			default:
				backgroundColor = R.drawable.bg_readpage_ricepaper;
				solidBackground = false;
				backgroundBitmap = ImageUtils
						.decodeRawResource(R.drawable.bg_readpage_ricepaper);
				break;
			}

		}
		return backgroundColor;
	}

	public static void drawBackground(Canvas canvas) {

		// Image themes stretch the bitmap to the screen size captured at class load.
		if (solidBackground) {
			canvas.drawColor(backgroundColor);
		} else {
			Rect rect = new Rect(0, 0, screenWidth, screenHeight);
			canvas.drawBitmap(backgroundBitmap, null, rect, null);
		}
	}

	// power : 0 ~ 1.0
	public static void drawBattery(Canvas canvas, float power) {
		float left;
		float top;
		float right;
		float bottom;

		// The outline is 20 by 12 dp, 8dp right of the left margin and 30dp above the screen
		// bottom. A 3dp terminal sits on its right, inset 3dp at the top and bottom.
		left = horizontalMargin + 8 * density;
		top = screenHeight - 30 * density;
		right = left + 20 * density;
		bottom = top + 12 * density;

		Paint p = paint;
		p.setColor(accentColor);
		p.setStyle(Paint.Style.STROKE);

		canvas.drawRect(left, top, right, bottom, p);

		p.setStyle(Paint.Style.FILL);
		canvas.drawRect(right, top + 3 * density, right + 3 * density, bottom
				- 3 * density, p);

		left += density;
		top += density;
		right -= density;
		bottom -= density;

		// The inner box is inset 1dp and filled in proportion to power, which is not clamped. With
		// density 2 and power 0.25 the inner width is 36, so 27 is cut from the right and 9 pixels
		// are filled.
		float internalRight = right - (1 - power) * (right - left);
		canvas.drawRect(left, top, internalRight, bottom, p);
	}

	public static void drawStatusBar(Canvas canvas, float power, int pageNum,
			int pageCount, List<BoxBackgroundPainter> regions) {
		// The strip is painted first so the battery, page number and time are drawn over it; its
		// top and bottom match the battery's.
		drawHighlightBackground(canvas, regions);
		drawBattery(canvas, power);
		drawPageNumber(canvas, pageNum, pageCount);
		drawTime(canvas);
	}

	public static void drawPageNumber(Canvas canvas, int pageNum, int pageCount) {

		// A page number of zero or less draws nothing. A count above zero is appended, so 12 and
		// 300 give 12/300, while 12 and 0 give 12.
		if (pageNum <= 0) {
			return;
		}

		String pageInfo = String.valueOf(pageNum);
		if (pageCount > 0) {
			pageInfo = pageInfo + "/" + String.valueOf(pageCount);
		}
		float bottom = screenHeight - 20 * density;

		Paint p = new Paint(paint);
		SNApplication.getInstance().applyDefaultFont(p);
		p.setColor(accentColor);
		p.setTextSize(12 * density);
		float x = screenWidth - p.measureText(pageInfo) - horizontalMargin;
		canvas.drawText(pageInfo, x, bottom, p);

	}

	public static void drawTitle(Canvas canvas, String title) {
		if (title == null) {
			return;
		}

		Paint p = paint;
		SNApplication.getInstance().applyDefaultFont(p);
		p.setTextSize(15 * density);
		p.setColor(accentColor);

		float maxWidth = screenWidth - 2 * horizontalMargin;
		float textWidth = p.measureText(title);
		// Characters are kept while their summed widths stay within the line width, and then three
		// dots are appended. With a width of 100 and characters 30 wide, three characters fit (90)
		// and a fourth would reach 120.
		if (textWidth > maxWidth) {
			int length = title.length();
			float[] widths = new float[length];
			p.getTextWidths(title, widths);

			float remain = 0;
			int i = 0;
			for (; i < length; i++) {
				if ((widths[i] + remain) > maxWidth) {
					break;
				}

				remain += widths[i];
			}

			title = title.substring(0, i) + "...";
		}

		Paint.FontMetrics fm = p.getFontMetrics();
		float topSpacing = 24 * density;
		int baseline = (int) (topSpacing - (fm.ascent + fm.descent) / 2);
		canvas.drawText(title, horizontalMargin, baseline, p);

	}

	public static void drawHighlightBackground(Canvas canvas,
			List<BoxBackgroundPainter> regions) {

		float left = horizontalMargin + 8 * density;
		float top = screenHeight - 30 * density;
		float right = screenWidth - 8 * density;
		float bottom = top + 12 * density;

		String bgColor = "";
		// bgColor ends as the color of the last region with alpha disabled; other regions leave it
		// unchanged.
		for (BoxBackgroundPainter item : regions) {
			bgColor = item.getAlphaDisabled() ? item.getBackgroundColor()
					: bgColor;
		}
		if (!TextUtils.isEmpty(bgColor)) {
			Paint p = paint;
			p.setColor(Color.parseColor(bgColor));
			p.setStyle(Paint.Style.FILL);
			canvas.drawRect(left, top, right, bottom, p);
		} else {
			if (solidBackground) {

				Paint p = paint;

				p.setColor(backgroundColor);
				p.setStyle(Paint.Style.FILL);

				canvas.drawRect(left, top, right, bottom, p);

			} else {
				Rect rect = new Rect((int) left, (int) top, (int) right,
						(int) bottom);
				// Image themes crop the bottom 30 pixels of the background bitmap and stretch them
				// into the strip. The bitmap must be at least 30 pixels tall, and the crop is
				// recycled right after drawing.
				Bitmap bitMap = Bitmap.createBitmap(backgroundBitmap, 0,
						backgroundBitmap.getHeight() - 30,
						backgroundBitmap.getWidth(), 30);
				canvas.drawBitmap(bitMap, null, rect, null);
				bitMap.recycle();
			}
		}
	}

	// 显示时间
	public static void drawTime(Canvas canvas) {
		String timeStr;
		float x;
		float y;

		x = 60 * density;
		y = screenHeight - 20 * density;

		Paint p = new Paint(paint);
		SNApplication.getInstance().applyDefaultFont(p);
		p.setTextSize(12 * density);
		p.setColor(accentColor);
		// Shows 24-hour hours and minutes, drawn 60dp from the left edge.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);
		timeStr = format.format(new java.util.Date()).toString();
		canvas.drawText(timeStr, x, y, p);

	}

	// 显示read百分比
	public static void drawPercent(Canvas canvas, float percent) {
		String percentStr;
		float x;
		float y;

		// Negative values become 0, and there is no upper bound. For example, 0.1234 is shown as
		// 12.34%.
		percent = (percent < 0 ? 0 : percent);
		DecimalFormat df = new DecimalFormat("#0.00");
		percentStr = df.format(percent * 100) + "%";
		y = screenHeight - 20 * density;
		x = screenWidth - 60 * density;
		Paint p = new Paint(paint);
		p.setColor(accentColor);
		SNApplication.getInstance().applyDefaultFont(p);
		p.setTextSize(12 * density);
		canvas.drawText(percentStr, x, y, p);

	}

	public static void drawItems(Canvas canvas, List<ContentBlock> items) {
		for (ContentBlock item : items) {
			item.draw(canvas, textColor);
		}
	}

	public static void drawNotes(Canvas canvas, List<BoxBackgroundPainter> notes) {
		for (BoxBackgroundPainter item : notes) {
			item.draw(canvas);
		}
	}
}
