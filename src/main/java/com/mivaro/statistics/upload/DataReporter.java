/*
 * Uploads monitoring and click-stream payloads from an Android app to HTTP endpoints, and fetches
 * sampling settings back. Each post method takes a phone flag that picks between a pre-release and
 * a live address. Most of them sign the payload by hashing it with a salt that the constructor
 * reads from app assets. Each then sends a form or multipart POST through a new Apache HttpClient
 * and reports success mainly on status 200. postSampling also writes the server's answer into the
 * shared StatisticsService settings, and caught exceptions become a false or null result.
 */
package com.mivaro.statistics.upload;

import android.content.Context;
import android.content.res.Resources;

import com.mivaro.statistics.tools.StatisticsLog;
import com.mivaro.statistics.tools.StatisticsService;
import com.mivaro.statistics.tools.StringDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only the endpoint strings and the signing salt, all set at construction. Every request
 * method builds its own HttpClient and shuts its connection manager down in a finally block, so no
 * client or connection state carries over between calls.
 */
public final class DataReporter {

	/**
	 * The setting "statistics.server" (system property, or the STATISTICS_SERVER environment
	 * variable), when given, points every address below at that server, each under its own path.
	 */
	private static final String SERVER = System.getProperty("statistics.server", System.getenv("STATISTICS_SERVER"));

	private static String at(String url) {
		return SERVER == null || SERVER.length() == 0 ? url : SERVER + url.substring(url.indexOf('/', 7));
	}

	// ------------------数据监测----------------------//

	// 点击流线上备用地址
	String clickUrl = at("http://click.mall.example/sa/phoneSDK4.gif");
	/**
	 * postSa uses this address when phone is "0"; for "1" and any other value it keeps clickUrl.
	 */
	String clickBackupUrl = at("http://clicksit.mall.example/sa/phoneSDK4.gif");
	// 点击流参数配置信息获取地址（采样开关）
	String clickSitConfigUrl = at("http://clicksit.mall.example/sa/phoneSDKConfig.gif");
	/**
	 * fetchConfig reads this address unless phone is "0", which selects the sit address above.
	 */
	String clickConfigUrl = at("http://click.mall.example/sa/phoneSDKConfig.gif");
	String devTestUrl = at("http://203.0.113.10:9000/da-sa-war/phoneSDK.gif");

	// 采样开关线上地址
	String samplingPreUrl = at("http://apmpre.mall.example/httpSampling.gif");
	/**
	 * postSampling posts here unless phone is "0", which selects samplingPreUrl.
	 */
	String samplingUrl = at("http://apm.mall.example/httpSampling.gif");

	// 性能
	String perfPreUrl = at("http://apmpre.mall.example/perfSDK.gif");
	/**
	 * postMonitor uses this live address for phone "1" and for any value other than "0".
	 */
	String perfUrl = at("http://apm.mall.example/perfSDK.gif");
	// 奔溃
	// ------------------APM----------------------//
	String crashPreUrl = at("http://apmpre.mall.example/crashSDK.gif");
	String crashUrl = at("http://apm.mall.example/crashSDK.gif");
	// 自定义
	String customPreUrl = at("http://apmpre.mall.example/customSDK.gif");
	String customUrl = at("http://apm.mall.example/customSDK.gif");
	// DNS劫持
	String dnsPreUrl = at("http://apmpre.mall.example/dnsHijacking.gif");
	String dnsUrl = at("http://apm.mall.example/dnsHijacking.gif");
	// webview
	String webviewPreUrl = at("http://apmpre.mall.example/webviewSDK.gif");
	String webviewUrl = at("http://apm.mall.example/webviewSDK.gif");

	/**
	 * postJsError picks this address for phone "0" and jsErrorUrl for "1".
	 */
	String jsErrorPreUrl = at("http://apmpre.mall.example/jsErrorSDK.gif");
	String jsErrorUrl = at("http://apm.mall.example/jsErrorSDK.gif");

	// ------------------其它----------------------//
	// MSA
	String msaUrl = at("http://apm.mall.example/msaSDK.gif");
	/**
	 * postMsa uses this for phone "0"; msaUrl above covers every other value.
	 */
	String msaPreUrl = at("http://apmpre.mall.example/msaSDK.gif");
	// 获取手机相关信息
	String baseInfoUrl = at("http://apm.mall.example/baseInfoSDK.gif");
	/**
	 * postBaseInfo assigns an address only for phone "0" (this one) or "1" (baseInfoUrl).
	 */
	String baseInfoPreUrl = at("http://apmpre.mall.example/baseInfoSDK.gif");

