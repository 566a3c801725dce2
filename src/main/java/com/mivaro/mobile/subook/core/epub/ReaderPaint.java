package com.mivaro.mobile.subook.core.epub;

import android.graphics.Paint;

/**
 * 页面绘图属性类，包含文字属性和排版属性
 * 
 */
public final class ReaderPaint extends Paint {
	/**
	 * Public and never read here. Callers set and read it directly.
	 */
	public int gravity;
	/**
	 * 字体是否加粗
	 */
	private boolean bold = false;

	/**
	 * 字体是否有删除线
	 */
	private boolean strike = false;

	/**
	 * 字体是否有下划线
	 */
	private boolean underlined;

	/**
	 * 字体是否为斜体
	 */
	private boolean italic;

	/**
	 * 一栏多少列
	 */
	private int columns = 1;

	/**
	 * 一列多少行
	 */
	private int rows = 1;

	/**
	 * 字体大小衰减
	 */
	private float textScale = 1.0f;

	/**
	 * 行高倍数
	 */
	private float lineScale = 1.0f;

	/**
	 * 是否启动两端缩略
	 */
	private boolean justified = false;

	/**
	 * 页左边距
	 */
	private float marginLeft = 0.0f;

	/**
	 * 页右边距
	 */
	private float marginRight = 0.0f;

	/**
	 * 页上边距
	 */
	private float marginTop = 0.0f;

	/**
	 * 页下边距
	 */
	private float marginBottom = 0.0f;

	/**
	 * 文字内容区左边距
	 */
	private float innerLeft;

	/**
	 * 文字内容区右边距
	 */
	private float innerRight;

	/**
	 * 文字内容区上边距
	 */
	private float innerTop;

	/**
	 * 文字内容区下边距
	 */
	private float innerBottom;

	/**
	 * 文字缩进
	 */
	private int indent;

	/**
	 * Paragraph spacing and page number default to 0 until set.
	 */
	private int paragraphSpacing = 0;
	private int pageNumber = 0;

	private boolean selected = false;

	/**
	 * Multiplies the font height in ChapterLayout.computeLineHeight, so it must be set before line
	 * heights are computed.
	 */
	protected float density = 1.0f;

	/**
	 * Anti-aliasing is switched on for every paint used to draw pages.
	 */
	public ReaderPaint() {
		super(Paint.ANTI_ALIAS_FLAG);
	}

	/**
	 * @return the textScale
	 */
	public float getTextScale() {
		return textScale;
	}

	/**
	 * @param textScale
	 *            the textScale to set
	 */
	public void setTextScale(float textScale) {
		this.textScale = textScale;
	}

	/**
	 * @return the lineScale
	 */
	public float getLineScale() {
		return lineScale;
	}

	/**
	 * @return the marginLeft
	 */
	public float getMarginLeft() {
		return marginLeft;
	}

	/**
	 * @return the marginTop
	 */
	public float getMarginTop() {
		return marginTop;
	}

	/**
	 * @return the marginRight
	 */
	public float getMarginRight() {
		return marginRight;
	}

	/**
	 * @return the marginBottom
	 */
	public float getMarginBottom() {
		return marginBottom;
	}

	/**
	 * @return the innerBottom
	 */
	public float getInnerBottom() {
		return innerBottom;
	}

	/**
	 * @return the selected
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * One-way flag: no method resets it to false, so clearing selection needs a new paint.
	 */
	public void setSelected() {
		this.selected = true;
	}

	/**
	 * @return the bold
	 */
	public boolean isBold() {
		return bold;
	}

	/**
	 *
	 * 设置加粗
	 * 
	 */
	public void setBold() {
		// Like the other style setters, this only turns the flag on. A paint reused for plain text
		// keeps bold once set.
		this.bold = true;
	}

	/**
	 * @return the strike
	 */
	public boolean isStrike() {
		return strike;
	}

	/**
	 *
	 * 设置删除线
	 * 
	 */
	public void setStrike() {
		this.strike = true;
	}

	/**
	 * @return the underlined
	 */
	public boolean isUnderlined() {
		return underlined;
	}

	/**
	 *
	 * 设置下划线
	 * 
	 */
	public void setUnderlined() {
		this.underlined = true;
	}

	/**
	 * @return the italic
	 */
	public boolean isItalic() {
		return italic;
	}

	/**
	 *
	 * 设置斜体
	 * 
	 */
	public void setItalic() {
		this.italic = true;
	}

	/**
	 * @return the justified
	 */
	public boolean isJustified() {
		return justified;
	}

	/**
	 *
	 * 设置两端缩略
	 * 
	 */
	public void setJustified() {
		// One-way like the other flags. Justification stays on for the rest of this paint's life.
		this.justified = true;
	}

	/**
	 * @param marginLeft
	 *            the marginLeft to set
	 */
	public void setMarginLeft(float marginLeft) {
		this.marginLeft = marginLeft;
	}

	/**
	 * @param marginTop
	 *            the marginTop to set
	 */
	public void setMarginTop(float marginTop) {
		this.marginTop = marginTop;
	}

	/**
	 * @param marginRight
	 *            the marginRight to set
	 */
	public void setMarginRight(float marginRight) {
		this.marginRight = marginRight;
	}

	/**
	 * @param marginBottom
	 *            the marginBottom to set
	 */
	public void setMarginBottom(float marginBottom) {
		this.marginBottom = marginBottom;
	}

	/**
	 * @return the innerLeft
	 */
	public float getInnerLeft() {
		return innerLeft;
	}

	/**
	 * @return the innerTop
	 */
	public float getInnerTop() {
		return innerTop;
	}

	/**
	 * @return the innerRight
	 */
	public float getInnerRight() {
		return innerRight;
	}

	/**
	 * @param innerLeft
	 *            the innerLeft to set
	 */
	public void setInnerLeft(float innerLeft) {
		this.innerLeft = innerLeft;
	}

	/**
	 * @param innerTop
	 *            the innerTop to set
	 */
	public void setInnerTop(float innerTop) {
		this.innerTop = innerTop;
	}

	/**
	 * @param innerRight
	 *            the innerRight to set
	 */
	public void setInnerRight(float innerRight) {
		this.innerRight = innerRight;
	}

	/**
	 * @param innerBottom
	 *            the innerBottom to set
	 */
	public void setInnerBottom(float innerBottom) {
		this.innerBottom = innerBottom;
	}

	/**
	 * @return the indent
	 */
	public int getIndent() {
		return indent;
	}

	/**
	 * @param indent
	 *            the indent to set
	 */
	public void setIndent(int indent) {
		this.indent = indent;
	}

	/**
	 * @param columns
	 *            the columns to set
	 */
	public void setColumns(int columns) {
		this.columns = columns;
	}

	/**
	 * @param rows
	 *            the rows to set
	 */
	public void setRows(int rows) {
		this.rows = rows;
	}

	/**
	 * @return the columns
	 */
	public int getColumns() {
		return columns;
	}

	/**
	 * @return the rows
	 */
	public int getRows() {
		return rows;
	}

	public void setParagraphSpacing(int paragraphSpacing) {
		this.paragraphSpacing = paragraphSpacing;
	}

	public int getParagraphSpacing() {
		return this.paragraphSpacing;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public int getPageNumber() {
		return this.pageNumber;
	}

	/**
	 * @param density
	 *            the density to set
	 */
	public void setDensity(float density) {
		this.density = density;
	}

}
