/*
 * Static helpers shared by the statistics code: timestamp and date strings, Base64 text, file
 * renaming, a connectivity check, and a collection gate based on API level and the sample config.
 * buildWebviewScript builds a javascript: URL that injects a bundled asset script into a WebView.
 * Only that method keeps state, a static cache of Base64-encoded asset contents keyed by asset
 * name.
 */
package com.mivaro.statistics.tools;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.mivaro.statistics.config.SdkConfig;
import com.mivaro.statistics.upload.DataReporter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public final class Utils
{
	/**
	 * Maps an asset name to its Base64 text; the entry is removed when building the script fails,
	 * so the next call reads the asset again.
	 */
	private static final HashMap scriptCache = new HashMap();
	
	public static String getCurrentTimestamp()
	{		
		// Produces a 17-digit yyyyMMddHHmmssSSS string with millisecond precision, used as the
		// crash record prefix and in the WebView key hash.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		
		Calendar calendar = Calendar.getInstance();
		long when = calendar.getTimeInMillis();
		String time = formatter.format(when).toString();
		
		return time;
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	public static String buildWebviewScript(Context pContext, String assetName)
	{
		String tempStr = "";

		// Reads and encodes the asset only when no non-empty cached value exists; an IOException
		// leaves the cache empty, and the method falls through to the bare "javascript:" result.
		if (TextUtils.isEmpty((String) scriptCache.get(assetName)))
		{
			InputStream is = null;
			try
			{
				is = pContext.getAssets().open(assetName);

				int size = is.available();
				byte[] buffer = new byte[size];
				is.read(buffer);
				
				tempStr = Base64.encodeToString(buffer, Base64.NO_WRAP);
				
				scriptCache.put(assetName, tempStr);
			} catch (IOException ex)
			{
				ex.printStackTrace();
			} finally
			{
				if (is != null)
				{
					try
					{
						is.close();
					} catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		
		if (!TextUtils.isEmpty((String) scriptCache.get(assetName)))
		{
			StringBuilder stringBuilder = new StringBuilder();
			
			try
			{
				PreferenceStore dataStore = StatisticsService.getInstance().getDataStore();

				String snwebviewkey = "-";
				if(dataStore != null){
					// The key falls back to "-" when there is no store or no stored deviceID; it
					// is then hashed with the timestamp, so each call yields a different key.
					snwebviewkey = dataStore.getStoredString("deviceID");
					if(TextUtils.isEmpty(snwebviewkey)){
						snwebviewkey =  "-";
					}
				}
				
				// The script defines _snWebviewKey only if the page lacks one, sets the log flag
				// from StatisticsLog.debugEnabled, then decodes the cached Base64 with window.atob
				// into a new script element appended to head.
				stringBuilder.append("javascript: if(typeof _snWebviewKey == 'undefined') _snWebviewKey = \"");
				stringBuilder.append(DataReporter.md5(snwebviewkey + "+" + Utils.getCurrentTimestamp()));
				stringBuilder.append("\";");
				stringBuilder.append("var _snapmLogEnable=").append(StatisticsLog.debugEnabled).append(";");
				stringBuilder.append("(function(){ var parent=document.getElementsByTagName(\'head\').item(0);");
				stringBuilder.append("var script=document.createElement(\'script\');script.type=\'text/javascript\';script.innerHTML=window.atob(\'");
				stringBuilder.append(scriptCache.get(assetName)).append("\')");
				stringBuilder.append(";parent.appendChild(script)})()");

				return stringBuilder.toString();
			} catch (Exception ex)
			{
				ex.printStackTrace();
				scriptCache.remove(assetName);
			}
		}
		
		return "javascript:";
	}
	
	public static String getWebViewName(View v)
	{
		try{
			if(v != null)
			{
				// Requires the view's context to be an Activity; otherwise the cast throws and the
				// catch returns the empty string.
				return "WebView" + "@" + ((Activity) v.getContext()).getClass().getSimpleName();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return "";
	}
	
	public static String base64Encode(String str){
		if(TextUtils.isEmpty(str)){
			return "";
		}
		byte[] temp = null;
		// With the DEFAULT flag, longer output contains line breaks; null or empty input returns
		// the empty string without encoding.
		temp = Base64.encode(str.getBytes(), Base64.DEFAULT);
		return new String(temp).toString();
    }
	
	public static void renameFile(String dirPath ,String oldName ,String newName)
	{
		// Renames only when the names differ, the source exists and the target does not; the
		// result of renameTo is not checked.
		if(!oldName.equals(newName))
		{
			File oldFile = new File(dirPath + "/" +oldName);
			File newFile = new File(dirPath + "/" +newName);
			
			if(oldFile.exists())
			{
				if(newFile.exists())
				{
					StatisticsLog.info(newName + "已经存在！");
				} 
				else
				{
					oldFile.renameTo(newFile);
				}
			}
		}
		else
		{
			StatisticsLog.info("新文件名和旧文件名相同...");
		}
	}
	
	public static boolean isNetworkConnected(Context context)
    {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null)
        {
        	// Returns true as soon as any network reports CONNECTED; a missing ConnectivityManager
        	// or network list counts as not connected.
        	if(connMgr.getAllNetworkInfo() == null){
        		return false;
        	}else{
        		NetworkInfo[] info = connMgr.getAllNetworkInfo();
                for (int i = 0; i < info.length; i++)
                {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }
                }
                return false;
        	}
        }
        return false;
    }
	
	public static String getCurrentDateTime()
	{		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		Calendar calendar = Calendar.getInstance();
		long when = calendar.getTimeInMillis();
		String time = formatter.format(when).toString();
		
		return time;
	}
	
	/**
	 * 仅在 API 14 及以上且采样配置允许时采集
	 */
	public static boolean isDataCollectable()
	{
		boolean isCollectable = true;
		// Below API 14 the config is never read; at 14 or above, a present config also needs
		// retryCount other than 0 and maxRecords above 0, and an exception leaves the API result
		// standing.
		isCollectable = (Build.VERSION.SDK_INT >= 14);
		
		if(isCollectable){
			try
			{
				SdkConfig sampleConfig = StatisticsService.getInstance().getSampleConfig();
				if(sampleConfig != null){
					isCollectable = (sampleConfig.getRetryCount() != 0)
	        				&& (sampleConfig.getMaxRecords() > 0);
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		
		return isCollectable;
	}
}
