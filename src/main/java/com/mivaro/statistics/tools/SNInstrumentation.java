/*
 * Wraps the app's HTTP and WebView calls so each request is recorded as an HttpInformationEntry
 * and, when MaaConfig allows, routed through a local proxy. Each wrapper creates a fresh entry and
 * fills in the request URL. It may then install a proxy or route planner and set the maaFast mark,
 * perform the real call, and stamp the end time, response details or exception data before handing
 * the entry to SyncHttpList. SyncHttpList splits entries into static lists shared with the rest of
 * the package and messages StatisticsService's handler once they pass 100 in total. WebView
 * registrations live in a weak map that setWebViewListener fills and quitWebView empties.
 */
package com.mivaro.statistics.tools;

import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;
import com.mivaro.maa.MaaConfig;
import com.mivaro.maa.MaaMode;
import com.mivaro.maa.proxy.ProxyOptimizer;
import com.mivaro.maa.proxy.SnProxyRoutePlanner;
import com.mivaro.maa.utils.WebViewProxyUtils;
import com.mivaro.statistics.beans.HttpInformationEntry;

import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.protocol.HttpContext;

public class SNInstrumentation {

	/**
	 * Static lists shared across the package: API entries here, static-resource entries in
	 * mRHttpInfoList, TimingReport objects from the JavaScript bridge in mWebViewInfoList and
	 * JsErrorBean objects in mJsErrorList; writers lock on the list object itself.
	 */
	public static List mHttpInfoList = new ArrayList();
	public static List mWebViewInfoList = new ArrayList();
	public static List mJsErrorList = new ArrayList();
	public static List mRHttpInfoList = new ArrayList();
	/**
	 * Weak keys let a WebView that is no longer referenced elsewhere drop out even if quitWebView
	 * is never called.
	 */
	public static WeakHashMap mWebViewClientList = new WeakHashMap<WebView, JSWebViewClient>();

	/**
	 * HTTP请求信息存储列表
	 */
	public static synchronized void SyncHttpList(HttpInformationEntry temp) {
		// 根据采样比例决定是否收集HTTP数据
		if (StatisticsService.getInstance().getSampleConfig().getRetryCount() == 1
				&& temp.getRequestHostUrl() != null && !temp.getRequestHostUrl().equals("")) 
		{
			// Sizes are read before the add and incremented by hand, so the check below uses the
			// counts after this entry is added; e.g. 60 API entries plus 40 resources, adding one
			// image gives 60 + 41 = 101 > 100 and a message is sent. Every qualifying call sends
			// again while the total stays above 100.
			int rHttpInfoSize = mRHttpInfoList.size();
			int httpInfoSize = mHttpInfoList.size();

			// 根据资源后缀决定是否是静态资源
			if (temp.getRequestHostUrl().endsWith("jpg")
					|| temp.getRequestHostUrl().endsWith("gif")
					|| temp.getRequestHostUrl().endsWith("png")
					|| temp.getRequestHostUrl().endsWith("bmp")
					|| temp.getRequestHostUrl().endsWith("swf")
					|| temp.getRequestHostUrl().endsWith("js")
					|| temp.getRequestHostUrl().endsWith("css")
					|| temp.getRequestHostUrl().endsWith("webp")){
				// The method already holds the class lock, but each list is also locked on itself
				// so that code locking the list object sees a complete add.
				synchronized (mRHttpInfoList) {
					mRHttpInfoList.add(temp);
					rHttpInfoSize++;
				}
			}else{
				synchronized (mHttpInfoList) {
					mHttpInfoList.add(temp);
					httpInfoSize++;
				}
			}
			// 超过100条时发送HTTP采集消息
			if (httpInfoSize + rHttpInfoSize > 100)
				StatisticsService.getInstance().getMessageHandler()
						.sendEmptyMessage(1);
		}

	}

