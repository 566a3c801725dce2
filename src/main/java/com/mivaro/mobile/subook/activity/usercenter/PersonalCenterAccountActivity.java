/*
 * Runs the account page of the signed-in user, which shows and edits the background image, avatar,
 * nickname and motto, and shows a level count and a recharge entry. Picked images come back under
 * request codes 1000 (background) and 1001 (avatar), and a camera shot under 1002. Each of these
 * starts a crop that returns under 1003 or 1004, and handleImageResult then saves the cropped
 * bitmap. A background is applied on the spot; an avatar is uploaded through UploadHeaderTask.
 * Text edits are committed by saveProfile, which starts a server task only for a field whose text
 * differs from the stored UserInfo. onResume rebuilds every displayed value from userManager.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.model.UserInfo;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.ImageUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.cache.ImageLoader;
import com.mivaro.mobile.subook.utils.dialog.BackgroundChangeDialog;
import com.mivaro.mobile.subook.utils.dialog.BackgroundChangeListener;
import com.mivaro.mobile.subook.utils.dialog.OnItemSelectedListener;
import com.mivaro.mobile.subook.utils.dialog.SelectListDialog;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心账户信息页面
 */
public class PersonalCenterAccountActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Package-private, unlike the private views, so classes in this package that are handed this
	 * activity can reach the field.
	 */
	EditText nicknameEdit;
	TextView epointCountView;
	ImageView headerImage;
	private TextView usernameView;
	EditText mottoEdit;
	private TextView rechargeView;
	/**
	 * Assigned in onCreate from app.getManager("user"); every other method here reads it, so none
	 * of them may run before onCreate.
	 */
	com.mivaro.mobile.subook.auth.bookmark.UserManager userManager;
	RelativeLayout backgroundLayout;
	/**
	 * The listener fields are built when the activity object is constructed, and each is handed
	 * this activity.
	 */
	private OnItemSelectedListener headerDialogListener = new AccountAvatarChoiceListener(
			this);
	private BackgroundChangeListener backgroundDialogListener = new AccountPickerDialogListener(
			this);
	private View.OnTouchListener touchListener = new AccountFieldTouchListener(this);
	private TextView.OnEditorActionListener editorActionListener = new AccountEditorActionListener(
			this);
	private TextWatcher nicknameWatcher = new NicknameTextWatcher(this);
	private TextWatcher mottoWatcher = new MottoTextWatcher(this);
	private static String TAG = "PersonalCenterAccountActivity";

	/**
	 * 处理差异化的照片操作请求的返回
	 * 
	 * @param data
	 * @param type
	 */
	private void handleImageResult(Intent data, int type) {
		// The cropped bitmap arrives in the "data" extra; if there are no extras or no bitmap,
		// nothing is saved and the method does nothing.
		Bundle bundle = data.getExtras();
		Bitmap bitmap = null;
		if (bundle != null) {
			bitmap = (Bitmap) bundle.getParcelable("data");
		}
		if (bitmap != null && type == 1003) {
			// The background file name is fixed per user (userId + "_background"), so each new
			// background overwrites the last file; it is then recorded through setManualBackground
			// and shown at once.
			ImageUtils.saveBitmap(
					userManager.getUserId() + "_background", bitmap);
			userManager.setManualBackground(userManager.getUserId(),
					userManager.getUserId()
							+ "_background");
			backgroundLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
		} else if (bitmap != null
				&& type == 1004) {
			// Avatar names carry the current millisecond time, for example "u1_header_<millis>",
			// so every upload gets a new file and earlier ones are not overwritten.
			String fileName = userManager.getUserId()
					+ "_header_" + System.currentTimeMillis();
			ImageUtils.saveScaledBitmap(fileName, bitmap);
			new UploadHeaderTask(this, fileName).execute();
		}
	}

	/**
	 * isComplete 为 "1" 时提示返回的 msg
	 */
	static void toastIfComplete(JSONObject object) {
		// Static and toasting through the application context, so it can be called without an
		// activity; the toast shows only when isComplete is exactly "1".
		String msg = null;
		String isComplete = null;
		try {
			if (object.has("isComplete")) {
				isComplete = object.getString("isComplete");
			}
			if (object.has("msg")) {
				msg = object.getString("msg");
			}
		} catch (JSONException e) {
			// A JSONException stops the reads, so any value not yet read stays null.
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(isComplete) && isComplete.equals("1")) {
			Toast.makeText(SNApplication.getInstance().getBaseContext(), msg,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 保存简介信息
	 */
	final void saveProfile() {
		// Hiding both cursors ends the visible editing state before the values are compared.
		mottoEdit.setCursorVisible(false);
		nicknameEdit.setCursorVisible(false);

		// Compares against the stored display name. An empty field counts as no change, and the
		// field is reset to the stored name when that name is non-empty.
		String nickname = userManager.getCurrentUser()
				.getDisplayName();
		// 更新昵称
		String newNickname = nicknameEdit.getText().toString();
		// Example: stored "abc", field "abcd". If online, UpdateNicknameTask starts; if offline,
		// the field goes back to "abc" and a no-network toast shows.
		if (!TextUtils.isEmpty(newNickname) && !newNickname.equals(nickname)) {
			if (DeviceUtils.isNetworkAvailable(this)) {
				new UpdateNicknameTask(this).execute();
			} else {
				if (!TextUtils.isEmpty(nickname)) {
					nicknameEdit.setText(nickname);
				}
				ToastUtil.showToastRes(R.string.no_networkerror);
			}
		} else {
			if (!TextUtils.isEmpty(nickname)) {
				nicknameEdit.setText(nickname);
			}
		}
		// 更新格言
		String motto = userManager.getCurrentUser().getMotto();
		// The motto runs through the same check on its own. One call may start both tasks, or show
		// the offline toast twice.
		String newMotto = mottoEdit.getText().toString();
		if (!TextUtils.isEmpty(newMotto) && !newMotto.equals(motto)) {
			if (DeviceUtils.isNetworkAvailable(this)) {
				new UpdateMottoTask(this).execute();
			} else {
				if (!TextUtils.isEmpty(motto)) {
					mottoEdit.setText(motto);
				}
				ToastUtil.showToastRes(R.string.no_networkerror);
			}
		} else {
			if (!TextUtils.isEmpty(motto)) {
				mottoEdit.setText(motto);
			}
		}
	}
	
	/**
	 * Request codes 1000–1004 are gated only on data being non-null, not on resultCode, so a
	 * cancelled pick that returns no intent is ignored.
	 */
	@Override
	public void onActivityResult(final int requestCode , final int resultCode
			, final Intent data){
		super.onActivityResult(requestCode, resultCode, data);

		if (data != null) {
			switch (requestCode) {
			// The background crops to 300×300 and returns under 1003; the avatar crops to 140×140
			// and returns under 1004.
			case 1000: // 选取背景图片后裁剪
				ImageUtils.startCropImage(this, data.getData(), 300,
						300, 1003);
				break;
			case 1001: // 选取头像图片后裁剪
				ImageUtils.startCropImage(this, data.getData(), 140,
						140, 1004);
				break;
			case 1003:
				handleImageResult(data, 1003);
				break;
			case 1004:
				handleImageResult(data, 1004);
				break;
			default:
				break;
			}
		}
		// 拍照返回后裁剪头像
		if (requestCode == 1002
				&& resultCode == Activity.RESULT_OK) {
			ImageUtils.startCropImage(this,Uri.fromFile(ImageUtils. getTempImageFile()),
					140, 140, 1004);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_personal_center_acount_bg:
			new BackgroundChangeDialog(this, backgroundDialogListener)
					.show();
			break;
        case R.id.personal_center_info_layout:
             // Tapping the info area acts as the commit for edits: the keyboard is hidden from the
             // nickname field's window, then saveProfile runs.
             InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
             if(imm.isActive()){//强制隐藏虚拟键盘
                 imm.hideSoftInputFromWindow(nicknameEdit.getWindowToken() , 0);
             }
             saveProfile();
			break;
		case R.id.iv_personal_center_acount_header:
		    // The avatar options come from R.array.changeheader; headerDialogListener handles the
		    // choice.
		    SelectListDialog selectListDialog = new SelectListDialog(
					this, headerDialogListener);
			selectListDialog.setItems(Arrays.asList(
					this.getResources().getStringArray(R.array.changeheader)));
			selectListDialog.show();
			break;
		case R.id.tv_personal_center_acount_recharge:
			Intent rechargeIntent = new Intent(this,
					PersonalCenterRechargeActivity.class);
			startActivity(rechargeIntent);
			break;
		// Both back ids are handled because onCreate inflates only one of two title layouts,
		// depending on the API level.
		case R.id.secondary_title_back:
		case R.id.fragment_secondary_title_back:
			finish();
			break;
		default:
			break;
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalcenter_account);
        className = getResources().getString(
                R.string.activity_personalcenter_myaccount);
        // userManager is fetched before any listener is attached, so it is set before any callback
        // can use it.
        userManager = (com.mivaro.mobile.subook.auth.bookmark.UserManager) app
                .getManager("user");

        backgroundLayout = (RelativeLayout) findViewById(R.id.rl_personal_center_acount_bg);
        backgroundLayout.setOnClickListener(this);
        headerImage = (ImageView) findViewById(R.id.iv_personal_center_acount_header);
        headerImage.setOnClickListener(this);

        usernameView = (TextView) findViewById(R.id.tv_personal_center_acount_username);
        usernameView.setTypeface(SNApplication.getInstance().defaultTypeface);
        TextView tvPersonInfo = (TextView) findViewById(R.id.tv_personal_info);
        tvPersonInfo.setTypeface(SNApplication.getInstance().defaultTypeface);
        TextView tvNickName = (TextView) findViewById(R.id.tv_nickname);
        tvNickName.setTypeface(SNApplication.getInstance().defaultTypeface);
        nicknameEdit = (EditText) findViewById(R.id.edt_personal_center_acount_nickname);
        nicknameEdit.setTypeface(SNApplication.getInstance().bookTypeface);
        // The two text fields share one touch listener and one editor-action listener, but each
        // field has its own TextWatcher.
        nicknameEdit.setOnTouchListener(touchListener);
        nicknameEdit.setOnEditorActionListener(editorActionListener);
        nicknameEdit.addTextChangedListener(nicknameWatcher);
        // Cursors start hidden and stay so until something turns them on; saveProfile hides them
        // again.
        nicknameEdit.setCursorVisible(false);

        TextView tvMatto = (TextView) findViewById(R.id.tv_matto);
        tvMatto.setTypeface(SNApplication.getInstance().defaultTypeface);
        mottoEdit = (EditText) findViewById(R.id.edt_personal_center_acount_matto);
        mottoEdit.setTypeface(SNApplication.getInstance().bookTypeface);
        mottoEdit.setOnTouchListener(touchListener);
        mottoEdit.setOnEditorActionListener(editorActionListener);
        mottoEdit.addTextChangedListener(mottoWatcher);
        mottoEdit.setCursorVisible(false);
        TextView tvRechargeCenter = (TextView) findViewById(R.id.tv_recharge_center);
        tvRechargeCenter.setTypeface(SNApplication.getInstance().defaultTypeface);
        TextView tvMyEpoint = (TextView) findViewById(R.id.tv_my_epoint);
        tvMyEpoint.setTypeface(SNApplication.getInstance().defaultTypeface);
        epointCountView = (TextView) findViewById(R.id.tv_personal_center_epoint_count);
        epointCountView.setTypeface(SNApplication.getInstance().bookTypeface);
        TextView tvEpoint = (TextView) findViewById(R.id.tv_epoint);
        tvEpoint.setTypeface(SNApplication.getInstance().bookTypeface);

        rechargeView = (TextView) findViewById(R.id.tv_personal_center_acount_recharge);
        rechargeView.setTypeface(SNApplication.getInstance().bookTypeface);
        rechargeView.setOnClickListener(this);
        setStatusBarColor(R.color.transparent);
        findViewById(R.id.personal_center_info_layout).setOnClickListener(this);
        LinearLayout titleLayout = (LinearLayout) findViewById(R.id.top_title_layout);
        titleLayout.setOnClickListener(null);
        // On API 19 and up, the title bar uses title_height and the transparent title layout.
        // Below that, it uses the fragment title with its own back id, and clears
        // FLAG_LAYOUT_NO_LIMITS so the window no longer lays out beyond the screen edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// android4.4及以上版本
            int titleHeight = (int) getResources().getDimension(R.dimen.title_height);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, titleHeight);
            titleLayout.setLayoutParams(params);
            View titleView = LayoutInflater.from(this).inflate(R.layout.tran_secondray_title, null);
            titleLayout.addView(titleView);
            findViewById(R.id.secondary_title_back).setOnClickListener(this);
            TextView textView = (TextView) findViewById(R.id.secondary_title);
            textView.setText(R.string.my_aount);
        } else {
            int titleHeight = (int) getResources().getDimension(R.dimen.secondary_title_height);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, titleHeight);
            titleLayout.setLayoutParams(params);
            View titleView = LayoutInflater.from(this).inflate(R.layout.fragment_secondary_title, null);
            titleLayout.addView(titleView);
            findViewById(R.id.fragment_secondary_title_back).setOnClickListener(this);
            TextView textView = (TextView) findViewById(R.id.fragment_secondary_title);
            textView.setText(R.string.my_aount);
            textView.setVisibility(View.VISIBLE);
            findViewById(R.id.fragment_secondary_title_layout).setBackgroundResource(R.drawable.bg_toptitle_menu1);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }
	 

	 
	@Override
	protected void onResume() {
		super.onResume();
		// The score reload runs only when the user is active and the network is up; otherwise the
		// fields below show cached UserInfo only.
		if (userManager.isActive()
				&& DeviceUtils.isNetworkAvailable(this)) {
			LoadScoreTask scoreTask = new LoadScoreTask(this);
			scoreTask.execute();
		}
		UserInfo userInfo = userManager.getCurrentUser();
		String portraitUrl = userInfo.getPortraitUrl();
		// An empty portrait URL shows the default header icon; any other URL is loaded as a
		// circular image.
		if (TextUtils.isEmpty(portraitUrl)) {
			headerImage.setImageResource(R.drawable.icon_header_default);
		} else {
			ImageLoader.loadCircleImage(this, portraitUrl, headerImage);
		}
		// The background is re-read from userManager on every resume, so a background saved by
		// handleImageResult comes back after the page returns.
		Bitmap backgroundBitmap = userManager.getBackgroundBitmap();
		backgroundLayout.setBackgroundDrawable(new BitmapDrawable(
				backgroundBitmap));
		// An empty account name finishes the page; the remaining fields are still filled during
		// this call.
		if (!TextUtils.isEmpty(userInfo.getName())) {
			usernameView
					.setText(this.getString(R.string.account, userInfo.getName()));
		} else {
			this.finish();
		}
		// An empty display name shows the anonymous string in the editable field.
		if (!TextUtils.isEmpty(userInfo.getDisplayName())) {
			nicknameEdit.setText(userInfo.getDisplayName());
		} else {
			nicknameEdit.setText(getResources().getString(
					R.string.anonymous));
		}
		if (!TextUtils.isEmpty(userInfo.getMotto())) {
			mottoEdit.setText(userInfo.getMotto());
		}
		// A level of 0 leaves the view's current text in place.
		if(userInfo.getLevel()!=0){
			epointCountView.setText(String.valueOf(userInfo.getLevel()));
		}
		
	}
}
