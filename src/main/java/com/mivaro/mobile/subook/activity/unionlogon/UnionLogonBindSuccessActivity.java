package com.mivaro.mobile.subook.activity.unionlogon;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;

/**
 * Tells the user that the third-party account is bound. Its button (or back) returns RESULT_OK,
 * on which the binding screen hands the account back to the login screen.
 */
public class UnionLogonBindSuccessActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unionlogon_bindsuccess);
        setTitleResId(R.string.unionlogon_bind_success);
        Button completeButton = (Button) findViewById(R.id.bind_success_complete);
        completeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }
}
