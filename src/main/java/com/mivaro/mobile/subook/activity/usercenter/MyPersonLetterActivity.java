/*
 * A list screen for a user's personal letters, stored per user id through a LetterManager and
 * loaded asynchronously by LoadLettersTask when the screen is created. A bottom text field sends a
 * reply through SendLetterTask. The title bar's right button opens a confirm dialog that clears
 * all letters. Tapping a letter that has a link opens it, in BookStoreActivity for the two
 * bookstore hosts or in OtherBrowserEngineActivity for any other URL. Long presses go to
 * ItemLongClickListener. onResume only asks the adapter to redraw with its current data.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.activity.bookstore.BookStoreActivity;
import com.mivaro.mobile.subook.adapter.usercenter.LetterAdapter;
import com.mivaro.mobile.subook.bean.letter.LetterManager;
import com.mivaro.mobile.subook.model.PersonLetter;
import com.mivaro.mobile.subook.model.TargetType;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.utils.dialog.ConfirmListener;
import com.mivaro.mobile.subook.utils.dialog.DeleteCategoryDialog;
import com.mivaro.mobile.subook.utils.dialog.LoadingDialog;

import java.util.List;
import java.util.Locale;

/**
 * File: MyPersonLetterActivity.java
 * 个人信列表
 */
public class MyPersonLetterActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    ListView listView;
    LoadingDialog loadingView;
    List<PersonLetter> items;
    LetterAdapter adapter;

    EditText feedbackEt;
    Button sendButton;
    LetterManager letterManager;
    Context context;
    int position = 0;

    /**
     * This is the listener passed to the clear-all confirm dialog in onClick.
     */
    private ConfirmListener deleteListener = new DeleteListener(this);
    View.OnClickListener titleClickListener = new TitleClickListener(this);
    ConfirmListener clearConfirmListener = new ClearConfirmListener(this);

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_bar_left) {
            finish();
        } else if (v.getId() == R.id.btn_pl_send) {
            // Does nothing when the field is empty. Text made only of spaces is not empty, so it
            // is still sent.
            Editable editable = feedbackEt.getText();
            if (!TextUtils.isEmpty(editable)) {
                // Disabled before the task starts, so a second tap cannot start a second send
                // while this one runs.
                sendButton.setEnabled(false);
                new SendLetterTask(this, editable.toString()).execute();
                // 隐藏软键盘
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(feedbackEt.getWindowToken(), 0);
            }
        } else if (v.getId() == R.id.iv_title_bar_right) {
            // 删除所有信件
            Bundle bundle = new Bundle();
            // The dialog's options are packed into a Bundle, and show hands that bundle and the
            // listener to the dialog.
            DeleteCategoryDialog.setMessage(bundle, R.string.text_clear_personletter);
            DeleteCategoryDialog.setConfirmText(bundle, getString(R.string.text_clear));
            DeleteCategoryDialog.setSignText(bundle, getString(R.string.text_clear_sign));
            DeleteCategoryDialog.enableCancelButton(bundle);
            DeleteCategoryDialog.enableConfirmButton(bundle);
            DeleteCategoryDialog.show(getSupportFragmentManager(), bundle, deleteListener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mypersonletter);

        context = this;

        ImageView leftBtn = (ImageView) findViewById(R.id.iv_title_bar_left);
        leftBtn.setOnClickListener(this);

        TextView titleTv = (TextView) findViewById(R.id.tv_title_bar_title);
        titleTv.setText(R.string.usercenter_letter);

        ImageView rightBtn = (ImageView) findViewById(R.id.iv_title_bar_right);
        rightBtn.setImageResource(R.drawable.btn_clear);
        rightBtn.setOnClickListener(this);

        // app is inherited from BaseActivity; letters are kept per user id.
        UserManager userAccount = (UserManager) app.getManager("user");
        // The manager is keyed by the current user id, so each account sees only its own letters.
        letterManager = new LetterManager(userAccount.getUserId());

        feedbackEt = (EditText) findViewById(R.id.et_pl_feedback);
        sendButton = (Button) findViewById(R.id.btn_pl_send);
        sendButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lv_person_letter);
        adapter = new LetterAdapter(this);

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
        // Letters load off the UI thread after all views and listeners are in place.
        new LoadLettersTask(this).execute();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // Letters with a null or empty link are ignored. The TEXT, TOPIC and BOOK types take the
        // same path, and any other type does nothing.
        PersonLetter letterItem = adapter.getItem(index);
        if (!TextUtils.isEmpty(letterItem.getLinkUrl())) {
           String url =  letterItem.getLinkUrl();
            if (letterItem.getType() == TargetType.TEXT.value) {
                Intent intent = new Intent();
                if (url.toLowerCase(Locale.getDefault()).startsWith("http://bookstore-test.example/") || url.toLowerCase(Locale.getDefault()).startsWith("http://bookstore.example/")) {
                    intent.setClass(this,BookStoreActivity.class);
                } else {
                    intent.setClass(this,OtherBrowserEngineActivity.class);
                    // Only the external browser receives a title. The bookstore screen gets just
                    // the URL.
                    intent.putExtra("title",letterItem.getTitle());
                }
                intent.putExtra("url",letterItem.getLinkUrl());
                startActivity(intent);
            } else if (letterItem.getType() == TargetType.TOPIC.value || letterItem.getType() == TargetType.BOOK.value) {
                Intent intent = new Intent();
                if (url.toLowerCase(Locale.getDefault()).startsWith("http://bookstore-test.example/") || url.toLowerCase(Locale.getDefault()).startsWith("http://bookstore.example/")) {
                    intent.setClass(this,BookStoreActivity.class);
                } else {
                    intent.setClass(this,OtherBrowserEngineActivity.class);
                    intent.putExtra("title",letterItem.getTitle());
                }
                intent.putExtra("url",letterItem.getLinkUrl());
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the list from the adapter's current data when the screen returns. It does not
        // reload letters from storage.
        adapter.notifyDataSetChanged();
    }
}
