/*
 * Builds a one-line white header that shows the search tip, with the keyword and the result count
 * drawn in the store title colour. setSearchResult must be called before the view is created,
 * because the values are kept only in fields and not in fragment arguments.
 */
package com.mivaro.mobile.subook.activity.bookstore.search;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseFragment;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;

public class TextFragment extends BaseFragment {
	private String keyword;
    private String count;
    private String text;
    private SpannableStringBuilder spannableText;

	@Override
	protected final View createView(LayoutInflater inflater, ViewGroup container) {
		FrameLayout layout = new FrameLayout(getActivity());
		layout.setBackgroundColor(Color.WHITE);

		TextView tv = new TextView(getActivity());

        // The dimensions are read in pixels, and the text size is set with COMPLEX_UNIT_PX so it
        // is not scaled again.
        float leftWidth = getActivity().getResources().getDimension(R.dimen.bookstore_module_margin_five);
        float topHeight = getActivity().getResources().getDimension(R.dimen.bookstore_module_margin_twenty_five);
        float textSize = getActivity().getResources().getDimension(R.dimen.bookstore_sec_title_text_size_focus);
        tv.setPadding((int) leftWidth, (int) topHeight, (int) leftWidth, 0);
		tv.setTextColor(getResources().getColor(R.color.black));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		tv.setTypeface(SNApplication.getInstance().bookTypeface);
		tv.setSingleLine(true);
		int highlightColor = getResources().getColor(R.color.bookstore_store_title_text_color);
        if(!TextUtils.isEmpty(keyword)){
            text = app.getResources().getString(R.string.bookstore_store_search_result_tip, keyword, count);
            spannableText = new SpannableStringBuilder(text);
            // Highlight the keyword and the result count inside the tip text
            spannableText.setSpan(new ForegroundColorSpan(highlightColor), 1, keyword.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableText.setSpan(new ForegroundColorSpan(highlightColor), keyword.length() + 5, keyword.length() + 5 + count.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }else {
            // With no keyword, the host activity is finished and the text view is given a null
            // text.
            getActivity().finish();
        }
        tv.setText(spannableText);
        float lineHeight = getActivity().getResources().getDimension(R.dimen.bookstore_module_margin_fifty);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) lineHeight);
        layout.addView(tv, layoutParams);
		return layout;
	}
	
	public final void setSearchResult(String key, String count) {
		this.keyword = key;
		this.count = count;
	}
}
