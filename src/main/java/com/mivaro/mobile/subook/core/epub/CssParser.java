/*
 * Turns parsed CSS into a shared static map from selector text to declarations, then reads it back
 * to style reader text and box backgrounds. loadRules fills the map. addSelectors builds the
 * ordered selector list for an element, buildTextStyle walks that list into a ReaderPaint, and
 * applyStyle uses one selector to configure a BoxBackgroundPainter. Private helpers turn lengths
 * into pixels: em and size keywords scale AppConfig.textSize, percentages scale lineWidth,
 * pageHeight or textSize, and pt divides by ScreenScaleUtils.getScaledHeight(). Every lookup sees
 * whatever the last loadRules or clearRules call left in the map, so rules must be loaded before
 * styles are built.
 */
package com.mivaro.mobile.subook.core.epub;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.css.parser.CssDeclaration;
import com.css.parser.CssRule;
import com.css.parser.CssSelector;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.config.AppConfig;
import com.mivaro.mobile.subook.utils.ScreenScaleUtils;

import java.util.HashMap;
import java.util.List;

public final class CssParser {
	/**
	 * Keys are CssSelector.toString() text and values map property names to the raw declaration
	 * values. Lookups use exact string equality, so an element's selector such as "p.note" matches
	 * only a rule written with that same text.
	 */
	static HashMap<String, HashMap<String, String>> rules = new HashMap();

