/*
 * Shows the reading settings and writes each choice to ReaderSettings as soon as it is clicked:
 * screen-lock time, page-turn mode, auto-buy and volume-key page turning, plus a reset to
 * defaults. The two box groups act like radio groups through updateCheckedBoxes, which checks one
 * box with the selected typeface and unchecks the rest with the default typeface. Turning on
 * auto-buy needs an active user; otherwise the login screen opens, and onResume re-reads the
 * setting so the box matches what was actually stored.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.usercenter.LoginActivity;
import com.mivaro.mobile.subook.config.ReaderSettings;
import com.mivaro.mobile.subook.core.PageRenderer;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;

/**
 * 章节正文设置页面
 */
public class PageSettingActivity extends BaseActivity implements View.OnClickListener {
    private ReaderSettings settings;

    /**
     * Indexed to match the lock-time values written in onClick: 0, 5, 10, 15, and -1 for never.
     */
    private CheckBox[] modeBoxes = new CheckBox[5];

    /**
     * Array order is left-right, simulate, up-down, while the stored turn-mode codes for those
     * boxes are 1, 0 and 2.
     */
    private CheckBox[] turnBoxes = new CheckBox[3];

    private CheckBox autoBuyBox;

    private CheckBox volumePageTurnBox;

    private Typeface typeface;

