/*
 * Plain holder for reader display settings: background and text colour, page mode, line spacing
 * and font family as strings, font size as an int, and a night-mode flag. Each field is set and
 * read through its own setter and getter with no parsing, checks or defaults. Strings start as
 * null, the size at 0 and night mode off until they are set.
 */
package com.mivaro.mobile.subook.model2;

public final class ReaderSettings  {

    private String bgColor;
    private String textColor;
    private String pageMode;
    private String lineSpacing;
    private String fontFamily;
    /**
     * Starts at 0 until setFontSize is called; the value is stored as given.
     */
    private int fontSize;
    private boolean nightMode;
    
    public final void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }
    
    public final void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }
    
    public final void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }
    
    public final boolean isNightMode() {
        return nightMode;
    }
    
    public final String getBgColor() {
        return bgColor;
    }
    
    public final void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }
    
    public final String getFontFamily() {
        return fontFamily;
    }
    
    public final void setLineSpacing(String lineSpacing) {
        this.lineSpacing = lineSpacing;
    }
    
    public final String getLineSpacing() {
        return lineSpacing;
    }
    
    public final void setPageMode(String pageMode) {
        this.pageMode = pageMode;
    }
    
    public final String getPageMode() {
        return pageMode;
    }
    
    public final void setTextColor(String textColor) {
        this.textColor = textColor;
    }
    
    public final String getTextColor() {
        return textColor;
    }
    
    public final int getFontSize() {
        return fontSize;
    }

}
