/*
 * Settings screen for the signed-in user, with one click handler for every row and switch. Some
 * rows only open other screens. Others change state right here: the message switch writes a
 * preference, the timeline-permission switch starts a background toggle task, the cache row
 * deletes book files and the image cache, and the account rows log in or out. Login screens are
 * opened with request codes 1001 and 1005, and onActivityResult uses these to redraw the
 * permission switch or close this screen. The invite row's "new" badge is tracked in the
 * invite_activity table of ConfigDao: onCreate reads or inserts the row for the current skin
 * config, and openInvitePage clears its flag.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.bookstore.InnerLinkActivity;
import com.mivaro.mobile.subook.activity.usercenter.fragment.AutoLoginTask;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.auth.bookmark.StartupManager;
import com.mivaro.mobile.subook.auth.bookmark.UpdateCallback;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.dao.BookshelfDao;
import com.mivaro.mobile.subook.dao.ConfigDao;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.startup.StartupConfig;
import com.mivaro.mobile.subook.model2.ChannelItem;
import com.mivaro.mobile.subook.utils.BookFileUtils;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.cache.CacheUtils;
import com.mivaro.mobile.subook.utils.a.TaskParams;
import com.mivaro.statistics.StatisticsProcessor;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set while a permission change is in flight; the switch's click handler refuses new taps
     * while this is true.
     */
    boolean permissionChanging;
    Button permissionSwitch;
    StartupConfig startupConfig;
    /**
     * Mirrors which drawable the permission switch shows, and decides which way the next tap
     * toggles.
     */
    boolean permissionOn = false;
    UserManager userManager;
    private ImageView newSignImage;
    private StartupManager updateChecker = (StartupManager) SNApplication.getInstance().getManager("check_update");
    /**
     * Passed to checkUpdate when the update row is tapped, so the check's outcome reaches this
     * activity.
     */
    private UpdateCallback updateCallback = new UpdateCheckListener(this);
    private TextView inviteText;
    private ImageView inviteNewIcon;
    private Button messageSwitch;

    /**
     * Syncs the stored per-user timeline permission from the current user's flag, then draws the
     * switch from the stored value. A flag of 0 stores "on", any other value except -1 stores
     * "off", and -1 leaves the stored value alone. When no user is active, the switch is shown off
     * without touching storage.
     */
    private void refreshPermissionSwitch() {
        if (this.userManager.isActive()) {
            int newPermission = this.userManager.getCurrentUser().getTimelineFlag();
            if (newPermission != -1) {
                if (newPermission == 0) {
                    UserManager.setDynamicPermission(this.userManager.getUserId(), true);
                } else {
                    UserManager.setDynamicPermission(this.userManager.getUserId(), false);
                }
            }
            if (UserManager.isDynamicPermission(this.userManager.getUserId())) {
                this.permissionOn = true;
                this.permissionSwitch.setBackgroundResource(R.drawable.switch_message_on);
                return;
            }
            this.permissionOn = false;
            this.permissionSwitch.setBackgroundResource(R.drawable.switch_message_off);
            return;
        }
        this.permissionOn = false;
        this.permissionSwitch.setBackgroundResource(R.drawable.switch_message_off);
    }

    /**
     * Shows the "new" marker on the update row while an APK update is known; otherwise the marker
     * stays INVISIBLE, so it still takes up its layout space.
     */
    private void refreshUpdateSign() {
        if (StartupManager.isApkHaveUpdate()) {
            this.newSignImage.setVisibility(View.VISIBLE);
        } else {
            this.newSignImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * When the invite badge is showing, the database row for the skin config is rewritten with
     * new_activity 0 before the page opens, so later visits to this screen keep the badge hidden.
     * The badge is only visible if onCreate found a non-null skin config, because a null config
     * hides it.
     */
    final void openInvitePage() {
        if (this.inviteNewIcon.getVisibility() == View.VISIBLE) {
            ChannelItem skin = SNApplication.getInstance().getSkinConfig();
            skin.setSort(0);
            ConfigDao dbHelper = ConfigDao.getInstance();
            ContentValues values = new ContentValues();
            values.put("id", Integer.valueOf(skin.getId()));
            values.put("activity_name", skin.getName());
            values.put("new_activity", Integer.valueOf(skin.getSort()));
            dbHelper.db.update("invite_activity", values, "id=?", new String[]{String.valueOf(skin.getId())});
            this.inviteNewIcon.setVisibility(View.GONE);
            this.inviteText.setVisibility(View.GONE);
        }
        // The invite page is a web page under the mobile base URL, loaded in InnerLinkActivity.
        Intent intent = new Intent(this, InnerLinkActivity.class);
        intent.putExtra("url", String.valueOf(EnvConfig.mobileBaseUrl) + "page/inviteActivity.go");
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 comes back from the login opened by the account row or the permission switch; 1005
        // comes back from the login opened by switch account.
        switch (requestCode) {
            case 1001:
                refreshPermissionSwitch();
                return;
            case 1005:
                refreshPermissionSwitch();
                // After switching account, a non-null result intent also closes settings. A null
                // one, for example from backing out of login, keeps this screen open.
                if (data != null) {
                    finish();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The marker is redrawn from the current known state before a new check runs, and the
            // check reports through updateCallback.
            case R.id.check_update_rl:
                refreshUpdateSign();
                StartupManager updateChecker = (StartupManager) this.app.getManager("check_update");
                updateChecker.checkUpdate(this.updateCallback, null);
                // Every branch reports its own click id to layout statistics before returning.
                LayoutStatsUtils.reportClickNumber("", "181310", "");
                return;
            // A signed-in user goes to the account details. Otherwise login opens with request
            // 1001, which redraws the permission switch on return.
            case R.id.account_setting:
                if (this.userManager.isActive()) {
                    Intent intent = new Intent(this, PersonalCenterAccountActivity.class);
                    startActivity(intent);
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 1001);
                }
                LayoutStatsUtils.reportClickNumber("", "181302", "");
                return;
            // Clears the books that BookshelfDao lists as bad for the current user, then empties
            // the image cache, and finally shows a toast that counts both.
            case R.id.tv_clear_cache:
                BookshelfManager bookManager = (BookshelfManager) this.app.getManager("bookshelf");
                String userId = this.userManager.getUserId();
                List<ShelfBook> list = BookshelfDao.getInstance().listBadBooks(userId);
                int booksSize = list.size();
                for (int i = 0; i < booksSize; i++) {
                    ShelfBook book = list.get(i);
                    // The downloaded file of every listed book is deleted first, whatever kind of
                    // book it is.
                    String localPath = list.get(i).getBook().getLocalPath();
                    File f = new File(localPath);
                    if (f.exists()) {
                        f.delete();
                    }
                    // Local books, marked by the "local" user id or the LOCAL read type, are
                    // removed from the shelf entirely. Any other book stays on the shelf: its
                    // ".ct" companion file is deleted, its local path and download URL are
                    // emptied, and it is saved and refreshed in the list so it shows as not
                    // downloaded.
                    if (book.getUserId().equals("local") || book.getReadTypeCode() == ReadType.LOCAL.code) {
                        bookManager.deleteBookFully(book);
                    } else {
                        File fc = new File(String.valueOf(localPath) + ".ct");
                        if (fc.exists()) {
                            fc.delete();
                        }
                        book.getBook().setLocalPath("");
                        book.setDownloadUrl("");
                        bookManager.saveBook(book);
                        bookManager.refreshBookInList(book);
                    }
                }
                // Marks the shelf as changed once, after the loop, even when the list was empty.
                bookManager.setChanged(true);
                File cacheFile = CacheUtils.getCacheDirectory(this, "cache/images");
                // The size is measured before the directory is deleted, so the toast reports what
                // was freed.
                double fileSize = BookFileUtils.getDirectorySize(cacheFile);
                // Each unit is 1024 of the one below and is shown with 2 decimals, rounding
                // half-up. Example: 1,572,864 bytes gives kb = 1536 and
                // mb = 1.5, shown as "1.50MB". Under 1024 bytes shows the raw double, for example
                // "512.0Byte".
                double kb = fileSize / 1024.0d;
                String size;
                // Only an empty directory formats as exactly "0.0Byte", because
                // String.valueOf(0.0) is "0.0". The toast choice below tests for that string.
                if (kb < 1.0d) {
                    size = String.valueOf(fileSize) + "Byte";
                } else {
                    double mb = kb / 1024.0d;
                    if (mb < 1.0d) {
                        BigDecimal kbDecimal = new BigDecimal(Double.toString(kb));
                        size = new StringBuilder(String.valueOf(kbDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString())).append("KB").toString();
                    } else {
                        double gb = mb / 1024.0d;
                        if (gb < 1.0d) {
                            BigDecimal mbDecimal = new BigDecimal(Double.toString(mb));
                            size = new StringBuilder(String.valueOf(mbDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString())).append("MB").toString();
                        } else {
                            double tb = gb / 1024.0d;
                            if (tb < 1.0d) {
                                BigDecimal gbDecimal = new BigDecimal(Double.toString(gb));
                                size = new StringBuilder(String.valueOf(gbDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString())).append("GB").toString();
                            } else {
                                BigDecimal tbDecimal = new BigDecimal(tb);
                                size = new StringBuilder(String.valueOf(tbDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString())).append("TB").toString();
                            }
                        }
                    }
                }
                // Image cache files are deleted on this thread; CacheClearThread then does further
                // clearing off the UI thread.
                BookFileUtils.deleteFileOrDirectory(cacheFile, false);
                new CacheClearThread(this).start();
                // Picks one of four messages: size and book count, book count only (for example 3
                // books with an empty image cache gives clear_over2 with "3"), size only, or
                // nothing cleared. A list size can't be negative, so "<= 0" means no books.
                if (!"0.0Byte".equals(size) && booksSize > 0) {
                    ToastUtil.showToastText(getString(R.string.clear_over1, new Object[]{size, String.valueOf(booksSize)}));
                } else if ("0.0Byte".equals(size) && booksSize > 0) {
                    ToastUtil.showToastText(getString(R.string.clear_over2, new Object[]{String.valueOf(booksSize)}));
                } else if (!"0.0Byte".equals(size) && booksSize <= 0) {
                    ToastUtil.showToastText(getString(R.string.clear_over3, new Object[]{size}));
                } else if ("0.0Byte".equals(size) && booksSize <= 0) {
                    ToastUtil.showToastRes(R.string.clear_over4);
                }
                LayoutStatsUtils.reportClickNumber("", "181311", "");
                return;
            case R.id.rl_goodcomment:
                try {
                    // Opens the app's own store page through the market scheme. startActivity
                    // throws when no installed app handles the scheme, and the catch then shows
                    // the no-market toast.
                    Uri uri = Uri.parse("market://details?id=com.mivaro.mobile.subook");
                    startActivity(new Intent("android.intent.action.VIEW", uri));
                } catch (Exception e) {
                    ToastUtil.showToastRes(R.string.no_market);
                }
                LayoutStatsUtils.reportClickNumber("", "181306", "");
                return;
            case R.id.rl_aboutus:
                startActivity(new Intent(this, PersonalCenterAboutUsActivity.class));
                LayoutStatsUtils.reportClickNumber("", "181305", "");
                return;
            case R.id.rl_help_center:
                startActivity(new Intent(this, HelpCenterActivity.class));
                LayoutStatsUtils.reportClickNumber("", "181308", "");
                return;
            case R.id.rl_software_recommend:
                startActivity(new Intent(this, SoftRecommendActivity.class));
                LayoutStatsUtils.reportClickNumber("", "181309", "");
                return;
            case R.id.rl_share_app:
                // Sharing needs a network connection. A signed-in user goes straight to the invite
                // page, and anyone else goes through an auto-login task with a listener bound to
                // this activity.
                if (DeviceUtils.isNetworkAvailable(getApplicationContext())) {
                    if (this.userManager.isActive()) {
                        openInvitePage();
                    } else {
                        new AutoLoginTask(this, true, true, new SettingChangedListener(this)).execute(new TaskParams[0]);
                    }
                } else {
                    ToastUtil.showToastRes(R.string.net_exception_please_check);
                }
                LayoutStatsUtils.reportClickNumber("", "181307", "");
                return;
            case R.id.btn_switch_dynamic_permission:
                if (this.userManager.isActive()) {
                    // A tap while a change is pending shows a wait toast and returns early, so
                    // this click is not reported to statistics.
                    if (this.permissionChanging) {
                        ToastUtil.showToastText("正在改变请稍后。。。");
                        return;
                    } else if (this.permissionOn) {
                        new NotificationToggleTask(this).execute(new Boolean[]{false});
                        this.permissionSwitch.setBackgroundResource(R.drawable.switch_message_off);
                    } else {
                        new NotificationToggleTask(this).execute(new Boolean[]{true});
                        this.permissionSwitch.setBackgroundResource(R.drawable.switch_message_on);
                    }
                } else {
                    // Signed-out users must log in first; request 1001 redraws the switch from the
                    // new user's flag on return.
                    startActivityForResult(new Intent(this, LoginActivity.class), 1001);
                }
                LayoutStatsUtils.reportClickNumber("", "181304", "");
                return;
            case R.id.btn_switch_message:
                // The message switch has no server call: it flips the stored preference and
                // redraws the button to match.
                if (SNApplication.getPreferences().isMessageEnabled()) {
                    SNApplication.getPreferences().setMessageEnabled(false);
                    this.messageSwitch.setBackgroundResource(R.drawable.switch_message_off);
                } else {
                    SNApplication.getPreferences().setMessageEnabled(true);
                    this.messageSwitch.setBackgroundResource(R.drawable.switch_message_on);
                }
                LayoutStatsUtils.reportClickNumber("", "181303", "");
                return;
            case R.id.switch_account:
                // Logs out only when a user is active, and also clears the statistics login. Login
                // then always opens with 1005, so a successful login closes settings.
                if (this.userManager.isActive()) {
                    this.userManager.logout();
                    StatisticsProcessor.setLogout();
                }
                startActivityForResult(new Intent(this, LoginActivity.class), 1005);
                LayoutStatsUtils.reportClickNumber("", "181312", "");
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Resources resource = getResources();
        this.className = resource.getString(R.string.activity_personalcenter_setting);
        setTitleResId(R.string.my_setting);
        this.userManager = (UserManager) this.app.getManager("user");
        ((RelativeLayout) findViewById(R.id.account_setting)).setOnClickListener(this);
        TextView tvAcountSetting = (TextView) findViewById(R.id.tv_acount_setting);
        tvAcountSetting.setTypeface(SNApplication.getInstance().defaultTypeface);
        TextView tvMyAount = (TextView) findViewById(R.id.tv_my_aount);
        tvMyAount.setTypeface(SNApplication.getInstance().bookTypeface);
        TextView messagePromptText = (TextView) findViewById(R.id.tv_message_prompt);
        messagePromptText.setTypeface(SNApplication.getInstance().defaultTypeface);
        TextView settingMessageText = (TextView) findViewById(R.id.tv_setting_message);
        settingMessageText.setTypeface(SNApplication.getInstance().bookTypeface);
        // The message switch starts from the stored preference, so it matches what a tap would
        // toggle.
        this.messageSwitch = (Button) findViewById(R.id.btn_switch_message);
        if (SNApplication.getPreferences().isMessageEnabled()) {
            this.messageSwitch.setBackgroundResource(R.drawable.switch_message_on);
        } else {
            this.messageSwitch.setBackgroundResource(R.drawable.switch_message_off);
        }
        this.messageSwitch.setOnClickListener(this);
        TextView tvPermission = (TextView) findViewById(R.id.tv_permission_setting);
        tvPermission.setTypeface(SNApplication.getInstance().defaultTypeface);
        TextView tvDynamicPermission = (TextView) findViewById(R.id.dynamic_permission_setting);
        tvDynamicPermission.setTypeface(SNApplication.getInstance().bookTypeface);
        TextView tvDynamicDesc = (TextView) findViewById(R.id.dynamic_permission_setting_des);
        tvDynamicDesc.setTypeface(SNApplication.getInstance().defaultTypeface);
        // The permission switch must be looked up before refreshPermissionSwitch runs, because
        // that method sets its background.
        this.permissionSwitch = (Button) findViewById(R.id.btn_switch_dynamic_permission);
        this.permissionSwitch.setOnClickListener(this);
        refreshPermissionSwitch();
        TextView tvOther = (TextView) findViewById(R.id.tv_other);
        tvOther.setTypeface(SNApplication.getInstance().defaultTypeface);
        ((RelativeLayout) findViewById(R.id.rl_aboutus)).setOnClickListener(this);
        TextView tvAboutUs = (TextView) findViewById(R.id.tv_about_us);
        tvAboutUs.setTypeface(SNApplication.getInstance().bookTypeface);
        TextView tvSettingPraise = (TextView) findViewById(R.id.tv_setting_praise);
        tvSettingPraise.setTypeface(SNApplication.getInstance().bookTypeface);
        ((RelativeLayout) findViewById(R.id.rl_goodcomment)).setOnClickListener(this);
        TextView tvShareApp = (TextView) findViewById(R.id.tv_share_app);
        tvShareApp.setTypeface(SNApplication.getInstance().bookTypeface);
        ((RelativeLayout) findViewById(R.id.rl_share_app)).setOnClickListener(this);
        this.inviteNewIcon = (ImageView) findViewById(R.id.iv_invite_new);
        this.inviteText = (TextView) findViewById(R.id.tv_invite_activity);
        // Without a skin config the invite badge and text are hidden, which also makes
        // openInvitePage skip its database update.
        ChannelItem skin = SNApplication.getInstance().getSkinConfig();
        if (skin != null) {
            ConfigDao dbHelper = ConfigDao.getInstance();
            int skinId = skin.getId();
            String[] columns = {"id", "activity_name", "new_activity"};
            // Looks up the invite_activity row keyed by the skin config's id; the columns are read
            // back in the order listed.
            Cursor cursor = dbHelper.db.query("invite_activity", columns, "id = " + skinId, null, null, null, null);
            // Stored state of this invite activity, null when it was never saved
            ChannelItem savedInvite;
            if (cursor.moveToFirst()) {
                savedInvite = new ChannelItem();
                savedInvite.setId(cursor.getInt(0));
                savedInvite.setName(cursor.getString(1));
                savedInvite.setSort(cursor.getInt(2));
            } else {
                savedInvite = null;
            }
            if (savedInvite != null) {
                // A stored new_activity of 1 shows the badge and, when the config has a name,
                // shows it as the invite text. Any other value hides both views.
                if (savedInvite.getSort() == 1) {
                    this.inviteNewIcon.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(skin.getName())) {
                        this.inviteText.setText(skin.getName());
                    }
                } else {
                    this.inviteNewIcon.setVisibility(View.GONE);
                    this.inviteText.setVisibility(View.GONE);
                }
            } else {
                // First time this skin id is seen: the badge shows, and a row is inserted with the
                // config's current sort. The badge therefore keeps showing on later visits only if
                // that sort was 1, or until openInvitePage writes 0.
                this.inviteNewIcon.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(skin.getName())) {
                    this.inviteText.setText(skin.getName());
                }
                ContentValues values = new ContentValues();
                values.put("id", Integer.valueOf(skin.getId()));
                values.put("activity_name", skin.getName());
                values.put("new_activity", Integer.valueOf(skin.getSort()));
                dbHelper.db.insert("invite_activity", null, values);
            }
        } else {
            this.inviteNewIcon.setVisibility(View.GONE);
            this.inviteText.setVisibility(View.GONE);
        }
        TextView tvHelper = (TextView) findViewById(R.id.tv_helper_center);
        tvHelper.setTypeface(SNApplication.getInstance().bookTypeface);
        ((RelativeLayout) findViewById(R.id.rl_help_center)).setOnClickListener(this);
        TextView tvSoftware = (TextView) findViewById(R.id.tv_app_recommend);
        tvSoftware.setTypeface(SNApplication.getInstance().bookTypeface);
        ((RelativeLayout) findViewById(R.id.rl_software_recommend)).setOnClickListener(this);
        TextView tvCheckUpdate = (TextView) findViewById(R.id.check_update);
        tvCheckUpdate.setTypeface(SNApplication.getInstance().bookTypeface);
        RelativeLayout checkUpdateLayout = (RelativeLayout) findViewById(R.id.check_update_rl);
        // newSignImage is assigned here because onResume, which runs after onCreate, calls
        // refreshUpdateSign and reads it.
        this.newSignImage = (ImageView) findViewById(R.id.newSign);
        checkUpdateLayout.setOnClickListener(this);
        TextView tvClearCache = (TextView) findViewById(R.id.tv_clear_cache);
        tvClearCache.setTypeface(SNApplication.getInstance().bookTypeface);
        tvClearCache.setOnClickListener(this);
        Button btnSwitchAccount = (Button) findViewById(R.id.switch_account);
        btnSwitchAccount.setTypeface(SNApplication.getInstance().bookTypeface);
        btnSwitchAccount.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the update marker each time the screen returns to the foreground, for example
        // after coming back from another screen.
        refreshUpdateSign();
    }
}
