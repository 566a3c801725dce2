package com.mivaro.mobile.subook.config;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.ScreenScaleUtils;

/**
 * Page geometry shared by the reader's pagers, painters and the EPUB layout, taken from the screen
 * metrics and the reader font size. All sizes are in pixels; positions are measured from the top
 * left of the page, so contentHeight is the y where text must stop and pageHeight the height of
 * the text area between the top and bottom margins.
 */
public final class AppConfig {
    /** UnionPay control mode handed to the payment plug-in: "01" is its test environment. */
    public static final String UNIONPAY_MODE = "01";

    public static float density;
    public static int screenWidth;
    public static int screenHeight;
    /** Left and right page margin. */
    public static int marginX;
    /** Top page margin, below the chapter title strip. */
    public static int marginY;
    /** Bottom margin, above the battery, page number and time strip. */
    public static int marginBottom;
    /** Width of one text line. */
    public static int lineWidth;
    /** Lowest y of text on the page. */
    public static int contentHeight;
    /** Height of the text area. */
    public static int pageHeight;
    /** Line height as a multiple of the font height. */
    public static float lineSpacing = 1.2f;
    /** Extra gap after a paragraph, as a multiple of the line height. */
    public static float paragraphSpacing = 0.5f;
    /** Reader text size in pixels. */
    public static float textSize;

    static {
        density = DeviceUtils.getScreenDensity();
        screenWidth = DeviceUtils.getScreenWidth();
        screenHeight = DeviceUtils.getScreenHeight();
        marginX = (int) (16 * density);
        marginY = (int) (40 * density);
        marginBottom = (int) (40 * density);
        lineWidth = screenWidth - 2 * marginX;
        contentHeight = screenHeight - marginBottom;
        pageHeight = contentHeight - marginY;
        setFontSize(SNApplication.getPreferences().getFontSize());
    }

    private AppConfig() {
    }

    /**
     * Takes a font size from the reader settings, which is given for a 480 px wide screen, and
     * scales it to this screen's width.
     */
    public static void setFontSize(float fontSize) {
        textSize = ScreenScaleUtils.scaleByScreen(fontSize, "WIDTH");
    }
}
