/*
 * Sends a praise for the activity's book in the background and updates the detail screen from the
 * reply. Results 0 and 2 count as success: the local praise count rises by one, the label and icon
 * change and the icon pulses. Any other result shows the server's message, and no reply shows a
 * network error.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.os.AsyncTask;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.utils.ToastUtil;

import org.json.JSONException;

final class BookPraiseTask extends AsyncTask<Object, Object, Object> {
    final BookDetailActivity activity;

    private BookPraiseTask(BookDetailActivity activity) {
        this.activity = activity;
    }

    BookPraiseTask(BookDetailActivity activity, byte unused) {
        this(activity);
    }

    private ApiResponse submitPraise() {
        try {
            // never taken; keeps the JSONException handler valid
            if (false) {
                throw (JSONException) null;
            }
            // A JSONException becomes null and is handled as no reply.
            return SNApplication.getConfig().praiseBook(this.activity.bookId);
        } catch (JSONException e) {
        }
        return null;
    }

    protected final Object doInBackground(Object[] params) {
        return submitPraise();
    }

    protected final void onPostExecute(Object result) {
        ApiResponse response = (ApiResponse) result;
        super.onPostExecute(response);
        if ((response != null) && (response.getResult() != 0) && (response.getResult() != 2)) {
            ToastUtil.showToastText(response.getMessage());
            return;
        }
        if (response != null) {
            // The count is raised locally instead of being reloaded from the server.
            this.activity.currentDetail.setPraiseCount(this.activity.currentDetail.getPraiseCount() + 1);
            int praiseCount = this.activity.currentDetail.getPraiseCount();
            // Counts below 10000 show as digits, so 9999 shows as 9999. Counts of 10000 and above
            // show a fixed capped label.
            this.activity.praiseText.setText(this.activity.getString(R.string.bookstore_bookdetails_praise, new Object[]{praiseCount < 10000 ? String.valueOf(praiseCount) : "1万+"}));
            ImageView praiseImage = (ImageView) this.activity.findViewById(R.id.bookstore_bookdetails_praise_img);
            praiseImage.setImageResource(R.drawable.bookstore_approve_green);
            AnimationSet animationSet = new AnimationSet(true);
            // Scales from full size to 115% about the icon's centre over 500 ms. Without
            // fillAfter, the icon returns to normal size when the animation ends.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 1.15F, 1.0F, 1.15F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            scaleAnimation.setDuration(500L);
            animationSet.addAnimation(scaleAnimation);
            praiseImage.startAnimation(animationSet);
            ToastUtil.showToastNow(this.activity.getString(R.string.bookstore_bookdetails_praise_success));
            return;
        }
        ToastUtil.showToastRes(R.string.networkerror);
    }

    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
