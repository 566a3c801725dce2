/*
 * Static service-description screen: it inflates its layout, sets className and the title, and
 * gives the five description lines the app's default typeface.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.os.Bundle;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;

public class ServiceDescriptionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_servicedescription);
		// className belongs to BaseActivity and is set before the title. Here it takes the text of
		// the activity_personalcenter_mygift_intro string resource.
		this.className = getResources().getString(R.string.activity_personalcenter_mygift_intro);
		setTitleResId(R.string.usercenter_service_description);
		((TextView)findViewById(R.id.tv_description_line1)).setTypeface(SNApplication.getInstance().defaultTypeface);
		((TextView)findViewById(R.id.tv_description_line2)).setTypeface(SNApplication.getInstance().defaultTypeface);
		((TextView)findViewById(R.id.tv_description_line3)).setTypeface(SNApplication.getInstance().defaultTypeface);
		((TextView)findViewById(R.id.tv_description_line4)).setTypeface(SNApplication.getInstance().defaultTypeface);
		((TextView)findViewById(R.id.tv_description_line5)).setTypeface(SNApplication.getInstance().defaultTypeface);
	}

}