	/**
	 * HttpClient记录响应数据
	 * 
	 * @param result
	 * @param temp
	 * @return
	 */
	private static Object recordResponse(Object result,
			HttpInformationEntry temp) {
		// End time is stamped before header parsing so it measures the request, not this
		// bookkeeping. The ResponseHandler overloads pass whatever the handler returned rather
		// than an HttpResponse, so for them only the end time is recorded.
		temp.setEndTime(System.currentTimeMillis());
		if (result instanceof HttpResponse) {
			HttpResponse resp = (HttpResponse) result;
			int statusCode = resp.getStatusLine().getStatusCode();
			temp.setStatusCode(String.valueOf(statusCode));

			// Only header values are kept, joined with ';'; '|' becomes a space and the trailing
			// ';' is cut, e.g. values text/html and 120 give text/html;120.
			StringBuffer sb = new StringBuffer("");
			for (int i = 0; i < resp.getAllHeaders().length; i++) {
				sb.append(resp.getAllHeaders()[i].getValue()).append(";");
			}
			String headerResult = sb.toString();
			if (headerResult != null) {
				if (headerResult.contains("|"))
					headerResult = headerResult.replace("|", " ");

				if (headerResult.length() > 0)
					headerResult = headerResult.substring(0, headerResult
							.length() - 1);
			}

			// Capped at 500 characters plus the END marker, so a stored value is at most 503
			// characters.
			if (headerResult.length() > 500)
				headerResult = headerResult.substring(0, 500) + "END";

			StatisticsLog.debug("response.getAllHeaders()=" + headerResult);
			temp.setResponseHead(headerResult);

			// Only the first Content-Length header is recorded, as its raw string; without one the
			// length stays unset.
			if (resp.getHeaders("Content-Length").length != 0)
				temp.setResponseLength(resp.getHeaders("Content-Length")[0]
						.getValue());

		}
		// Failed requests never reach here; getException records them instead.
		SyncHttpList(temp);
		return result;
	}

	/**
	 * 获取普通URL连接
	 * 
	 * @param url
	 * @return
	 * @throws IOException 
	 */
	private static URLConnection openInstrumentedConnection(URL url,Proxy proxy,HttpInformationEntry temp) throws IOException {
		URLConnection result;
				if(proxy==null){
					result = url.openConnection();
				}
				else{
					result = url.openConnection(proxy);
				}
				// HttpsURLConnection is tested first because it is a subclass of
				// HttpURLConnection; other schemes such as file or jar get an unwrapped
				// connection.
				if (result instanceof HttpsURLConnection)
					return new HttpInstrumentedConnection((HttpsURLConnection) result,temp);
				else if (result instanceof HttpURLConnection)
					return new InstrumentedConnection((HttpURLConnection) result,temp);
		return result;
	}

	/**
	 * webview加载URL访问，设置maaFast标识
	 * 
	 * @param webview
	 * @param Url
	 */
	private static void markMaaFast(WebView webview, String Url, HttpInformationEntry temp) {
		// Both the global and the WebView switch must be on; otherwise no proxy is applied and
		// maaFast stays unset.
		if (!MaaConfig.webViewEnabled || !MaaConfig.enabled)
			return;

		// The proxy is applied before the URL is parsed, so it happens even when the URL is
		// malformed; the result tells whether the host was covered.
		boolean isIncludeDomain = WebViewProxyUtils.applyProxy(webview, Url);
		try {
			URL url = new URL(Url);
			// The mark is set only in SAMPLE mode for hosts listed in maaDomains: On when
			// applyProxy covered the host, Off when not; a malformed URL leaves it unset.
			boolean isNeedOptimize = MaaConfig.mode == MaaMode.SAMPLE && MaaConfig.maaDomains.contains(url.getHost());
			if (isNeedOptimize) {
				temp.setMaaFast(isIncludeDomain ? MaaConfig.maaFastOn : MaaConfig.maaFastOff);
			}
		} catch (MalformedURLException e) {}
	}

	/**
	 * HttpClient方式设置requestHost
	 * 
	 * @param httpHost
	 * @param temp
	 * @return
	 */
	private static void recordRequestHost(HttpHost httpHost,
			HttpInformationEntry temp) {
		String tempURL = httpHost.toURI();
		URL url;
		try {
			url = new URL(tempURL);
			temp.setRequestHostUrl(url.getProtocol() + "://"
					+ url.getAuthority() + url.getPath());
		} catch (MalformedURLException e) {
			temp.setRequestHostUrl(tempURL);
		}

	}

