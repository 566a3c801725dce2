/*
 * Checks the boot config for a newer app version in the background and reports the outcome on the
 * main thread. The result goes to the StartupManager's pending updateCallback, which is called
 * once and then cleared, or else to handleUpdateResponse. The persisted have-update flag is
 * written on every path. While the manager's checking flag is set, prompts for one version are
 * counted in the "CheckUpdate" preferences and stop after three unless the update is forced.
 */
package com.mivaro.mobile.subook.auth.bookmark;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.startup.StartupConfig;

import org.apache.http.ParseException;
import org.json.JSONException;

final class UpdateCheckTask extends AsyncTask<Object, Void, ApiResponse> {
    /**
     * Owner whose callbacks and checking flag decide where the result is delivered.
     */
    final StartupManager updater;

    UpdateCheckTask(StartupManager startupManager) {
        this.updater = startupManager;
        
    }

    @Override // android.os.AsyncTask
    protected final ApiResponse doInBackground(Object... params) {
        try {
            // Parse and JSON failures become a null response, which onPostExecute treats as "no
            // update", reporting an error only to a waiting update callback.
            return SNApplication.getConfig().getBoot(SNApplication.getInstance().getMetaData("SN_CHANNEL"));
        } catch (ParseException e) {
            return null;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override // android.os.AsyncTask
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override // android.os.AsyncTask
    protected final void onPostExecute(ApiResponse response) {
        super.onPostExecute(response);
        new StringBuilder("request ok=").append(System.currentTimeMillis());
        // A null response clears the update flag and reports an error to a waiting callback;
        // handleUpdateResponse is not invoked here.
        if (response == null) {
            StartupManager.saveApkHaveUpdate(false);
            if (this.updater.updateCallback != null) {
                this.updater.updateCallback.onResult(null, false, SNApplication.getInstance().getResources().getString(R.string.networkerror));
                this.updater.updateCallback = null;
            }
        } else if (response == null || response.getResult() != 0) {
            StartupManager.saveApkHaveUpdate(false);
            if (this.updater.updateCallback != null) {
                this.updater.updateCallback.onResult(null, false, response.getMessage());
                this.updater.updateCallback = null;
                return;
            }
            this.updater.handleUpdateResponse(null, false);
        } else {
            StartupConfig data = (StartupConfig) response.getPayload();
            // Stays -1 when the version code is empty, which compares as no update against any
            // installed version code above -1.
            int versionCodeInt = -1;
            String versionCode = data.getVersionCode();
            if (!TextUtils.isEmpty(versionCode)) {
                try {
                    versionCodeInt = Integer.parseInt(versionCode);
                } catch (Exception e) {
                    StartupManager.saveApkHaveUpdate(false);
                    if (this.updater.updateCallback != null) {
                        this.updater.updateCallback.onResult(null, false, SNApplication.getInstance().getResources().getString(R.string.networkerror));
                        this.updater.updateCallback = null;
                        return;
                    }
                    this.updater.handleUpdateResponse(null, false);
                    return;
                }
            }
            new StringBuilder("---enter---").append(versionCodeInt > SNApplication.getInstance().getInstalledVersionCode());
            if (versionCodeInt > SNApplication.getInstance().getInstalledVersionCode()) {
                StartupManager.saveApkHaveUpdate(true);
                // Prompt limiting applies only while checking is set; otherwise a newer version is
                // always reported as an update.
                if (this.updater.checking) {
                    String version = data.getVersionCode();
                    int updateCount = 0;
                    // The counter belongs to the version stored under "updateVersionCode": with
                    // "120" stored and served, the saved count is reused, while a server move to
                    // "121" stores "121" and restarts at 0.
                    String updatedVersionCode = SNApplication.getInstance().getSharedPreferences("CheckUpdate", 0).getString("updateVersionCode", "");
                    if (!TextUtils.isEmpty(updatedVersionCode) && version.equals(updatedVersionCode)) {
                        updateCount = SNApplication.getInstance().getSharedPreferences("CheckUpdate", 0).getInt("update", 0);
                    } else {
                        // A new version resets the prompt counter
                        SharedPreferences.Editor editor = SNApplication.getInstance().getSharedPreferences("CheckUpdate", 0).edit();
                        editor.putString("updateVersionCode", version);
                        editor.commit();
                        StartupManager.saveUpdate(0);
                        updateCount = 0;
                    }
                    // After three prompts for the same version, a non-forced update is reported as
                    // hasUpdate false; forced updates keep prompting.
                    if (updateCount >= 3 && !data.isForceUpdate()) {
                        if (this.updater.updateCallback != null) {
                            this.updater.updateCallback.onResult(data, false, "");
                            this.updater.updateCallback = null;
                            return;
                        }
                        this.updater.handleUpdateResponse(data, false);
                        return;
                    } else if (this.updater.updateCallback != null) {
                        this.updater.updateCallback.onResult(data, true, "");
                        this.updater.updateCallback = null;
                        // saveUpdate gets count plus one only on paths that report the update as
                        // available.
                        StartupManager.saveUpdate(updateCount + 1);
                        return;
                    } else {
                        this.updater.handleUpdateResponse(data, true);
                        // When the update goes through handleUpdateResponse, a waiting start-ad
                        // callback is told false and then cleared.
                        if (this.updater.startAdCallback != null) {
                            this.updater.startAdCallback.onResult(false);
                            this.updater.startAdCallback = null;
                        }
                        StartupManager.saveUpdate(updateCount + 1);
                        return;
                    }
                } else if (this.updater.updateCallback != null) {
                    this.updater.updateCallback.onResult(data, true, "");
                    this.updater.updateCallback = null;
                } else {
                    this.updater.handleUpdateResponse(data, true);
                }
            } else {
                // An installed version equal to or newer than the served one gives the no-update
                // message.
                StartupManager.saveApkHaveUpdate(false);
                if (this.updater.updateCallback != null) {
                    this.updater.updateCallback.onResult(data, false, SNApplication.getInstance().getResources().getString(R.string.no_need_update_toast_message));
                    this.updater.updateCallback = null;
                } else {
                    this.updater.handleUpdateResponse(data, false);
                }
            }
        }
    }
}
