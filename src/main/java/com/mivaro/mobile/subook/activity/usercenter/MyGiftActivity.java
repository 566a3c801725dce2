/*
 * A screen with two tabs, a gift box and a redemption code tab, whose content areas are fragments
 * declared in the layout. onCreate wires the code input, the activate button and the tabs. onClick
 * either opens the service description or checks the typed code before it starts an
 * ActiveCodeTask. The static needRefresh flag is raised in onCreate, and the next onResume clears
 * it after calling refresh on both fragments. Outside code can raise it again to force another
 * reload.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.BaseFragment;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;

import java.util.regex.Pattern;

/******************************************************************************
 * * 
 * File: MyGiftActivity.java
 * * 
 * * Description: 面包礼物页，包括“兑换码”，“礼物箱”tab页面
 * * 
 *******************************************************************************/

public class MyGiftActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance and can be set from outside. onResume reloads both
     * fragments only while it is true and then resets it.
     */
    public static boolean needRefresh;//是否需要刷新
    /**
     * Needs exactly 12 characters, each a lowercase ASCII letter or a digit, with no
     * case-insensitive flag. For example "abc123def456" matches, but "ABC123DEF456" and an
     * 11-character code do not.
     */
    private static final Pattern CODE_PATTERN = Pattern.compile("^[a-z0-9]{12}$");
    TabHost tabHost;
    EditText codeEditText;
    private Button activeButton;
    Context context;
    UserManager userAccount = (UserManager) SNApplication.getInstance().getManager("user");

    /**
     * Equals the {12} repeat count in CODE_PATTERN.
     */
    int codeLength = 12;   // 兑换码长度
    long startTime;
    /**
     * Built when the object is created and attached to the code field in onCreate.
     */
    private TextWatcher textWatcher = new CodeTextWatcher(this);

    /**
     * Replaces the default tab label with a centred TextView using the app typeface and the tab
     * background. The vertical padding is 8 scaled by screen density, so it becomes 16 px at
     * density 2.0.
     */
    private void styleTab(TabHost.TabSpec tabSpec, int indexId) {
        TextView textView = new TextView(this);
        textView.setText(indexId);
        textView.setTextSize((float) (15));
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(SNApplication.getInstance().defaultTypeface);
        textView.setBackgroundResource(R.drawable.bg_content_tab);
        textView.setTextSize((float) (15));
        textView.setTextColor(Color.parseColor("#000000"));
        textView.setPadding(0, (int) (8 * DeviceUtils.getScreenDensity()), 0, (int) (8 * DeviceUtils.getScreenDensity()));
        textView.setTypeface(SNApplication.getInstance().defaultTypeface);
        tabSpec.setIndicator(textView);
    }

    /**
     * Colours black the title of the selected tab and grey all the others. A tab with no view
     * under android.R.id.title is skipped by the null check instead of throwing.
     */
    final void updateTabColors() {
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            TextView textView = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            if (textView != null) {
                if (tabHost.getCurrentTab() == i) {
                    textView.setTextColor(Color.parseColor("#000000"));
                } else {
                    textView.setTextColor(Color.parseColor("#666666"));
                }
            }
        }
    }

    /**
     * 设置结果码3并关闭页面
     */
    public final void returnToCaller() {
        setResult(3);
        finish();
    }

    /**
     * The cursor is moved to the end of the new text, so code must not be null.
     */
    public final void setCodeText(String code) {
        codeEditText.setText(code);
        codeEditText.setSelection(code.length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_secondary_title_right_text:
                Intent model = new Intent(this, ServiceDescriptionActivity.class);
                startActivity(model);
                break;
            // The checks run in order: network, then empty input, then the pattern. The task
            // starts only when all three pass. The input is trimmed first, so " abc123def456 " is
            // accepted as "abc123def456".
            case R.id.activeBt:
                if (DeviceUtils.isNetworkAvailable(this)) {
                    String code = codeEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(code)) {
                        ToastUtil.showToastRes(R.string.empty_input);
                    } else if (!CODE_PATTERN.matcher(code).matches()) {
                        ToastUtil.showToastRes(R.string.msg_activecode_error);
                    } else {
                        new ActiveCodeTask(this).execute(code);
                    }
                } else {
                    ToastUtil.showToastRes(R.string.networkerror);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mygift);
        context = this;

        // Raised on every creation so that the first onResume loads both tabs.
        needRefresh = true;
        setTitleResId(R.string.usercenter_mypackage);
        setTitleResButton(R.string.description, this);

        codeEditText = (EditText) findViewById(R.id.codeEt);
        codeEditText.addTextChangedListener(textWatcher);
        codeEditText.setTypeface(SNApplication.getInstance().defaultTypeface);

        activeButton = (Button) findViewById(R.id.activeBt);
        activeButton.setOnClickListener(this);

        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // A TabHost found by id, and not owned by a TabActivity, must be set up before any addTab
        // call.
        tabHost.setup();

        TabHost.TabSpec boxSpec = tabHost.newTabSpec("0").setContent(R.id.fragment_box);
        styleTab(boxSpec, R.string.usercenter_mygift_box);
        tabHost.addTab(boxSpec);

        TabHost.TabSpec codeSpec = tabHost.newTabSpec("1").setContent(R.id.fragment_code);
        styleTab(codeSpec, R.string.usercenter_mygift_code);
        tabHost.addTab(codeSpec);


        // The first tab is selected and coloured before the change listener is attached, so this
        // first selection does not reach TabChangeListener.
        tabHost.setCurrentTab(0);
        updateTabColors();
        tabHost.setOnTabChangedListener(new TabChangeListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The casts assume both layout fragments extend BaseFragment and exist at resume time.
        // Otherwise this throws.
        if (needRefresh) {
            ((BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_box)).refresh();
            ((BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_code)).refresh();
            // Cleared after reloading, so later resumes do not reload again unless the flag is
            // raised elsewhere.
            needRefresh = false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // startTime is reset each time the page becomes visible.
        startTime = System.currentTimeMillis();
    }
}