	/**
	 * Returns Color.parseColor's result. A null value, or one it rejects such as "inherit", prints
	 * the stack trace and falls back to -16777216, the same start color buildTextStyle uses.
	 */
	private static int parseColor(String value) {
		int color = -16777216;
		if(value != null) {
			try {
				color = Color.parseColor(value);
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}

		return color;
	}

	/**
	 * Mutates and returns the painter passed in, since the helpers also return their argument. An
	 * unknown selector leaves it untouched; otherwise each present property ORs its bit into the
	 * paint flags before its values are set.
	 */
	public static BoxBackgroundPainter applyStyle(String selector, BoxBackgroundPainter painter) {
		HashMap<String, String> style = rules.get(selector);
		if(style != null) {
			// paint flags: 1 border, 2 border style, 4 background color, 8 background image
			if(style.get("border") != null) {
				painter.setPaintFlags(painter.getPaintFlags() | 1);
				painter = CssParser.applyBorder(style, painter);
			}

			if(style.get("border-style") != null) {
				painter.setPaintFlags(painter.getPaintFlags() | 2);
				painter = CssParser.applyBorderStyle(style, painter);
			}

			if(style.get("background-color") != null) {
				painter.setPaintFlags(painter.getPaintFlags() | 4);
				if(style != null) {
					String color = style.get("background-color");
					if(color != null) {
						color.trim();
						painter.setBackgroundColor(color);
					}

					// border-radius goes through parseFontSize, so with textSize 40 "0.5em" gives
					// 20, while a px value such as "8px" matches no case and gives the full 40.
					String radius = style.get("border-radius");
					if(radius != null) {
						radius.trim();
						painter.setBackgroundRadius(CssParser.parseFontSize(radius));
					}

					String padding = style.get("padding");
					if(padding != null) {
						padding.trim();
						// Values are split on single spaces. One value sets all four sides; two
						// set right then bottom and zero left and top; four go in the order right,
						// left, bottom, top; any other count leaves the margins as they were. With
						// textSize 40, "1em 2em" gives right 40 and bottom 80.
						String[] parts = padding.split(" ");
						if(parts != null && parts.length > 0) {
							if(parts.length == 2) {
								painter.setMarginRight(CssParser.parseEmPtPercentScaled(parts[0]));
								painter.setMarginBottom(CssParser.parseEmPtPercentScaled(parts[1]));
								painter.setMarginLeft(0f);
								painter.setMarginTop(0f);
							}
							else if(parts.length == 4) {
								painter.setMarginRight(CssParser.parseEmPtPercentScaled(parts[0]));
								painter.setMarginLeft(CssParser.parseEmPtPercent(parts[1]));
								painter.setMarginBottom(CssParser.parseEmPtPercentScaled(parts[2]));
								painter.setMarginTop(CssParser.parseEmPtPercent(parts[3]));
							}
							else if(parts.length == 1) {
								painter.setMarginRight(CssParser.parseEmPtPercentScaled(parts[0]));
								painter.setMarginBottom(CssParser.parseEmPtPercentScaled(parts[0]));
								painter.setMarginLeft(CssParser.parseEmPtPercent(parts[0]));
								painter.setMarginTop(CssParser.parseEmPtPercent(parts[0]));
							}
						}
					}
				}
			}

			if(style.get("background-image") != null) {
				painter.setPaintFlags(painter.getPaintFlags() | 8);
				if(style != null) {
					String repeat = style.get("background-repeat");
					if(repeat != null) {
						repeat.trim();
						painter.setBackgroundRepeat(repeat);
					}

					String image = style.get("background-image");
					if(image != null) {
						if(image != null) {
							image = image.trim();
						}

						// drops the leading "url", the parentheses and any quotes around the path
						if(image.startsWith("url")) {
							// For url('img/bg.png') the text after "url" is "('img/bg.png')",
							// which is reduced to img/bg.png; parentheses or quotes inside the
							// path itself are removed as well.
							painter.setImageUrl(image.substring(3).replace("(", "").replace(")", "").replace("\"", "").replace("'", "").trim());
						}
					}

					String size = style.get("background-size");
					if(size != null) {
						size.trim();
						// The size parts are passed through unparsed, so "cover" arrives as a
						// one-element array.
						painter.setBackgroundSize(size.split(" "));
					}
				}
			}

			// The background shorthand is read whether or not background-color was present, and it
			// wins over it. It is used only when the whole value is a color Color.parseColor
			// accepts, e.g. "#ffcc00"; a value such as "url(a.png) no-repeat" throws, is ignored
			// and sets no flag.
			String background = style.get("background");
			if(background != null) {
				if(background != null) {
					background.trim();
				}

				try {
					Color.parseColor(background);
					painter.setPaintFlags(painter.getPaintFlags() | 4);
					painter.setBackgroundColor(background);
				}
				catch(Exception e) {
				}
			}
		}

		return painter;
	}

	/**
	 * CSS margin feeds the painter's padding setters in the order top, right, bottom, left, and
	 * CSS padding feeds its margin setters in the order right, left, bottom, top. Both are used
	 * only in their four-value form.
	 */
	private static BoxBackgroundPainter applyBorder(HashMap<String, String> style, BoxBackgroundPainter painter) {
		if(style != null) {
			String border = style.get("border");
			if(border != null) {
				border.trim();
				String[] parts = border.split(" ");
				// The shorthand is used only as exactly three space-separated parts, width style
				// color. "1px solid red" sets width 1, style "solid" and color name "red", while
				// "solid red" is skipped entirely.
				if(parts.length == 3) {
					try {
						painter.setBorderWidth(Float.parseFloat(parts[0].replace("px", "")));
					}
					catch(NumberFormatException e) {
						// A width with a unit other than px, or a keyword such as "thin", fails to
						// parse and falls back to 2.
						painter.setBorderWidth(2f);
					}

					painter.setBorderStyle(parts[1]);
					painter.setBorderColorName(parts[2]);
				}
			}

			String margin = style.get("margin");
			if(margin != null) {
				margin.trim();
				String[] parts = margin.split(" ");
				if(parts.length == 4) {
					painter.setPaddingTop(CssParser.parseEmPtPercentScaled(parts[0]));
					painter.setPaddingRight(CssParser.parseEmPtPercent(parts[1]));
					painter.setPaddingBottom(CssParser.parseEmPtPercentScaled(parts[2]));
					painter.setPaddingLeft(CssParser.parseEmPtPercent(parts[3]));
				}
			}

			String padding = style.get("padding");
			if(padding != null) {
				padding.trim();
				String[] parts = padding.split(" ");
				if(parts.length == 4) {
					painter.setMarginRight(CssParser.parseEmPtPercentScaled(parts[0]));
					painter.setMarginLeft(CssParser.parseEmPtPercent(parts[1]));
					painter.setMarginBottom(CssParser.parseEmPtPercentScaled(parts[2]));
					painter.setMarginTop(CssParser.parseEmPtPercent(parts[3]));
				}
			}

			String radius = style.get("border-radius");
			if(radius != null) {
				radius.trim();
				painter.setBorderRadius(CssParser.parseFontSize(radius));
			}
		}

		return painter;
	}

	/**
	 * Appends to and returns the given list. For a heading, span, p, a, ul or div with classes "x
	 * y" the list grows by tag, .x, tag.x, .y, tag.y, so the tag comes first only once.
	 */
	public static List<String> addSelectors(List<String> selectors, String classNames, String tagName) {
		// Null or empty classNames go to the else branches below. Otherwise classes are split on
		// single spaces, and the tag is added once, before the first class's selectors.
		if(!TextUtils.isEmpty(classNames)) {
			String[] classes = classNames.split(" ");
			int i;
			for(i = 0; i < classes.length; ++i) {
				if(("h1".equalsIgnoreCase(tagName)) || ("h2".equalsIgnoreCase(tagName)) || ("h3".equalsIgnoreCase(tagName))
					|| ("h4".equalsIgnoreCase(tagName)) || ("h5".equalsIgnoreCase(tagName))
					|| ("h6".equalsIgnoreCase(tagName)) || ("span".equalsIgnoreCase(tagName)) || ("p".equalsIgnoreCase(tagName))
					|| ("a".equalsIgnoreCase(tagName)) || ("ul".equalsIgnoreCase(tagName)) || ("div".equalsIgnoreCase(tagName))) {
					if(i == 0) {
						selectors.add(tagName);
					}
					selectors.add("." + classes[i]);
					selectors.add(tagName + "." + classes[i]);
				}
				else if(("sup".equalsIgnoreCase(tagName)) || ("sub".equalsIgnoreCase(tagName))) {
					if(i == 0) {
						selectors.add(tagName);
					}
					selectors.add("." + classes[i]);
				}
				else {
					if(i == 0) {
						selectors.add(tagName);
					}
					selectors.add("." + classes[i]);
				}
			}
		}
		else if(("sup".equalsIgnoreCase(tagName)) || ("sub".equalsIgnoreCase(tagName))) {
			selectors.add(tagName);
			selectors.add("." + tagName);
		}
		else {
			selectors.add(tagName);
		}

		return selectors;
	}

	/**
	 * Swaps in a new empty map rather than clearing the old one, so code holding a reference to
	 * the previous map keeps its contents.
	 */
	public static void clearRules() {
		if(CssParser.rules != null) {
			CssParser.rules = new HashMap();
		}
	}

	/**
	 * Replaces all stored rules. Each selector of a rule gets its own map of that rule's
	 * declarations, and a later rule with the same selector text replaces the earlier map instead
	 * of merging. For example, "p{color:red} p{font-size:1em}" leaves p with only font-size.
	 * Within one rule, a repeated property keeps its last value.
	 */
	public static void loadRules(List<CssRule> ruleList) {
		if(CssParser.rules != null) {
			CssParser.rules.clear();
		}

		int ruleIndex = 0;
		while(ruleIndex < ruleList.size()) {
			CssRule rule = ruleList.get(ruleIndex);
			List<CssSelector> selectors = rule.getSelectors();
			int selectorIndex;
			for(selectorIndex = 0; selectorIndex < selectors.size(); ++selectorIndex) {
				List<CssDeclaration> declarations = ruleList.get(ruleIndex).getDeclarations();
				HashMap<String, String> style = new HashMap();
				int declarationIndex;
				for(declarationIndex = 0; declarationIndex < declarations.size(); ++declarationIndex) {
					CssDeclaration declaration = declarations.get(declarationIndex);
					style.put(declaration.getProperty(), declaration.getValue());
				}

				CssParser.rules.put(selectors.get(selectorIndex).toString(), style);
			}

			++ruleIndex;
		}
	}

	/**
	 * Resolves size values against AppConfig.textSize. With textSize 40, "1.5em" gives 60, "75%"
	 * gives 30, "large" gives 48, and px, pt, null or unparseable values give 40. When an em or %
	 * number fails to parse, the unit has already been stripped, so the remaining text matches no
	 * keyword and the default applies.
	 */
	private static float parseFontSize(String value) {
		if(value != null) {
			try {
				if(value.contains("em")) {
					value = value.replace("em", "");
					return AppConfig.textSize * Float.parseFloat(value);
				}

				if(value.contains("%")) {
					value = value.replace("%", "");
					return AppConfig.textSize * (Float.parseFloat(value) / 100f);
				}
			}
			catch(NumberFormatException e) {
			}

			if(value.equals("xx-small")) {
				return AppConfig.textSize * 0.4f;
			}

			if(value.equals("x-small")) {
				return AppConfig.textSize * 0.6f;
			}

			if(value.equals("small")) {
				return 0.8f * AppConfig.textSize;
			}

			if(value.equals("medium")) {
				return AppConfig.textSize;
			}

			if(value.equals("large")) {
				return AppConfig.textSize * 1.2f;
			}

			if(value.equals("x-large")) {
				return AppConfig.textSize * 1.4f;
			}

			if(value.equals("xx-large")) {
				return AppConfig.textSize * 1.6f;
			}

			if(value.equals("larger")) {
				return AppConfig.textSize * 1.1f;
			}

			if(value.equals("smaller")) {
				return AppConfig.textSize * 0.9f;
			}
		}

		return AppConfig.textSize;
	}

	/**
	 * border-style is used only with exactly four values. border-width fills a four-slot array in
	 * order: px is stripped, unparseable entries become 1 and unlisted slots stay 0, so "2px thin"
	 * gives [2, 1, 0, 0]. The value must list at most four widths. Corner radii use parseFontSize,
	 * and border-color parts are passed unparsed.
	 */
	private static BoxBackgroundPainter applyBorderStyle(HashMap<String, String> style, BoxBackgroundPainter painter) {
		if(style != null) {
			String value = style.get("border-style");
			if(value != null) {
				value.trim();
				String[] styles = value.split(" ");
				if(styles.length == 4) {
					painter.setBorderStyles(styles);
				}
			}

			value = style.get("border-width");
			if(value != null) {
				value.trim();
				String[] parts = value.split(" ");
				float[] widths = new float[4];
				int i;
				for(i = 0; i < parts.length; ++i) {
					try {
						widths[i] = Float.parseFloat(parts[i].replace("px", ""));
					}
					catch(NumberFormatException e) {
						widths[i] = 1f;
					}
				}

				painter.setBorderWidths(widths);
			}

			style.get("padding");
			value = style.get("border-top-left-radius");
			if(value != null) {
				value.trim();
				painter.setRadiusTopLeft(CssParser.parseFontSize(value));
			}

			value = style.get("border-top-right-radius");
			if(value != null) {
				value.trim();
				painter.setRadiusTopRight(CssParser.parseFontSize(value));
			}

			value = style.get("border-bottom-left-radius");
			if(value != null) {
				value.trim();
				painter.setRadiusBottomLeft(CssParser.parseFontSize(value));
			}

			value = style.get("border-bottom-right-radius");
			if(value != null) {
				value.trim();
				painter.setRadiusBottomRight(CssParser.parseFontSize(value));
			}

			value = style.get("border-color");
			if(value != null) {
				value.trim();
				painter.setBorderColors(value.split(" "));
			}
		}

		return painter;
	}

	/**
	 * Starts from left alignment, AppConfig.textSize and color -16777216, then applies each
	 * selector in list order, so a later match overwrites what an earlier one set. With
	 * addSelectors' order of tag, .class, tag.class, the most specific selector wins. Defaults for
	 * top margin, line height and font are applied afterwards, only where no matched rule supplied
	 * them.
	 */
	public static ReaderPaint buildTextStyle(List<String> selectors) {
		ReaderPaint paint = new ReaderPaint();
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTextSize(AppConfig.textSize);
		paint.setColor(-16777216);
		boolean hasFont = false;
		boolean hasLineHeight = false;
		boolean hasMarginTop = false;
		for(String selector : selectors) {
			HashMap<String, String> style = CssParser.rules.get(selector);
			if(style != null) {
				String value = style.get("color");
				if(value != null) {
					value.trim();
					paint.setColor(CssParser.parseColor(value));
				}

				value = style.get("font-size");
				if(value != null) {
					value.trim();
					paint.setTextSize(CssParser.parseFontSize(value));
				}

				value = style.get("text-align");
				if(value != null) {
					value.trim();
					// center maps to 1, right to 2, and left or any other value to 0; the result
					// goes to setIndent.
					int align = 0;
					if(value != null) {
						if("center".equalsIgnoreCase(value)) {
							align = 1;
						}
						else if("right".equalsIgnoreCase(value)) {
							align = 2;
						}
						else if("left".equalsIgnoreCase(value)) {
							align = 0;
						}
					}

					paint.setIndent(align);
				}

				value = style.get("text-indent");
				if(value != null) {
					value.trim();
					paint.setParagraphSpacing(CssParser.parseTextIndent(value));
				}

				value = style.get("font-weight");
				if(value != null) {
					value.trim();
					// Only the keyword bold, in any case, turns it on, so numeric weights like 700
					// do not, and a later selector cannot turn it off.
					if("bold".equalsIgnoreCase(style.get("font-weight"))) {
						paint.setFakeBoldText(true);
					}
				}

				value = style.get("background");
				if(value != null) {
					value.trim();
					// The background value is parsed as a color for setPageNumber; a non-color
					// value such as an image url falls back to -16777216.
					paint.setPageNumber(CssParser.parseColor(value));
				}

				value = style.get("text-decoration");
				if(value != null) {
					value.trim();
					if("overline".equalsIgnoreCase(value)) {
						paint.setUnderlined();
					}
					else if("underline".equalsIgnoreCase(value)) {
						paint.setSelected();
					}
					else if("line-through".equalsIgnoreCase(value)) {
						paint.setItalic();
					}
				}

				value = style.get("margin-left");
				if(value != null) {
					value.trim();
					// parseEmOrPt returns whole pixels, so with textSize 40 "0.5em" gives 20,
					// while a px or % value gives 0.
					paint.setMarginLeft(((float)CssParser.parseEmOrPt(value)));
				}

				value = style.get("margin-top");
				if(value != null) {
					value.trim();
					paint.setMarginTop(((float)CssParser.parseEmOrPt(value)));
					hasMarginTop = true;
				}

				value = style.get("margin-bottom");
				if(value != null) {
					value.trim();
					paint.setMarginBottom(((float)CssParser.parseEmOrPt(value)));
				}

				// The margin shorthand is skipped when the same rule has a border; applyBorder
				// reads that same margin as box padding. Two values set top and bottom; four set
				// top, right, bottom, left; one or three are ignored. It runs after margin-top and
				// margin-bottom, so within one rule the shorthand wins.
				value = style.get("margin");
				if(value != null && style.get("border") == null) {
					value.trim();
					String[] parts = value.split(" ");
					if(parts != null && parts.length > 0) {
						if(parts.length == 2) {
							paint.setMarginTop(((float)CssParser.parseEmOrPt(parts[0])));
							paint.setMarginBottom(((float)CssParser.parseEmOrPt(parts[1])));
							hasMarginTop = true;
						}
						else if(parts.length == 4) {
							paint.setMarginTop(((float)CssParser.parseEmOrPt(parts[0])));
							paint.setMarginRight(((float)CssParser.parseEmOrPt(parts[1])));
							paint.setMarginBottom(((float)CssParser.parseEmOrPt(parts[2])));
							paint.setMarginLeft(((float)CssParser.parseEmOrPt(parts[3])));
							hasMarginTop = true;
						}
					}
				}

				value = style.get("line-height");
				if(value != null) {
					value.trim();
					// Only percentages are understood: "150%" gives 1.5, while "1.5" or "20px"
					// give 1. Either way hasLineHeight is set, so the default density below is
					// skipped.
					paint.setDensity(CssParser.parseLineHeight(value));
					hasLineHeight = true;
				}

				value = style.get("font-family");
				if(value != null) {
					// The raw value is handed over untrimmed. Any font-family marks the font as
					// set, so the empty-name fallback at the end is skipped.
					SNApplication.getInstance().applyFont(paint, value);
					hasFont = true;
				}

				if("always".equals(style.get("page-break-before"))) {
					paint.setBold();
				}

				if("always".equals(style.get("page-break-after"))) {
					paint.setStrike();
				}

				value = style.get("vertical-align");
				if(value != null) {
					if(value.equals("super")) {
						paint.setColumns(2);
						// gravity records the selector's position in the list through indexOf,
						// i.e. its first occurrence. For [span, .sup] with .sup set to super,
						// columns become 2 and gravity becomes 1.
						paint.gravity = selectors.indexOf(selector);
					}
					else if(value.equals("sub")) {
						paint.setColumns(4);
						paint.gravity = selectors.indexOf(selector);
					}
				}

				value = style.get("font-style");
				if(value != null && (value.equals("italic"))) {
					paint.setTextSkewX(-0.25f);
				}

				// width and height are read only when float is present. Both go to setTextScale,
				// so height wins when both exist. parseEmOrPercent turns "50%" into 0.5, "2em"
				// into 2 and px into 0.
				value = style.get("float");
				if(value != null) {
					if(value.equals("left")) {
						paint.setRows(2);
					}
					else if(value.equals("right")) {
						paint.setRows(3);
					}

					value = style.get("width");
					if(value != null) {
						paint.setTextScale(CssParser.parseEmOrPercent(value));
					}

					value = style.get("height");
					if(value != null) {
						paint.setTextScale(CssParser.parseEmOrPercent(value));
					}
				}

				// Same shapes as applyStyle's padding, but in CSS order: one value sets all sides;
				// two set top and bottom and zero left and right; four are top, right, bottom,
				// left. Vertical sides take percentages of pageHeight, horizontal ones of
				// lineWidth.
				value = style.get("padding");
				if(value != null) {
					value.trim();
					String[] parts = value.split(" ");
					if(parts != null && parts.length > 0) {
						if(parts.length == 2) {
							paint.setInnerTop(CssParser.parseEmPtPercentScaled(parts[0]));
							paint.setInnerBottom(CssParser.parseEmPtPercentScaled(parts[1]));
							paint.setInnerRight(0f);
							paint.setInnerLeft(0f);
						}
						else if(parts.length == 4) {
							paint.setInnerTop(CssParser.parseEmPtPercentScaled(parts[0]));
							paint.setInnerRight(CssParser.parseEmPtPercent(parts[1]));
							paint.setInnerBottom(CssParser.parseEmPtPercentScaled(parts[2]));
							paint.setInnerLeft(CssParser.parseEmPtPercent(parts[3]));
						}
						else if(parts.length == 1) {
							paint.setInnerTop(CssParser.parseEmPtPercentScaled(parts[0]));
							paint.setInnerBottom(CssParser.parseEmPtPercentScaled(parts[0]));
							paint.setInnerRight(CssParser.parseEmPtPercent(parts[0]));
							paint.setInnerLeft(CssParser.parseEmPtPercent(parts[0]));
						}
					}
				}
			}
			else if(selector.equals("sup")) {
				paint.setTextSize(CssParser.parseFontSize("0.5em"));
				paint.setColumns(2);
				paint.gravity = selectors.indexOf(selector);
			}
			else if(selector.equals("sub")) {
				paint.setTextSize(CssParser.parseFontSize("0.5em"));
				paint.setColumns(4);
				paint.gravity = selectors.indexOf(selector);
			}

			// i and b apply whether or not a rule matched, after that rule's settings; the
			// continue only skips the b check.
			if(selector.equals("i")) {
				paint.setTextSkewX(-0.25f);
				continue;
			}

			if(selector.equals("b")) {
				paint.setFakeBoldText(true);
			}
		}

		if(!hasMarginTop) {
			// The default top spacing is (int)(textSize × 0.809), e.g. 32 for textSize 40.
			paint.setMarginTop(((float)CssParser.parseEmOrPt("0.809em")));
		}

		if(!hasLineHeight) {
			// The default line density is 1.618 divided by AppConfig.density, e.g. 0.809 at
			// density 2.
			paint.setDensity(1.618f / AppConfig.density);
		}

		if(!hasFont) {
			SNApplication.getInstance().applyFont(paint, "");
		}

		return paint;
	}

	/**
	 * em is multiplied by textSize and truncated, so "2em" with textSize 40 gives 80. px must be a
	 * whole number, so "1.5px" fails and gives 0; other units also give 0.
	 */
	private static int parseTextIndent(String value) {
		int indent = 0;
		try {
			if(value.contains("em")) {
				indent = ((int)(AppConfig.textSize * Float.parseFloat(value.replace("em", ""))));
			}
			else if(value.contains("px")) {
				indent = Integer.parseInt(value.replace("px", ""));
			}
		}
		catch(NumberFormatException e) {
			indent = 0;
		}

		return indent;
	}

	/**
	 * pt values are divided by ScreenScaleUtils.getScaledHeight() and multiplied by textSize:
	 * "12pt" with scaled height 2 and textSize 40 gives 240. Results are truncated to int, and px,
	 * % or unparseable input gives 0.
	 */
	private static int parseEmOrPt(String value) {
		int result = 0;
		try {
			if(value.contains("em")) {
				result = ((int)(AppConfig.textSize * Float.parseFloat(value.replace("em", ""))));
			}
			else if(value.contains("pt")) {
				result = ((int)(Float.parseFloat(value.replace("pt", ""))
					/ ScreenScaleUtils.getScaledHeight()
					* AppConfig.textSize));
			}
		}
		catch(NumberFormatException e) {
			result = 0;
		}

		return result;
	}

	/**
	 * Adds percentages of AppConfig.lineWidth to parseEmOrPt's units: "10%" with lineWidth 600
	 * gives 60.
	 */
	private static int parseEmPtPercent(String value) {
		int result = 0;
		try {
			if(value.contains("em")) {
				result = ((int)(AppConfig.textSize * Float.parseFloat(value.replace("em", ""))));
			}
			else if(value.contains("pt")) {
				result = ((int)(Float.parseFloat(value.replace("pt", ""))
					/ ScreenScaleUtils.getScaledHeight()
					* AppConfig.textSize));
			}
			else if(value.contains("%")) {
				result = ((int)(Float.parseFloat(value.replace("%", ""))
					/ 100f
					* AppConfig.lineWidth));
			}
		}
		catch(NumberFormatException e) {
		}

		return result;
	}

	/**
	 * Identical to parseEmPtPercent except that percentages are of AppConfig.pageHeight: "5%" with
	 * pageHeight 1000 gives 50.
	 */
	private static int parseEmPtPercentScaled(String value) {
		int result = 0;
		try {
			if(value.contains("em")) {
				result = ((int)(AppConfig.textSize * Float.parseFloat(value.replace("em", ""))));
			}
			else if(value.contains("pt")) {
				result = ((int)(Float.parseFloat(value.replace("pt", ""))
					/ ScreenScaleUtils.getScaledHeight()
					* AppConfig.textSize));
			}
			else if(value.contains("%")) {
				result = ((int)(Float.parseFloat(value.replace("%", ""))
					/ 100f
					* AppConfig.pageHeight));
			}
		}
		catch(NumberFormatException e) {
		}

		return result;
	}

	/**
	 * Returns a multiplier: "120%" gives 1.2, and anything without % or with an unparseable number
	 * gives 1.
	 */
	private static float parseLineHeight(String value) {
		if(value.contains("%")) {
			try {
				return Float.parseFloat(value.replace("%", "")) / 100f;
			}
			catch(NumberFormatException e) {
			}
		}

		return 1f;
	}

	/**
	 * Returns unscaled factors: "2em" gives 2.0 rather than 2 × textSize, "50%" gives 0.5, and
	 * other units or bad numbers give 0.
	 */
	private static float parseEmOrPercent(String value) {
		float result = 0f;
		if(value != null) {
			value = value.trim();
			try {
				if(value.contains("em")) {
					result = Float.parseFloat(value.replace("em", ""));
				}
				else if(value.contains("%")) {
					result = Float.parseFloat(value.replace("%", "")) / 100f;
				}
			}
			catch(NumberFormatException e) {
			}
		}

		return result;
	}
}
