/*
 * Fetches the signed-in user's level and experience in the background and caches each returned
 * figure in the snbooksp preferences, under a key suffixed with the user id. It then redraws the
 * personal center's level icon, progress bar and experience text from that cache. Because the UI
 * is always drawn from preferences and not from the response, a failed request still shows the
 * last cached values, or zeros for a user never loaded.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

final class LoadExpInfoTask extends AsyncTask {
    final PersonalCenterActivity activity;
    /**
     * Suffix for every preference key, so figures for different users on one device are kept
     * apart.
     */
    final String userId;

    LoadExpInfoTask(PersonalCenterActivity centerActivity, String userId) {
        this.activity = centerActivity;
        this.userId = userId;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return SNApplication.getConfig().getMyExpInfo();
    }

    @Override
    protected final void onPostExecute(Object result) {
        ApiResponse response = (ApiResponse) result;
        SharedPreferences preferences = SNApplication.getInstance().getSharedPreferences("snbooksp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Only a result of 0 writes to the cache; any other result leaves earlier values in place.
        if (response.getResult() == 0) {
            JSONObject data;
            try {
                data = response.getData();
                // Each field is stored only when present, so a partial response updates just those
                // keys and keeps the rest.
                if (data.has("lv")) {
                    int level = data.getInt("lv");
                    editor.putInt("getMyExpInfo_lv" + this.userId, level);
                }
                if (data.has("experience")) {
                    int experience = data.getInt("experience");
                    editor.putInt("getMyExpInfo_experience" + this.userId, experience);
                }
                if (data.has("expMin")) {
                    int expMin = data.getInt("expMin");
                    editor.putInt("getMyExpInfo_expMin" + this.userId, expMin);
                }
                if (data.has("expMax")) {
                    int expMax = data.getInt("expMax");
                    editor.putInt("getMyExpInfo_expMax" + this.userId, expMax);
                }
                // commit writes synchronously, so the reads below see the new values. A
                // JSONException thrown midway skips the commit, and none of this response's values
                // are saved.
                editor.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Levels 0 to 10 map to icon_lv0 through icon_lv10. A missing level reads as 0, and any
        // other value leaves the current icon unchanged.
        switch (preferences.getInt("getMyExpInfo_lv" + this.userId, 0)) {
            default:
                break;
            case 0:
                activity.levelIcon.setImageResource(R.drawable.icon_lv0);
                break;
            case 1:
                activity.levelIcon.setImageResource(R.drawable.icon_lv1);
                break;
            case 2:
                activity.levelIcon.setImageResource(R.drawable.icon_lv2);
                break;
            case 3:
                activity.levelIcon.setImageResource(R.drawable.icon_lv3);
                break;
            case 4:
                activity.levelIcon.setImageResource(R.drawable.icon_lv4);
                break;
            case 5:
                activity.levelIcon.setImageResource(R.drawable.icon_lv5);
                break;
            case 6:
                activity.levelIcon.setImageResource(R.drawable.icon_lv6);
                break;
            case 7:
                activity.levelIcon.setImageResource(R.drawable.icon_lv7);
                break;
            case 8:
                activity.levelIcon.setImageResource(R.drawable.icon_lv8);
                break;
            case 9:
                activity.levelIcon.setImageResource(R.drawable.icon_lv9);
                break;
            case 10:
                activity.levelIcon.setImageResource(R.drawable.icon_lv10);
            }

        int experience = preferences.getInt("getMyExpInfo_experience" + this.userId, 0);
        preferences.getInt("getMyExpInfo_expMin" + this.userId, 0);
        int expMax = preferences.getInt("getMyExpInfo_expMax" + this.userId, 0);
        new StringBuilder("expMax=").append(expMax).append(";experience=").append(experience);
        // expMax sets the bar's range and experience sets its position. For example, experience 30
        // with expMax 100 fills the bar to 30 of 100, and 30 and 100 are passed to the exp_value
        // string, which Html.fromHtml renders.
        activity.levelProgress.setMax(expMax);
        activity.levelProgress.setProgress(experience);
        activity.expView.setText(Html.fromHtml(activity.getString(R.string.exp_value, new Object[]{Integer.valueOf(experience), Integer.valueOf(expMax)})));
        // The text view is made visible on every completion, whether or not the request succeeded.
        activity.expView.setVisibility(View.VISIBLE);
    }
}
