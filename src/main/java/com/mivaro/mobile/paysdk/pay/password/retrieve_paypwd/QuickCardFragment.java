/*
 * Page where the user types a bound card number to recover the pay password, with known cards
 * listed below the field. The fields are package-private because the helper classes read and write
 * them directly. CardNoTextWatcher updates cardNo and the button state, and
 * QuickCardConfirmListener sets payOrderId and calls presenter. QuickCardQueryCallback reads
 * cardNoEdit, findType and payOrderId to open the SMS page, and ShowMoreCardsListener expands the
 * list. onCreate loads the arguments and creates displayedCards, which onCreateView relies on.
 */
package com.mivaro.mobile.paysdk.pay.password.retrieve_paypwd;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.util.PageTracker;
import com.mivaro.mobile.paysdk.pay.ColorRes;
import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.sdklogin.CardBinItemInfo;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.net.RequestManager;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.input.InputBinder;
import com.mivaro.mobile.paysdk.pay.common.view.CommEdit;
import com.mivaro.mobile.paysdk.pay.password.verify.ValidateRequest;

import java.util.ArrayList;

public class QuickCardFragment extends BaseFragment {

	protected Bundle arguments;
	protected BaseActivity activity;
	/**
	 * Created at construction and bound to this fragment, so it can write cardNo and toggle
	 * confirmButton.
	 */
	private TextWatcher cardNoWatcher = new CardNoTextWatcher(this);
	ValidateRequest presenter;
	CashierResponseInfoBean cashierBean;
	Button confirmButton;
	EditText cardNoEdit;
	String cardNo;
	String payOrderId;
	ArrayList<CardBinItemInfo> cardList;
	ArrayList<CardBinItemInfo> displayedCards;
	String findType;
	ListView cardListView;
	CardListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		arguments = getArguments();
		// May be null when the activity had no cashierBean; the confirm listener then falls back
		// to CashierSession.
		cashierBean = arguments.getParcelable("cashierBean");
		displayedCards = new ArrayList<CardBinItemInfo>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutIds.quick_card_fragment, null, true);
		interceptClicks(view);
		activity = ((BaseActivity) getActivity());
		TextView title = (TextView) view.findViewById(IdRes.tip_text);
		title.setText("\u8bf7\u8f93\u5165\u5df2\u7ed1\u5b9a\u7684\u94f6\u884c\u5361\u53f7\u627e\u56de\u5bc6\u7801");

		CommEdit cardNo = (CommEdit) view.findViewById(IdRes.card_no_edit);
		cardNo.setMaxLength(23);
		cardNoEdit = cardNo.getEditText();
		cardNoEdit.setHint("\u8bf7\u8f93\u5165\u94f6\u884c\u5361\u53f7");

		confirmButton = (Button) view.findViewById(IdRes.quick_card_next);
		// The button starts disabled until the watcher sees 14 to 23 characters.
		confirmButton.setEnabled(false);
		confirmButton.setTextColor(ResourceHelper.getColorById(ColorRes.button_disabled_text));

		cardListView = (ListView) view.findViewById(IdRes.card_list);

		// onCreateView can run again for the same instance while displayedCards survives from
		// onCreate, so it is cleared to avoid listing the cards twice.
		displayedCards.clear();
		adapter = new CardListAdapter(getActivity());
		if (arguments.getSerializable("cardList") != null) {

			cardList = (ArrayList<CardBinItemInfo>) arguments
					.getSerializable("cardList");

			final View footer = getActivity().getLayoutInflater().inflate(
					LayoutIds.card_list_footer, null);
			// With more than three cards, only the first three are shown and a footer is added;
			// with 5 cards, 3 are shown and the footer reveals the other 2. Three or fewer cards
			// are all shown with no footer.
			if(cardList.size()>3){
				displayedCards.addAll(cardList.subList(0, 3));
				// This guard stops a second footer from being attached to a list view that already
				// has one.
				if (cardListView.getFooterViewsCount() == 0) {
					adapter.setShowLastDivider(true);
					cardListView.addFooterView(footer, null, true);
					cardListView.setFooterDividersEnabled(false);
				}
			}else{
				displayedCards.addAll(cardList);
			}
			
			// The click listener only matters when the footer was actually added to the list.
			footer.setOnClickListener(new ShowMoreCardsListener(this, footer));
		}
		// Without a cardList argument, the adapter stays empty.
		adapter.addAll(displayedCards);
		cardListView.setAdapter(adapter);
		// 卡号每四位分组显示
		InputBinder.bindGroupFormat(cardNoEdit, new int[] { 4 });

		cardNoEdit.addTextChangedListener(cardNoWatcher);

		confirmButton.setOnClickListener(new QuickCardConfirmListener(this));

		// findType is only passed on to the SMS page by QuickCardQueryCallback.
		findType = arguments.getString("findType");
		presenter = new ValidateRequest();
		// The presenter and callback are set before the view is returned, so they exist before any
		// confirm click can reach presenter.
		presenter.setQuickCardCallback(new QuickCardQueryCallback(this));
		return view;
	}

	@Override
	public void onDestroyView() {
		if (this.presenter != null) {
			// Cancelling the pending request keeps its callback from reaching a fragment whose
			// view is gone.
			RequestManager.getInstance().cancel(presenter);
		}
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		FragmentActivity activity = getActivity();
		ResourceHelper.getStringById(PayStringRes.page_quick_card);
		PageTracker.onPause(activity);
		super.onPause();
	}

	@Override
	public void onResume() {
		PageTracker.onResume(getActivity(),
				ResourceHelper.getStringById(PayStringRes.page_quick_card));

		super.onResume();
	}

}
