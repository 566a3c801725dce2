/*
 * First step of retrieving a password by bound card. The screen shows the cards passed in the
 * arguments, a card number field and a confirm button that starts disabled. The text watcher and
 * the submit and expand listeners are each given this fragment, and the fields they may need are
 * package-private. Verification results arrive through QuickCardVerifyCallback, registered on
 * verifyRequest, and pending requests for it are cancelled when the view is destroyed.
 */
package com.mivaro.mobile.paysdk.kernel.password.retrieve_paypwd;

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

import com.mivaro.mobile.paysdk.kernel.ColorConstants;
import com.mivaro.mobile.paysdk.kernel.IdRes;
import com.mivaro.mobile.paysdk.kernel.LayoutRes;
import com.mivaro.mobile.paysdk.kernel.StringRes;
import com.mivaro.mobile.paysdk.kernel.base.BaseActivity;
import com.mivaro.mobile.paysdk.kernel.base.BaseFragment;
import com.mivaro.mobile.paysdk.kernel.password.find.PwdResetRequest;
import com.mivaro.mobile.paysdk.kernel.password.model.CardBinItemInfo;
import com.mivaro.mobile.paysdk.kernel.util.InputFilterUtil;
import com.mivaro.mobile.paysdk.kernel.util.PageTracker;
import com.mivaro.mobile.paysdk.kernel.util.ResourceUtils;
import com.mivaro.mobile.paysdk.kernel.network.http.RequestManager;
import com.mivaro.mobile.paysdk.kernel.view.CommEdit;

import java.util.ArrayList;

public class QuickCardFragment extends BaseFragment {

    EditText cardNoEdit;

    Button confirmButton;

    ListView cardListView;

    /**
     * cardList holds every card from the arguments; displayedCards holds the subset handed to the
     * adapter.
     */
    ArrayList<CardBinItemInfo> cardList;
    ArrayList<CardBinItemInfo> displayedCards;
    protected Bundle arguments;
    String payOrderId;
    String findType;
    String pendingText;
    protected BaseActivity activity;
    PwdResetRequest verifyRequest;
    private TextWatcher textWatcher = new QuickCardNoWatcher(this);
    CardBinAdapter cardAdapter;

    /**
     * Arguments are read here, so the fragment must be created with setArguments, as
     * RetrievePayPwdActivity does.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        payOrderId = arguments.getString("payOrderId");
        displayedCards = new ArrayList<CardBinItemInfo>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.quickCardFragment, null, true);
        setInterceptClick(rootView);
        activity = ((BaseActivity) getActivity());
        TextView step = (TextView) rootView.findViewById(IdRes.stepTitle);
        step.setText("请输入已绑定的银行卡号找回密码");

        CommEdit commEdit = (CommEdit)rootView.findViewById(IdRes.cardNoEdit);
        commEdit.setMaxLength(23);
        EditText edit = commEdit.getEditText();
        this.cardNoEdit = edit;

        this.cardNoEdit.setHint("请输入银行卡号");
        confirmButton = (Button) rootView.findViewById(IdRes.confirmButton);
        // The button starts disabled and greyed out.
        confirmButton.setEnabled(false);
        confirmButton.setTextColor(ResourceUtils.getColor(ColorConstants.disabledText));
        cardListView = (ListView) rootView.findViewById(IdRes.cardListView);
        // onCreateView can run again for the same instance while displayedCards survives from
        // onCreate. Without this clear, the cards would be added twice.
        displayedCards.clear();
        cardAdapter = new CardBinAdapter(getActivity());
        if (arguments.getSerializable("cardList") != null) {
            cardList = (ArrayList<CardBinItemInfo>) arguments.getSerializable("cardList");
            View myFooter = getActivity().getLayoutInflater().inflate(LayoutRes.cardListFooter, null);
            // More than three cards shows the first three plus a footer. For example, five cards
            // show three and the footer, while three cards show all three with no footer.
            if (cardList.size() > 3) {
                displayedCards.addAll(cardList.subList(0, 3));
                // The footer is added only when the list has none yet, so it is never attached
                // twice.
                if (cardListView.getFooterViewsCount() == 0) {
                    cardAdapter.setShowLastDivider(true);
                    cardListView.addFooterView(myFooter, null, true);
                    //使listview的分割线不在显示在底部的footer view
                    cardListView.setFooterDividersEnabled(false);
                }
            } else {
                displayedCards.addAll(cardList);
            }
            // The click listener is set on the footer in both branches, but the footer is attached
            // to the list only when there are more than three cards.
            myFooter.setOnClickListener(new QuickCardExpandClickListener(this,myFooter));

        }
        cardAdapter.addItems(displayedCards);
        cardListView.setAdapter(cardAdapter);

        InputFilterUtil.setGroupSeparator(this.cardNoEdit, new int[]{4});
        cardNoEdit.addTextChangedListener(this.textWatcher);
        confirmButton.setOnClickListener(new QuickCardSubmitClickListener(this));

        findType = arguments.getString("findType");
        // A new request and callback are created each time the view is built.
        verifyRequest = new PwdResetRequest();
        verifyRequest.setQuickCardObserver(new QuickCardVerifyCallback(this));

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Requests made for verifyRequest are cancelled through RequestManager, so a late result
        // does not reach views that no longer exist.
        if (verifyRequest != null) {
            RequestManager.getInstance().cancelAll(verifyRequest);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        FragmentActivity activity = getActivity();
        ResourceUtils.getString(StringRes.quickCardPage);
        PageTracker.onPause(activity);
        super.onPause();
    }

    @Override
    public void onResume() {
            // Page tracking resumes under the quick card page name, and onPause closes it.
            PageTracker.onResume(getActivity(), ResourceUtils.getString(StringRes.quickCardPage));
        super.onResume();
    }
}
