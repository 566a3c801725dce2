package com.mivaro.mobile.subook.activity.start;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.fpinterface.DeviceFp;
import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.auth.bookmark.StartupManager;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.config.ReaderSettings;
import com.mivaro.mobile.subook.dao.ChapterItemDao;

import java.io.File;

/**
 * The launcher. It shows the splash, or the start ad that StartupManager saved, while it sets the
 * SDK environment, starts the device fingerprint, reports the start and asks for the startup
 * config (update check and start ad). Message 256, sent after a delay, leaves for the guide on the
 * first run, else for the main screen with isFromStart and the bookId extra. When the update page
 * opens instead, AgreementCallback drops message 256 and blocks the clicks.
 */
public class StartActivity extends BaseActivity implements View.OnClickListener {

    static final int MSG_NEXT = 256;
    private static final long SPLASH_MILLIS = 2000;

    /** A tap on the splash leaves it at once while this is true. */
    boolean clickEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        ImageView splash = (ImageView) findViewById(R.id.start_image);
        String startAd = StartupManager.getStartAd();
        if (!TextUtils.isEmpty(startAd) && new File(startAd).exists()) {
            splash.setImageBitmap(BitmapFactory.decodeFile(startAd));
        }
        splash.setOnClickListener(this);

        new Thread(new StartupEnvRunnable(this)).start();
        int env = ReaderSettings.envIndex;
        new DeviceFp().init(this, new FingerprintInitCallback(this), app.getMetaData("SN_APPKEY"),
                DeviceFp.ENV.values()[env >= 0 && env < DeviceFp.ENV.values().length ? env : 1],
                app.getMetaData("SN_CHANNEL"));
        new InitTask(this).execute();
        ((StartupManager) app.getManager("check_update")).checkUpdate(null, new AgreementCallback(this));
        handler.sendEmptyMessageDelayed(MSG_NEXT, SPLASH_MILLIS);
    }

    /**
     * Back from the update page: once an install or download was chosen (pending exit) the start
     * ends; once the update was put off (initialized) the start goes on.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!clickEnabled) {
            if (app.isPendingExit()) {
                finish();
            } else if (app.isInitialized()) {
                clickEnabled = true;
                handler.sendEmptyMessage(MSG_NEXT);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (clickEnabled && handler.hasMessages(MSG_NEXT)) {
            handler.removeMessages(MSG_NEXT);
            handler.sendEmptyMessage(MSG_NEXT);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_NEXT) {
            return;
        }
        Intent intent = new Intent();
        SNApplication.getInstance().getManager("user");
        if (UserManager.isFirstToApp()) {
            intent.setClass(this, UserHelpActivity.class);
            // Cached chapter items are cleared on the first run, before the flag is set.
            ChapterItemDao.getInstance().clearChapterItems();
            UserManager.markFirstToApp();
        } else {
            intent.setClass(this, MainActivity.class);
            intent.putExtra("isFromStart", true);
            String bookId = getIntent().getStringExtra("bookId");
            if (!TextUtils.isEmpty(bookId)) {
                intent.putExtra("bookId", bookId);
            }
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeMessages(MSG_NEXT);
        super.onDestroy();
    }
}
