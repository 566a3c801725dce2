/*
 * Composite input field inflated from one layout: a plain EditText and a PaySafeEditText, only one
 * of them visible, plus an optional left icon, title, clear icon and right icon. Both constructors
 * set inputTypeValue to -1, then init reads the XML attributes in the order the TypedArray reports
 * them and applies each to one or both edit fields. Length limits, hint, colours and text size go
 * to both fields, while input type, key listener and the decimal watcher go only to plainEdit.
 * Once every attribute is read, the clear icon is bound to whichever field ended up visible.
 */
package com.mivaro.mobile.paysdk.kernel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.AttrRes;
import com.mivaro.mobile.paysdk.kernel.ColorConstants;
import com.mivaro.mobile.paysdk.kernel.DrawableIds;
import com.mivaro.mobile.paysdk.kernel.IdRes;
import com.mivaro.mobile.paysdk.kernel.LayoutRes;
import com.mivaro.mobile.paysdk.kernel.util.InputFilterUtil;
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.PaySafeEditText;

public class CommEdit extends FrameLayout {

    private final String decimalChars = "0123456789.";
    private final String alphaNumChars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLIMNOPQRSTUVWXYZ";
    private final String digitChars = "0123456789";
    private final String idChars = "0123456789xX ";
    private LinearLayout container;
    private ImageView leftIcon;
    private ImageView clearIcon;
    private ImageView rightIcon;
    private TextView titleView;
    private PaySafeEditText secureEdit;
    EditText plainEdit;
    /**
     * Last raw value handed to plainEdit.setInputType; stays -1 until an inputType attribute is
     * read.
     */
    int inputTypeValue;

    public CommEdit (Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inputTypeValue = -1;
        init(context, attributeSet);
    }

    public CommEdit (Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        inputTypeValue = -1;
        init(context, attributeSet);
    }

    // utility to count occurrences of string in string
    int countOccurrences(String haystack, String needle) {
        // Counts non-overlapping matches recursively: each hit adds one and recurses on the text
        // after it. Example: "1.2." with "." finds index 1, recurses on "2.", finds index 1 again,
        // recurses on "" and stops, giving 2. needle must be non-empty, since indexOf of an empty
        // string always succeeds and the recursion would never end.
        return haystack.indexOf(needle) != -1 ? 1 + countOccurrences(haystack.substring(haystack.indexOf(needle) + needle.length()), needle) : 0;
    }

