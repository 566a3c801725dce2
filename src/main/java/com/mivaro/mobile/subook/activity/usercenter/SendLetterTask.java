package com.mivaro.mobile.subook.activity.usercenter;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model.PersonLetter;
import com.mivaro.mobile.subook.model.TargetType;
import com.mivaro.mobile.subook.utils.DateUtil;
import com.mivaro.mobile.subook.utils.ToastUtil;

/**
 * Sends a letter to customer service (the feedback call) and, once it is accepted, adds it to
 * the list as the user's own letter. The send button is enabled again either way.
 */
final class SendLetterTask extends AsyncTask<Void, Void, ApiResponse> {
    final MyPersonLetterActivity activity;
    final String text;

    SendLetterTask(MyPersonLetterActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    protected final ApiResponse doInBackground(Void... params) {
        try {
            UserManager user = (UserManager) SNApplication.getInstance().getManager("user");
            return SNApplication.getConfig().sendFeedback(user.getUserId(), "", text);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected final void onPostExecute(ApiResponse response) {
        super.onPostExecute(response);
        activity.sendButton.setEnabled(true);
        if (response == null) {
            ToastUtil.showToastRes(R.string.networkerror);
        } else if (response.getResult() == 0) {
            UserManager user = (UserManager) SNApplication.getInstance().getManager("user");
            PersonLetter letter = new PersonLetter();
            letter.setMessage(text);
            letter.setRole(user.getCurrentUser().getDisplayName());
            letter.setSendTime(DateUtil.formatTime(System.currentTimeMillis()));
            letter.setType(TargetType.TEXT.value);
            activity.letterManager.addLetter(letter);
            activity.items.add(letter);
            activity.adapter.notifyDataSetChanged();
            activity.feedbackEt.setText("");
        } else {
            ToastUtil.showToastText(response.getMessage());
        }
    }
}
