/*
 * Builds the online message form: a contact field and a content field with their prompts, an intro
 * text and a submit button, all given the application's book typeface except the intro, which uses
 * the default one. Submitting is handed to a FeedbackSubmitClickListener created with this
 * activity.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;

/**
 * 在线留言
 */
public class FeedbackActivity extends BaseActivity {
	
	/**
	 * The two inputs are held as fields, outliving onCreate, unlike the prompt and intro views.
	 */
	EditText contactEdit;
	EditText contentEdit;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		
		setTitleResId(R.string.online_message);
		className = getResources().getString(
				R.string.activity_personalcenter_feedback);

		((TextView) findViewById(R.id.tv_contact_prompt)).setTypeface(SNApplication.getInstance().bookTypeface);
		contactEdit = ((EditText) findViewById(R.id.edittext_contact));
		contactEdit.setTypeface(SNApplication.getInstance().bookTypeface);
		((TextView) findViewById(R.id.tv_content_prompt)).setTypeface(SNApplication.getInstance().bookTypeface);
		contentEdit = ((EditText) findViewById(R.id.edittext_content));
		contentEdit.setTypeface(SNApplication.getInstance().bookTypeface);
		Button commitView = (Button) findViewById(R.id.sendcommit);
		commitView.setTypeface(SNApplication.getInstance().bookTypeface);
		commitView.setOnClickListener(new FeedbackSubmitClickListener(this));
		TextView tvIntro = (TextView) findViewById(R.id.tv_intro);
		tvIntro.setTypeface(SNApplication.getInstance().defaultTypeface);
	}
	
}
