/*
 * Handles the binding server's reply by deriving an identifier and saving it in the default shared
 * preferences under com.mivaro.odin. On success the reply's key is split at underscores. The part
 * after the first underscore has its last five characters replaced by a fixed suffix and serves as
 * the triple-DES key for the device fingerprint. The hex result is then joined to the first part
 * with an underscore.
 */
package com.mivaro.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.mivaro.net.http.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class BindingCallback implements ResponseCallback {
	private Context context;

	BindingCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onResponse(String result) {
		try {
			JSONObject json = new JSONObject(result);
			Log.i("DataUtil", json.get("success").toString());
			if ("true".equals(json.get("success").toString())) {
				String key = json.get("key").toString();
				// A key with no underscore makes keys[1] throw ArrayIndexOutOfBoundsException, and
				// a second part shorter than five characters makes substring throw. Neither
				// exception is caught here.
				String[] keys = key.split("_");
				String entry = keys[0];
				String entryKey = keys[1];
				StringBuffer sb = new StringBuffer();
				sb.append(entryKey.substring(0, entryKey.length() - 5)).append(
						"opc7w");
				String finger = DeviceIdentifier.getDeviceFingerprint(context);
				String fingerEncrypt = CryptoUtil.toHex(CryptoUtil
						.encrypt3Des(sb.toString().getBytes(),
								finger.getBytes()));
				StringBuilder odin = new StringBuilder(entry).append("_")
						.append(fingerEncrypt);
				SharedPreferences sp = PreferenceManager
						.getDefaultSharedPreferences(context);
				sp.edit().putString("com.mivaro.odin", odin.toString())
						.commit();
			}
		} catch (JSONException e) {
		} catch (IllegalStateException e) {
			// CryptoUtil refused to seal the odin with this key: the device stays unbound.
		}
	}
}
