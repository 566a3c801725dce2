/*
 * Compound input field inflated from a layout holding a container, a prefix icon, a title, a plain
 * EditText, a PaySafeEditText, an action icon and an end icon. parseAttributes first hides the
 * optional parts and shows only the plain box. It then walks the XML attributes to reveal icons
 * and the title, and to set hints, colors, text size and maximum length. The attributes also
 * choose which of the two boxes is visible, plus the plain box's input type and key listener.
 * After the loop the action icon is bound through InputBinder to whichever box ended up visible.
 */
package com.mivaro.mobile.paysdk.pay.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.ColorRes;
import com.mivaro.mobile.paysdk.pay.DrawableRes;
import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayAttrIds;
import com.mivaro.mobile.paysdk.pay.common.utils.input.InputBinder;
import com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard.PaySafeEditText;

public class CommEdit extends FrameLayout {
	private LinearLayout containerLayout;
	private ImageView prefixIcon;
	private ImageView endIcon;
	private TextView titleText;
	EditText plainEdit;
	private PaySafeEditText safeEdit;
	private ImageView actionIcon;

	private final String decimalChars = "0123456789.";
	private final String letterDigitChars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLIMNOPQRSTUVWXYZ";
	private final String digitChars = "0123456789";
	private final String hexChars = "0123456789xX ";

