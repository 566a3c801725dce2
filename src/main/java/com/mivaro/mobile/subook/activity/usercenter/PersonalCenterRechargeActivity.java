/*
 * Shows four recharge amounts (5, 10, 30 and 100) as parallel rows of views, tracks which one is
 * chosen, and hands the chosen sum to a payment screen. onCreate fills five lists in the same
 * order, so index 0 to 3 means 5, 10, 30 and 100 in each list. onClick sets rechargeSum and calls
 * updateSelection with the matching index. The pay button sends a user who is not active to
 * LoginActivity and everyone else to SNPointPaymentActivity. A 200/200 result from payment closes
 * this screen with that result.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.payment.SNPointPaymentActivity;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.utils.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class PersonalCenterRechargeActivity extends BaseActivity implements View.OnClickListener {
	
	private static final String TAG = PersonalCenterRechargeActivity.class.getSimpleName();

	private ImageView amountImage5;
	private ImageView amountImage10;
	private ImageView amountImage30;
	private ImageView amountImage100;
	/**
	 * Tappable amount icons in the order 5, 10, 30, 100; a view's position in this list is the
	 * index that updateSelection compares against.
	 */
	private List<ImageView> amountImages;
	
	TextView rechargeTextView5;
	TextView rechargeTextView10;
	TextView rechargeTextView30;
	TextView rechargeTextView100;
	private TextView priceTextView5;
	private TextView priceTextView10;
	private TextView priceTextView30;
	private TextView priceTextView100;
	/**
	 * Price labels in the same 5, 10, 30, 100 order; they turn white when selected and person_blue
	 * otherwise.
	 */
	private List<TextView> priceTexts;
	
	private TextView epointTextView500;
	private TextView epointTextView1000;
	private TextView epointTextView3000;
	private TextView epointTextView10000;
	private List<TextView> epointTexts;
	
	LinearLayout songLayout5;
	LinearLayout songLayout10;
	LinearLayout songLayout30;
	LinearLayout songLayout100;
	private List<LinearLayout> songLayouts;
	
	private TextView songTextView5;
	private TextView songTextView10;
	private TextView songTextView30;
	private TextView songTextView100;
	private List<TextView> songTexts;
	
	/**
	 * Filled last in onCreate and recoloured along with the other text lists on every selection
	 * change.
	 */
	private List<TextView> rechargeTexts;
	
	/**
	 * Created and shown at the end of onCreate, just before RechargeInfoTask is started.
	 */
	LoadingDialog loadingDialog;

	int amountIndex1 = 0;
	int amountIndex2 = 0;
	int amountIndex3 = 0;
	int amountIndex4 = 0;
	private Button payButton;
	/**
	 * Amount sent to payment under the extra "rechargeSum". It starts at 10 to agree with
	 * updateSelection(1) in onCreate, so pressing pay without choosing anything sends 10.
	 */
	private int rechargeSum = 10;
	
	/**
	 * The lists are created here, before onCreate, so they already exist when onCreate appends
	 * views. Until then they are empty, and updateSelection has nothing to restyle.
	 */
	public PersonalCenterRechargeActivity() {
		amountImages = new ArrayList<ImageView>();
		priceTexts = new ArrayList<TextView>();
		epointTexts = new ArrayList<TextView>();
		songLayouts = new ArrayList<LinearLayout>();
		songTexts = new ArrayList<TextView>();
		rechargeTexts = new ArrayList<TextView>();
	}

	/**
	 * Marks one amount as chosen by walking each parallel list: the entry at selectionIndex gets
	 * the selected icon or white text, and every other entry gets the normal icon or person_blue.
	 * For example, index 2 highlights the 30 row and resets 5, 10 and 100. An index outside 0 to 3
	 * leaves every row normal. rechargeSum is not changed here, so callers must set it themselves.
	 */
	private void updateSelection(int selectionIndex) {
		for (int i = 0; i < amountImages.size(); i++) {
			if (i == selectionIndex) {
				amountImages.get(i).setImageResource(R.drawable.icon_recharge_selected);
			} else {
				amountImages.get(i).setImageResource(R.drawable.icon_recharge_normal);
			}
		}
		
		// All text lists use the same index as the icons, because onCreate added their views in
		// the same order.
		for (int i = 0; i < priceTexts.size(); i++) {
			if (i == selectionIndex) {
				priceTexts.get(i).setTextColor(getResources().getColor(R.color.white));
			} else {
				priceTexts.get(i).setTextColor(getResources().getColor(R.color.person_blue));
			}
		}
		
		for (int i = 0; i < epointTexts.size(); i++) {
			if (i == selectionIndex) {
				epointTexts.get(i).setTextColor(getResources().getColor(R.color.white));
			} else {
				epointTexts.get(i).setTextColor(getResources().getColor(R.color.person_blue));
			}
		}
		
		for (int i = 0; i < songTexts.size(); i++) {
			if (i == selectionIndex) {
				songTexts.get(i).setTextColor(getResources().getColor(R.color.white));
			} else {
				songTexts.get(i).setTextColor(getResources().getColor(R.color.person_blue));
			}
		}
		
		for (int i = 0; i < rechargeTexts.size(); i++) {
			if (i == selectionIndex) {
				rechargeTexts.get(i).setTextColor(getResources().getColor(R.color.white));
			} else {
				rechargeTexts.get(i).setTextColor(getResources().getColor(R.color.person_blue));
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 200 (payment) together with result 200 closes this screen and passes
		// 200 up. A return from LoginActivity (request 0), or any other result, leaves the user
		// here to press pay again.
		if (requestCode == 200 && resultCode == 200) {
			setResult(resultCode);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Each amount case pairs a sum with its list index, and the two must stay in step:
		// updateSelection only styles views, while rechargeSum is what gets paid.
		switch (v.getId()) {
		case R.id.iv_personal_center_recharge_5:
			rechargeSum = 5;
			updateSelection(0);
			break;
		case R.id.iv_personal_center_recharge_10:
			rechargeSum = 10;
			updateSelection(1);
			break;
		case R.id.iv_personal_center_recharge_30:
			rechargeSum = 30;
			updateSelection(2);
			break;
		case R.id.iv_personal_center_recharge_100:
			rechargeSum = 100;
			updateSelection(3);
			break;
		case R.id.btn_personal_center_recharge_pay:
			// The user manager is looked up by the key "user" and cast. A user who is not active
			// is sent to log in first instead of paying.
			UserManager userManager = (UserManager) SNApplication.getInstance().getManager("user");
			if (!userManager.isActive()) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, 0);
			} else {
				Intent i = new Intent(this, SNPointPaymentActivity.class);
				i.putExtra("rechargeSum", rechargeSum);
				// Request code 200 is the value onActivityResult checks before finishing this
				// screen after payment.
				startActivityForResult(i, 200);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personalcenter_recharge);
		setTitleResId(R.string.recharge_center);
		amountImage5 = (ImageView) findViewById(R.id.iv_personal_center_recharge_5);
		amountImage10 = (ImageView) findViewById(R.id.iv_personal_center_recharge_10);
		amountImage30 = (ImageView) findViewById(R.id.iv_personal_center_recharge_30);
		amountImage100 = (ImageView) findViewById(R.id.iv_personal_center_recharge_100);
		// The order of these adds fixes indexes 0 to 3 as 5, 10, 30 and 100. updateSelection and
		// the case indexes in onClick both rely on it.
		amountImages.add(amountImage5);
		amountImages.add(amountImage10);
		amountImages.add(amountImage30);
		amountImages.add(amountImage100);
		
		priceTextView5 = (TextView) findViewById(R.id.tv_five_yuan);
		// Price and song labels use bookTypeface, while point and recharge labels use
		// defaultTypeface.
		priceTextView5.setTypeface(SNApplication.getInstance().bookTypeface);
		priceTextView10 = (TextView) findViewById(R.id.tv_ten_yuan);
		priceTextView10.setTypeface(SNApplication.getInstance().bookTypeface);
		priceTextView30 = (TextView) findViewById(R.id.tv_thirty_yuan);
		priceTextView30.setTypeface(SNApplication.getInstance().bookTypeface);
		priceTextView100 = (TextView) findViewById(R.id.tv_one_hundred_yuan);
		priceTextView100.setTypeface(SNApplication.getInstance().bookTypeface);
		priceTexts.add(priceTextView5);
		priceTexts.add(priceTextView10);
		priceTexts.add(priceTextView30);
		priceTexts.add(priceTextView100);
		
		epointTextView500 = (TextView) findViewById(R.id.five_hundred_epoint);
		epointTextView500.setTypeface(SNApplication.getInstance().defaultTypeface);
		epointTextView1000 = (TextView) findViewById(R.id.tv_one_thousand_epoint);
		epointTextView1000.setTypeface(SNApplication.getInstance().defaultTypeface);
		epointTextView3000 = (TextView) findViewById(R.id.tv_three_thousand_epoint);
		epointTextView3000.setTypeface(SNApplication.getInstance().defaultTypeface);
		epointTextView10000 = (TextView) findViewById(R.id.tv_ten_thousand_epoint);
		epointTextView10000.setTypeface(SNApplication.getInstance().defaultTypeface);
		epointTexts.add(epointTextView500);
		epointTexts.add(epointTextView1000);
		epointTexts.add(epointTextView3000);
		epointTexts.add(epointTextView10000);
		
		songLayout5 = (LinearLayout) findViewById(R.id.ll_song5);
		songLayout10 = (LinearLayout) findViewById(R.id.ll_song10);
		songLayout30 = (LinearLayout) findViewById(R.id.ll_song30);
		songLayout100 = (LinearLayout) findViewById(R.id.ll_song100);
		songLayouts.add(songLayout5);
		songLayouts.add(songLayout10);
		songLayouts.add(songLayout30);
		songLayouts.add(songLayout100);
		songTextView5 = (TextView) findViewById(R.id.tv_song5);
		songTextView5.setTypeface(SNApplication.getInstance().bookTypeface);
		songTextView10 = (TextView) findViewById(R.id.tv_song10);
		songTextView10.setTypeface(SNApplication.getInstance().bookTypeface);
		songTextView30 = (TextView) findViewById(R.id.tv_song30);
		songTextView30.setTypeface(SNApplication.getInstance().bookTypeface);
		songTextView100 = (TextView) findViewById(R.id.tv_song100);
		songTextView100.setTypeface(SNApplication.getInstance().bookTypeface);
		songTexts.add(songTextView5);
		songTexts.add(songTextView10);
		songTexts.add(songTextView30);
		songTexts.add(songTextView100);
		
		rechargeTextView5 = (TextView) findViewById(R.id.tv_personal_center_recharge_5);
		rechargeTextView5.setTypeface(SNApplication.getInstance().defaultTypeface);
		rechargeTextView10 = (TextView) findViewById(R.id.tv_personal_center_recharge_10);
		rechargeTextView10.setTypeface(SNApplication.getInstance().defaultTypeface);
		rechargeTextView30 = (TextView) findViewById(R.id.tv_personal_center_recharge_30);
		rechargeTextView30.setTypeface(SNApplication.getInstance().defaultTypeface);
		rechargeTextView100 = (TextView) findViewById(R.id.tv_personal_center_recharge_100);
		rechargeTextView100.setTypeface(SNApplication.getInstance().defaultTypeface);
		rechargeTexts.add(rechargeTextView5);
		rechargeTexts.add(rechargeTextView10);
		rechargeTexts.add(rechargeTextView30);
		rechargeTexts.add(rechargeTextView100);
		
		((TextView)findViewById(R.id.tv_prompt_title)).setTypeface(SNApplication.getInstance().bookTypeface);
		((TextView)findViewById(R.id.tv_prompt_content1)).setTypeface(SNApplication.getInstance().defaultTypeface);
		((TextView)findViewById(R.id.tv_prompt_content2)).setTypeface(SNApplication.getInstance().defaultTypeface);
		((TextView)findViewById(R.id.tv_prompt_content3)).setTypeface(SNApplication.getInstance().defaultTypeface);
		((TextView)findViewById(R.id.tv_prompt_content4)).setTypeface(SNApplication.getInstance().defaultTypeface);
		
		// Highlights the 10 row to match the starting rechargeSum. It runs after all five lists
		// are filled, so every row gets styled.
		updateSelection(1);
		payButton = (Button) findViewById(R.id.btn_personal_center_recharge_pay);
		payButton.setTypeface(SNApplication.getInstance().bookTypeface);

		// All four icons and the pay button share this activity as listener, and onClick tells
		// them apart by view id.
		amountImage5.setOnClickListener(this);
		amountImage10.setOnClickListener(this);
		amountImage30.setOnClickListener(this);
		amountImage100.setOnClickListener(this);
		payButton.setOnClickListener(this);

		// Puts the loading message into a bundle, shows a LoadingDialog built from it, and then
		// starts RechargeInfoTask with this activity.
		Bundle bundle = new Bundle();
		LoadingDialog.setMessage(bundle, "正在加载...");
		loadingDialog = LoadingDialog.newInstance(bundle);
		loadingDialog.show(getSupportFragmentManager(), "LoadingDialog");
		new RechargeInfoTask(this).execute();
	}

}