    private void init(Context context, AttributeSet attributeSet) {
        // Inflating with this as root attaches the layout's children to this FrameLayout, so view
        // is this and the lookups below search it.
        View view = inflate(context, LayoutRes.commEdit, this);
        container = (LinearLayout) view.findViewById(IdRes.commEditContainer);
        leftIcon = (ImageView) view.findViewById(IdRes.commEditLeftIcon);
        titleView = (TextView) view.findViewById(IdRes.commEditTitle);
        plainEdit = (EditText) view.findViewById(IdRes.commEditInput);
        secureEdit = (PaySafeEditText) view.findViewById(IdRes.commEditSafeInput);
        clearIcon = (ImageView)view.findViewById(IdRes.commEditClear);
        rightIcon = (ImageView) view.findViewById(IdRes.commEditRightIcon);
        // Starting state before attributes are applied: only plainEdit shows, and every optional
        // piece stays hidden unless its attribute reveals it.
        leftIcon.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        plainEdit.setVisibility(View.VISIBLE);
        secureEdit.setVisibility(View.GONE);
        clearIcon.setVisibility(View.GONE);
        rightIcon.setVisibility(View.GONE);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, AttrRes.commEditAttrs);
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attributeId = typedArray.getIndex(i);
            // Only sets the clear icon's background; this branch does not make the icon visible.
            if (attributeId == AttrRes.commEditClearable) {
                clearIcon.setBackgroundResource(DrawableIds.commEditClearIcon);
            } else if (attributeId == AttrRes.commEditBackground) {
                container.setBackgroundDrawable(typedArray.getDrawable(attributeId));
            } else if (attributeId == AttrRes.commEditLeftIcon) {
                leftIcon.setBackgroundDrawable(typedArray.getDrawable(attributeId));
                leftIcon.setVisibility(View.VISIBLE);
            } else if (attributeId == AttrRes.commEditTitle) {
                titleView.setText(typedArray.getString(attributeId));
                titleView.setVisibility(View.VISIBLE);
            } else if (attributeId == AttrRes.commEditHint) {
                plainEdit.setHint(typedArray.getString(attributeId));
                secureEdit.setHint(typedArray.getString(attributeId));
            } else if (attributeId == AttrRes.commEditTextColor) {
                // -1 marks an absent colour; the value is read from the array again for each
                // field.
                if (typedArray.getColor(attributeId, -1) != -1) {
                    plainEdit.setTextColor(typedArray.getColor(attributeId, -1));
                    secureEdit.setTextColor(typedArray.getColor(attributeId, -1));
                }
            } else if (attributeId == AttrRes.commEditHintColor) {
                if (typedArray.getColor(attributeId, -1) != -1) {
                    plainEdit.setHintTextColor(typedArray.getColor(attributeId, -1));
                    secureEdit.setHintTextColor(typedArray.getColor(attributeId, -1));
                }
            } else if (attributeId == AttrRes.commEditColorStyle) {
                // Only value 2 switches both fields to the alternate hint and text colours; any
                // other value keeps the layout's colours.
                int enableValue = typedArray.getInt(attributeId, 1);
                if (enableValue == 2) {
                    plainEdit.setHintTextColor(getResources().getColor(ColorConstants.altHintColor));
                    plainEdit.setTextColor(getResources().getColor(ColorConstants.altTextColor));
                    secureEdit.setHintTextColor(getResources().getColor(ColorConstants.altHintColor));
                    secureEdit.setTextColor(getResources().getColor(ColorConstants.altTextColor));
                }
            } else if (attributeId == AttrRes.commEditMaxLength) {
                // 32 is only the getInteger fallback; setMaxLength replaces the filter lists of
                // both fields.
                setMaxLength(typedArray.getInteger(attributeId, 32));
            } else if (attributeId == AttrRes.commEditInputMode) {
                int visibilityValue = typedArray.getInt(attributeId, 1);
                // 1 selects plainEdit and every other value shows secureEdit instead. The
                // visibility chosen here decides which field the clear icon binds to after the
                // loop.
                if (visibilityValue == 1) {
                    plainEdit.setVisibility(View.VISIBLE);
                    secureEdit.setVisibility(View.GONE);
                } else {
                    plainEdit.setVisibility(View.GONE);
                    secureEdit.setVisibility(View.VISIBLE);
                }
            } else if (attributeId == AttrRes.commEditInputType) {
                typedArray.getInt(attributeId, 0);
                int inputTypeValue = typedArray.getInt(attributeId, 0);
                // Maps attribute values 0 to 4 onto the raw int given to plainEdit.setInputType;
                // for example, 2 becomes 129. A negative value skips the call, and only plainEdit
                // receives an input type.
                if (inputTypeValue >= 0) {
                    if (!(inputTypeValue == 0)) {
                        if (inputTypeValue == 1) {
                            this.inputTypeValue = 8194;
                        } else if (inputTypeValue == 2) {
                            this.inputTypeValue = 129;
                        } else if (inputTypeValue == 3) {
                            this.inputTypeValue = 145;
                        } else if (inputTypeValue == 4) {
                            this.inputTypeValue = 3;
                        }

                    } else {
                        this.inputTypeValue = 1;
                    }
                    plainEdit.setInputType(this.inputTypeValue);
                }
            } else if (attributeId == AttrRes.commEditFilterType) {
                typedArray.getInt(attributeId, 0);
                int filterType = typedArray.getInt(attributeId, -1);
                // Values 1 to 4 install a CommEditKeyListener carrying that value on plainEdit,
                // and value 3 also attaches a DecimalTextWatcher. 0, negatives and values above 4
                // leave plainEdit's key handling as it is.
                if (filterType >= 0) {
                    EditText plainEdit = this.plainEdit;
                    if (filterType > 0 && filterType <= 4) {
                        if (filterType == 3) {
                            plainEdit.addTextChangedListener(new DecimalTextWatcher(this));
                        }
                        plainEdit.setKeyListener(new CommEditKeyListener(this, filterType));
                    }
                }
            } else if (attributeId == AttrRes.commEditRightIcon) {
                rightIcon.setImageDrawable(typedArray.getDrawable(attributeId));
                rightIcon.setVisibility(View.VISIBLE);
            } else if (attributeId == AttrRes.commEditTextSize) {
                // Both fields get the same size, read as an int with 16 as the fallback;
                // TextView.setTextSize with one argument treats the value as scaled pixels.
                plainEdit.setTextSize(typedArray.getInt(attributeId, 16));
                secureEdit.setTextSize(typedArray.getInt(attributeId, 16));
            }
        }
        // Recycled after the loop; nothing is read from typedArray afterwards.
        typedArray.recycle();
        // Runs after every attribute is applied, so the input-mode choice is final and the clear
        // icon binds to the field the user actually sees.
        if (plainEdit.getVisibility() == View.VISIBLE) {
            InputFilterUtil.bindClearIcon(plainEdit, clearIcon);
        } else {
            InputFilterUtil.bindClearIcon(secureEdit, clearIcon);
        }
    }

    private InputFilter[] createFilters(int i) {
        // A new array and new filter objects are built on each call, so the two fields never share
        // instances. Android applies filters in array order, so the length cap runs before
        // CommEditFilter.
        InputFilter[] filters = new InputFilter[2];
        int k = 0 + 1;
        filters[0] = new MaxLengthFilter(this, i);
        filters[k] = new CommEditFilter(this);
        return filters;
    }

    /**
     * Always returns plainEdit, even when secureEdit is the visible field.
     */
    public final EditText getEditText() {
        return plainEdit;
    }

    /**
     * Replaces, rather than adds to, any filters already set on either field.
     */
    public final void setMaxLength(int maxLength) {
        plainEdit.setFilters(createFilters(maxLength));
        secureEdit.setFilters(createFilters(maxLength));
    }

    public final ImageView getRightIcon() {
        return rightIcon;
    }
}