	public CommEdit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		parseAttributes(context, attrs);
	}

	public CommEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		parseAttributes(context, attrs);
	}

	/**
	 * Package-level entry to the private counter, with the instance passed in explicitly.
	 */
	static int countMatches(CommEdit edit, String s, String substring) {
		return edit.countOccurrences(s, substring);
	}

	/**
	 * Counts non-overlapping matches recursively: each hit cuts the string just after the match
	 * and adds one. Example: "1.2.3" with "." finds index 1, recurses on "2.3", finds index 1,
	 * recurses on "3", gets 0, so the result is 2.
	 */
	private int countOccurrences(String s, String substring) {
		int count = 0;
		int index = s.indexOf(substring);
		if (index != -1) {
			count = countOccurrences(s.substring(index + substring.length()),
					substring) + 1;
		}
		return count;
	}

	@SuppressWarnings("deprecation")
    private void parseAttributes(Context context, AttributeSet attrs) {
		// Inflating with this view as the root attaches the layout and returns this view, so the
		// lookups below search the whole field.
		View view = inflate(context, LayoutIds.commEditLayout,
				this);
		containerLayout = (LinearLayout) view
				.findViewById(IdRes.commEditContainer);
		prefixIcon = (ImageView) view
				.findViewById(IdRes.commEditPrefixIcon);
		titleText = (TextView) view
				.findViewById(IdRes.commEditTitle);
		plainEdit = (EditText) view
				.findViewById(IdRes.commEditPlain);
		safeEdit = (PaySafeEditText) view
                .findViewById(IdRes.commEditSafe);
		actionIcon = (ImageView) view
				.findViewById(IdRes.commEditAction);
		endIcon = (ImageView) view
				.findViewById(IdRes.commEditEndIcon);

		// Defaults before any attribute is read: only the plain box shows, and each attribute
		// below may reveal a part or switch boxes.
		prefixIcon.setVisibility(View.GONE);
		titleText.setVisibility(View.GONE);
		
		plainEdit.setVisibility(View.VISIBLE);
        safeEdit.setVisibility(View.GONE);
        
		actionIcon.setVisibility(View.GONE);
		endIcon.setVisibility(View.GONE);

		int index;
		// getIndexCount and getIndex only yield attributes actually present in the XML, so a
		// missing attribute leaves the defaults above in place.
		TypedArray ta = context.obtainStyledAttributes(attrs,
				PayAttrIds.indicatorAttrs);

		int num = ta.getIndexCount();
		for (int i = 0; i < num; i++) {
			index = ta.getIndex(i);
			// The mere presence of this attribute sets a fixed background on the action icon; the
			// attribute's own value is not read.
			if (index == PayAttrIds.indexThirteen) {
				actionIcon.setBackgroundResource(DrawableRes.actionIconBackground);
			} else if (index == PayAttrIds.indexZeroB) {
				containerLayout.setBackgroundDrawable(ta.getDrawable(index));
			} else if (index == PayAttrIds.indexOneB) {
				prefixIcon.setBackgroundDrawable(ta.getDrawable(index));
				prefixIcon.setVisibility(View.VISIBLE);
			} else if (index == PayAttrIds.indexTwoB) {
				titleText.setText(ta.getString(index));
				titleText.setVisibility(View.VISIBLE);
			} else if (index == PayAttrIds.indexFourB) {
				plainEdit.setHint(ta.getString(index));
				safeEdit.setHint(ta.getString(index));
			} else if (index == PayAttrIds.indexFive) {
				// -1 serves as the "not set" default, so a color whose int value is exactly -1 is
				// skipped as well.
				if (-1 != ta.getColor(index, -1)) {
					plainEdit.setTextColor(ta.getColor(index, -1));
					safeEdit.setTextColor(ta.getColor(index, -1));
				}
			} else if (index == PayAttrIds.indexSix) {
				if (-1 != ta.getColor(index, -1)) {
					plainEdit.setHintTextColor(ta.getColor(index, -1));
					safeEdit.setHintTextColor(ta.getColor(index, -1));
				}
			} else if (index == PayAttrIds.indexEight) {
				// Only the value 2 applies the styled hint and text colors to both boxes; any
				// other value leaves the colors unchanged.
				if (ta.getInt(index, 1) == 2) {
					plainEdit.setHintTextColor(this.getResources().getColor(
							ColorRes.styledHintColor));
					plainEdit.setTextColor(getResources().getColor(
							ColorRes.styledTextColor));
					
					safeEdit.setHintTextColor(this.getResources().getColor(
                            ColorRes.styledHintColor));
                    safeEdit.setTextColor(getResources().getColor(
                            ColorRes.styledTextColor));
				}

			} else if (index == PayAttrIds.indexNine) {
				// setMaxLength replaces the whole filter array of both boxes, so any earlier
				// filters on them are dropped.
				setMaxLength(ta.getInteger(index, 32));
			} else if (index == PayAttrIds.indexTenB) {
			    // A value of 1, also the default, shows the plain box; any other value shows the
			    // safe box. This choice decides which box the action icon is bound to after the
			    // loop.
			    if(ta.getInt(index, 1) ==1){
			        plainEdit.setVisibility(View.VISIBLE);
			        safeEdit.setVisibility(View.GONE);
			    }else{
			        plainEdit.setVisibility(View.GONE);
                    safeEdit.setVisibility(View.VISIBLE);
			    }
			    
			} else if (index == PayAttrIds.indexElevenB) {
				if (ta.getInt(index, 0) == 0)
					;
				
				// Values 0 to 4 map to InputType combinations stored in the inputType field. A
				// value above 4 matches no case, so the field keeps its current value, initially
				// -1, and that value is passed on. Only the plain box receives the input type.
				int intputType = ta.getInt(index, 0);
				if (intputType >= 0) {
					switch (intputType) {
					case 0:
						inputType = (InputType.TYPE_CLASS_TEXT);
						break;
					case 1:
						inputType = (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
						break;
					case 2:
						inputType = (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
						break;
					case 3:
						inputType = (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						break;
					case 4:
						inputType = (InputType.TYPE_CLASS_PHONE);
						break;
					}
					
					plainEdit.setInputType(inputType);
				}
			} else if (index == PayAttrIds.indexTwelveB) {
				if (ta.getInt(index, 0) == 0)
					;

				// The default here is -1, so only present, non-negative values are considered. 0
				// and unknown values leave the plain box unrestricted. Case 3 also adds a
				// DecimalTextWatcher next to the key listener. The safe box never gets these
				// listeners.
				int intputType = ta.getInt(index, -1);
				
				if (intputType >= 0) {
					switch (intputType) {
					case 0: // 无限制
						break;
					case 1:
						plainEdit.setKeyListener(new CommKeyListener(this,
								1));
						break;
					case 2:
						plainEdit.setKeyListener(new CommKeyListener(this,
								2));
						break;
					case 3:
						plainEdit.addTextChangedListener(new DecimalTextWatcher(
								this));
						plainEdit.setKeyListener(new CommKeyListener(this,
								3));
						break;
					case 4:
						plainEdit.setKeyListener(new CommKeyListener(this,
								4));
						break;
					default: // 无限制
						break;
					}
				}
			} else if (index == PayAttrIds.indexThreeB) {
				endIcon.setImageDrawable(ta.getDrawable(index));
				endIcon.setVisibility(View.VISIBLE);
			} else if (index == PayAttrIds.indexSeven) {
				// The size is read as a plain integer and applied in scaled pixels, the TextView
				// default unit.
				plainEdit.setTextSize(ta.getInt(index, 16));
				safeEdit.setTextSize(ta.getInt(index, 16));
			}
		}

		// The TypedArray is released here and must not be used after this point.
		ta.recycle();
		// The binding follows the visibility chosen by the indexTenB attribute, so the action icon
		// works on the box the user actually sees.
		if(plainEdit.getVisibility() ==View.VISIBLE){
		    InputBinder.bindSearchClear(plainEdit, actionIcon);
		}else{
		    InputBinder.bindSearchClear(safeEdit, actionIcon);
		}
		
		
	}


	/**
	 * Each call builds new filter instances, so the two boxes never share a filter. The length
	 * filter sits before the character filter, and Android applies filters in array order.
	 */
	private InputFilter[] createFilters(final int maxLength) {
		InputFilter filters[] = new InputFilter[2];
		filters[0] = new MaxLengthFilter(this, maxLength);
		filters[1] = new CharFilter(this);

		return filters;
	}

    /**
     * Returns the plain box even when the safe box is the one shown.
     */
    public final EditText getEditText() {
		return plainEdit;
	}

	public final void setMaxLength(int maxLength) {
		plainEdit.setFilters(createFilters(maxLength));
		safeEdit.setFilters(createFilters(maxLength));
	}

	/**
	 * The initializer runs after the superclass constructor but before the constructor body, so
	 * parseAttributes sees -1 here.
	 */
	int inputType = -1;

    public final ImageView getEndIcon() {
        
        return endIcon;
    }


}