    private Typeface selectedTypeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_read_setting);
        className = getResources().getString(R.string.activity_read_settingpage);

        settings = SNApplication.getPreferences();
        typeface = SNApplication.getInstance().defaultTypeface;
        selectedTypeface = SNApplication.getInstance().bookTypeface;

        TextView mode = (TextView) findViewById(R.id.tv_lockscreen);
        mode.setTypeface(typeface);

        modeBoxes[0] = (CheckBox) findViewById(R.id.btn_system);
        modeBoxes[1] = (CheckBox) findViewById(R.id.btn_five);
        modeBoxes[2] = (CheckBox) findViewById(R.id.btn_ten);
        modeBoxes[3] = (CheckBox) findViewById(R.id.btn_fifteen);
        modeBoxes[4] = (CheckBox) findViewById(R.id.btn_never);
        
        // A negative value selects the never box; any other value picks index value / 5. For
        // example, 10 maps to index 2 (the ten box), so the stored value must be negative or in
        // the range 0 to 19.
        int completeInterval = settings.getScreenLockTime();
        CheckBox checkedBox = null;
        if (completeInterval < 0) {
            checkedBox = modeBoxes[4];
        } else {
            checkedBox = modeBoxes[completeInterval / 5];
        }

        updateCheckedBoxes(modeBoxes, checkedBox);

        TextView pageTurnMode = (TextView) findViewById(R.id.tv_mode);
        pageTurnMode.setTypeface(typeface);

        turnBoxes[0] = (CheckBox) findViewById(R.id.btn_leftright);
        turnBoxes[1] = (CheckBox) findViewById(R.id.btn_simulate);
        turnBoxes[2] = (CheckBox) findViewById(R.id.btn_updown);
        // Code 0 checks the simulate box, 1 the left-right box and 2 the up-down box; any other
        // code leaves every turn box as the layout set it.
        switch (settings.getTurnMode()) {
            case 0:
                updateCheckedBoxes(turnBoxes, turnBoxes[1]);
                break;

            case 1:
                updateCheckedBoxes(turnBoxes, turnBoxes[0]);
                break;

            case 2:
                updateCheckedBoxes(turnBoxes, turnBoxes[2]);
                break;
        }

        TextView more = (TextView) findViewById(R.id.tv_more);
        more.setTypeface(typeface);
        autoBuyBox = (CheckBox) findViewById(R.id.btn_auto_buy);
        new StringBuilder("mira:: auto buy mode = ").append(settings.isAutoBuy());
        autoBuyBox.setChecked(settings.isAutoBuy());
        autoBuyBox.setOnClickListener(this);

        setTitleResId(R.string.usercenter_setting);
        for (int i = 0; i < modeBoxes.length; ++i) {
            modeBoxes[i].setOnClickListener(this);
        }

        for (int i = 0; i < turnBoxes.length; ++i) {
            turnBoxes[i].setOnClickListener(this);
        }

        volumePageTurnBox = (CheckBox) findViewById(R.id.btn_volume_pageturn);
        volumePageTurnBox.setChecked(settings.isVolumePageTurn());
        volumePageTurnBox.setOnClickListener(this);

        Button resetBtn = (Button) findViewById(R.id.btn_reset);
        resetBtn.setTypeface(typeface);
        resetBtn.setOnClickListener(this);
    }
    
    @Override
    protected void onResume() {
    	// Re-reading here matters after returning from the login screen: a failed or cancelled
    	// login leaves auto-buy off even though the click had toggled the box.
    	autoBuyBox.setChecked(settings.isAutoBuy());
        autoBuyBox.setTypeface(autoBuyBox.isChecked() ? selectedTypeface : typeface);
        super.onResume();
    }

    /**
     * Boxes are matched by id, so view may be the clicked box itself or an element of the array.
     */
    private void updateCheckedBoxes(CheckBox[] boxes, View view) {
        for (CheckBox b : boxes) {
            if (view.getId() == b.getId()) {
                b.setChecked(true);
                b.setTypeface(selectedTypeface);
            } else {
                b.setChecked(false);
                b.setTypeface(typeface);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;

            // Each lock-time box writes its value and then re-checks its group, keeping the stored
            // setting and the visible box in step.
            case R.id.btn_system:
                settings.setScreenLockTime(0);
                updateCheckedBoxes(modeBoxes, v);
                break;
            case R.id.btn_five:
                settings.setScreenLockTime(5);
                updateCheckedBoxes(modeBoxes, v);
                break;
            case R.id.btn_ten:
                settings.setScreenLockTime(10);
                updateCheckedBoxes(modeBoxes, v);
                break;
            case R.id.btn_fifteen:
                settings.setScreenLockTime(15);
                updateCheckedBoxes(modeBoxes, v);
                break;
            case R.id.btn_never:
                settings.setScreenLockTime(-1);
                updateCheckedBoxes(modeBoxes, v);
                break;
            case R.id.btn_leftright:
                settings.setTurnMode(1);
                updateCheckedBoxes(turnBoxes, v);
                break;
            case R.id.btn_simulate:
                settings.setTurnMode(0);
                updateCheckedBoxes(turnBoxes, v);
                break;
            case R.id.btn_updown:
                settings.setTurnMode(2);
                updateCheckedBoxes(turnBoxes, v);
                break;

            case R.id.btn_auto_buy:
                UserManager userManager = (UserManager) SNApplication.getInstance().getManager(
                        "user");
                // Only an active user has the box's new state persisted. Otherwise the login
                // screen is opened for a result, the setting is not written, and the box's toggled
                // state remains until onResume re-reads it.
                if (userManager.isActive()) {
                    settings.setAutoBuy(autoBuyBox.isChecked());
                } else { // 尚未登录
                    Intent i = new Intent(PageSettingActivity.this, LoginActivity.class);
                    startActivityForResult(i, 0);
                }
                autoBuyBox.setTypeface(autoBuyBox.isChecked() ? selectedTypeface : typeface);
                break;

            case R.id.btn_volume_pageturn:
                this.settings.setVolumePageTurn(volumePageTurnBox.isChecked());
                volumePageTurnBox.setTypeface(volumePageTurnBox.isChecked() ? selectedTypeface
                        : typeface);
                break;

            case R.id.btn_reset:
                // Defaults are a lock time of 5 (box index 1), turn mode 0 (the simulate box at
                // index 1), auto-buy off and volume-key turning on.
                settings.setScreenLockTime(5); // default
                updateCheckedBoxes(modeBoxes, modeBoxes[1]);

                settings.setTurnMode(0); // default
                updateCheckedBoxes(turnBoxes, turnBoxes[1]);

                settings.setAutoBuy(false);
                autoBuyBox.setChecked(false);
                autoBuyBox.setTypeface(autoBuyBox.isChecked() ? selectedTypeface : typeface);

                this.settings.setVolumePageTurn(true);
                volumePageTurnBox.setChecked(true);
                volumePageTurnBox.setTypeface(volumePageTurnBox.isChecked() ? selectedTypeface
                        : typeface);

                // Background index, line spacing, font size and font are reset as well, and
                // brightness is set to the device's current screen brightness.
                settings.setBgIndex(0);
                settings.setLineSpacing(0);

                settings.setFontSize(25f); // 设置字体大小
                settings.setBrightness((float) DeviceUtils.getScreenBrightness());
                // The dim overlay and renderer theme are re-applied right away so the new
                // brightness and theme take effect without reopening the screen.
                updateDimOverlay();
                PageRenderer.applyTheme();
                settings.setFont("");

                // RESULT_OK tells the caller that reading settings were reset.
                setResult(RESULT_OK);

                ToastUtil.showToastRes(R.string.reset_ok);
                break;
        }
    }
}