	/**
	 * 替换http代理修改Host
	 * @param httpClient
	 * @param temp
	 * @param request
	 * @return
	 */
	private static void installRoutePlanner(HttpClient httpClient,HttpInformationEntry temp,HttpRequest request){
		
		// Only DefaultHttpClient exposes a settable route planner, so other HttpClient types run
		// unchanged, as do all clients when MaaConfig is disabled or in CLOSE mode.
		if(!MaaConfig.enabled||!(httpClient instanceof DefaultHttpClient)) return;
		if(MaaConfig.mode==MaaMode.CLOSE) return;
		DefaultHttpClient defaultHttpClient = (DefaultHttpClient)httpClient;
		// The planner is replaced only while it is a ProxySelectorRoutePlanner; any other planner
		// the app set stays. The new planner receives this call's entry and request.
		if (defaultHttpClient.getRoutePlanner() instanceof ProxySelectorRoutePlanner){
			defaultHttpClient.setRoutePlanner(new SnProxyRoutePlanner(httpClient.getConnectionManager().getSchemeRegistry(),temp,request));
		}
	}
	
	/**
	 * httpClient方式设置requestHost
	 * 
	 * @param request
	 * @param temp
	 * @return
	 */
	private static void recordRequestUri(HttpUriRequest request, HttpInformationEntry temp) 
	{
		// Query and fragment are dropped, so requests that differ only in parameters share one
		// recorded URL.
		URI uri = request.getURI();
		temp.setRequestHostUrl(uri.getScheme() + "://" + uri.getAuthority()
				+ uri.getPath());
	}

	/**
	 * All execute overloads follow one order: record the URL before the call so failures carry it
	 * too, install the planner, execute, then record the response. IOExceptions,
	 * ClientProtocolException included, pass through getException to be recorded and are rethrown
	 * unchanged through sneakyThrow, so callers see the original checked exception though these
	 * signatures declare none. Unchecked exceptions from execute are not recorded.
	 */
	public static Object execute(HttpClient httpClient,
			HttpHost httpHost, HttpRequest request,
			ResponseHandler responseHandler) {
		HttpInformationEntry temp = new HttpInformationEntry();
		recordRequestHost(httpHost, temp);
		try {
			installRoutePlanner(httpClient,temp,request);
			return recordResponse(httpClient.execute(httpHost, request,
					responseHandler), temp);
		} catch (ClientProtocolException ex) {
			// The throw keyword only satisfies the compiler; sneakyThrow throws before it could
			// return.
			throw sneakyThrow(getException(ex, temp));
		} catch (IOException ex) {
			throw sneakyThrow(getException(ex, temp));
		}
	}

	public static Object execute(HttpClient httpClient,
			HttpHost httpHost, HttpRequest request,
			ResponseHandler responseHandler, HttpContext context) {
		HttpInformationEntry temp = new HttpInformationEntry();
		recordRequestHost(httpHost, temp);
		try {
			installRoutePlanner(httpClient,temp,request);
			return recordResponse(httpClient.execute(httpHost, request,
					responseHandler, context), temp);
		} catch (ClientProtocolException ex) {
			throw sneakyThrow(getException(ex, temp));
		} catch (IOException ex) {
			throw sneakyThrow(getException(ex, temp));
		}
	}

	public static Object execute(HttpClient httpClient,
			HttpUriRequest request, ResponseHandler responseHandler) {
		HttpInformationEntry temp = new HttpInformationEntry();
		recordRequestUri(request, temp);
		try {
			installRoutePlanner(httpClient,temp,request);
			return recordResponse(httpClient.execute(request, responseHandler),
					temp);
		} catch (ClientProtocolException ex) {
			throw sneakyThrow(getException(ex, temp));
		} catch (IOException ex) {
			throw sneakyThrow(getException(ex, temp));
		}
	}

