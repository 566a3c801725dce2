package com.mivaro.statistics.tools;

import android.app.ActivityManager;
import android.app.Fragment;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.mivaro.maa.MaaConfig;
import com.mivaro.maa.MaaManager;
import com.mivaro.maa.proxy.ProxyOptimizer;
import com.mivaro.maa.utils.HookUtils;
import com.mivaro.statistics.ProductMode;
import com.mivaro.statistics.beans.CrashDataBean;
import com.mivaro.statistics.beans.DeviceInfoBean;
import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.beans.JsErrorBean;
import com.mivaro.statistics.beans.KeyRecord;
import com.mivaro.statistics.beans.PageRecord;
import com.mivaro.statistics.beans.PerfDataBean;
import com.mivaro.statistics.beans.TimingReport;
import com.mivaro.statistics.config.SdkConfig;
import com.mivaro.statistics.crash.CrashThreadPool;
import com.mivaro.statistics.upload.DataReporter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsService {
	/**
	 * Set when initSession starts collection and removed with listen(..., 0) by sendDataByType(2),
	 * so at most one signal-strength listener is registered.
	 */
	private static PhoneStateListener phoneStateListener;
	private static StatisticsService instance;
	/**
	 * Bitmask of ProductMode bits that isSaEnabled and isMonitorEnabled test; the default enables
	 * only the SA path.
	 */
	private static int featureFlags = ProductMode.SA_MODE;
	/**
	 * init resets this to zero and initSession raises it to 1 after its first pass, so queued
	 * batches are flushed only from the second session after init onward.
	 */
	private static int startCount = 0;
	private static final String TAG = StatisticsService.class.getSimpleName();
	/**
	 * Read by saveRunData, which averages its metrics into run_data and then clears it.
	 */
	public static List pageRecords = new ArrayList();
	public static String lastChannel = "";
	/**
	 * Latest Wi-Fi RSSI as text, written by readWifiStrength; a failed read keeps the previous
	 * value.
	 */
	public static String wifiStrength = "";

	DataReporter dataUploader;

	/**
	 * SA and monitor payload halves, rebuilt by buildSaSysData and sendData and read by
	 * saveSaDataToFile and the uploader.
	 */
	private String saSysData;
	private String saTypeData;
	private String bsSysData;
	private String bsTypeData;
	private String voicePath;

	/**
	 * Snapshot strings that sendData fills on each flush; the save*ToFile methods and the upload
	 * tasks read them, so they are only meaningful after a sendData pass.
	 */
	String sysInfo;
	String runData;
	String dnsData;
	String crashData;
	String httpData;
	String perfData;
	String customData;
	String customCache;
	private String bsCustomCache;
	String webViewData;
	String jsErrorData;

	private IpLocator ipLocator;
	/**
	 * Bounded (10) trail of "dateTime@pageName" entries offered on every resume and turned into
	 * the crash page trace by buildCrashData.
	 */
	private BoundedQueue pendingPages;
	/**
	 * Total PSS of this process in kB, set by readAppMemory and copied into crash records.
	 */
	float appMemory;
	private Thread cpuThread;
	private WifiManager wifiManager;
	/**
	 * Set by getProvidersName: -1 when there is no subscriber id, 1, 2 or 3 for a matched prefix,
	 * otherwise left at its previous value.
	 */
	int providerMark;
	private LocationHandler messageHandler;
	private Timer timer;
	private TimerTask timerTask;
	private ConnBroadcastReceiver connReceiver;
	String sceneTag;
	/**
	 * Maps a page class's canonical name to a display alias; sendData, buildSaSysData and
	 * buildCrashData substitute aliases into page text with it.
	 */
	private Map pageAliases;
	private ExecutorService executor;
	SdkConfig sampleConfig;
	private PackageManager packageManager;
	private WindowManager windowManager;
	private TelephonyManager telephonyManager;
	private ActivityManager activityManager;
	public Context context;
	PreferenceStore dataStore;
	String totalMem;
	private String availMem;
	/**
	 * Counts custom records of type IPCC or DNSHK; resetIpccCount sets it back to zero.
	 */
	int ipccCount;
	String channelName;
	/**
	 * Batch counters: customCount triggers an upload after 100 records, bsCustomCount after 50,
	 * perfCount after 100; sendDataByType resets all three for every type except 3.
	 */
	private int customCount = 0;
	private int bsCustomCount = 0;
	private int perfCount = 0;
	/**
	 * Cleared by sendDataByType(2) together with interrupting cpuThread, and set again before a
	 * new sampling thread starts.
	 */
	boolean running = true;
	/**
	 * Gates the session-restart block in initSession; resetFirstRun sets it back to true.
	 */
	boolean firstRun = true;
	String pageSession = "";
	String lastPage = "";
	private String cellPhoneType = "android";
	private String deviceId = "";
	public String networkType = "";
	String channelId = "";
	/**
	 * Sequence number stamped on page, order, search, register and custom-event records;
	 * incremented once per page record and reset to 1 when a new sessionID is stored.
	 */
	private int pageSeq = 1;
	private String sdkVersion = "C2.4.1";
	private String landType = "G";
	String sessionId = "";
	/**
	 * Last type passed to sendDataByType, or 2 from setUseInfo; clearPendingData also drops the
	 * page stack and session when it equals 2.
	 */
	private int sendMode = 1;
	String url = "0";
	/**
	 * Baselines that calcCpuUsage subtracts from the current CPU counters.
	 */
	private long appCpuStart = 0L;
	private long totalCpuStart = 0L;
	String timeData = "";
	private String ipAddress = "0.0.0.0";
	private int voiceFileCount = 0;
	long startTime = 0L;
	long lastSessionTimeValue = 0L;
	/**
	 * Mirrors the persisted "url" value set by setUrlMode; isDefaultUrlMode reports whether it is
	 * 0.
	 */
	private int urlMode = 1;
	int appLaunchCount = 0;
	private boolean enabled = true;
	private CrashHandler crashHandler = new CrashHandler();
	/**
	 * Flat list of triples [pageName, "yes"/"no", startTimestamp]; resume methods append one
	 * triple and pause methods turn each complete triple into a page record.
	 */
	private List pageStack;
	/**
	 * Scratch buffer shared by the resume methods and buildCrashData; each user resets it with
	 * setLength(0), so it must be empty before use.
	 */
	private StringBuilder pageBuffer;

	/**
	 * Private because instances come only from getInstance; the crash handler is registered before
	 * any data exists so that crashes during setup are still caught.
	 */
	private StatisticsService() {
		crashHandler.register();
		pageStack = new ArrayList();
		pageBuffer = new StringBuilder(100);

		startTime = System.currentTimeMillis();
	}

	/**
	 * Appends one monitor snapshot to the persisted queue: "sendQueuesys" holds a comma-separated
	 * id list such as "sendsys_id_3,sendsys_id_4", and each id key holds one payload.
	 */
	final void saveMonitorDataToFile() {
		StatisticsLog.debug("--saveMonitorDataToFile--");
		// Nothing is queued unless at least one of time, run, http or perf data is present;
		// sysInfo alone is not enough.
		if (!TextUtils.isEmpty(timeData) || !TextUtils.isEmpty(runData) || !TextUtils.isEmpty(httpData) || !TextUtils.isEmpty(perfData)) {
			String queue = dataStore.getStoredString("sendQueuesys");
			StringBuffer buffer = new StringBuffer(200);

			// Payload fields are joined with the "!@!" separator, each behind its own label.
			buffer.append("sys_data:").append(sysInfo).append("!@!run_data:").append(runData).append("!@!http_data:").append(httpData).append("!@!perf_data:").append(perfData).append("!@!time_data:").append(timeData);
			// With no index yet, the queue starts at id 1.
			if ((queue == null) || (queue.equals(""))) {
				dataStore.setString("sendQueuesys", "sendsys_id_1");
				dataStore.setString("sendsys_id_1", buffer.toString());
			} else {
				StatisticsLog.debug(queue);
				try {
					String[] ids = queue.split(",");
					// The new id is the numeric suffix of the last id plus one; for
					// "sendsys_id_3,sendsys_id_4" the next id is sendsys_id_5.
					String[] lastParts = ids[(ids.length - 1)].split("_");
					int lastId = Integer.parseInt(lastParts[(lastParts.length - 1)]);
					String newQueue;
					if (ids.length > 50) {
						// drop the oldest queued entry
						String[] firstParts = ids[0].split("_");
						int firstId = Integer.parseInt(firstParts[(firstParts.length - 1)]);
						dataStore.remove("sendsys_id_" + String.valueOf(firstId));

						// With 51 ids (1..51), payload 1 is removed and "sendsys_id_1," is cut
						// from the front of the list, so the index keeps 51 ids (2..52) after
						// adding 52.
						newQueue = new StringBuilder(String.valueOf(queue)).append(",sendsys_id_").append(String.valueOf(lastId + 1)).toString().replace("sendsys_id_" + String.valueOf(firstId) + ",", "");
						dataStore.setString("sendQueuesys", newQueue);
						dataStore.setString("sendsys_id_" + String.valueOf(lastId + 1), buffer.toString());
					} else {
						newQueue = new StringBuilder(String.valueOf(queue)).append(",sendsys_id_").append(String.valueOf(lastId + 1)).toString();
						dataStore.setString("sendQueuesys", newQueue);
						dataStore.setString("sendsys_id_" + String.valueOf(lastId + 1), buffer.toString());
					}
				} catch (Exception e) {
					dataStore.remove("sendQueuesys");
				}
			}
		}
	}

	/**
	 * Same queue scheme as saveMonitorDataToFile, under the "sendQueuedns" index with
	 * "senddns_id_N" payload keys, written only when dnsData is non-empty.
	 */
	final void saveDnsHijackDataToFile() {
		StatisticsLog.debug("--saveDnsHijackDataToFile--");
		if (!TextUtils.isEmpty(dnsData)) {
			String queue = dataStore.getStoredString("sendQueuedns");
			StringBuffer buffer = new StringBuffer(200);

			// DNS payloads carry just the device info and the dns_data section.
			buffer.append("sys_data:").append(sysInfo).append("!@!dns_data:").append(dnsData);
			if ((queue == null) || (queue.equals(""))) {
				dataStore.setString("sendQueuedns", "senddns_id_1");
				dataStore.setString("senddns_id_1", buffer.toString());
			} else {
				StatisticsLog.debug(queue);
				try {
					String[] ids = queue.split(",");
					String[] lastParts = ids[(ids.length - 1)].split("_");
					int lastId = Integer.parseInt(lastParts[(lastParts.length - 1)]);
					if (ids.length > 50) {
						String[] firstParts = ids[0].split("_");
						int firstId = Integer.parseInt(firstParts[(firstParts.length - 1)]);
						dataStore.remove("senddns_id_" + String.valueOf(firstId));
						String newQueue = new StringBuilder(String.valueOf(queue)).append(",senddns_id_").append(String.valueOf(lastId + 1)).toString().replace("senddns_id_" + String.valueOf(firstId) + ",", "");

						dataStore.setString("sendQueuedns", newQueue);
						dataStore.setString("senddns_id_" + String.valueOf(lastId + 1), buffer.toString());
					} else {
						String newQueue = new StringBuilder(String.valueOf(queue)).append(",senddns_id_").append(String.valueOf(lastId + 1)).toString();
						dataStore.setString("sendQueuedns", newQueue);
						dataStore.setString("senddns_id_" + String.valueOf(lastId + 1), buffer.toString());
					}
				} catch (Exception e) {
					dataStore.remove("sendQueuedns");
				}
			}
		}
	}

	/**
	 * Same queue scheme under "sendQueuecrash"/"sendcrash_id_N"; it expects crashData to have been
	 * reformatted by buildCrashData already.
	 */
	final void saveCrashDataToFile() {
		if (!TextUtils.isEmpty(crashData)) {
			StatisticsLog.debug("--saveCrashDataToFile--");
			String queue = dataStore.getStoredString("sendQueuecrash");
			StringBuffer buffer = new StringBuffer(200);

			// The crash payload is the device info plus the CrashDataBean text under the
			// crash_data label.
			buffer.append("sys_data:").append(sysInfo).append("!@!crash_data:").append(crashData);
			if ((queue == null) || (queue.equals(""))) {
				dataStore.setString("sendQueuecrash", "sendcrash_id_1");
				dataStore.setString("sendcrash_id_1", buffer.toString());
			} else {
				StatisticsLog.debug(queue);
				try {
					String[] ids = queue.split(",");
					String[] lastParts = ids[(ids.length - 1)].split("_");
					int lastId = Integer.parseInt(lastParts[(lastParts.length - 1)]);
					if (ids.length > 50) {
						String[] firstParts = ids[0].split("_");
						int firstId = Integer.parseInt(firstParts[(firstParts.length - 1)]);
						dataStore.remove("sendcrash_id_" + String.valueOf(firstId));
						String newQueue = new StringBuilder(String.valueOf(queue)).append(",sendcrash_id_").append(String.valueOf(lastId + 1)).toString().replace("sendcrash_id_" + String.valueOf(firstId) + ",", "");
						dataStore.setString("sendQueuecrash", newQueue);
						dataStore.setString("sendcrash_id_" + String.valueOf(lastId + 1), buffer.toString());
					} else {
						String newQueue = new StringBuilder(String.valueOf(queue)).append(",sendcrash_id_").append(String.valueOf(lastId + 1)).toString();
						dataStore.setString("sendQueuecrash", newQueue);
						dataStore.setString("sendcrash_id_" + String.valueOf(lastId + 1), buffer.toString());
					}
				} catch (Exception e) {
					dataStore.remove("sendQueuecrash");
				}
			}
		}
	}

	/**
	 * Builds saSysData as a pipe-delimited device/session line and saTypeData as a JSON-like
	 * object of the pending SA event categories, both from dataStore values.
	 */
	@SuppressWarnings("unchecked")
	private void buildSaSysData() {
		String packageName = dataStore.getStoredString("packageName");
		if ((packageName == null) || (packageName.equals(""))) {
			packageName = "-";
		}
		String versionName = dataStore.getStoredString("versionName");
		if ((versionName == null) || (versionName.equals(""))) {
			versionName = "-";
		}
		String cellPhoneType = dataStore.getStoredString("cellPhoneType");
		if ((cellPhoneType == null) || (cellPhoneType.equals(""))) {
			cellPhoneType = "-";
		}
		String sdk = dataStore.getStoredString("SDK");
		if ((sdk == null) || (sdk.equals("")))
			sdk = "-";
		String model = dataStore.getStoredString("model");
		if ((model == null) || (model.equals(""))) {
			model = "-";
		}
		String deviceID = dataStore.getStoredString("deviceID");
		if ((deviceID == null) || (deviceID.equals(""))) {
			deviceID = "-";
		}
		String channel = dataStore.getStoredString("channel");
		if ((channel == null) || (channel.equals(""))) {
			channel = "-";
		}
		// Unlike the fields above, ip and the fields read below get no "-" default and are
		// appended as stored.
		String ip = dataStore.getStoredString("ip");

		String sessionID = dataStore.getStoredString("sessionID");
		// deviceID already defaults to "-" above, so the session id is hashed whenever one is
		// stored; the field carries md5(sessionID + deviceID) rather than the raw value.
		if (!TextUtils.isEmpty(sessionID) && !TextUtils.isEmpty(deviceID))
		{
			sessionID = DataReporter.md5(new StringBuilder(String.valueOf(sessionID)).append(deviceID).toString());
		}
		if ((sessionID == null) || (sessionID.equals(""))) {
			sessionID = "-";
		}
		String city = dataStore.getStoredString("city");
		String providersName = dataStore.getStoredString("providersName");
		String landType = dataStore.getStoredString("landType");
		String landName = dataStore.getStoredString("landName");
		String connectType = dataStore.getStoredString("connectType");
		String previousVersionName = dataStore.getStoredString("previousVersionName");
		String resolution = dataStore.getStoredString("resolution");
		String latitudeAlongitude = dataStore.getStoredString("latitudeAlongitude");
		String msNumber = dataStore.getStoredString("msNumber");
		String androidID = dataStore.getStoredString("androidID");
		String userType = dataStore.getStoredString("userType");
		String userinfo = dataStore.getStoredString("useinfo");
		String search = dataStore.getStoredString("search");
		String page = dataStore.getStoredString("page");

		// Replaces every occurrence of each registered class name in the page records with its
		// alias, e.g. "t|com.a.Main|..." becomes "t|Home|..." for the alias "Home".
		if (!pageAliases.isEmpty()) {
			for (String key : (Set<String>) pageAliases.keySet()) {
				if (page.contains(key)) {
					String pagesStr =  (String)pageAliases.get(key);
					page = page.replace(key, pagesStr);

				}
			}
		}

		String register = dataStore.getStoredString("register");
		String order = dataStore.getStoredString("order");
		String customevent = dataStore.getStoredString("customevent");
		String adSource = dataStore.getStoredString("adSource");
		String voiceinfo = dataStore.getStoredString("voiceinfo");

		voicePath = dataStore.getString("voicePath", "");

		StringBuffer sysBuffer = new StringBuffer(200);
		// The field order is the wire format; note the empty field after androidID ("||") and the
		// trailing "|" after adSource.
		sysBuffer.append(packageName).append("|").append(versionName).append("|").append(cellPhoneType).append("|").append(sdk).append("|").append(model).append("|").append(deviceID).append("|").append(channel).append("|")
				.append(ip).append("|").append(sessionID).append("|").append(city).append("|").append(providersName).append("|")
				.append(landType).append("|").append(landName).append("|").append(connectType).append("|").append(previousVersionName)
				.append("|").append(resolution).append("|").append(latitudeAlongitude).append("|").append(msNumber).append("|")
				.append(androidID).append("|").append("|").append(userType).append("|").append(adSource).append("|");
		saSysData = sysBuffer.toString();
		// saTypeData stays empty when no category has data, and saveSaDataToFile then skips the SA
		// queue.
		saTypeData = "";
		StringBuffer typeBuffer = new StringBuffer(100);
		// i marks whether the object is already open: the first non-empty field opens it with
		// {"key":" and later ones are prefixed with ",", so userinfo "a" and page "b" give
		// {"info_useinfo":"a","info_page":"b"}.
		int i = 0;
		if (!userinfo.equals(""))
		{
			i = 1;
			typeBuffer.append("{\"info_useinfo\":\"").append(userinfo);
		}
		if (!search.equals(""))
		{
			if (i != 0) {
				typeBuffer.append("\",\"info_search\":\"").append(search);
			} else {
				i = 1;
				typeBuffer.append("{\"info_search\":\"").append(search);
			}
		}
		if (!page.equals(""))
		{
			if (i != 0) {
				typeBuffer.append("\",\"info_page\":\"").append(page);
			} else {
				i = 1;
				typeBuffer.append("{\"info_page\":\"").append(page);
			}
		}
		if (!register.equals(""))
		{
			if (i != 0) {
				typeBuffer.append("\",\"info_register\":\"").append(register);
			} else {
				i = 1;
				typeBuffer.append("{\"info_register\":\"").append(register);
			}
		}
		if (!order.equals(""))
		{
			if (i != 0) {
				typeBuffer.append("\",\"info_order\":\"").append(order);
			} else {
				i = 1;
				typeBuffer.append("{\"info_order\":\"").append(order);
			}
		}
		if (!customevent.equals(""))
		{
			if (i != 0) {
				typeBuffer.append("\",\"info_customevent\":\"").append(customevent);
			} else {
				i = 1;
				typeBuffer.append("{\"info_customevent\":\"").append(customevent);
			}
		}
		if (!voiceinfo.equals(""))
		{
			if (i != 0) {
				typeBuffer.append("\",\"info_voice\":\"").append(voiceinfo);
			} else {
				i = 1;
				typeBuffer.append("{\"info_voice\":\"").append(voiceinfo);
			}
		}
		// The closing quote and brace are added only when at least one field was written.
		if (i != 0) {
			typeBuffer.append("\"}");
			saTypeData = typeBuffer.toString();
		}
		StatisticsLog.debug("SAData---sysdata:" + saSysData + "---typedata:" + saTypeData);
	}

	/**
	 * Builds the monitor system line: pipe-delimited stored values with two '&'-joined pairs
	 * (mac&deviceID and previousVersionName&userType), ending with sdkVersion and the literal
	 * "V1".
	 */
	final String buildSysDataString() {
		String appKey = dataStore.getStoredString("appKey");
		String versionName = dataStore.getStoredString("versionName");
		String phoneType = dataStore.getStoredString("sacellPhoneType");
		String sdk = dataStore.getStoredString("SDK");
		String model = dataStore.getStoredString("model");
		String deviceID = dataStore.getStoredString("deviceID");
		if ((deviceID == null) || (deviceID.equals(""))) {
			deviceID = "-";
		}
		String channel = dataStore.getStoredString("channel");
		String ip = dataStore.getStoredString("ip");
		String mac = dataStore.getStoredString("mac");
		if (TextUtils.isEmpty(mac))
			mac = "-";
		String sessionID = dataStore.getStoredString("sessionID");

		String city = dataStore.getStoredString("city");
		// setLocation stores the city as "city*districtstreet"; only the text before the first "*"
		// is kept, so "CityA*DistrictB" sends "CityA".
		if ((city != null) && (city.length() > 0)) {
			String[] cityParts = city.split("\\*");
			if ((cityParts != null) && (cityParts.length > 0)) {
				city = cityParts[0];
			}
		}
		String providersName = dataStore.getStoredString("providersName");

		String userId = dataStore.getStoredString("userId");
		String connectType = dataStore.getStoredString("connectType");
		String previousVersionName = dataStore.getStoredString("previousVersionName");
		if (TextUtils.isEmpty(previousVersionName))
			previousVersionName = "-";
		String userType = dataStore.getStoredString("userType");
		if (TextUtils.isEmpty(userType))
			userType = "-";
		String resolution = dataStore.getStoredString("resolution");
		String latitudeAlongitude = dataStore.getStoredString("latitudeAlongitude");
		String province = dataStore.getStoredString("province");
		StringBuffer buffer = new StringBuffer();
		// Only deviceID, mac, previousVersionName and userType are defaulted to "-"; the other
		// values are appended as stored.
		buffer.append(appKey).append("|").append(versionName).append("|").append(phoneType).append("|").append(sdk).append("|").append(model).append("|").append(mac).append('&').append(deviceID).append("|").append(channel).append("|").append(ip).append("|").append(sessionID).append("|").append(city).append("|")
				.append(providersName).append("|").append(userId).append("|").append(connectType).append("|").append(previousVersionName).append('&').append(userType).append("|")
				.append(resolution).append("|").append(latitudeAlongitude).append("|").append(province).append("|").append(sdkVersion).append("|V1");
		return buffer.toString();
	}

	/**
	 * Reads the wlan0 hardware address from sysfs by running cat; returns the trimmed first line,
	 * or null when the command fails or prints nothing.
	 */
	private static String readWlanMacAddress() {
		String tempMac = null;
		InputStreamReader tempiRe = null;
		LineNumberReader tempReader = null;
		try {
			// The process output is read through both readers, and both are closed in the finally
			// block.
			Process process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
			tempiRe = new InputStreamReader(process.getInputStream());
			tempReader = new LineNumberReader(tempiRe);

			String line = tempReader.readLine();
			if (line != null) {
				tempMac = line.trim();
			}
		} catch (IOException e) {
			StatisticsLog.debug("获取mac地址失败");
		} finally {
			try {
				if (tempiRe != null) {
					tempiRe.close();
				}

				if (tempReader != null) {
					tempReader.close();
				}
			} catch (IOException e) {
			}
		}
		return tempMac;
	}

	/**
	 * Combines stored device values with live ones (version code, package id, Build.DISPLAY, a
	 * "1"/"0" root flag and the API level) into a DeviceInfoBean; sendData stores its text in
	 * sysInfo, the prefix of every queued payload.
	 */
	final String buildDeviceInfoJson() {
		String appKey = dataStore.getStoredString("appKey");
		String versionName = dataStore.getStoredString("versionName");
		String phoneType = dataStore.getStoredString("sacellPhoneType");
		String factory = dataStore.getStoredString("factory");
		String sdkLevel = dataStore.getStoredString("SDK");
		String machineType = dataStore.getStoredString("model");
		String deviceId = dataStore.getStoredString("deviceID");
		String ipAddress = dataStore.getStoredString("ip");
		String customizedId = dataStore.getStoredString("userId");
		String province = dataStore.getStoredString("province");
		String city = dataStore.getStoredString("city");
		if (city != null && city.length() > 0) {
			String[] cityParts = city.split("\\*");
			if ((cityParts != null) && (cityParts.length > 0)) {
				city = cityParts[0];
			}
		}
		String locationCode = dataStore.getStoredString("locationcode");
		String netType = dataStore.getStoredString("connectType");
		String opName = dataStore.getStoredString("providersName");
		String channelCode = dataStore.getStoredString("channel");
		String screenResolution = dataStore.getStoredString("resolution");
		String packageName = dataStore.getStoredString("packageName");

		// versionCode and the package id are read live rather than from dataStore, so they reflect
		// the running build.
		String packageVersion = getVersionCode();
		String packId = context.getPackageName();
		String buildDisplay = Build.DISPLAY;
		String isRoot = SystemUtils.isRooted() ? "1" : "0";

		String sDKAPILevel =  String.valueOf(Build.VERSION.SDK_INT);
		DeviceInfoBean deviceInfoBean = new DeviceInfoBean(appKey, versionName, phoneType, factory, sdkLevel, machineType, deviceId, ipAddress,
				province, city, netType, opName, customizedId, channelCode, sdkVersion, locationCode, screenResolution, packageName, packageVersion,
				packId, buildDisplay, isRoot, sDKAPILevel);
		return deviceInfoBean.toString();

	}

	/**
	 * Drains the shared JS-error list: copies it, clears the original under its lock, and joins
	 * the copies with "#@#".
	 */
	private String collectJsErrors() {
		// Copying first lets the loop below run without holding the shared list's lock.
		List jsErrors = new ArrayList(SNInstrumentation.mJsErrorList);
		synchronized (SNInstrumentation.mJsErrorList) {
			SNInstrumentation.mJsErrorList.clear();
		}

		jsErrorData = "";
		StringBuffer buffer = new StringBuffer(100);

		for (JsErrorBean jsError : (List<JsErrorBean>)jsErrors) {
			buffer.append("#@#").append(jsError.toString());
		}
		jsErrorData = buffer.toString();
		// Removes the leading "#@#": entries A and B give "#@#A#@#B" and then "A#@#B"; an empty
		// list stays "".
		if ((jsErrorData != null) && (jsErrorData.length() > 3)) {
			jsErrorData = jsErrorData.substring(3, jsErrorData.length());
		}
		// The joined text is also appended to the persisted "jsError" key, which sendData removes
		// once it has been queued.
		dataStore.appendString("jsError", jsErrorData);
		return jsErrorData;
	}

	/**
	 * Drains the shared WebView timing list like collectJsErrors, but keeps each entry only with a
	 * sampled probability.
	 */
	private String collectWebViewInfo() {
		List webViewInfos = new ArrayList(SNInstrumentation.mWebViewInfoList);
		synchronized (SNInstrumentation.mWebViewInfoList) {
			SNInstrumentation.mWebViewInfoList.clear();
		}

		webViewData = "";
		StringBuffer buffer = new StringBuffer(200);

		for (TimingReport timingInfo : (List<TimingReport>)webViewInfos) {
			// getMaxRecords works as a percentage here: a random 0..99 below it keeps the entry,
			// so 30 keeps about 30%, 100 or more keeps every entry and 0 or less keeps none.
			if (new Random().nextInt(100) < sampleConfig.getMaxRecords()) {
				buffer.append("#@#").append(timingInfo.toString());
			}
		}
		webViewData = buffer.toString();
		if ((webViewData != null) && (webViewData.length() > 3)) {
			webViewData = webViewData.substring(3, webViewData.length());
		}
		dataStore.appendString("webviewData", webViewData);
		return webViewData;
	}

	/**
	 * Drains both shared HTTP lists and formats the sampled entries as pipe-delimited records
	 * joined with "#@#".
	 */
	private String collectHttpInfo() {
		List httpInfos = new ArrayList(SNInstrumentation.mHttpInfoList);
		synchronized (SNInstrumentation.mHttpInfoList) {
			SNInstrumentation.mHttpInfoList.clear();
		}

		List rHttpInfos = new ArrayList(SNInstrumentation.mRHttpInfoList);
		synchronized (SNInstrumentation.mRHttpInfoList) {
			SNInstrumentation.mRHttpInfoList.clear();
		}

		httpData = "";
		StringBuffer buffer = new StringBuffer(200);

		for (HttpInformationEntry httpInformationBean : (List<HttpInformationEntry>)httpInfos) {
			// The first list is sampled with getTimeout as its percentage, and the second list
			// below with getFlushInterval.
			if (new Random().nextInt(100) < sampleConfig.getTimeout()) {
				// The record layout is start time (yyyyMMddHHmmssSSS)|host|signal|status||request
				// time|length|head|exception code|fast flag|exception name|exception info; the
				// empty field after the status is part of the format.
				buffer.append("#@#").append(formatTime(httpInformationBean.getStartTime())).append("|").append(httpInformationBean.getRequestHostUrl()).append("|")
						.append(httpInformationBean.getSignalStrength()).append("|").append(httpInformationBean.getStatusCode()).append("||").append(httpInformationBean.getRequestTime()).append("|")
						.append(httpInformationBean.getResponseLength()).append("|").append(httpInformationBean.getResponseHead()).append("|")
						.append(httpInformationBean.getExceptionCode()).append("|").append(httpInformationBean.getMaaFast()).append("|").append(httpInformationBean.getExceptionName()).append("|").append(httpInformationBean.getExceptionInfo());
			}
		}

		for (HttpInformationEntry httpInformationBean : (List<HttpInformationEntry>)rHttpInfos) {
			// Records from the second list use exactly the same layout, so the receiver cannot
			// tell the two sources apart.
			if (new Random().nextInt(100) < sampleConfig.getFlushInterval()) {
				buffer.append("#@#").append(formatTime(httpInformationBean.getStartTime())).append("|").append(httpInformationBean.getRequestHostUrl()).append("|")
						.append(httpInformationBean.getSignalStrength()).append("|").append(httpInformationBean.getStatusCode()).append("||").append(httpInformationBean.getRequestTime()).append("|")
						.append(httpInformationBean.getResponseLength()).append("|").append(httpInformationBean.getResponseHead()).append("|")
						.append(httpInformationBean.getExceptionCode()).append("|").append(httpInformationBean.getMaaFast()).append("|").append(httpInformationBean.getExceptionName()).append("|").append(httpInformationBean.getExceptionInfo());
			}
		}

		httpData = buffer.toString();
		// Removes the leading "#@#" just as collectJsErrors does.
		if ((httpData != null) && (httpData.length() > 3)) {
			httpData = httpData.substring(3, httpData.length());
		}
		dataStore.appendString("http_data", httpData);
		return httpData;
	}

	/**
	 * Runs after every save or upload so that each SA event category is reported once; the
	 * in-memory custom caches are emptied too.
	 */
	private void clearPendingData() {
		dataStore.remove("search");
		dataStore.remove("page");
		dataStore.remove("register");
		dataStore.remove("order");
		dataStore.remove("customevent");
		dataStore.remove("adSource");
		dataStore.remove("voiceinfo");
		bsCustomCache = "";
		customCache = "";
		// Mode 2 marks the end of a session: the page stack, session id and useinfo records go as
		// well, so the next resume starts a fresh session in initSession.
		if (sendMode == 2) {
			pageStack.clear();
			sessionId = "";
			deviceId = "";
			dataStore.remove("useinfo");
		}
	}

	/**
	 * Returns true when an active network is connected or connecting, and sets networkType to a
	 * 2G/3G/4G/Wi-Fi/unknown label.
	 */
	private boolean checkNetworkState() {
		// Reset first so that a failure or no network leaves NET_NONE behind.
		networkType = NetworkType.NET_NONE;
		try {
			ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
			if ((networkInfo != null) && (networkInfo.isConnectedOrConnecting())) {
				// Type 0 is ConnectivityManager.TYPE_MOBILE and type 1 is TYPE_WIFI; every other
				// type counts as unknown.
				switch (networkInfo.getType()) {
				case 0: {

					// Subtypes are TelephonyManager NETWORK_TYPE_* constants grouped by
					// generation; for example 13 (LTE) maps to 4G, and unlisted values map to
					// unknown.
					switch (networkInfo.getSubtype()) {
					case 1:
					case 2:
					case 4:
					case 7:
					case 11:
						networkType = NetworkType.NET_2G;
						break;
					case 3:
					case 5:
					case 6:
					case 8:
					case 9:
					case 10:
					case 12:
					case 14:
					case 15:
						networkType = NetworkType.NET_3G;
						break;
					case 13:
						networkType = NetworkType.NET_4G;
						break;
					default:
						networkType = NetworkType.NET_UNKNOWN;
						break;
					}
				}
				break;
				case 1:
					networkType = NetworkType.NET_WIFI;
					break;
				default:
					networkType = NetworkType.NET_UNKNOWN;
					break;
				}
				// Any connected network returns true, including ones labelled unknown.
				return true;
			}

		}catch (SecurityException e) {
			StatisticsLog.debug("权限错误，请添加权限android.permission.ACCESS_NETWORK_STATE");
		}catch (Exception e) {
			StatisticsLog.debug("获取网络状态发送异常");
		}
		return false;
	}

	/**
	 * Returns the SSID as the platform reports it, which may be wrapped in double quotes.
	 */
	final String getWifiSsid() {
		WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
		return wifiInfo.getSSID();
	}

	/**
	 * Returns "" instead of NET_NONE when there is no usable network, since checkNetworkState
	 * leaves NET_NONE in that case.
	 */
	final String getNetworkType() {
		return checkNetworkState() ? networkType : "";
	}

	/**
	 * Turns the raw crash_data value "time|type|stack" into a CrashDataBean text enriched with the
	 * page trail, run info, CPU, memory, storage, orientation and cached log lines.
	 */
	private void buildCrashData() {
		String lastPageEntry = "";
		if ((crashData != null) && (!crashData.equals(""))) {
			CrashDataBean crash = new CrashDataBean();

			if (!pendingPages.isEmpty()) {
				// Relies on the collection form "[a, b, c]": substring(1) drops "[", the split on
				// ", " separates the entries, and the last entry loses its "]" below.
				String[] arr = pendingPages.getQueue().toString().substring(1).split("\\, ");
				if ((arr != null) && (arr.length > 0)) {
					for (int i = 0; i < arr.length; i++) {
						// The last entry is the newest page and becomes lastPage; with "[t1@A,
						// t2@B]" the trace is "t1@A;t2@B" and lastPage is "t2@B".
						if (i == arr.length - 1) {
							arr[i] = arr[i].substring(0, arr[i].length() - 1);
							lastPageEntry = arr[i];
						}
						// Entries are "dateTime@pageName"; a registered alias replaces the class
						// name.
						String[] page = arr[i].split("@");
						if ((page.length >= 2) && (pageAliases.containsKey(page[1]))) {
							arr[i] = arr[i].replace(page[1], (String)pageAliases.get(page[1]));
						}
						pageBuffer.append(";").append(arr[i]);
					}
				}
				// Each entry was appended with a leading ";", which substring(1) removes.
				crash.setPageTrace(pageBuffer.toString().substring(1));
			} else {
				crash.setPageTrace("");
			}
			String[] crashes = crashData.split("\\|");
			// The time, type and stack fields are set only when the raw value has exactly three
			// pipe parts; otherwise they are left unset.
			if (crashes.length == 3) {
				crash.setCrashTime(crashes[0]);
				crash.setCrashType(crashes[1]);
				crash.setCrashStack(crashes[2]);
			}
			// Refreshes totalMem and availMem before they are copied into the bean.
			collectMemoryInfo(context);

			// runInfo is taken from the fourth pipe field of run_data when there are more than
			// three fields; the CPU and memory values are set either way.
			String[] runDataValues = runData.split("\\|");
			StatisticsLog.debug("--activity-run_data-" + runData + " length=" + runDataValues.length);
			crash.setSessionId(sessionId);
			if ((runDataValues != null) && (runDataValues.length > 0)) {
				if (runDataValues.length > 3) {
					crash.setRunInfo(runDataValues[3]);
					crash.setCpuUsage(String.valueOf(calcCpuUsage()));
					crash.setTotalMemory(totalMem);
					crash.setAppMemory(String.valueOf(appMemory));
				} else {
					crash.setRunInfo("");
					crash.setCpuUsage(String.valueOf(calcCpuUsage()));
					crash.setTotalMemory(totalMem);
					crash.setAppMemory(String.valueOf(appMemory));
				}
			}

			crash.setDeviceInfo(CrashHandler.getLastDeviceInfo());

			crash.setLastPage(lastPageEntry);

			WindowManager wm = getInstance().getWindowManager();
			// Landscape label when the default display is wider than it is tall, otherwise
			// portrait.
			String orientation = wm.getDefaultDisplay().getWidth() > wm.getDefaultDisplay().getHeight() ? "横屏" : "竖屏";
			crash.setOrientation(orientation);

			crash.setAvailableMemory(availMem);
			File path = Environment.getDataDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			// Free space on the data partition in kB: 1000 available blocks of 4096 bytes give
			// 4000.
			crash.setAvailableStorage(String.valueOf(availableBlocks * blockSize / 1024L));

			crash.setSceneTag(sceneTag);
			crash.setLaunchCount(String.valueOf(appLaunchCount));
			// Cached log lines are joined with newlines, the trailing one removed, Base64-encoded,
			// and the cache cleared so they go with one crash only.
			BoundedQueue mCrashCacheQueue = StatisticsLog.getCache();
			if ((mCrashCacheQueue != null) && (!mCrashCacheQueue.isEmpty())) {
				StringBuffer sb = new StringBuffer();
				for (String s : (Queue<String>)mCrashCacheQueue.getQueue()) {
					sb.append(s).append("\n");
				}
				if (sb.length() > 0) {
					sb.delete(sb.length() - 1, sb.length());
				}
				crash.setLogCache(Utils.base64Encode(sb.toString()));
				mCrashCacheQueue.clear();
			}
			else {
				crash.setLogCache("");
			}
			crashData = crash.toString();
			pageBuffer.setLength(0);
		}
		StatisticsLog.debug("--activity-crash_data-" + crashData);
	}

	/**
	 * Percentage of total CPU time used by this process since the baselines: app 50 and total 1000
	 * jiffies give 5.0.
	 */
	private float calcCpuUsage() {
		long appCpuTime = getAppCpuTime();
		long totalCpuTime = getTotalCpuTime();
		// Float division, so a zero total difference yields NaN or Infinity rather than an
		// exception.
		float usage = (float)(100L * (appCpuTime - appCpuStart)) / (float)(totalCpuTime - totalCpuStart);

		return usage;
	}

	/**
	 * True when a network is up and either it is Wi-Fi or sampleConfig.isCompressed() is false; a
	 * true value limits sending to Wi-Fi.
	 */
	final boolean canSendData() {
		return checkNetworkState() && (networkType.equals(NetworkType.NET_WIFI) || !sampleConfig.isCompressed());
	}

	/**
	 * True only when every MSA_MODE bit is set in featureFlags.
	 */
	private static boolean isMonitorEnabled() {
		return (featureFlags & ProductMode.MSA_MODE) == ProductMode.MSA_MODE;
	}

	/**
	 * Lazily creates the shared instance; init must still be called on it before the other
	 * instance methods.
	 */
	public static StatisticsService getInstance() {
		if (instance == null) {
			instance = new StatisticsService();
		}
		return instance;
	}

	/**
	 * Millisecond-precision timestamp in the device's default time zone, e.g. 20240101093005123
	 * style digits.
	 */
	private static String formatTime(long currentTime) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		return dateFormat.format(Long.valueOf(currentTime)).toString();
	}

	/**
	 * Returns "" when the object is null; getCanonicalName itself returns null for anonymous or
	 * local classes.
	 */
	private static String getClassName(Object object) {
		String result = "";
		try {
			result = object.getClass().getCanonicalName();
		} catch (Exception e) {
			StatisticsLog.debug("getActivityNamegetActivityNamegetActivityName");
		}
		return result;
	}

	/**
	 * Turns a custom value into text: a String as is (Base64 with flags 0 when type is ERROR), a
	 * Number via String.valueOf, a HashMap as "key:value:typeCode" entries joined with "#$#".
	 */
	@SuppressWarnings("unchecked")
	private static String serializeValues(Object value, String type) {
		StringBuffer buffer = new StringBuffer(100);

		String result;
		// For ERROR the whole string is Base64-encoded with the default flags, which can insert
		// line breaks into longer values.
		if ((value instanceof String)) {
			result = (String)value;
			if (type.equalsIgnoreCase("ERROR"))
				result = Base64.encodeToString(result.getBytes(), 0);
		} else if ((value instanceof Number)) {
			result = String.valueOf(value);
		} else {
			// Only HashMap is accepted; other Map kinds, Booleans and other objects fall through
			// to "" below.
			if ((value instanceof HashMap)) {
				Map map = (HashMap)value;

				for (Object key : map.keySet()) {
					// Calendar values are written as yyyyMMddHHmmssSSS timestamps. Map values in
					// the ERROR branch are converted to String text before encoding.
					if ((key instanceof String) && !(map.get(key) instanceof Calendar)) {
						if (type.equalsIgnoreCase("ERROR"))
							buffer.append("#$#").append((String)key).append(":").append(Base64.encodeToString(String.valueOf(map.get(key)).getBytes(), 0)).append(":").append(getValueType(map.get(key)));
						else
							buffer.append("#$#").append((String)key).append(":").append(map.get(key)).append(":").append(getValueType(map.get(key)));
					}
					else {
						Calendar calendar = (Calendar)map.get(key);
						buffer.append("#$#").append((String)key).append(":").append(new SimpleDateFormat("yyyyMMddHHmmssSSS").format(Long.valueOf(calendar.getTimeInMillis())).toString()).append(":").append(getValueType(map.get(key)));
					}
				}
				// {"a":1} with a non-ERROR type gives "#$#a:1:D", and the strip below leaves
				// "a:1:D".
				result = new StringBuilder(String.valueOf("")).append(buffer.toString()).toString();

				// Removes the leading "#$#"; an empty map returns "".
				if (result.length() != 0)
					result = result.substring(3, result.length());
				return result;
			}

			// Unsupported value types are logged and serialized as "".
			StatisticsLog.debug("未知数据类型过滤统计");
			result = "";
		}
		return result;
	}

	/**
	 * Single-letter type code for serialized map values: S string, B boolean, T calendar, D
	 * number; any other type falls back to S.
	 */
	private static String getValueType(Object value) {
		String type = "S";
		if ((value instanceof String)) {
			type = "S";
		} else if ((value instanceof Boolean)) {
			type = "B";
		} else if ((value instanceof Calendar)) {
			type = "T";
		} else if ((value instanceof Number)) {
			type = "D";
		}
		return type;
	}

	/**
	 * Static entry point for the package's helper classes to refresh totalMem and availMem.
	 */
	static void refreshMemoryInfo(StatisticsService service, Context context) {
		service.collectMemoryInfo(context);
	}

	public static void setDebugMode(boolean debug) {
		StatisticsLog.debugEnabled = debug;
	}

	/**
	 * Queues the SA and monitor payloads that were not posted: sent[0] is the monitor result,
	 * sent[1] the SA result, and new boolean[2] queues both.
	 */
	private void saveSaDataToFile(boolean[] sent) {
		StatisticsLog.debug("--saveSADataToFile--");
		// Rebuilds the SA strings from dataStore so the payload includes events recorded since
		// sendData last ran.
		if ((isSaEnabled()) && (!sent[1])) {
			buildSaSysData();
			// No SA event data means no SA queue entry.
			if (TextUtils.isEmpty(saTypeData))
				return;
			String queue = dataStore.getStoredString("sendQueue");
			StringBuffer buffer = new StringBuffer(200);

			// Same 50-entry queue scheme as the other saves, under "sendQueue" with "send_id_N"
			// keys.
			buffer.append(saSysData).append("!@!").append(saTypeData);
			if ((queue == null) || (queue.equals(""))) {
				dataStore.setString("sendQueue", "send_id_1");
				dataStore.setString("send_id_1", buffer.toString());
			} else {
				StatisticsLog.debug(queue);
				try {
					String[] ids = queue.split(",");
					String[] lastParts = ids[(ids.length - 1)].split("_");
					int lastId = Integer.parseInt(lastParts[(lastParts.length - 1)]);
					if (ids.length > 50) {
						String[] firstParts = ids[0].split("_");
						int firstId = Integer.parseInt(firstParts[(firstParts.length - 1)]);
						dataStore.remove("send_id_" + String.valueOf(firstId));
						String newQueue = new StringBuilder(String.valueOf(queue)).append(",send_id_").append(String.valueOf(lastId + 1)).toString().replace("send_id_" + String.valueOf(firstId) + ",", "");
						dataStore.setString("sendQueue", newQueue);
						dataStore.setString("send_id_" + String.valueOf(lastId + 1), buffer.toString());
					} else {
						String newQueue = new StringBuilder(String.valueOf(queue)).append(",send_id_").append(String.valueOf(lastId + 1)).toString();
						dataStore.setString("sendQueue", newQueue);
						dataStore.setString("send_id_" + String.valueOf(lastId + 1), buffer.toString());
					}
				} catch (Exception e) {
					dataStore.remove("sendQueue");
				}
			}
		}
		// The monitor payload reuses bsSysData/bsTypeData from the last sendData pass and, unlike
		// the SA branch, is queued without checking for empty type data; its index is
		// "sendQueueMonitor".
		if ((isMonitorEnabled()) && (!sent[0])) {
			StringBuffer buffer = new StringBuffer(200);

			buffer.append(bsSysData).append("!@!").append(bsTypeData);
			String queue = dataStore.getStoredString("sendQueueMonitor");
			if ((queue == null) || (queue.equals(""))) {
				dataStore.setString("sendQueueMonitor", "sendMonitor_id_1");
				dataStore.setString("sendMonitor_id_1", buffer.toString());
			} else {
				StatisticsLog.debug(queue);
				try {
					String[] ids = queue.split(",");
					String[] lastParts = ids[(ids.length - 1)].split("_");
					int lastId = Integer.parseInt(lastParts[(lastParts.length - 1)]);
					if (ids.length > 50) {
						String[] firstParts = ids[0].split("_");
						int firstId = Integer.parseInt(firstParts[(firstParts.length - 1)]);
						dataStore.remove("sendMonitor_id_" + String.valueOf(firstId));
						String newQueue = new StringBuilder(String.valueOf(queue)).append(",sendMonitor_id_").append(String.valueOf(lastId + 1)).toString().replace("sendMonitor_id_" + String.valueOf(firstId) + ",", "");
						dataStore.setString("sendQueueMonitor", newQueue);
						dataStore.setString("sendMonitor_id_" + String.valueOf(lastId + 1), buffer.toString());
					} else {
						String newQueue = new StringBuilder(String.valueOf(queue)).append(",sendMonitor_id_").append(String.valueOf(lastId + 1)).toString();
						dataStore.setString("sendQueueMonitor", newQueue);
						dataStore.setString("sendMonitor_id_" + String.valueOf(lastId + 1), buffer.toString());
					}
				} catch (Exception e) {
					dataStore.remove("sendQueueMonitor");
				}
			}
		}

		// Runs whether or not anything was queued, so pending SA events are dropped from dataStore
		// after each call.
		clearPendingData();
	}

	/**
	 * Reads this process's total PSS in kB into appMemory.
	 */
	static void readAppMemory(StatisticsService service) {
		Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
		Debug.getMemoryInfo(memoryInfo);
		service.appMemory = memoryInfo.getTotalPss();
		StatisticsLog.debug("---getAppMemory called---appMemory=" + service.appMemory);
	}

	/**
	 * Returns true when this package's process is listed with an importance other than foreground
	 * or visible; false when it is not listed or the list is null.
	 */
	static boolean isBackground(Context context) {
		List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) context.getSystemService("activity"))
				.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
				if (processInfo.processName.equals(context.getPackageName())) {
					StatisticsLog.debug("后台判断appProcess.importance=" + processInfo.importance);
					// 100 is foreground, 200 is visible
					return processInfo.importance != 200 && processInfo.importance != 100;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * Posts PauseRunnable on the main thread 1.5 seconds after a pause.
	 */
	private void schedulePageTask(Context context) {
		Handler handler = new Handler(context.getMainLooper());
		handler.postDelayed(new PauseRunnable(this), 1500L);
	}

	/**
	 * Stores the current Wi-Fi RSSI in dBm as text; exceptions are logged and the old value stays.
	 */
	static void readWifiStrength(StatisticsService service) {
		try {
			WifiInfo connectionInfo = service.getWifiManager().getConnectionInfo();
			wifiStrength = String.valueOf(connectionInfo.getRssi());
			StatisticsLog.debug("---getWifiStrength called---strength=" + wifiStrength);
		} catch (Exception e) {
			StatisticsLog.error("getwifistrenth=" + e.toString());
		}
	}

	/**
	 * Replaces the whole mode mask; it is read live by every SA/monitor check, including inside
	 * sendData.
	 */
	public static void setFeatureFlags(int flags) {
		featureFlags = flags;
	}

	/**
	 * Updates availMem (kB from ActivityManager) and totalMem (kB from /proc/meminfo); the
	 * formatted and free values are only logged.
	 */
	private void collectMemoryInfo(Context context) {
		// Uses the field context, while the parameter is used only for formatting.
		if (activityManager == null) {
			activityManager = (ActivityManager) this.context.getSystemService("activity");
		}
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);

		String availableMemory = Formatter.formatFileSize(context, memoryInfo.availMem);
		// Bytes to kB: 2147483648 bytes give 2097152.
		availMem = String.valueOf(memoryInfo.availMem / 1024L);

		StatisticsLog.debug("---getSystemMemory called---availMem=" + availableMemory);
		long freeMemory = 0L;
		long totalMemory = 0L;
		try
		{
			// The first two lines of /proc/meminfo are MemTotal and MemFree, e.g. "MemTotal:
			// 3809036 kB", whose split on whitespace puts the number at index 1.
			FileReader fileReader = new FileReader("/proc/meminfo");
			BufferedReader reader = new BufferedReader(fileReader, 8192);
			String memInfo1 = reader.readLine();
			String memInfo2 = reader.readLine();
			StatisticsLog.debug(memInfo1);
			StatisticsLog.debug(memInfo2);
			totalMemory = Long.valueOf(memInfo1.split("\\s+")[1]).longValue();
			freeMemory = Integer.valueOf(memInfo2.split("\\s+")[1]).intValue();
			reader.close();
		} catch (IOException e) { }

		// A failed read leaves totalMemory at 0, giving "0"; "-1" appears only for a negative
		// value.
		totalMem = (totalMemory < 0L ? "-1" : String.valueOf(totalMemory));
		availableMemory = String.valueOf(freeMemory);
		StatisticsLog.debug("---getSystemMemory called---总内存:" + totalMem + ", 可用内存:" + availableMemory);
	}

	/**
	 * Returns the telephony device id, falling back to ANDROID_ID, or "-" when both are empty; a
	 * thrown exception (for example a missing permission) is logged and treated as empty.
	 */
	private String getDeviceId(Context context) {
		TelephonyManager manager = getTelephonyManager();
		String deviceId = "";
		try {
			deviceId = manager.getDeviceId();
		} catch (Exception e) {
			StatisticsLog.logContextError(context, e.getMessage());
		}
		// The fallback also stores ANDROID_ID under "androidID".
		if ((deviceId == null) || (deviceId.equals(""))) {
			deviceId = Settings.Secure.getString(context.getContentResolver(), "android_id");
			dataStore.setString("androidID", deviceId);
		}
		String result = ((deviceId == null) || (deviceId.equals(""))) ? "-" : deviceId;
		// "androidID" is written with ANDROID_ID in every case, whichever id was returned.
		String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
		dataStore.setString("androidID", androidId);
		return result;
	}

	public static boolean isSaEnabled() {
		return (featureFlags & ProductMode.SA_MODE) == ProductMode.SA_MODE;
	}

	public static String getCrashTag() {
		return "Statistics_sdk_crash";
	}

	/**
	 * Runs on every resume. The firstRun block restarts a session after resetFirstRun; the
	 * empty-sessionId block starts collection once per session and ends by setting sessionId so
	 * later resumes skip it.
	 */
	private void initSession() {

		// Also resets the background flag, refreshes the MAA config and starts its check thread.
		if (firstRun) {
			pageSession = Utils.getCurrentTimestamp();
			firstRun = false;
			HookUtils.setAppBackground(0);
			MaaConfig.checkRunning = true;
			MaaManager.refreshConfig();
			ProxyOptimizer.startCheckThread();

			// A new sessionID is stored only when more than 30 000 ms have passed since
			// lastSessionTimeValue; with the initial 0 the first pass always creates one, and
			// pageSeq restarts at 1.
			if (System.currentTimeMillis() - lastSessionTimeValue > 30000L) {
				String newSessionId = String.valueOf(System.currentTimeMillis());
				StatisticsLog.debug("setSessionID--called:" + newSessionId);
				pageSeq = 1;
				dataStore.setString("sessionID", newSessionId);
			}
		}

		// sessionId is empty at startup and after setUseInfo or a mode-2 clearPendingData, which
		// is what sends the next resume into this block.
		if  ((sessionId.equals("")) || (sessionId == null)) {
			// User type is N for a first install, F for a reinstall with the same version, S for a
			// reinstall with another version, U for an upgrade, and "-" for an unchanged version.
			// The previous version is kept in Settings.System under the package name, and in
			// dataStore, which is read where current platforms refuse the Settings.System write.
			boolean firstin = dataStore.getBoolean("isFirstIn");
			try {
				String lastVersionName = Settings.System.getString(context.getContentResolver(), context.getPackageName());
				if (TextUtils.isEmpty(lastVersionName))
					lastVersionName = dataStore.getStoredString("lastVersionName");

				if (firstin)
				{
					dataStore.resetFlag("isFirstIn");
					if ((lastVersionName == null) || (lastVersionName.length() == 0)) {
						dataStore.setString("userType", "N");
					} else {
						if (lastVersionName.equals(getVersionName()))
							dataStore.setString("userType", "F");
						else
							dataStore.setString("userType", "S");
					}
					dataStore.setString("lastVersionName", getVersionName());
					Settings.System.putString(context.getContentResolver(), context.getPackageName(), getVersionName());
				} else {
					String versionName = getVersionName();
					if (!versionName.equals(lastVersionName)) {
						dataStore.setString("userType", "U");
						dataStore.setString("lastVersionName", versionName);
						Settings.System.putString(context.getContentResolver(), context.getPackageName(), getVersionName());
					} else {
						dataStore.setString("userType", "-");
					}
				}
			}catch (Exception e) { }

			// The MAA check thread is started again whenever collection restarts, even if the
			// firstRun block already started it.
			MaaConfig.checkRunning = true;
			ProxyOptimizer.startCheckThread();

			pageSession = Utils.getCurrentTimestamp();

			// Initial uploads are scheduled only when a network is available; monitor and SA tasks
			// depend on their mode bits.
			if (checkNetworkState()) {
				Runnable uploadRun = new UploadSysDataTask(this);
				if (!executor.isShutdown())
					executor.execute(uploadRun);
				if (isMonitorEnabled()) {
					Runnable sysRun = new SysDataUploadTask(this);
					if (!executor.isShutdown())
						executor.execute(sysRun);
				}
				if (isSaEnabled()) {
					Runnable saRun = new SaSettingTask(this);
					if (!executor.isShutdown()) {
						executor.execute(saRun);
					}
				}
			}
			running = true;
			// A new sampling thread is started for each session; running is set first, and its
			// uncaught exceptions go to SdkCrashHandler.
			cpuThread = new SamplingThread(this);
			cpuThread.setName("getCPURateThread");
			cpuThread.setUncaughtExceptionHandler(new SdkCrashHandler());
			cpuThread.start();

			TelephonyManager telephonymanager = getTelephonyManager();
			phoneStateListener = new SignalStrengthListener(this);
			// The listener stays registered until sendDataByType(2) unregisters it.
			telephonymanager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

			try {
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
				intentFilter.addAction("android.intent.action.BATTERY_CHANGED");
				// The receiver is created once and reused; registration errors are swallowed.
				if (connReceiver == null) {
					connReceiver = new ConnBroadcastReceiver(this);
				}
				context.registerReceiver(connReceiver, intentFilter);
			} catch (Exception e) { }
			// Skipped for the first session after init; later sessions send each non-empty queue
			// when canSendData allows.
			if (startCount != 0) {
				if ((!dataStore.getStoredString("sendQueue").equals("")) && (canSendData())) {
					Runnable ver = new VoiceSendTask(this);
					if (!executor.isShutdown())
						executor.execute(ver);
				}
				if ((!dataStore.getStoredString("sendQueueMonitor").equals("")) && (canSendData())) {
					Runnable monitorRun = new MonitorSendTask(this);
					if (!executor.isShutdown())
						executor.execute(monitorRun);
				}
				if ((!dataStore.getStoredString("sendQueuesys").equals("")) && (canSendData())) {
					Runnable sysRun = new SysSendTask(this);
					if (!executor.isShutdown())
						executor.execute(sysRun);
				}
				if ((!dataStore.getStoredString("sendQueuecrash").equals("")) && (canSendData())) {
					Runnable crashRun = new CrashSendTask(this);
					if (!executor.isShutdown())
						executor.execute(crashRun);
				}
				if ((!dataStore.getStoredString("sendQueuecus").equals("")) && (canSendData())) {
					Runnable cusRun = new CustomSendTask(this);
					if (!executor.isShutdown())
						executor.execute(cusRun);
				}
				if ((!dataStore.getStoredString("sendQueuedns").equals("")) && (canSendData())) {
					Runnable dnsRun = new QueuedDnsSender(this);
					if (!executor.isShutdown())
						executor.execute(dnsRun);
				}
				if ((!dataStore.getStoredString("sendQueueWebView").equals("")) && (canSendData())) {
					Runnable webViewQueuedSendRun = new QueuedWebViewSender(this);
					if (!executor.isShutdown())
						executor.execute(webViewQueuedSendRun);
				}
				// For the JS queue, message 1 is posted to messageHandler even when sending is not
				// allowed.
				if (!dataStore.getStoredString("sendQueueJs").equals("")) {
					if (canSendData()) {
						Runnable jsErrorRun = new QueuedJsSender(this);
						if (!executor.isShutdown())
							executor.execute(jsErrorRun);
					}
					messageHandler.sendEmptyMessage(1);
				}
			}
			// A non-empty sessionId closes this block until the session ends.
			sessionId = Utils.getCurrentTimestamp();


			// Raised only from 0 to 1; init sets it back to 0.
			if (startCount == 0) {
				startCount += 1;
			}
		}
	}

	/**
	 * Averages the metrics of all collected pageRecords into one PageRecord stored as run_data
	 * (overwriting the earlier value), then clears the list.
	 */
	private void saveRunData(String timestamp) {
		String lastTime = "";
		int pageRecordsSize = pageRecords.size();
		PageRecord pageRecord = new PageRecord();

		float batteryAll = 0.0F;
		float memAll = 0.0F;
		float cpuAll = 0.0F;

		// The local sums keep the names cpuAll/memAll/batteryAll but hold domReady, loadComplete
		// and firstPaint times; source keeps the last record's value.
		for (PageRecord obj : (List<PageRecord>)pageRecords) {
			cpuAll += obj.getMetrics().getDomReadyTime();
			memAll += obj.getMetrics().getLoadCompleteTime();
			batteryAll += obj.getMetrics().getFirstPaintTime();
			lastTime = obj.getMetrics().getSource();
		}

		// With no records, zeros are stored, which also avoids dividing by zero.
		if (pageRecords.size() == 0) {
			pageRecord.setPageName(timestamp);
			pageRecord.setPageUrl(timestamp);
			pageRecord.setReferrer(sessionId);
			pageRecord.getMetrics().setDomReadyTime(0.0F);
			pageRecord.getMetrics().setLoadCompleteTime(0.0F);
			pageRecord.getMetrics().setSource("");
			pageRecord.getMetrics().setFirstPaintTime(0.0F);
			dataStore.setString("run_data", pageRecord.toString());
		} else {
			pageRecord.setPageName(timestamp);
			pageRecord.setPageUrl(timestamp);
			pageRecord.setReferrer(sessionId);
			// Two records with dom ready times 10 and 20 give 15.
			pageRecord.getMetrics().setDomReadyTime(cpuAll / pageRecordsSize);
			pageRecord.getMetrics().setLoadCompleteTime(memAll / pageRecordsSize);
			pageRecord.getMetrics().setSource(lastTime);
			pageRecord.getMetrics().setFirstPaintTime(batteryAll / pageRecordsSize);
			dataStore.setString("run_data", pageRecord.toString());
		}
		// Clears the static list so the next session starts averaging from nothing.
		pageRecords.clear();
	}

	private PackageManager getPackageManager() {
		if (packageManager == null)
			packageManager = context.getPackageManager();
		return packageManager;
	}

	static void resetIpccCount(StatisticsService service) {
		service.ipccCount = 0;
	}

	/**
	 * Same queue scheme under "sendQueuecus"/"sendcus_id_N", but the custom text comes from the
	 * parameter rather than a field.
	 */
	final void saveCusDataToFile(String customString) {
		StatisticsLog.debug("--saveCusDataToFile--");
		if (!TextUtils.isEmpty(customString)) {
			String queue = dataStore.getStoredString("sendQueuecus");
			StringBuffer buffer = new StringBuffer(200);

			buffer.append("sys_data:").append(sysInfo).append("!@!custom_data:").append(customString);
			if ((queue == null) || (queue.equals(""))) {
				dataStore.setString("sendQueuecus", "sendcus_id_1");
				dataStore.setString("sendcus_id_1", buffer.toString());
			} else {
				StatisticsLog.debug(queue);
				try {
					String[] ids = queue.split(",");
					String[] lastParts = ids[(ids.length - 1)].split("_");
					int lastId = Integer.parseInt(lastParts[(lastParts.length - 1)]);
					if (ids.length > 50) {
						String[] firstParts = ids[0].split("_");
						int firstId = Integer.parseInt(firstParts[(firstParts.length - 1)]);
						dataStore.remove("sendcus_id_" + String.valueOf(firstId));
						String newQueue = new StringBuilder(String.valueOf(queue))
								.append(",sendcus_id_").append(String.valueOf(lastId + 1)).toString()
								.replace("sendcus_id_" + String.valueOf(firstId) + ",", "");
						dataStore.setString("sendQueuecus", newQueue);
						dataStore.setString("sendcus_id_" + String.valueOf(lastId + 1), buffer.toString());
					} else {
						String newQueue = new StringBuilder(String.valueOf(queue)).append(",sendcus_id_").append(String.valueOf(lastId + 1)).toString();
						dataStore.setString("sendQueuecus", newQueue);
						dataStore.setString("sendcus_id_" + String.valueOf(lastId + 1), buffer.toString());
					}
				} catch (Exception e) {
					dataStore.remove("sendQueuecus");
				}
			}
		}
	}

	private WindowManager getWindowManager() {
		if (windowManager == null)
			windowManager = ((WindowManager)context.getSystemService("window"));
		return windowManager;
	}

	/**
	 * Same queue scheme under "sendQueueWebView"/"sendweb_id_N", with the payload labelled
	 * webviewData.
	 */
	final void saveWebviewDataToFile(String webViewString) {
		StatisticsLog.debug("--saveWebviewDataToFile--");
		if (!TextUtils.isEmpty(webViewString)) {
			String queue = dataStore.getStoredString("sendQueueWebView");
			StringBuffer buffer = new StringBuffer(200);

			buffer.append("sys_data:").append(sysInfo).append("!@!webviewData:").append(webViewString);
			if ((queue == null) || (queue.equals(""))) {
				dataStore.setString("sendQueueWebView", "sendweb_id_1");
				dataStore.setString("sendweb_id_1", buffer.toString());
			} else {
				StatisticsLog.debug(queue);
				try {
					String[] ids = queue.split(",");
					String[] lastParts = ids[(ids.length - 1)].split("_");
					int lastId = Integer.parseInt(lastParts[(lastParts.length - 1)]);
					if (ids.length > 50) {
						String[] firstParts = ids[0].split("_");
						int firstId = Integer.parseInt(firstParts[(firstParts.length - 1)]);
						dataStore.remove("sendweb_id_" + String.valueOf(firstId));
						String newQueue = new StringBuilder(String.valueOf(queue)).append(",sendweb_id_").append(String.valueOf(lastId + 1)).toString().replace("sendweb_id_" + String.valueOf(firstId) + ",", "");
						dataStore.setString("sendQueueWebView", newQueue);
						dataStore.setString("sendweb_id_" + String.valueOf(lastId + 1), buffer.toString());
					} else {
						String newQueue = new StringBuilder(String.valueOf(queue)).append(",sendweb_id_").append(String.valueOf(lastId + 1)).toString();
						dataStore.setString("sendQueueWebView", newQueue);
						dataStore.setString("sendweb_id_" + String.valueOf(lastId + 1), buffer.toString());
					}
				} catch (Exception e) {
					dataStore.remove("sendQueueWebView");
				}
			}
		}
	}

	private TelephonyManager getTelephonyManager() {
		if (telephonyManager == null)
			telephonyManager = ((TelephonyManager)context.getSystemService("phone"));
		return telephonyManager;
	}

	/**
	 * Same queue scheme under "sendQueueJs"/"sendJs_id_N"; only the order of the empty and
	 * non-empty branches differs.
	 */
	final void saveJsErrorToFile(String jsErrorString) {
		StatisticsLog.debug("--savejserrorToFile--");
		if (!TextUtils.isEmpty(jsErrorString)) {
			String jsErrorQueue = dataStore.getStoredString("sendQueueJs");

			StringBuffer buffer = new StringBuffer(200);
			buffer.append("sys_data:").append(sysInfo).append("!@!jsError:").append(jsErrorString);
			// An existing index gets the next id appended; an empty or missing one starts at
			// sendJs_id_1 in the else branch.
			if ((jsErrorQueue != null) && (!jsErrorQueue.equals(""))) {
				StatisticsLog.debug(jsErrorQueue);
				try {
					String[] ids = jsErrorQueue.split(",");
					String[] lastParts = ids[(ids.length - 1)]
							.split("_");
					int lastId = Integer.parseInt(lastParts[(lastParts.length - 1)]);
					if (ids.length > 50) {
						String[] firstParts = ids[0].split("_");
						int firstId = Integer.parseInt(firstParts[(firstParts.length - 1)]);
						dataStore.remove("sendJs_id_" + String.valueOf(firstId));
						String newQueue = new StringBuilder(String.valueOf(jsErrorQueue))
								.append(",sendJs_id_")
								.append(String.valueOf(lastId + 1)).toString()
								.replace(
										"sendJs_id_" + String.valueOf(firstId) + ",",
										"");
						dataStore.setString("sendQueueJs", newQueue);
						dataStore.setString("sendJs_id_" + String.valueOf(lastId + 1),
								buffer.toString());
					} else {
						String newQueue = new StringBuilder(String.valueOf(jsErrorQueue))
								.append(",sendJs_id_").append(String.valueOf(lastId + 1))
								.toString();
						dataStore.setString("sendQueueJs", newQueue);
						dataStore.setString("sendJs_id_" + String.valueOf(lastId + 1),
								buffer.toString());
					}
				} catch (Exception e) {
					dataStore.remove("sendQueueJs");
				}
			} else {
				dataStore.setString("sendQueueJs", "sendJs_id_1");
				dataStore.setString("sendJs_id_1", buffer.toString());
			}
		}
	}

	final WifiManager getWifiManager() {
		if (wifiManager == null)
			wifiManager = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE));
		return wifiManager;
	}

	/**
	 * After a successful SA upload, deletes the voice files named in the uploaded info_voice
	 * records and removes them from the persisted name-to-path JSON, then updates voiceFileCount.
	 */
	final void cleanVoiceFiles(String typeData) {
		String voicePaths = dataStore.getStoredString("voicePath");
		StatisticsLog.debug("语音文件列表：" + voicePaths);
		JSONObject pathJson = null;
		try {
			// If the stored map is not valid JSON, pathJson stays null and nothing is rewritten.
			pathJson = new JSONObject(voicePaths);
			// getString throws when info_voice is absent, which ends cleanup but still rewrites
			// the map and recounts files below.
			String voiceInfo = new JSONObject(typeData).getString("info_voice");
			if (voiceInfo != null) {
				// Records are "timestamp|fileName|description" joined with "#@#"; the file name is
				// the second pipe field.
				String[] records = voiceInfo.split("#@#");
				for (String record : records) {
					String fileName = record.split("\\|")[1];
					String filePath = pathJson.getString(fileName);
					if (filePath != null) {
						pathJson.remove(fileName);
						File file = new File(filePath);
						if (file.exists())
							file.delete();
						StatisticsLog.debug("清理语音文件列表：" + fileName);
					}
				}
			}
		} catch (JSONException e) {
			StatisticsLog.debug("没有需要清理的语音文件");
		}
		// org.json returns null from names() for an empty object, hence the explicit zero.
		if (pathJson != null) {
			if (pathJson.names() != null) {
				voiceFileCount = pathJson.names().length();
			} else {
				voiceFileCount = 0;
			}
			dataStore.setString("voicePath", pathJson.toString());
		}
	}

	/**
	 * Sums the aggregate jiffies on the first /proc/stat line; returns 0 when reading or parsing
	 * fails.
	 */
	static long getTotalCpuTime() {
		long result = 0L;
		try {
			FileInputStream fileInputStream = new FileInputStream("/proc/stat");
			BufferedReader reader = new BufferedReader(new InputStreamReader(fileInputStream), 1000);
			String cpuInfoStr = reader.readLine();
			reader.close();
			// The line starts "cpu  user nice ..." with two spaces, so splitting on single spaces
			// leaves an empty field at index 1 and user time at index 2.
			String[] fields = cpuInfoStr.split(" ");

			if ((fields != null) && (fields.length > 8)) {
				// Indexes 2 through 8 are user, nice, system, idle, iowait, irq and softirq.
				long sum = Long.parseLong(fields[2]) + Long.parseLong(fields[3]) + Long.parseLong(fields[4]) + Long.parseLong(fields[5]) + Long.parseLong(fields[6]) + Long.parseLong(fields[7]);
				result = Long.parseLong(fields[8]) + sum;
			}
		}catch(Exception e){

		}

		StatisticsLog.debug("---getTotalCpuTime called---系统总CPU使用时间:" + result);
		return result;
	}

	/**
	 * Sums this process's CPU jiffies from /proc/<pid>/stat; returns 0 on any failure.
	 */
	static long getAppCpuTime() {
		long result = 0L;
		try {
			int pid = android.os.Process.myPid();
			FileInputStream fileInputStream = new FileInputStream("/proc/" + pid + "/stat");
			BufferedReader reader = new BufferedReader(new InputStreamReader(fileInputStream), 1000);
			String cpuInfoStr = reader.readLine();
			reader.close();
			String[] fields = cpuInfoStr.split(" ");
			// Zero-based fields 13 to 16 are utime, stime, cutime and cstime.
			if ((fields != null) && (fields.length > 16)) {
				long sum = Long.parseLong(fields[13]) + Long.parseLong(fields[14]) + Long.parseLong(fields[15]);
				result = Long.parseLong(fields[16]) + sum;
			}
		}catch(Exception e){

		}

		StatisticsLog.debug("---getAppCpuTime called---应用占用的CPU时间:" + result);
		return result;
	}

	/**
	 * Maps the subscriber id prefix to an OperatorType label and sets providerMark; unmatched or
	 * null ids return OTHER.
	 */
	final String getProvidersName() {
		TelephonyManager telephonyManager = getTelephonyManager();
		String operator = OperatorType.OTHER;
		// The subscriber id can be null, for example without a SIM.
		String providers = telephonyManager.getSubscriberId();
		if (providers == null)
			providerMark = -1;
		else {
			// Only the listed prefixes are recognised; any other id leaves providerMark unchanged.
			if ((providers.startsWith("46000")) || (providers.startsWith("46002"))) {
				operator = OperatorType.MOBILE;
				providerMark = 1;
			} else if (providers.startsWith("46001")) {
				operator = OperatorType.UNICOM;
				providerMark = 2;
			} else if (providers.startsWith("46003")) {
				operator = OperatorType.TELECOM;
				providerMark = 3;
			}

			StatisticsLog.debug("---getProvidersName called---mark=" + providerMark + ", IMSI=" + providers);
		}

		return operator;
	}

	static void resetFirstRun(StatisticsService service) {
		service.firstRun = true;
	}

	/**
	 * Returns the application label, which init stores under "packageName"; "" on failure.
	 */
	private String getAppLabel() {
		String label = "";
		try {
			label = getPackageInfo(0).applicationInfo.loadLabel(getPackageManager()).toString();
		} catch (Exception e) { }
		return label;
	}

	/**
	 * Reads the channel from the manifest meta-data; init catches the exception thrown when no
	 * value is found and falls back to its default channel.
	 */
	private String getChannelFromMeta() {
		Object channel = "";
		try {
			channel = getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get("Suning_MobAd_CHANNEL");
		} catch (Exception e) { }
		// toString is outside the try, so a null value throws from here.
		return channel.toString();
	}

	/**
	 * Version name of the installed package, or "" when lookup fails.
	 */
	private String getVersionName() {
		String version = "";
		try {
			version = getPackageInfo(0).versionName;
		} catch (Exception e) { }
		return version;
	}

	/**
	 * Version code as text, or "" when lookup fails.
	 */
	private String getVersionCode() {
		String version = "";
		try {
			version = String.valueOf(getPackageInfo(0).versionCode);
		} catch (Exception e) { }
		return version;
	}

	/**
	 * Returns the Wi-Fi IPv4 address when Wi-Fi is on and has one, otherwise the first usable
	 * interface address, or "" on failure.
	 */
	private String getUserIp() {
		String ip = "";
		try {
			WifiManager manager = getWifiManager();
			if (manager.isWifiEnabled()) {
				// Zero means Wi-Fi is on but has no address yet, so the interface scan is used.
				int ipAddress = manager.getConnectionInfo().getIpAddress();
				if (ipAddress == 0)
					ip = getLocalIp();
				else {
					// The int stores the first octet in its low byte: 0x0101A8C0 becomes
					// 192.168.1.1.
					ip = new StringBuilder(String.valueOf(ipAddress & 0xFF)).append(".").append(ipAddress >> 8 & 0xFF).append(".").append(ipAddress >> 16 & 0xFF).append(".").append(ipAddress >> 24 & 0xFF).toString();
				}
				StatisticsLog.debug("wifiIp=" + ip);
			} else {
				ip = getLocalIp();
				StatisticsLog.debug("localIp=" + ip);
			}
		} catch (Exception e) {
			System.err.println("getUserIp");
		}
		StatisticsLog.debug("getUserIp=" + ip);
		return ip;
	}

	/**
	 * Returns the first address that is neither loopback nor link-local, in the platform's
	 * enumeration order; this may be IPv6.
	 */
	private static String getLocalIp() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements()) {
				NetworkInterface networkInterface = interfaces.nextElement();
				Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					// Link-local addresses are skipped because they are only valid on the local
					// link.
					if ((!address.isLoopbackAddress()) && (!address.isLinkLocalAddress())) {
						return address.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException e) {
			StatisticsLog.error("SocketException:" + e.getMessage());
		}
		return "";
	}

	/**
	 * Persisted as text because resume and sendData read "url" back into the url field.
	 */
	public final void setUrlMode(int mode) {
		dataStore.setString("url", String.valueOf(mode));
		urlMode = mode;
	}

	/**
	 * Ends every open page: each complete triple becomes "now|name|start|now|seq" appended to
	 * "page", with pageSeq rising by one per record.
	 */
	public final void onPauseFragment(Fragment fragment) {
		StatisticsLog.debug("Static---onPause---start--");
		String now = Utils.getCurrentTimestamp();
		StringBuffer buffer = new StringBuffer(100);
		// The size-2 bound visits only complete triples; [A,yes,t1,B,yes,t2] gives two records
		// with consecutive sequence numbers.
		for (int i = 0; i < pageStack.size() - 2; i += 3) {
			String pageName = (String)pageStack.get(i);
			String pageStart = (String)pageStack.get(i + 2);
			pageStack.set(i + 1, "no");
			buffer.append(now).append("|").append(pageName).append("|").append(pageStart).append("|").append(now).append("|").append(pageSeq);
			dataStore.appendString("page", buffer.toString());
			buffer.setLength(0);
			pageSeq += 1;
		}
		// Cleared after flushing so the next resume starts a new triple list.
		pageStack.clear();
		StatisticsLog.debug("Static---onPause---end--");
		// fragment.getActivity() must be non-null here, since its main looper is used for the
		// delayed task.
		schedulePageTask(fragment.getActivity());
	}

	/**
	 * Starts a page: pushes the name and "yes", adds "dateTime@name" to the crash trail, runs
	 * initSession, then pushes the start time to complete the triple.
	 */
	public final void onResumeFragment(Fragment fragment, String pageName) {
		StatisticsLog.debug("Static---onResume---start--");

		String className = getClassName(fragment);
		if (TextUtils.isEmpty(pageName)) {
			pageName = className;
		}
		// An empty pageName falls back to the fragment's canonical class name, which is also the
		// key that aliases are registered under.
		pageStack.add(pageName);
		pageStack.add("yes");
		// pageBuffer is shared with buildCrashData and must be emptied right after use.
		pageBuffer.append(Utils.getCurrentDateTime()).append("@").append(pageName);
		pendingPages.offer(pageBuffer.toString());
		pageBuffer.setLength(0);
		url = dataStore.getStoredString("url");
		// Runs before the start time is added, so any session setup time is not counted in this
		// page.
		initSession();
		String startTime = Utils.getCurrentTimestamp();
		// The third element completes the triple that the pause methods read.
		pageStack.add(startTime);
		StatisticsLog.debug("Static---onResume---end--");
	}

	/**
	 * Same page flush as onPauseFragment, keyed on an Activity or other Context.
	 */
	public final void onPauseContext(Context activity) {
		StatisticsLog.debug("Static---onPause---start--");
		String now = Utils.getCurrentTimestamp();
		StringBuffer buffer = new StringBuffer(100);

		for (int i = 0; i < pageStack.size() - 2; i += 3) {
			String pageName = (String)pageStack.get(i);
			String pageStart = (String)pageStack.get(i + 2);
			pageStack.set(i + 1, "no");
			buffer.append(now).append("|").append(pageName).append("|").append(pageStart).append("|").append(now).append("|").append(pageSeq);
			dataStore.appendString("page", buffer.toString());
			buffer.setLength(0);
			pageSeq += 1;
		}
		pageStack.clear();
		StatisticsLog.debug("Static---onPause---end--");
		schedulePageTask(activity);
	}

	/**
	 * Same page start as onResumeFragment, using the context's class name as the default page
	 * name.
	 */
	public final void onResumeContext(Context activity, String pageName) {
		StatisticsLog.debug("Static---onResume---start--");
		String className = getClassName(activity);
		if (TextUtils.isEmpty(pageName)) {
			pageName = className;
		}
		pageStack.add(pageName);
		pageStack.add("yes");
		pageBuffer.append(Utils.getCurrentDateTime()).append("@").append(pageName);
		pendingPages.offer(pageBuffer.toString());
		pageBuffer.setLength(0);
		url = dataStore.getStoredString("url");
		initSession();
		String startTime = Utils.getCurrentTimestamp();
		pageStack.add(startTime);
		StatisticsLog.debug("Static---onResume---end--");
	}

	/**
	 * Support-library variant of onPauseFragment with identical record format.
	 */
	public final void onPauseFragment(android.support.v4.app.Fragment v4Fragment) {
		StatisticsLog.debug("Static---onPause---start--");
		String now = Utils.getCurrentTimestamp();
		StringBuffer buffer = new StringBuffer(100);

		for (int i = 0; i < pageStack.size() - 2; i += 3) {
			String pageName = (String)pageStack.get(i);
			String pageStart = (String)pageStack.get(i + 2);
			pageStack.set(i + 1, "no");
			buffer.append(now).append("|").append(pageName).append("|").append(pageStart).append("|").append(now).append("|").append(pageSeq);
			dataStore.appendString("page", buffer.toString());
			buffer.setLength(0);
			pageSeq += 1;
		}
		pageStack.clear();
		StatisticsLog.debug("Static---onPause---end--");
		schedulePageTask(v4Fragment.getActivity());
	}

	/**
	 * Support-library variant of onResumeFragment with identical stack handling.
	 */
	public final void onResumeFragment(android.support.v4.app.Fragment v4Fragment, String pageName) {
		StatisticsLog.debug("Static---onResume---start--");
		String className = getClassName(v4Fragment);
		if (TextUtils.isEmpty(pageName)) {
			pageName = className;
		}
		pageStack.add(pageName);
		pageStack.add("yes");
		pageBuffer.append(Utils.getCurrentDateTime()).append("@").append(pageName);
		pendingPages.offer(pageBuffer.toString());
		pageBuffer.setLength(0);
		url = dataStore.getStoredString("url");
		initSession();
		String startTime = Utils.getCurrentTimestamp();
		pageStack.add(startTime);
		StatisticsLog.debug("Static---onResume---end--");
	}

	/**
	 * Renames a voice file to the MD5 of its content plus its extension, logs
	 * "timestamp|name|description" under voiceinfo, and records name-to-path in the voicePath
	 * JSON.
	 */
	public final void setVoiceFile(File voiceFile, String description) {
		if (!voiceFile.exists()) {
			StatisticsLog.debug("setVoiceFile file is not exists() ");
		} else {
			// Identical content gives the same name, so a duplicate overwrites its earlier path
			// mapping.
			String newName = SystemUtils.computeMd5(voiceFile);

			String fileName = voiceFile.getName();
			// "rec.amr" becomes "<md5>.amr"; a name without a dot gets the bare hash.
			if (fileName.contains(".")) {
				String extension = voiceFile.getName().substring(voiceFile.getName().lastIndexOf(".") + 1);

				newName = new StringBuilder(String.valueOf(newName)).append(".").append(extension).toString();
			}
			Utils.renameFile(voiceFile.getParent(), fileName, newName);
			File renamedFile = new File(new StringBuilder(String.valueOf(voiceFile.getParent())).append("/").append(newName).toString());
			// Nothing is recorded unless the renamed file exists afterwards.
			if (renamedFile.exists()) {
				String timestamp = Utils.getCurrentTimestamp();
				dataStore.appendString("voiceinfo", new StringBuilder(String.valueOf(timestamp)).append("|").append(newName).append("|").append(description).toString());
				String absolutePath = renamedFile.getAbsolutePath();
				String voicePaths = dataStore.getStoredString("voicePath");
				JSONObject pathJson = null;
				try {
					if ((voicePaths == null) || (voicePaths.length() == 0)) {
						pathJson = new JSONObject();
					} else {
						pathJson = new JSONObject(voicePaths);
					}
					pathJson.put(newName, absolutePath);
					// Counts the stored files so the threshold below can trigger an early send.
					voiceFileCount = pathJson.names().length();
				} catch (JSONException e) {
					StatisticsLog.debug("保存语音文件路径失败");
				}

				if (pathJson != null) {
					dataStore.setString("voicePath", pathJson.toString());
				}
				// More files than sampleConfig.getBatchSize() posts message 4 to messageHandler.
				if (voiceFileCount > sampleConfig.getBatchSize())
					messageHandler.sendEmptyMessage(4);
			}
		}
	}

	public final void setIpAddress(String ip) {
		if ((!TextUtils.isEmpty(ip)) && (!ip.equals("0.0.0.0"))) {
			ipAddress = ip;
			dataStore.setString("ip", ip);
		}
	}

	/**
	 * Appends "timestamp|orderId|pageSeq|orderInfo" to the order records; null parts become "".
	 */
	public final void setOrder(String orderId, String orderInfo) {
		String timestamp = Utils.getCurrentTimestamp();
		if (orderId == null) {
			orderId = "";
		}
		if (orderInfo == null) {
			orderInfo = "";
		}
		StatisticsLog.debug("---setOrder----");
		StringBuffer buffer = new StringBuffer(100);
		buffer.append(timestamp).append("|").append(orderId).append("|").append(pageSeq).append("|").append(orderInfo);
		dataStore.appendString("order", buffer.toString());
	}

	/**
	 * Records a custom value when sampled (random 0..99 below getCacheSize) or when force is true,
	 * appending a KeyRecord to customCache.
	 */
	public final void addSampledCustomData(String type, String name, Object value, boolean force) {
		int sampleR = new Random().nextInt(100);

		StringBuffer buffer = new StringBuffer(100);
		buffer.append("自定义数据采样率拦截:采样率=").append(sampleConfig.getCacheSize()).append(" 当前随机数:").append(sampleR);

		StatisticsLog.debug(buffer.toString());
		// getCacheSize acts as a percentage: 20 keeps about one record in five.
		if (force || (sampleR < sampleConfig.getCacheSize())) {
			String timestamp = Utils.getCurrentTimestamp();
			String serialized = serializeValues(value, type);
			// IPCC and DNSHK records are also counted in ipccCount.
			if ((type.equalsIgnoreCase("IPCC")) || (type.equalsIgnoreCase("DNSHK"))) {
				ipccCount += 1;
			}

			customCount += 1;
			KeyRecord keyRecord = new KeyRecord(timestamp, type, name, serialized);
			customCache = PreferenceStore.appendValue("custom_data_cache", customCache, keyRecord.toString());

			// The 101st record resets the counter and starts a PendingUploadTask through
			// sendDataByType(3).
			if (customCount > 100) {
				customCount = 0;
				sendDataByType(3);
			}
		}
	}

	/**
	 * Appends "name|id$@$id|value$@$pageSeq" to customevent; any null argument drops the event
	 * silently.
	 */
	@SuppressWarnings("all")
	public final void addCustomEvent(String eventName, String eventId, String eventValue) {
		if ((eventName == null) || (eventId == null) || (eventValue == null)) {
			return;
		}
		StringBuffer buffer = new StringBuffer(100);
		buffer.append(eventName).append("|").append(eventId).append("$@$id|").append(eventValue).append("$@$").append(this.pageSeq);
		dataStore.appendString("customevent", buffer.toString());
		if (isMonitorEnabled()) {
			addBsCustomData(eventName);
		}
	}

	/**
	 * Appends a timestamped PerfDataBean to perf_data; the 101st record resets the counter and
	 * posts message 5.
	 */
	@SuppressWarnings("all")
	public final void addPerfData(String perf1, String perf2, String perf3, String perf4,
			String perf5) {
		perfCount += 1;
		String timestamp = Utils.getCurrentTimestamp();
		PerfDataBean perfDataBean = new PerfDataBean(timestamp, perf1, perf2, perf3, perf4, perf5);
		dataStore.appendString("perf_data", perfDataBean.toString());
		if (perfCount > 100) {
			perfCount = 0;
			messageHandler.sendEmptyMessage(5);
		}
	}

	/**
	 * Stores the city as "city*" followed by district and street with no separator, the province,
	 * and "latitude;longitude".
	 */
	public final void setLocation(String province, String city, String district, String street,
			String latitude, String longitude) {
		String cityInfo = new StringBuilder(String.valueOf(city)).append("*").append(district).append(street).toString();
		String location = new StringBuilder(String.valueOf(latitude)).append(";").append(longitude).toString();
		dataStore.setString("city", cityInfo);
		dataStore.setString("province", province);
		dataStore.setString("latitudeAlongitude", location);
	}

	/**
	 * Appends one search record; empty or null parts become "" and pageSeq is placed between the
	 * third and fourth fields.
	 */
	public final void setSearchInfo(String search1, String search2, String search3, String search4,
			String search5, String search6, String search7) {
		String timestamp = Utils.getCurrentTimestamp();
		if (TextUtils.isEmpty(search1)) {
			search1 = "";
		}
		if (TextUtils.isEmpty(search2)) {
			search2 = "";
		}
		if (TextUtils.isEmpty(search3)) {
			search3 = "";
		}
		if (TextUtils.isEmpty(search4)) {
			search4 = "";
		}
		if (TextUtils.isEmpty(search5)) {
			search5 = "";
		}
		if (TextUtils.isEmpty(search6)) {
			search6 = "";
		}
		if (TextUtils.isEmpty(search7)) {
			search7 = "";
		}
		StatisticsLog.debug("---setSearch----");
		StringBuffer buffer = new StringBuffer(100);
		buffer.append(timestamp).append("|").append(search1).append("|").append(search2).append("|").append(search3).append("|").append(pageSeq).append("|").append(search4).append("|").append(search5).append("|").append(search6).append("|").append(search7);
		dataStore.appendString("search", buffer.toString());
	}

	/**
	 * Clamps the interval to 60000..180000 ms (30000 becomes 60000, 600000 becomes 180000) and
	 * schedules UploadTimerTask first after one interval, then every interval.
	 */
	public final void startPeriodicSend(boolean enable, long interval) {
		sampleConfig.setEnabled(enable);
		if (interval < 60000L) interval = 60000L;
		else if (interval > 180000L) interval = 180000L;

		sampleConfig.setSendInterval(interval);

		timer = new Timer();
		timerTask = new UploadTimerTask(this);
		timer.schedule(timerTask, sampleConfig.getSendInterval(), sampleConfig.getSendInterval());
	}

	/**
	 * Must run first: it binds context and dataStore, collects device, network and screen facts
	 * into dataStore, and creates the collaborators that the other methods use.
	 */
	public final void init(boolean startIpLocator, Context context) {
		dataStore = PreferenceStore.getInstance(context);
		this.context = context;
		messageHandler = new LocationHandler(this);

		String versionName = getVersionName();
		String versionNameCashe = dataStore.getStoredString("versionNameCashe");

		// When the version changed since the last init, the cached name becomes
		// previousVersionName.
		if (!versionName.equals(versionNameCashe)) {
			dataStore.setString("previousVersionName", versionNameCashe);
			dataStore.setString("versionNameCashe", versionName);
		}
		String mac = readWlanMacAddress();
		deviceId = getDeviceId(context);
		String model = Build.MODEL;
		String manufacturer = Build.MANUFACTURER;
		model = manufacturer + model;
		String ip = getUserIp();
		String packageName = getAppLabel();
		String release = Build.VERSION.RELEASE;
		String providers = getProvidersName();
		String factory = Build.MANUFACTURER;
		networkType = getNetworkType();
		String networkName = NetworkType.NET_NONE;
		if (networkType.equals(NetworkType.NET_WIFI))
			networkName = getWifiSsid();
		if (TextUtils.isEmpty(networkName))
			networkName = networkType;
		channelId = networkName;
		channelName = networkName;

		String channel = dataStore.getStoredString("channel");
		cellPhoneType = dataStore.getStoredString("cellPhoneType");
		if (cellPhoneType.equals(""))
			cellPhoneType = "android";
		Display display = getWindowManager().getDefaultDisplay();

		DisplayMetrics dm = new DisplayMetrics();
		int sdkVersion = Build.VERSION.SDK_INT;
		String resolution = "";
		StringBuffer buffer = new StringBuffer();
		// API 13 and below use display metrics; later APIs try getRealSize, which includes system
		// decorations, and fall back to metrics when it reports zero.
		if (sdkVersion <= 13) {
			display.getMetrics(dm);
			buffer.append(dm.widthPixels).append("x")
					.append(dm.heightPixels);
			resolution = buffer.toString();
			StatisticsLog.debug("version <= 13宽：" + dm.widthPixels + "，高："
					+ dm.heightPixels);
		} else {
			Point size = new Point();
			display.getRealSize(size);
			StatisticsLog.debug("info size.x:" + size.x + "  size.y:" + size.y);
			if (size.x != 0 && size.y != 0) {
				resolution = new StringBuilder("").append(size.x).append("x")
						.append(size.y).toString();
			} else {
				display.getMetrics(dm);
				buffer.append(dm.widthPixels).append("x")
						.append(dm.heightPixels);
				resolution = buffer.toString();
			}
		}

		// No stored channel means the manifest value is used, and failing that the literal
		// default.
		if ((channel == null) || (channel.equals(""))) {
			try {
				channel = getChannelFromMeta();
				if ((channel == null) || (channel.equals(""))) {
					channel = "11000";
				}
			} catch (Exception e) {
				channel = "11000";
			}
		}

		if ((cellPhoneType == null) || (cellPhoneType.equals("")))
			cellPhoneType = "android";
		// screenLayout & 0xF is the size class; 3 or more (large, xlarge) stores the tablet label,
		// otherwise the phone label.
		boolean isLargeDisplay = (context.getResources().getConfiguration().screenLayout & 0xF) >= 3;
		if (isLargeDisplay)
			dataStore.setString("sacellPhoneType", "平板");
		else {
			dataStore.setString("sacellPhoneType", "手机");
		}
		dataStore.setString("resolution", resolution);
		dataStore.setString("mac", mac);
		dataStore.setString("connectType", networkType);
		dataStore.setString("factory", factory);
		dataStore.setString("deviceID", deviceId);
		dataStore.setString("model", model);
		dataStore.setString("ip", ip);
		dataStore.setString("versionName", versionName);
		dataStore.setString("packageName", packageName);
		dataStore.setString("SDK", release);
		dataStore.setString("providersName", providers);
		dataStore.setString("cellPhoneType", cellPhoneType);
		dataStore.setString("channel", channel);
		dataStore.setString("landType", landType);

		// Collaborators are created only when missing, so calling init again keeps the existing
		// ones.
		if (dataUploader == null) {
			dataUploader = new DataReporter(context);
		}

		// The IP locator thread starts only once, and only when requested.
		if ((startIpLocator) && (ipLocator == null)) {
			ipLocator = new IpLocator(messageHandler);
			new LocatePositionThread(ipLocator).start();
		}
		// Holds the ten most recent page entries for the crash trail.
		if (pendingPages == null) {
			pendingPages = new BoundedQueue(10);
		}
		if (pageAliases == null) {
			pageAliases = new HashMap();
		}
		if (executor == null) {
			executor = new CrashThreadPool(TimeUnit.SECONDS, new SynchronousQueue());
		}

		if (sampleConfig == null) {
			sampleConfig = new SdkConfig();
		}

		// Resets the session counter so that queued batches are not flushed in the first session
		// after init.
		startCount = 0;
	}

	public final void setLogout() {
		StatisticsLog.debug("setLogout--G");
		landType = "G";
		dataStore.setString("landType", landType);
	}

	/**
	 * Type 2 ends the session: it records useinfo, stops sampling, timers, listener and receiver,
	 * saves run data, then falls through to the shared send. Type 3 only runs PendingUploadTask;
	 * other types go straight to the shared send.
	 */
	public final void sendDataByType(int type) {
		if (type == 2) {
			String now = Utils.getCurrentTimestamp();
			StringBuffer buffer = new StringBuffer(70);
			buffer.append(now).append("|").append(sessionId).append("|").append(now);
			dataStore.appendString("useinfo", buffer.toString());
			running = false;
			if (cpuThread != null) {
				cpuThread.interrupt();
			}
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			if (timerTask != null) {
				timerTask.cancel();
				timerTask = null;
			}

			// instance is the same object that getInstance returns, so this clears this service's
			// locator.
			instance.ipLocator = null;
			// Stored before the send task runs, so the final run data goes with this flush.
			saveRunData(now);
			// Listening with 0 unregisters the signal listener.
			if (phoneStateListener != null) {
				getTelephonyManager().listen(phoneStateListener, 0);
				phoneStateListener = null;
			}
			try {
				if (connReceiver != null) {
					context.unregisterReceiver(connReceiver);
					connReceiver = null;
				}
			} catch (Exception e) { }
		}
		else if (type == 3) {
			// Returns early, so counters and sendMode are left as they are.
			Runnable runnable = new PendingUploadTask(this);
			if (!executor.isShutdown())
				executor.execute(runnable);
			return;
		}
		// The shared path resets all batch counters and records the type in sendMode before
		// ExecuteServiceTask runs.
		perfCount = 0;
		customCount = 0;
		bsCustomCount = 0;
		sendMode = type;
		Runnable executeRun = new ExecuteServiceTask(this);
		if (!executor.isShutdown())
			executor.execute(executeRun);
	}

	/**
	 * Maps the fragment's canonical class name to the alias; empty aliases are ignored.
	 */
	public final void registerFragmentAlias(Fragment fragment, String alias) {
		if (!TextUtils.isEmpty(alias)) {
			String className = getClassName(fragment);
			pageAliases.put(className, alias);
		}
	}

	public final void registerContextAlias(Context activity, String alias) {
		if (!TextUtils.isEmpty(alias)) {
			String className = getClassName(activity);
			pageAliases.put(className, alias);
		}
	}

	public final void registerFragmentAlias(android.support.v4.app.Fragment v4Fragment, String alias) {
		if (!TextUtils.isEmpty(alias)) {
			String className = getClassName(v4Fragment);
			pageAliases.put(className, alias);
		}
	}

	public final void setChannel(String channel) {
		dataStore.setString("channel", channel);
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Throws NameNotFoundException; the wrappers above catch it and return "".
	 */
	public final PackageInfo getPackageInfo(int flags) throws PackageManager.NameNotFoundException {
		return getPackageManager().getPackageInfo(context.getPackageName(), flags);
	}

	public final void setCellPhoneType(String phoneType) {
		cellPhoneType = phoneType;
		dataStore.setString("cellPhoneType", phoneType);
	}

	public final boolean isDefaultUrlMode() {
		return urlMode == 0;
	}

	public final PreferenceStore getDataStore() {
		return dataStore;
	}

	/**
	 * Appends "timestamp|registerInfo|pageSeq" to register records; null info becomes "".
	 */
	public final void saveRegisterData(String registerInfo) {
		String timestamp = Utils.getCurrentTimestamp();
		if (registerInfo == null) {
			registerInfo = "";
		}
		StringBuffer buffer = new StringBuffer(50);
		buffer.append(timestamp).append("|").append(registerInfo).append("|").append(pageSeq);
		dataStore.appendString("register", buffer.toString());
	}

	/**
	 * Synchronized central flush: builds the monitor and SA strings, snapshots every category,
	 * formats crash data, then posts or queues depending on the network.
	 */
	@SuppressWarnings("unchecked")
	protected final synchronized void sendData() {

		StatisticsLog.debug("sending data ...");

		// Refreshed so the uploads below use the latest mode from setUrlMode.
		url = dataStore.getStoredString("url");
		// Monitor type data carries info_useinfo, info_page and custom_data, opened and closed the
		// same way as in buildSaSysData; it is "" when all three are empty.
		if (isMonitorEnabled()) {
			bsSysData = buildSysDataString();

			int j = 0;

			String useInfo = dataStore.getStoredString("useinfo");
			String page = dataStore.getStoredString("page");

			// Aliases replace class names in the page records just as in buildSaSysData.
			if (!pageAliases.isEmpty()) {
				for (String key : (Set<String>) pageAliases.keySet()) {
					if (page.contains(key)) {
						String pagesStr =  (String)pageAliases.get(key);
						page = page.replace(key, pagesStr);
					}
				}
			}
			String bsCustom = bsCustomCache;
			StringBuffer buffer = new StringBuffer("");
			if (!useInfo.equals("")) {
				buffer.append("{\"info_useinfo\":\"").append(useInfo);
				j = 1;
			}
			if (!page.equals(""))
				if (j != 0) {
					buffer.append("\",\"info_page\":\"").append(page);
				} else {
					j = 1;
					buffer.append("{\"info_page\":\"").append(page);
				}
			if ((bsCustom != null) && (!bsCustom.equals(""))) {
				if (j != 0) {
					buffer.append("\",\"custom_data\":\"").append(bsCustom);
				} else {
					j = 1;
					buffer.append("{\"custom_data\":\"").append(bsCustom);
				}
			}
			if (j != 0) {
				buffer.append("\"}");
			}
			bsTypeData = buffer.toString();
			StatisticsLog.debug("BSData--sysdata:" + bsSysData + "BSData--typedata:" + bsTypeData);
		}
		if (isSaEnabled()) {
			buildSaSysData();
		}
		// sysInfo must be built before any save call, since every queued payload starts with it.
		sysInfo = buildDeviceInfoJson();
		crashData = dataStore.getStoredString("crash_data");
		perfData = dataStore.getStoredString("perf_data");
		timeData = dataStore.getStoredString("time_data");
		runData = dataStore.getStoredString("run_data");
		// The collect calls drain their shared lists, so each entry reaches at most one flush.
		httpData = collectHttpInfo();
		customData = customCache;
		dnsData = dataStore.getStoredString("dns_data");
		webViewData = collectWebViewInfo();
		jsErrorData = collectJsErrors();

		StatisticsLog.debug("MonitorData---getMonitorData succese:");

		// Must follow reading crash_data, since it rewrites crashData in place.
		buildCrashData();
		// Without a network every category is queued and removed from dataStore; a boolean[2] of
		// falses makes saveSaDataToFile queue both SA and monitor payloads.
		if (!checkNetworkState()) {
			saveSaDataToFile(new boolean[2]);
			saveMonitorDataToFile();
			StatisticsLog.debug("--deletesaveddata-run_data-");
			dataStore.remove("run_data");
			dataStore.remove("perf_data");
			dataStore.remove("http_data");
			dataStore.remove("time_data");
			saveCrashDataToFile();
			dataStore.remove("crash_data");
			saveDnsHijackDataToFile();
			dataStore.remove("dns_data");
			saveCusDataToFile(customData);
			StatisticsLog.debug("--deletesaveddata-custom_data-");
			customCache = "";
			bsCustomCache = "";
			saveWebviewDataToFile(webViewData);
			dataStore.remove("webviewData");
			saveJsErrorToFile(jsErrorData);
			dataStore.remove("jsError");
			clearPendingData();
		} else {
			// Sending allowed: each non-empty category is handed to its background task; run data
			// goes every time.
			if (canSendData()) {
				Runnable runDataRun = new DeleteRunDataTask(this);
				if (!executor.isShutdown()) {
					executor.execute(runDataRun);
				}
				if ((crashData != null) && (!crashData.equals(""))) {
					Runnable crashRun = new DeleteCrashDataTask(this);
					if (!executor.isShutdown()) {
						executor.execute(crashRun);
					}
				}
				if ((dnsData != null) && (!dnsData.equals(""))) {
					Runnable dnsRun = new DeleteDnsDataTask(this);
					if (!executor.isShutdown()) {
						executor.execute(dnsRun);
					}
				}
				if ((customData != null) && (!customData.equals(""))) {
					Runnable customRun = new DeleteCustomDataTask(this);
					if (!executor.isShutdown()) {
						executor.execute(customRun);
					}
				}
				if (!TextUtils.isEmpty(jsErrorData)) {
					Runnable jsErrorRun = new DeleteJsErrorDataTask(this);
					if (!executor.isShutdown()) {
						executor.execute(jsErrorRun);
					}
				}
				if (!TextUtils.isEmpty(webViewData)) {
					Runnable webViewRun = new DeleteWebviewDataTask(this);
					if (!executor.isShutdown()) {
						executor.execute(webViewRun);
					}
				}
			} else {
				// Network present but sending not allowed: only the monitor, crash, DNS and custom
				// categories are queued here.
				saveMonitorDataToFile();
				StatisticsLog.debug("--deletesaveddata-run_data-");
				dataStore.remove("run_data");
				dataStore.remove("perf_data");
				dataStore.remove("http_data");
				dataStore.remove("time_data");
				saveCrashDataToFile();
				dataStore.remove("crash_data");
				saveDnsHijackDataToFile();
				dataStore.remove("dns_data");
				saveCusDataToFile(customData);
				StatisticsLog.debug("--deletesaveddata-custom_data-");
				customCache = "";
			}
			// Both payloads are posted directly whenever a network exists; whichever post fails is
			// queued by saveSaDataToFile.
			boolean[] sent = new boolean[2];

			if (isMonitorEnabled())
				sent[0] = dataUploader.postMsa(bsSysData, bsTypeData, url);
			if (isSaEnabled())
				sent[1] = dataUploader.postSa(saSysData, saTypeData, url, voicePath);
			// Voice files are deleted only after the SA post succeeds.
			if (sent[1]) {
				cleanVoiceFiles(saTypeData);
			}
			saveSaDataToFile(sent);

			clearPendingData();
		}
	}

	/**
	 * Marks the user as logged in ("R") and stores the login name; setLogout sets "G".
	 */
	@SuppressWarnings("all")
	public final void setLandName(String landName) {
		landType = "R";
		dataStore.setString("landType", landType);
		dataStore.setString("landName", landName);
	}

	public final void setUserId(String userId) {
		dataStore.setString("userId", userId);
	}

	public final void setMsNumber(String msNumber) {
		dataStore.setString("msNumber", msNumber);
	}

	/**
	 * Ends the session from outside: appends "time|sessionId|time" to useinfo, clears sessionId so
	 * the next resume starts collection again, and queues both payloads with sendMode 2.
	 */
	@SuppressWarnings("all")
	public final void setUseInfo(String time) {
		StringBuffer buffer = new StringBuffer(70);
		buffer.append(time).append("|").append(sessionId).append("|").append(time);
		dataStore.appendString("useinfo", buffer.toString());
		sessionId = "";
		sendMode = 2;
		saveSaDataToFile(new boolean[2]);
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final SdkConfig getSampleConfig() {
		return sampleConfig;
	}

	/**
	 * Appends "timestamp|trimmedName||N|0" to the monitor custom cache; the 51st event resets the
	 * counter and triggers sendDataByType(1).
	 */
	@SuppressWarnings("all")
	public final void addBsCustomData(String eventName) {
		if (!TextUtils.isEmpty(eventName)) {
			String trimmed = eventName.trim();
			String timestamp = Utils.getCurrentTimestamp();
			bsCustomCount += 1;
			StringBuffer buffer = new StringBuffer();
			buffer.append(timestamp).append("|").append(trimmed).append("|").append("").append("|").append("N|0");
			bsCustomCache = PreferenceStore.appendValue("bs_custom_data_cache", bsCustomCache, buffer.toString());
			if (bsCustomCount > 50) {
				bsCustomCount = 0;
				sendDataByType(1);
			}
		}
	}

	public final LocationHandler getMessageHandler() {
		return messageHandler;
	}

	public final void setAppKey(String appKey) {
		StatisticsLog.debug("appKey--called:" + appKey);
		dataStore.setString("appKey", appKey);
	}

	public final void setAdSource(String adSource) {
		StatisticsLog.debug("AdvertSource--called:" + adSource);
		dataStore.setString("adSource", adSource);
	}

	public final void setPreviousVersionName(String versionName) {
		dataStore.setString("previousVersionName", versionName);
	}

}