	/**
	 * Appended to a payload before hashing to form the sign field. The constructor replaces it
	 * with the decoded asset text, and it keeps its initial value when that read fails.
	 */
	private String salt = "";

	// 从assets读取签名用的盐
	public DataReporter(Context context) {
		// Reads the asset statisticsalt.txt one byte at a time into a growable buffer, where 50 is
		// only the starting capacity. The bytes become a UTF-8 string, which StringDecoder.decode
		// turns into the salt. Any exception, including a missing asset, is logged and swallowed,
		// so the constructor does not throw for it and the instance signs with the field's initial
		// value.
		StringBuilder sb = null;
		try {
			InputStream in = context.getAssets().open("statisticsalt.txt");
			ByteArrayBuffer buf = new ByteArrayBuffer(50);
			int c;
			while ((c = in.read()) != -1) {
				buf.append(c);
			}
			sb = new StringBuilder(EncodingUtils.getString(buf.toByteArray(), "UTF-8"));
			salt = StringDecoder.decode(sb.toString());
			StatisticsLog.verbose("取盐成功");
		} catch (Resources.NotFoundException e) {
			StatisticsLog.error("取盐:NotFoundException");
		} catch (Exception e) {
			StatisticsLog.error("取盐:Exception");
		}
	}

	/**
	 * Returns the lowercase hex MD5 of the string's UTF-8 bytes, which is 32 characters for the 16
	 * digest bytes. It returns null when MD5 or UTF-8 is unavailable.
	 */
	public static String md5(String string) {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			return null;
		} catch (UnsupportedEncodingException e) {
			return null;
		}

		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// Integer.toHexString drops a leading zero, so bytes below 0x10 get one here: byte
			// 0x0A gives "0a" rather than "a", and byte -1 masks to 255 and gives "ff". This keeps
			// every byte at exactly two characters.
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}

		return hex.toString();
	}

	// 获得基本信息
	public final boolean postBaseInfo(String sysdata, String phone) {
		// Posts sysdata and sign = md5(sysdata + salt) as a UTF-8 form to the base-info address
		// chosen by phone. The 10000 ms timeout limits only connecting, and redirects are
		// followed. Only status 200 returns true; any other status, or a caught encoding,
		// protocol, parse or I/O exception, leaves false.
		final int TIMEOUT = 10000;
		String reqUrl = null;
		boolean postSuccess = false;
		if (phone.equals("0")) {
			reqUrl = baseInfoPreUrl;
		} else if (phone.equals("1")) {
			reqUrl = baseInfoUrl;
		}
		String baseInfomd5 = md5(sysdata + salt);
		StatisticsLog.info("sysdata=" + sysdata);

		HttpClient httpclient = null;
		try {
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
			HttpClientParams.setRedirecting(httpParams, true);
			httpclient = new DefaultHttpClient(httpParams);
			HttpPost httppost = new HttpPost(reqUrl);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("sysdata", sysdata));
			nameValuePairs.add(new BasicNameValuePair("sign", baseInfomd5));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			// execute runs synchronously and blocks the calling thread until the response arrives
			// or the request fails.
			HttpResponse response = httpclient.execute(httppost);
			// The body is read before the status check so that it can be logged for both outcomes.
			String srtResponse = EntityUtils.toString(response.getEntity());
			// 失败
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				StatisticsLog.info("---BS---StatusCode() != 200--" + srtResponse);
				postSuccess = false;
			} else {
				StatisticsLog.info("---BS---StatusCode() = 200--" + srtResponse);
				postSuccess = true;
			}
		} catch (UnsupportedEncodingException e) {
			StatisticsLog.error("UnsupportedEncodingException:");
		} catch (ClientProtocolException e) {
			StatisticsLog.error("ClientProtocolException");
		} catch (ParseException e) {
			StatisticsLog.error("ParseException");
		} catch (IOException e) {
			StatisticsLog.error("IOException");
		} finally {
			// Each call makes its own client, so its connection manager is shut down here on every
			// path, whether the request succeeded, failed or threw.
			if (httpclient != null && httpclient.getConnectionManager() != null)
				httpclient.getConnectionManager().shutdown();
		}

		return postSuccess;

	}

	/**
	 * MSA发送
	 */
	public final boolean postMsa(String sysdata, String msaJsonData, String phone) {
		// MSA data is not signed. The form carries sysdata, plus typedata when that is not empty
		// after the newline replacement. Status 400 counts as success just like 200, so only other
		// statuses and caught exceptions return false.
		final int TIMEOUT = 10000;
		String reqUrl = msaUrl;
		boolean postSuccess = false;
		if (phone.equals("0")) {
			reqUrl = msaPreUrl;
		} else if (phone.equals("1")) {
			reqUrl = msaUrl;
		}
		StatisticsLog.info("---MonitorBSSA: sysdata---" + sysdata);
		StatisticsLog.info("---MonitorBSSA: typedata---" + msaJsonData);
		// Newlines become the marker "*@*" so the value stays on one line. "\n\t" is replaced
		// first so that a newline followed by a tab collapses into one marker: "a\n\tb" gives
		// "a*@*b", while the reverse order would leave "a*@*\tb".
		msaJsonData = msaJsonData.replace("\n\t", "*@*");
		msaJsonData = msaJsonData.replace("\n", "*@*");
		HttpClient httpclient = null;
		try {
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
			HttpClientParams.setRedirecting(httpParams, true);
			httpclient = new DefaultHttpClient(httpParams);
			HttpPost httppost = new HttpPost(reqUrl);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("sysdata", sysdata));
			// An empty typedata is left out of the form entirely rather than sent blank.
			if (msaJsonData != null && !msaJsonData.equals("")) {
				nameValuePairs.add(new BasicNameValuePair("typedata", msaJsonData));
			}
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			HttpResponse response = httpclient.execute(httppost);

			// 失败
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				StatisticsLog.info("---MonitorBSSA---StatusCode() != 200--" + EntityUtils.toString(response.getEntity()));
				// The log text describes 400 as the server clearing a request without typedata,
				// and this branch returns true for it, the same as for 200.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_BAD_REQUEST) {
					StatisticsLog.info("---MonitorBSSA---StatusCode() = 400--不含typedata的请求数据清除");
					postSuccess = true;
				} else {
					postSuccess = false;
				}
			} else {
				StatisticsLog.info("---MonitorBSSA---StatusCode() = 200");
				postSuccess = true;
			}
		} catch (UnsupportedEncodingException e) {
			StatisticsLog.error("UnsupportedEncodingException:");
		} catch (ClientProtocolException e) {
			StatisticsLog.error("ClientProtocolException");
		} catch (ParseException e) {
			StatisticsLog.error("ParseException");
		} catch (IOException e) {
			StatisticsLog.error("IOException=" + e.toString());
		} finally {
			if (httpclient != null && httpclient.getConnectionManager() != null)
				httpclient.getConnectionManager().shutdown();
		}

		return postSuccess;

	}

	public final boolean postSa(String sysdata, String errorLog, String phone, String voicePath) {
		// Sends click-stream data as a multipart POST. One text part, saData, holds a JSON object
		// with sysdata and typedata, and there is one file part per voice recording listed in
		// typedata. With a null or empty errorLog it returns true without sending anything;
		// otherwise true means status 200 or 400.
		boolean postSuccess = true;

		String reqUrl = clickUrl;
		if (phone.equals("0")) {
			reqUrl = clickBackupUrl;
		} else if (phone.equals("1")) {
			reqUrl = clickUrl;
		}

		StatisticsLog.info("---SA: sysdata---" + sysdata);
		StatisticsLog.info("---SA: typedata---" + errorLog);
		if (errorLog == null || errorLog.equals("")) {
			StatisticsLog.info("---SA: 没有typedata直接返回");
		} else {
			// Applies the same newline-to-"*@*" replacement as postMsa, before errorLog is parsed,
			// so saJson below is built from the replaced text.
			errorLog = errorLog.replace("\n\t", "*@*");
			errorLog = errorLog.replace("\n", "*@*");
			org.json.JSONObject postJson = new org.json.JSONObject();

			org.json.JSONObject saJson = null;
			String mimeType = "utf-8";// 字符编码
			// A JSONException here is ignored. If errorLog is not a JSON object, saJson stays null
			// and the request goes out with only the saData part.
			try {
				postJson.put("sysdata", sysdata);
				postJson.put("typedata", errorLog);
				saJson = new org.json.JSONObject(errorLog);
			} catch (JSONException e) {
			}
			// From here the result is false unless a status check below sets it to true.
			postSuccess = false;
			final int TIMEOUT = 10000;
			HttpClient httpclient = null;
			try {
				BasicHttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
				HttpClientParams.setRedirecting(httpParams, true);
				httpclient = new DefaultHttpClient(httpParams);
				HttpPost httppost = new HttpPost(reqUrl);

				// BROWSER_COMPATIBLE multipart mode; mimeType supplies the UTF-8 charset used for
				// the saData text part.
				MultipartEntity multiParts = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

				StringBody jsonPart = new StringBody(postJson.toString(), Charset.forName(mimeType));
				multiParts.addPart("saData", jsonPart);

				if (saJson != null) {
					try {
						// A JSONException, such as a missing info_voice key, a voicePath that is
						// not JSON, or an id missing from voicePath, stops attaching further
						// files. The request is still sent with the parts added so far.
						String info_voice = saJson.getString("info_voice");
						if (info_voice != null) {
							// info_voice lists recordings separated by "#@#", and each entry's
							// fields are split on "|", with the second field used as the local id.
							// For "a|v1#@#b|v2" the ids are v1 and v2.
							String[] voiceJsons = info_voice.split("#@#");
							for (String voiceJson : voiceJsons) {
								String localid = voiceJson.split("\\|")[1];
								// voicePath is a JSON object that maps local ids to file paths.
								// Each file that exists is attached as a part named by its id, and
								// a path to a missing file is skipped.
								String filePath = new org.json.JSONObject(voicePath).getString(localid);
								if (filePath != null) {
									File file = new File(filePath);
									if (file.exists()) {
										FileBody fbody = new FileBody(file);
										multiParts.addPart(localid, fbody);
									}

								}
							}
						}
					} catch (JSONException e) {
						// 没有语音文件
						StatisticsLog.error("没有语音文件");
					}
				}

				httppost.setEntity(multiParts);
				HttpResponse response = httpclient.execute(httppost);
				String srtResponse = EntityUtils.toString(response.getEntity());
				// 失败
				if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					StatisticsLog.info("---SA---StatusCode() != 200--" + srtResponse);
					// As in postMsa, 400 is reported as success here.
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_BAD_REQUEST) {
						StatisticsLog.info("---SA---StatusCode() = 400--不含typedata的请求数据清除");
						postSuccess = true;
					} else {
						postSuccess = false;
					}
				} else {
					StatisticsLog.info("---SA---StatusCode() = 200");
					postSuccess = true;
				}
			} catch (UnsupportedEncodingException e) {
				StatisticsLog.error("UnsupportedEncodingException:");
			} catch (ClientProtocolException e) {
				StatisticsLog.error("ClientProtocolException");
			} catch (ParseException e) {
				StatisticsLog.error("ParseException");
			} catch (IOException e) {
				StatisticsLog.error("IOException");
			} finally {
				if (httpclient != null && httpclient.getConnectionManager() != null)
					httpclient.getConnectionManager().shutdown();
			}

		}
		return postSuccess;
	}
	
	// Monitor
	public final boolean postMonitor(String sysdata, String rundata, String httpdata, String perfdata, String timedata,
			String phone) {
		// Sends run, http, perf and time data in one signed form. The sign hashes only the first
		// non-empty value among rundata, httpdata, perfdata and timedata, in that order, plus
		// salt. With rundata empty and httpdata "h", sign is md5("h" + salt) whatever perfdata and
		// timedata hold.
		boolean postSuccess = true;

		String reqUrl = perfUrl;
		if (phone.equals("0")) {
			reqUrl = perfPreUrl;
		} else if (phone.equals("1")) {
			reqUrl = perfUrl;
		}
		String MonitorMD5 = "";
		if (rundata != null && !rundata.equals("")) {
			MonitorMD5 = md5(rundata + salt);
		} else if (httpdata != null && !httpdata.equals("")) {
			MonitorMD5 = md5(httpdata + salt);
		} else if (perfdata != null && !perfdata.equals("")) {
			MonitorMD5 = md5(perfdata + salt);
		} else if (timedata != null && !timedata.equals("")) {
			MonitorMD5 = md5(timedata + salt);
		}

		StatisticsLog.info("---Monitor---sysdata=" + sysdata);
		StatisticsLog.info("---Monitor---rundata=" + rundata);
		StatisticsLog.info("---Monitor---httpdata=" + httpdata);
		StatisticsLog.info("---Monitor---perfdata=" + perfdata);
		StatisticsLog.info("---Monitor---timedata=" + timedata);

		// When all four data fields are null or empty, no request is made and the method returns
		// true.
		if ((rundata == null || rundata.equals("")) && (httpdata == null || httpdata.equals(""))
				&& (perfdata == null || perfdata.equals("")) && (timedata == null || timedata.equals(""))) {
			StatisticsLog.info("---Monitor---发送数据为空直接返回");
		} else {
			postSuccess = false;
			final int TIMEOUT = 10000;
			HttpClient httpclient = null;
			try {
				BasicHttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
				HttpClientParams.setRedirecting(httpParams, true);
				httpclient = new DefaultHttpClient(httpParams);
				HttpPost httppost = new HttpPost(reqUrl);
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// All six fields are added every time, including data fields that are null or
				// empty.
				nameValuePairs.add(new BasicNameValuePair("sys_data", sysdata));
				nameValuePairs.add(new BasicNameValuePair("run_data", rundata));
				nameValuePairs.add(new BasicNameValuePair("http_data", httpdata));
				nameValuePairs.add(new BasicNameValuePair("perf_data", perfdata));
				nameValuePairs.add(new BasicNameValuePair("time_data", timedata));
				nameValuePairs.add(new BasicNameValuePair("sign", MonitorMD5));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
				HttpResponse response = httpclient.execute(httppost);

				// 失败
				if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					StatisticsLog.info("---Monitor---StatusCode() != 200--" + EntityUtils.toString(response.getEntity()));
					postSuccess = false;
				} else {

					postSuccess = true;
					StatisticsLog.info("---Monitor---StatusCode() = 200");
				}
			} catch (UnsupportedEncodingException e) {
				StatisticsLog.error("UnsupportedEncodingException");
			} catch (ClientProtocolException e) {
				StatisticsLog.error("ClientProtocolException");
			} catch (ParseException e) {
				StatisticsLog.error("ParseException");
			} catch (IOException e) {
				StatisticsLog.error("IOException");
			} finally {
				if (httpclient != null && httpclient.getConnectionManager() != null)
					httpclient.getConnectionManager().shutdown();
			}

		}
		return postSuccess;

	}

	// 获取采样开关参数
	public final JSONObject fetchConfig(String phone) {
		// GETs the sampling-switch config and returns it as a JSONObject. It returns null when the
		// address is malformed, the request or read fails, or the body is empty or not a JSON
		// object. The 1000 ms timeout covers connecting only, not reading.
		HttpURLConnection httpUrlConnection = null;
		String reqUrl = clickConfigUrl;
		if (phone.equals("0")) {
			reqUrl = clickSitConfigUrl;
		} else if (phone.equals("1")) {
			reqUrl = clickConfigUrl;
		}
		try {
			final int TIMEOUT = 1000;
			URL uur = new URL(reqUrl);
			httpUrlConnection = (HttpURLConnection) uur.openConnection();
			httpUrlConnection.setConnectTimeout(TIMEOUT);

			httpUrlConnection.setRequestMethod("GET");
			httpUrlConnection.connect();

			// For status 400 and above, HttpURLConnection throws from getInputStream, which lands
			// in the IOException branch and yields null.
			InputStreamReader isReader = new InputStreamReader(httpUrlConnection.getInputStream());

			BufferedReader reader = new BufferedReader(isReader);
			String str;
			String results = "";
			// readLine strips line breaks, so lines are joined directly: "{\n\"a\":1}" becomes
			// "{\"a\":1}", which still parses.
			while (null != (str = reader.readLine())) {
				results = results + str;
			}

			if (results != null && results.length() != 0) {
				return new JSONObject(results);
			}
		} catch (MalformedURLException e) {
			return null;
		} catch (IOException e) {
			return null;
		} catch (JSONException e) {
			return null;
		} finally {
			// Runs on every path, including the returns from the catch blocks, so the connection
			// is always disconnected.
			if (null != httpUrlConnection)
				httpUrlConnection.disconnect();
		}
		return null;

	}

	// 采样
	public final boolean postSampling(String sampling, String phone) {
		// Posts the sampling request signed as md5(sampling + salt). On status 200 it parses the
		// response and reconfigures the StatisticsService singleton. True means status 200 and a
		// response that was processed without a JSONException.
		boolean postSuccess = false;
		final int TIMEOUT = 10000;
		String reqUrl = samplingUrl;
		if (phone.equals("0")) {
			reqUrl = samplingPreUrl;
		} else if (phone.equals("1")) {
			reqUrl = samplingUrl;
		}
		String samplingMD5 = md5(sampling + salt);
		StatisticsLog.info("sys_data=" + sampling);
		HttpClient httpclient = null;
		try {
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
			HttpClientParams.setRedirecting(httpParams, true);
			httpclient = new DefaultHttpClient(httpParams);
			HttpPost httppost = new HttpPost(reqUrl);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("sys_data", sampling));
			nameValuePairs.add(new BasicNameValuePair("sign", samplingMD5));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			HttpResponse response = httpclient.execute(httppost);
			String srtResponse = EntityUtils.toString(response.getEntity());

			// 失败
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				StatisticsLog.info("---Sampling---StatusCode() != 200--" + srtResponse);
				postSuccess = false;
			} else {
				StatisticsLog.info("---Sampling---StatusCode() = 200--" + srtResponse);
				JSONObject json = new JSONObject(srtResponse);
				// The sampling value decides which keys the response must carry. Value 0 needs
				// only ip; 2 also needs uploadInWifi, webviewRatio and webviewLatency; 1 needs all
				// of these plus resratio, noresratio and customratio. A missing key throws after
				// earlier setters have run, leaving settings partly updated and returning false. A
				// value outside 0 to 2 changes nothing but still returns true.
				int samplingType = json.getInt("sampling");
				StatisticsService ss = StatisticsService.getInstance();
				switch (samplingType) {
				case 0:
					// Each branch first stores the sampling value itself through setRetryCount,
					// before reading any other key.
					ss.getSampleConfig().setRetryCount(samplingType);
					// Case 0 fixes the cache size and mode at 0 rather than reading them from the
					// response.
					ss.getSampleConfig().setCacheSize(0);
					ss.setIpAddress(json.getString("ip"));
					ss.getSampleConfig().setMode(0);
					break;

				case 1:
					ss.getSampleConfig().setRetryCount(samplingType);
					ss.getSampleConfig().setFlushInterval(json.getInt("resratio"));
					ss.getSampleConfig().setTimeout(json.getInt("noresratio"));
					ss.getSampleConfig().setCacheSize(json.getInt("customratio"));
					ss.setIpAddress(json.getString("ip"));
					ss.getSampleConfig().setMaxRecords(json.getInt("webviewRatio"));
					// uploadInWifi becomes a boolean: exactly 1 gives true, and any other number,
					// such as 0 or 2, gives false.
					ss.getSampleConfig().setCompressed(json.getInt("uploadInWifi") == 1);
					ss.getSampleConfig().setMode(json.getInt("webviewLatency"));
					break;
				case 2:
					ss.getSampleConfig().setRetryCount(samplingType);
					ss.getSampleConfig().setCacheSize(0);
					ss.setIpAddress(json.getString("ip"));
					ss.getSampleConfig().setCompressed(json.getInt("uploadInWifi") == 1);
					ss.getSampleConfig().setMaxRecords(json.getInt("webviewRatio"));
					ss.getSampleConfig().setMode(json.getInt("webviewLatency"));
					break;
				}
				postSuccess = true;

			}
		} catch (UnsupportedEncodingException e) {
			StatisticsLog.error("UnsupportedEncodingException:");
		} catch (ClientProtocolException e) {
			StatisticsLog.error("ClientProtocolException");
		} catch (ParseException e) {
			StatisticsLog.error("ParseException");
		} catch (IOException e) {
			StatisticsLog.error("IOException");
		} catch (JSONException e) {
			StatisticsLog.error("JSONException");
		} finally {
			if (httpclient != null && httpclient.getConnectionManager() != null)
				httpclient.getConnectionManager().shutdown();
		}

		return postSuccess;

	}

	// 崩溃报文
	public final boolean postCrash(String sysdata, String crashJsonDataMac, String phone) {
		// Posts crash data with sign = md5(crash data + salt). sysdata is sent in sys_data but is
		// not part of the hash. Only status 200 returns true.
		boolean postSuccess = false;
		final int TIMEOUT = 10000;
		String reqUrl = crashUrl;
		if (phone.equals("0")) {
			reqUrl = crashPreUrl;
		} else if (phone.equals("1")) {
			reqUrl = crashUrl;
		}
		String crashMD5 = md5(crashJsonDataMac + salt);
		StatisticsLog.info("---Crash---sysdata=" + sysdata);
		StatisticsLog.info("---Crash---crashdata=" + crashJsonDataMac);
		HttpClient httpclient = null;
		try {
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
			HttpClientParams.setRedirecting(httpParams, true);
			httpclient = new DefaultHttpClient(httpParams);
			HttpPost httppost = new HttpPost(reqUrl);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("sys_data", sysdata));
			nameValuePairs.add(new BasicNameValuePair("crash_data", crashJsonDataMac));
			nameValuePairs.add(new BasicNameValuePair("sign", crashMD5));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			HttpResponse response = httpclient.execute(httppost);
			// 失败
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				// The response body is read only on failure, for the log; a 200 body is never
				// read.
				StatisticsLog.info("---Crash---StatusCode() != 200--" + EntityUtils.toString(response.getEntity()));
				postSuccess = false;
			} else {
				postSuccess = true;
				StatisticsLog.info("---Crash---StatusCode() = 200");
			}
		} catch (UnsupportedEncodingException e) {
			StatisticsLog.error("UnsupportedEncodingException:");
		} catch (ClientProtocolException e) {
			StatisticsLog.error("ClientProtocolException");
		} catch (ParseException e) {
			StatisticsLog.error("ParseException");
		} catch (IOException e) {
			StatisticsLog.error("IOException");
		} finally {
			if (httpclient != null && httpclient.getConnectionManager() != null)
				httpclient.getConnectionManager().shutdown();

		}
		return postSuccess;

	}

	// DNS劫持
	public final boolean postDnsHijack(String sysdata, String dnsJsonDataMac, String phone) {
		// Uses the same signed three-field form as postCrash, with the payload in dns_data, sent
		// to the DNS address pair.
		boolean postSuccess = false;
		final int TIMEOUT = 10000;
		String reqUrl = dnsUrl;
		if (phone.equals("0")) {
			reqUrl = dnsPreUrl;
		} else if (phone.equals("1")) {
			reqUrl = dnsUrl;
		}
		String dnsMD5 = md5(dnsJsonDataMac + salt);
		StatisticsLog.info("---DnsHijack---sysdata=" + sysdata);
		StatisticsLog.info("---DnsHijack---dnsdata=" + dnsJsonDataMac);
		HttpClient httpclient = null;
		try {
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
			HttpClientParams.setRedirecting(httpParams, true);
			httpclient = new DefaultHttpClient(httpParams);
			HttpPost httppost = new HttpPost(reqUrl);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("sys_data", sysdata));
			nameValuePairs.add(new BasicNameValuePair("dns_data", dnsJsonDataMac));
			nameValuePairs.add(new BasicNameValuePair("sign", dnsMD5));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			HttpResponse response = httpclient.execute(httppost);

			// 失败
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				StatisticsLog.info("---DnsHijack---StatusCode() != 200--" + EntityUtils.toString(response.getEntity()));
				postSuccess = false;
			} else {

				postSuccess = true;
				StatisticsLog.info("---DnsHijack---StatusCode() = 200");
			}
		} catch (UnsupportedEncodingException e) {
			StatisticsLog.error("UnsupportedEncodingException:");
		} catch (ClientProtocolException e) {
			StatisticsLog.error("ClientProtocolException");
		} catch (ParseException e) {
			StatisticsLog.error("ParseException");
		} catch (IOException e) {
			StatisticsLog.error("IOException");
		} finally {
			if (httpclient != null && httpclient.getConnectionManager() != null)
				httpclient.getConnectionManager().shutdown();
		}
		return postSuccess;

	}

	// 自定义上报
	public final boolean postCustom(String sysData, String customDataMac, String phone) {
		// Signed like postCrash, with the payload in custom_data, sent to the custom address pair.
		// Any status other than 200 is a failure.
		boolean postSuccess = false;
		final int TIMEOUT = 10000;
		String reqUrl = customUrl;
		if (phone.equals("0")) {
			reqUrl = customPreUrl;
		} else if (phone.equals("1")) {
			reqUrl = customUrl;
		}
		String customMD5 = md5(customDataMac + salt);
		StatisticsLog.info("---Custom---sysdata=" + sysData);
		StatisticsLog.info("---Custom---customdata=" + customDataMac);
		HttpClient httpclient = null;
		try {
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
			HttpClientParams.setRedirecting(httpParams, true);
			httpclient = new DefaultHttpClient(httpParams);
			HttpPost httppost = new HttpPost(reqUrl);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("sys_data", sysData));
			nameValuePairs.add(new BasicNameValuePair("custom_data", customDataMac));
			nameValuePairs.add(new BasicNameValuePair("sign", customMD5));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			HttpResponse response = httpclient.execute(httppost);

			// 失败
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				StatisticsLog.info("---Custom---StatusCode() != 200--" + EntityUtils.toString(response.getEntity()));
				postSuccess = false;
			} else {

				postSuccess = true;
				StatisticsLog.info("---Custom---StatusCode() = 200");
			}
		} catch (UnsupportedEncodingException e) {
			StatisticsLog.error("UnsupportedEncodingException:");
		} catch (ClientProtocolException e) {
			StatisticsLog.error("ClientProtocolException");
		} catch (ParseException e) {
			StatisticsLog.error("ParseException");
		} catch (IOException e) {
			StatisticsLog.error("IOException");
		} finally {
			if (httpclient != null && httpclient.getConnectionManager() != null)
				httpclient.getConnectionManager().shutdown();
		}
		return postSuccess;

	}

	// WebView
	public final boolean postWebView(String sysDataMac, String webViewDataMac, String phone) {
		// Sends a signed form with the payload in wv_webview_data, hashed with salt into sign;
		// sys_data is sent but not hashed.
		boolean postSuccess = false;
		final int TIMEOUT = 10000;
		String reqUrl = webviewUrl;
		if (phone.equals("0")) {
			reqUrl = webviewPreUrl;
		} else if (phone.equals("1")) {
			reqUrl = webviewUrl;
		}
		String webviewMD5 = md5(webViewDataMac + salt);
		StatisticsLog.info("---WebView---sysdata=" + sysDataMac);
		StatisticsLog.info("---WebView---webViewdata=" + webViewDataMac);
		HttpClient httpclient = null;
		try {
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
			HttpClientParams.setRedirecting(httpParams, true);
			httpclient = new DefaultHttpClient(httpParams);
			HttpPost httppost = new HttpPost(reqUrl);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("sys_data", sysDataMac));
			nameValuePairs.add(new BasicNameValuePair("wv_webview_data", webViewDataMac));
			nameValuePairs.add(new BasicNameValuePair("sign", webviewMD5));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			HttpResponse response = httpclient.execute(httppost);
			// 失败
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				StatisticsLog.info("---WebView---StatusCode() != 200--" + EntityUtils.toString(response.getEntity()));
				postSuccess = false;
			} else {
				postSuccess = true;
				StatisticsLog.info("---WebView---StatusCode() = 200");
			}
		} catch (UnsupportedEncodingException e) {
			StatisticsLog.error("UnsupportedEncodingException:");
		} catch (ClientProtocolException e) {
			StatisticsLog.error("ClientProtocolException");
		} catch (ParseException e) {
			StatisticsLog.error("ParseException");
		} catch (IOException e) {
			StatisticsLog.error("IOException");
		} finally {
			if (httpclient != null && httpclient.getConnectionManager() != null)
				httpclient.getConnectionManager().shutdown();
		}
		return postSuccess;

	}

	// JS Error
	public final boolean postJsError(String sysDataMac, String jsErrorDataMac, String phone) {
		// Posts JS error data in wv_jserror_data, signed over that field plus salt, to the jsError
		// address that phone picks.
		boolean postSuccess = false;
		final int TIMEOUT = 10000;
		String reqUrl = webviewUrl;
		if (phone.equals("0")) {
			reqUrl = jsErrorPreUrl;
		} else if (phone.equals("1")) {
			reqUrl = jsErrorUrl;
		}
		String jsErrorMD5 = md5(jsErrorDataMac + salt);
		StatisticsLog.info("---jsError---sysdata=" + sysDataMac);
		StatisticsLog.info("---jsError---jsError=" + jsErrorDataMac);
		HttpClient httpclient = null;
		try {
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
			HttpClientParams.setRedirecting(httpParams, true);
			httpclient = new DefaultHttpClient(httpParams);
			HttpPost httppost = new HttpPost(reqUrl);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("sys_data", sysDataMac));
			nameValuePairs.add(new BasicNameValuePair("wv_jserror_data", jsErrorDataMac));
			nameValuePairs.add(new BasicNameValuePair("sign", jsErrorMD5));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			HttpResponse response = httpclient.execute(httppost);
			// 失败
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				StatisticsLog.info("---jsError---StatusCode() != 200--" + EntityUtils.toString(response.getEntity()));
				postSuccess = false;
			} else {
				postSuccess = true;
				StatisticsLog.info("---jsError---StatusCode() = 200");
			}
		} catch (UnsupportedEncodingException e) {
			StatisticsLog.error("UnsupportedEncodingException:");
		} catch (ClientProtocolException e) {
			StatisticsLog.error("ClientProtocolException");
		} catch (ParseException e) {
			StatisticsLog.error("ParseException");
		} catch (IOException e) {
			StatisticsLog.error("IOException");
		} finally {
			if (httpclient != null && httpclient.getConnectionManager() != null)
				httpclient.getConnectionManager().shutdown();
		}
		return postSuccess;

	}

}