	public static Object execute(HttpClient httpClient,
			HttpUriRequest request, ResponseHandler responseHandler,
			HttpContext context) {
		HttpInformationEntry temp = new HttpInformationEntry();
		recordRequestUri(request, temp);
		try {
			installRoutePlanner(httpClient,temp,request);
			return recordResponse(httpClient.execute(request, responseHandler,
					context), temp);
		} catch (ClientProtocolException ex) {
			throw sneakyThrow(getException(ex, temp));
		} catch (IOException ex) {
			throw sneakyThrow(getException(ex, temp));
		}
	}

	/**
	 * The HttpResponse overloads cast the result back, since recordResponse returns the very
	 * object it was given.
	 */
	public static HttpResponse execute(HttpClient httpClient,
			HttpHost httpHost, HttpRequest request) {
		HttpInformationEntry temp = new HttpInformationEntry();
		recordRequestHost(httpHost, temp);
		try {
			installRoutePlanner(httpClient,temp,request);
			return (HttpResponse) recordResponse(httpClient.execute(httpHost,
					request), temp);
		} catch (IOException ex) {
			throw sneakyThrow(getException(ex, temp));
		}
	}

	public static HttpResponse execute(HttpClient httpClient,
			HttpHost httpHost, HttpRequest request, HttpContext context) {
		HttpInformationEntry temp = new HttpInformationEntry();
		recordRequestHost(httpHost, temp);
		try {
			installRoutePlanner(httpClient,temp,request);
			return (HttpResponse) recordResponse(httpClient.execute(httpHost,
					request, context), temp);
		} catch (IOException ex) {
			throw sneakyThrow(getException(ex, temp));
		}
	}

	public static HttpResponse execute(HttpClient httpClient,
			HttpUriRequest request) {
		HttpInformationEntry temp = new HttpInformationEntry();
		recordRequestUri(request, temp);
		try {
			installRoutePlanner(httpClient,temp,request);
			return (HttpResponse) recordResponse(httpClient.execute(request),
					temp);
		} catch (IOException ex) {
			throw sneakyThrow(getException(ex, temp));
		}
	}

	public static HttpResponse execute(HttpClient httpClient,
			HttpUriRequest request, HttpContext context) {
		HttpInformationEntry temp = new HttpInformationEntry();
		recordRequestUri(request, temp);
		try {
			installRoutePlanner(httpClient,temp,request);
			return (HttpResponse) recordResponse(httpClient.execute(request,
					context), temp);
		} catch (ClientProtocolException ex) {
			throw sneakyThrow(getException(ex, temp));
		} catch (IOException ex) {
			throw sneakyThrow(getException(ex, temp));
		}
	}

	/**
	 * 获取HttpClient请求异常
	 * 
	 * @param ex
	 * @param temp
	 * @return
	 */
	public static IOException getException(IOException ex,
			HttpInformationEntry temp) {
		// End time is stamped here because recordResponse is skipped on failure.
		temp.setEndTime(System.currentTimeMillis());
		String exceptionCode = "100";
		// Order matters: ConnectException is a subclass of SocketException and
		// HttpHostConnectException of ConnectException, so narrower types are tested first; any
		// other IOException keeps code 100. E.g. a refused HttpClient connection raising
		// HttpHostConnectException gets 105, not 199 or 104.
		if (ex instanceof UnknownHostException)
			exceptionCode = "101";
		else if (ex instanceof ConnectTimeoutException)
			exceptionCode = "102";
		else if (ex instanceof SocketTimeoutException)
			exceptionCode = "103";
		else if (ex instanceof HttpHostConnectException)
			exceptionCode = "105";
		else if (ex instanceof ConnectException)
			exceptionCode = "199";
		else if (ex instanceof SocketException)
			exceptionCode = "104";
		String exceptionMsg = ex.toString();
		temp.setExceptionCode(exceptionCode);
		temp.setExceptionName(ex.getClass().getSimpleName());
		// The toString form, class name plus message, is Base64-encoded with default flags before
		// storing.
		temp.setExceptionInfo(Base64.encodeToString(exceptionMsg.getBytes(), 0));
		SyncHttpList(temp);
		// The same instance is returned so the caller rethrows it untouched.
		return ex;
	}

