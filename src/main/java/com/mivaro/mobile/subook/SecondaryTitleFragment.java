/*
 * Title bar fragment for secondary screens: createView inflates the bar and finds its views. The
 * public setters then show and wire the back button, title, right icon or text, search field,
 * clear button and search action. By default the back button finishes the host activity, until
 * setBackListener replaces that listener. Title, right text and search field use the application's
 * default typeface, which is null if the fallback font failed to load.
 */
package com.mivaro.mobile.subook;

import android.content.Context;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SecondaryTitleFragment extends BaseFragment implements View.OnClickListener {
    private ImageView backButton;
    private ImageView rightIcon;
    private TextView titleView;
    private EditText searchEdit;
    private TextView rightText;
    private RelativeLayout titleLayout;
    private ImageView clearButton;
    private FrameLayout rightContainer;
    private View searchAction;

    public SecondaryTitleFragment() {
        super();
    }

    @Override
    protected final View createView(LayoutInflater inflater, ViewGroup container) {
        // Every setter below uses fields assigned here, so calling one before the view is created
        // throws NullPointerException.
        View rootView = inflater.inflate(R.layout.fragment_secondary_title, container, false);
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_secondary_title_layout);
        backButton = (ImageView) rootView.findViewById(R.id.fragment_secondary_title_back);
        rightIcon = (ImageView) rootView.findViewById(R.id.fragment_secondary_title_right_icon);
        rightText = (TextView) rootView.findViewById(R.id.fragment_secondary_title_right_text);
        rightContainer = (FrameLayout) rootView.findViewById(R.id.fragment_secondary_title_right);
        rightText.setTypeface(SNApplication.getInstance().defaultTypeface);
        titleView = (TextView) rootView.findViewById(R.id.fragment_secondary_title);
        titleView.setTypeface(SNApplication.getInstance().defaultTypeface);
        searchAction = rootView.findViewById(R.id.ll_search_action);
        searchEdit = (EditText) rootView.findViewById(R.id.et_search);
        searchEdit.setTypeface(SNApplication.getInstance().defaultTypeface);
        clearButton = (ImageView) rootView.findViewById(R.id.clearIv);
        // Only the back button is wired to this fragment's onClick; the other controls get
        // listeners only from the setters.
        backButton.setOnClickListener(this);
        return rootView;
    }

    public final void setTitleBarColor(int color) {
        titleLayout.setBackgroundColor(color);
    }

    public final void setRightIcon(int res, View.OnClickListener l) {
        // The drawable is set as the background rather than the image, then the icon is shown.
        rightIcon.setBackgroundResource(res);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setOnClickListener(l);
    }

    public final void setBackListener(View.OnClickListener l) {
        backButton.setOnClickListener(l);
    }

    public final void setSearchListeners(View.OnFocusChangeListener fl, TextWatcher l) {
        searchEdit.setOnFocusChangeListener(fl);
        // Any key listener is removed, while text watchers accumulate: calling this twice delivers
        // each change to both watchers.
        searchEdit.setOnKeyListener(null);
        searchEdit.addTextChangedListener(l);
    }

    @Override
    public void onClick(View v) {
        // Back is the only view routed here, so every other id does nothing.
        switch (v.getId()) {
            case R.id.fragment_secondary_title_back:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    public final void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public final void setTitleRes(int res) {
        titleView.setText(res);
        titleView.setVisibility(View.VISIBLE);
    }

    public final void setRightText(int res, View.OnClickListener l) {
        rightText.setText(res);
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(l);
    }

    public final void setClearListener(View.OnClickListener l) {
        clearButton.setVisibility(View.VISIBLE);
        // The clear button always gets the same delete icon, whatever was set in the layout.
        clearButton.setImageResource(R.drawable.icon_delete_for_bookshelf);
        clearButton.setOnClickListener(l);
    }

    public final void setSearchText(String s) {
        searchEdit.setVisibility(View.VISIBLE);
        // setText also notifies watchers added through setSearchListeners.
        searchEdit.setText(s);
    }

    public final void setBackNightStyle() {
        backButton.setBackgroundResource(R.drawable.btn_back_night);
    }

    public final void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public final void setSearchHint(String hint) {
        searchEdit.setVisibility(View.VISIBLE);
        searchEdit.setHint(hint);
    }

    public final void showRightContainer() {
        rightContainer.setVisibility(View.VISIBLE);
    }

    public final void showSearchAction() {
        searchAction.setVisibility(View.VISIBLE);
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the search field's window token; HIDE_NOT_ALWAYS leaves the keyboard up if it was
        // shown explicitly with SHOW_FORCED.
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
