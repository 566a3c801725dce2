/*
 * Loads the user's level and experience figures in the background, caches them per user in the
 * snbooksp preferences and renders them on DynamicPersonActivity. onPostExecute first writes
 * whichever of lv, experience, expMin and expMax the response carries. It then always reads the
 * values back from preferences, so a failed or partial response falls back to previously cached
 * figures or to 0. Those cached values drive the level icon, the progress bar and the experience
 * text.
 */
package com.mivaro.mobile.subook.activity.dynamic;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.Html;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取经验信息
 */
final class ExpInfoTask extends AsyncTask<Object, Integer, ApiResponse> {
    final DynamicPersonActivity activity;
    /**
     * userId is used only as a suffix of the preference keys, so each user's cached figures stay
     * apart; getMyExpInfo itself is called without it.
     */
    final String userId;

    ExpInfoTask(DynamicPersonActivity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    protected ApiResponse doInBackground(Object... params) {
        return SNApplication.getConfig().getMyExpInfo();
    }

    @Override
    protected void onPostExecute(ApiResponse response) {
        SharedPreferences preferences = SNApplication.getInstance().getSharedPreferences("snbooksp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Only a result code of 0 updates the cache, and each field is written only if present, so
        // an absent field keeps its earlier cached value.
        if(response.getResult() == 0) {
            try {
                JSONObject object = response.getData();
                if(object.has("lv")) {
                    int lv = object.getInt("lv");
                    editor.putInt("getMyExpInfo_lv" + userId, lv);
                }

                if(object.has("experience")) {
                    int experience = object.getInt("experience");
                    editor.putInt("getMyExpInfo_experience" + userId, experience);
                }
                if(object.has("expMin")) {
                    int expMin = object.getInt("expMin");
                    editor.putInt("getMyExpInfo_expMin" + userId, expMin);
                }
                if(object.has("expMax")) {
                    int expMax = object.getInt("expMax");
                    editor.putInt("getMyExpInfo_expMax" + userId, expMax);
                }
                // commit writes synchronously, so the reads below see the new values.
                editor.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        int lv = preferences.getInt("getMyExpInfo_lv" + userId, 0);
        // Levels 0 through 10 each map to their own icon_lv drawable; any other value leaves the
        // icon as it was.
        switch (lv) {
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
                break;
        }

        int experience = preferences.getInt("getMyExpInfo_experience" + userId, 0);
        int expMin = preferences.getInt("getMyExpInfo_expMin" + userId, 0);
        int expMax = preferences.getInt("getMyExpInfo_expMax" + userId, 0);

        // Example: experience 120 and expMax 200 fill the bar to 120 of 200 and pass 120 and 200
        // to the exp_value format, whose result is parsed as HTML. With nothing cached, both
        // values are 0.
        activity.levelProgress.setMax(expMax);
        activity.levelProgress.setProgress(experience);
        activity.expDetail.setText(Html.fromHtml(activity.getString(R.string.exp_value, experience, expMax)));
    }
}
