/*
 * Question-and-answer row that inflates its layout into itself, styles its two texts and fills
 * them from XML attributes. A tap on the question row is handled by UnFoldFewerClickListener. That
 * listener receives this view and can reach the package-private answer, button, divider and
 * unfolded fields.
 */
package com.mivaro.mobile.subook.utils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.Styleable;
import com.mivaro.mobile.subook.utils.PinyinUtils;

/**
 * 展开合并的视图。用户点击某一问题，调整答案视图的显示或隐藏。
 */
public class UnFoldFewerView extends LinearLayout {

	private RelativeLayout questionLayout;
	private TextView questionText;
	TextView answerText;
	Button unfoldButton;
	boolean unfolded;
	View answerDivider;

	public UnFoldFewerView(Context context) {
		this(context, null);
	}

	@SuppressWarnings("deprecation")
	public UnFoldFewerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Because the layout is attached to this view, contentView is this view, so the lookups
		// below search the inflated children.
		View contentView = LayoutInflater.from(context).inflate(R.layout.view_unfold_fewer, this, true);

		questionLayout = (RelativeLayout) contentView.findViewById(R.id.rl_question);
		questionLayout.setOnClickListener(new UnFoldFewerClickListener(this));

		questionText = (TextView) contentView.findViewById(R.id.tv_question);
		questionText.setTypeface(SNApplication.getInstance().bookTypeface);
		questionText.setTextColor(getResources().getColor(R.color.bg_dialog_content));

		unfoldButton = (Button) contentView.findViewById(R.id.btn_unfold_fewer);

		answerText = (TextView) contentView.findViewById(R.id.tv_answer);
		answerText.setTypeface(SNApplication.getInstance().defaultTypeface);
		answerText.setTextColor(getResources().getColor(R.color.bg_dialog_content));

		answerDivider = contentView.findViewById(R.id.view_answer_divider);

		// Attributes are read by position: 0 is the question, 1 the answer, and 2 the share-link
		// flag, which defaults to false. The array must be recycled only after all reads.
		TypedArray arr = context.obtainStyledAttributes(attrs, Styleable.UnFoldFewerView);
		String question = arr.getString(0);
		String answer = arr.getString(1);
		boolean shareLink = arr.getBoolean(2, false);

		if (!TextUtils.isEmpty(question)) {
			questionText.setText(question);
		}

		if (!TextUtils.isEmpty(answer)) {
			// With the share flag set, the XML answer only has to be non-empty. The text shown is
			// built from two string resources, and a tap on it goes to ShareLinkClickListener.
			if (shareLink) {
				answerText.setText(PinyinUtils.buildHighlightedHtml(context.getString(R.string.sharead_answer_start),
						context.getString(R.string.sharead_answer_end), ""));
				answerText.setOnClickListener(new ShareLinkClickListener(this, context));
			} else {
				answerText.setText(answer);
			}
		}

		arr.recycle();
	}
}