	/**
	 * 分解URL至host地址
	 * 
	 * @param url
	 * @param temp
	 */
	public static void getRequestInfo(String url, HttpInformationEntry temp) {
		URL tempURL;
		try {
			tempURL = new URL(url);
			temp.setRequestHostUrl(tempURL.getProtocol() + "://"
					+ tempURL.getAuthority() + tempURL.getPath());
		} catch (MalformedURLException e) {
			temp.setRequestHostUrl(url);
		}

	}

	/**
	 * 获取URL中Host地址
	 * 
	 * @param tempURL
	 * @param temp
	 */
	public static void getRequestInfo(URL tempURL, HttpInformationEntry temp) {
		temp.setRequestHostUrl(tempURL.getProtocol() + "://"
				+ tempURL.getAuthority() + tempURL.getPath());
	}

	public static void loadDataWithBaseURL(final WebView webView,
			final String baseUrl, final String data, final String mimeType,
			final String encoding, final String historyUrl) {
		HttpInformationEntry temp = new HttpInformationEntry();
		markMaaFast(webView, baseUrl, temp);
		getRequestInfo(baseUrl, temp);
		webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding,
				historyUrl);
		// WebView loads run asynchronously, so this end time marks when the load was handed to the
		// WebView, not when the page finished.
		long loadTime = System.currentTimeMillis();
		temp.setEndTime(loadTime);
		SyncHttpList(temp);
	}

	public static void loadUrl(final WebView webView, final String url) {
		HttpInformationEntry temp = new HttpInformationEntry();
		markMaaFast(webView, url, temp);
		getRequestInfo(url, temp);
		webView.loadUrl(url);
		long loadTime = System.currentTimeMillis();
		temp.setEndTime(loadTime);
		SyncHttpList(temp);
	}

	public static void loadUrl(final WebView webView, final String url,
			final Map extraHeaders) {
		HttpInformationEntry temp = new HttpInformationEntry();
		markMaaFast(webView, url, temp);
		// Here the URL is recorded after the load call; nothing reads the entry in between, so the
		// stored result matches the other loaders.
		webView.loadUrl(url, extraHeaders);
		getRequestInfo(url, temp);
		long loadTime = System.currentTimeMillis();
		temp.setEndTime(loadTime);
		SyncHttpList(temp);
	}

	/**
	 * 使用OKHTTP请求数据
	 * 
	 * @param factory
	 * @param url
	 * @return
	 */
	public static HttpURLConnection open(OkUrlFactory factory, URL url) {
		HttpInformationEntry temp = new HttpInformationEntry();
		getRequestInfo(url, temp);
		// The connection is opened through a clone of the factory, and any proxy is set on the
		// clone's client.
		OkUrlFactory okUrlFactory = factory.clone();
		//设置代理
		OkHttpClient okHttpClient = okUrlFactory.client();
		// The local proxy is used only for non-https URLs, only when the client has neither a
		// proxy nor a ProxySelector, and only when MaaConfig.getLocalHost gives a non-empty host.
		if(MaaConfig.enabled&&okHttpClient!=null && !url
				.getProtocol().equals("https")){
			Proxy proxy = okHttpClient.getProxy();
			ProxySelector proxySelector = okHttpClient.getProxySelector();
			if(proxy==null&&proxySelector==null){
				String proxyHost = MaaConfig.getLocalHost();
				if(!TextUtils.isEmpty(proxyHost)){
					String host = url.getHost().toString();
					boolean isWhiteListDomain = ProxyOptimizer.shouldOptimize(host);
					boolean isSampleDomain = MaaConfig.mode == MaaMode.SAMPLE && MaaConfig.maaDomains.contains(host);
					// Sample-mode domains are marked Off first and flipped to On only when the
					// host also passes ProxyOptimizer.shouldOptimize and the proxy is set.
					if(isSampleDomain) temp.setMaaFast(MaaConfig.maaFastOff);
					if(isWhiteListDomain){
						if(isSampleDomain) temp.setMaaFast(MaaConfig.maaFastOn);
						Proxy netProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, MaaConfig.proxyPort));
						okHttpClient.setProxy(netProxy);
					}
				}
			}
		}
		HttpURLConnection httpURLConnection = okUrlFactory.open(url);
		if (httpURLConnection instanceof HttpsURLConnection)
			return new HttpInstrumentedConnection(
					(HttpsURLConnection) httpURLConnection, temp);
		else if (httpURLConnection instanceof HttpURLConnection)
			return new InstrumentedConnection(httpURLConnection, temp);
		return httpURLConnection;
	}

	public static URLConnection openConnection(URL url) throws IOException {
		HttpInformationEntry temp = new HttpInformationEntry();
		// 检查是否为白名单
		Proxy proxy = null;
		// Unlike open, sample domains are marked Off even for https URLs or when no local host is
		// set; the mark becomes On only when a proxy is actually built.
		if (MaaConfig.enabled){
			String host = url.getHost().toString();
			boolean isWhiteListDomain = ProxyOptimizer.shouldOptimize(host);
			boolean isSampleDomain = MaaConfig.mode == MaaMode.SAMPLE && MaaConfig.maaDomains.contains(host);
			if(isSampleDomain) temp.setMaaFast(MaaConfig.maaFastOff);
			if(isWhiteListDomain){
				String proxyHost = MaaConfig.getLocalHost();
				if(!TextUtils.isEmpty(proxyHost)&&!url.getProtocol().equals("https")){
					if(isSampleDomain) temp.setMaaFast(MaaConfig.maaFastOn);
					if(!TextUtils.isEmpty(proxyHost)) proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, MaaConfig.proxyPort));
				}
			}
		}
		return openInstrumentedConnection(url,proxy,temp);
	}

	public static URLConnection openConnection(URL url, Proxy proxy)
			throws IOException {
		// A caller-supplied proxy is used as-is; no MaaConfig checks or maaFast marking apply.
		return openInstrumentedConnection(url,proxy,new HttpInformationEntry());
	}

	public static void postUrl(final WebView webView, final String url,
			final byte[] postData) {
		HttpInformationEntry temp = new HttpInformationEntry();
		markMaaFast(webView, url, temp);
		getRequestInfo(url, temp);
		webView.postUrl(url, postData);
		long loadTime = System.currentTimeMillis();
		temp.setEndTime(loadTime);
		SyncHttpList(temp);
	}

	/**
	 * H5页面退出
	 * 
	 * @param webView
	 */
	public static void quitWebView(final WebView webView) {
		// The lookup is outside the lock, the removal inside it; an unregistered WebView is left
		// alone.
		Object jsWebViewClient = mWebViewClientList.get(webView);
		if (jsWebViewClient != null) {
			// The page's quitWebView function runs only if the page defines it, collection is
			// allowed and the client reports the page loaded; the registration is removed either
			// way.
			if (Utils.isDataCollectable()
					&& ((JSWebViewClient) jsWebViewClient).isPageLoadFinished())
				webView
						.loadUrl("javascript:if(typeof quitWebView==\"function\")quitWebView()");

			synchronized (mWebViewClientList) {
				mWebViewClientList.remove(webView);
			}
		}
	}

	public static WebView setWebViewListener(final WebView webView,
			final String webViewName, JSWebViewClient client,
			JSWebChromeClient webChromeClient) {
		// A null WebView is returned as null with nothing registered.
		if (webView != null) {
			final String name;
			if (TextUtils.isEmpty(webViewName))
				name = Utils.getWebViewName(webView);
			else
				name = webViewName;

			if (client == null)
				client = new JSWebViewClient();

			if (webChromeClient == null)
				webChromeClient = new JSWebChromeClient();

			// init runs before the clients are attached, and the chrome client gets the bridge the
			// web view client returns, so both report through one bridge.
			client.init(webView, name);
			webView.setWebViewClient(client);
			webView.setWebChromeClient(webChromeClient);
			webChromeClient.setBridge(client.getBridge());
			synchronized (mWebViewClientList) {
				// A second call for the same WebView replaces the earlier client in the map.
				mWebViewClientList.put(webView, client);
			}
		}
		return webView;
	}

	/**
	 * 在未声明受检异常的方法中原样抛出异常
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Because of erasure the cast is unchecked and does nothing at runtime, so the original
		// throwable, checked or not, propagates unchanged; at call sites T is inferred as
		// RuntimeException, so no throws clause is demanded.
		throw (T) thrown;
	}

}
