/*
 * Fetches the user's experience info off the UI thread, caches the returned fields in the
 * "snbooksp" shared preferences, and then draws the fragment's level icon, progress bar and
 * experience text from that cache. The display always reads the preferences rather than the
 * response, so a failed request still shows the last cached values, or zeros when nothing was
 * cached. The suffix is appended to every preference key, so each distinct suffix keeps its own
 * cached set.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

final class ExpInfoTask extends AsyncTask {
    final PersonalCenterFragment fragment;
    final String suffix;

    ExpInfoTask(PersonalCenterFragment fragment, String suffix)
    {
        this.fragment = fragment;
        this.suffix = suffix;
    }

    protected final Object doInBackground(Object params[])
    {
        return SNApplication.getConfig().getMyExpInfo();
    }

    protected final void onPostExecute(Object obj)
    {
        SharedPreferences spAvatar;
        ApiResponse response = (ApiResponse)obj;
        spAvatar = SNApplication.getInstance().getSharedPreferences("snbooksp", Context.MODE_PRIVATE);
        Editor editorAvatar = spAvatar.edit();
        // Only a result of 0 updates the cache, and keys missing from the data leave their earlier
        // cached values in place.
        if(response.getResult() == 0) {
            try
            { 
                JSONObject json = response.getData();
                if (json.has("lv")) {
                    int lv = json.getInt("lv");
                    editorAvatar.putInt("getMyExpInfo_lv"+suffix, lv);
                }
                if (json.has("experience")) {
                    int experience = json.getInt("experience");
                    editorAvatar.putInt("getMyExpInfo_experience"+suffix, experience);
                }
                if (json.has("expMin")) {
                    int expMin = json.getInt("expMin");
                    editorAvatar.putInt("getMyExpInfo_expMin"+suffix, expMin);
                }
                if (json.has("expMax")) {
                    int expMax = json.getInt("expMax");
                    editorAvatar.putInt("getMyExpInfo_expMax"+suffix, expMax);
                }
                // A JSONException before this commit discards every put already staged on the
                // editor, so a partly parsed response caches nothing.
                editorAvatar.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Levels 0 through 10 map to their icons; any other cached level leaves the image as it
        // was.
        switch(spAvatar.getInt("getMyExpInfo_lv"+suffix, 0))
        {
        case 1:
            fragment.levelImage.setImageResource(R.drawable.icon_lv1);
            break;

        case 0:
            fragment.levelImage.setImageResource(R.drawable.icon_lv0);
            break;

        case 2:
            fragment.levelImage.setImageResource(R.drawable.icon_lv2);
            break;

        case 3:
            fragment.levelImage.setImageResource(R.drawable.icon_lv3);
            break;

        case 4:
            fragment.levelImage.setImageResource(R.drawable.icon_lv4);
            break;

        case 5:
            fragment.levelImage.setImageResource(R.drawable.icon_lv5);
            break;

        case 6:
            fragment.levelImage.setImageResource(R.drawable.icon_lv6);
            break;

        case 7:
            fragment.levelImage.setImageResource(R.drawable.icon_lv7);
            break;

        case 8:
            fragment.levelImage.setImageResource(R.drawable.icon_lv8);
            break;

        case 9:
            fragment.levelImage.setImageResource(R.drawable.icon_lv9);
            break;

        case 10:
            fragment.levelImage.setImageResource(R.drawable.icon_lv10);
            break;
        }
        int experience = spAvatar.getInt("getMyExpInfo_experience"+suffix, 0);
        int expMin = spAvatar.getInt("getMyExpInfo_expMin"+suffix, 0);
        int expMax = spAvatar.getInt("getMyExpInfo_expMax"+suffix, 0);
        new StringBuilder("expMax=").append(expMax).append(";experience=").append(experience);
        // The bar's maximum is expMax itself, so with experience 150 and expMax 300 the bar is
        // half full and the text is formatted with 150 and 300.
        fragment.levelProgress.setMax(expMax);
        fragment.levelProgress.setProgress(experience);
        // exp_value is formatted with experience and then expMax, and the result is parsed as
        // HTML, so the string resource may carry markup.
        fragment.expText.setText(Html.fromHtml(fragment.getActivity().getResources().getString(R.string.exp_value, new Object[] {
                Integer.valueOf(experience), Integer.valueOf(expMax)
        })));
        fragment.expText.setVisibility(View.VISIBLE);
        return;
    }
}
