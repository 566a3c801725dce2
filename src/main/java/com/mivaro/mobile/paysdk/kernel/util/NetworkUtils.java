/*
 * Provides the User-Agent text, a cookie jar built on the CookieStore held by AppContext, and a
 * cached proxy setting for SslHttpStack. Cookies come in through saveCookies, which parses each
 * Set-Cookie value, fills in a missing domain from the request host and merges the cookie into the
 * store by name and domain. getCookieHeader later drops expired entries and joins the cookies
 * whose domain matches a URL's host into one Cookie header value.
 */
package com.mivaro.mobile.paysdk.kernel.util;

import android.os.Build;
import android.text.TextUtils;

import com.mivaro.mobile.paysdk.kernel.AppContext;
import com.mivaro.mobile.paysdk.kernel.config.SdkState;
import com.mivaro.mobile.paysdk.kernel.util.request.response.ParsedCookie;

import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.impl.cookie.BasicClientCookie2;

/**
 * UserAgent，Proxy工具类
 */
public final class NetworkUtils
{

	// ==================cookie工具
	// 解析cookie过期日期的格式
	static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"EEE, dd-MMM-yy HH:mm:ss z", Locale.US);

	/**
	 * 获取UserAgent
	 */
	public static String userAgent()
	{
		StringBuilder builder = new StringBuilder();
		// The text embeds the Android release, the default locale language, the device model and
		// SdkState.appId. An exSDKVersion part is appended only when AppContext.exSdkVersion is
		// non-empty. SslHttpStack sends it as both User-Agent and eppUserAgent.
		if (TextUtils.isEmpty(AppContext.exSdkVersion))
		{
			builder.append("Mozilla/5.0(Linux; U; Android " + Build.VERSION.RELEASE + "; "
					+ Locale.getDefault().getLanguage() + "; " + Build.MODEL
					+ ") AppleWebKit/533.0 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1 "
					+ "SDKBuildVersion/" + SdkState.appId);
		} else
		{
			builder.append("Mozilla/5.0(Linux; U; Android " + Build.VERSION.RELEASE + "; "
					+ Locale.getDefault().getLanguage() + "; " + Build.MODEL
					+ ") AppleWebKit/533.0 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1 "
					+ "SDKBuildVersion/" + SdkState.appId + " " + "exSDKVersion/"
					+ AppContext.exSdkVersion);
		}
		return builder.toString();
	}

	/**
	 * 通过url 加载cookie header
	 */
	public static String getCookieHeader(String url)
	{
		// Returns null when there is no store or the URL is empty, and an empty string when no
		// cookie matches; SslHttpStack adds no header in either case.
		CookieStore cookieStore = AppContext.getCookieStore();
		if (cookieStore != null && !TextUtils.isEmpty(url))
		{
			cookieStore.clearExpired(new Date());
			StringBuilder sBuilder = new StringBuilder();
			for (Cookie cookie : cookieStore.getCookies())
			{
				if (cookieMatches(cookie, url))
				{
					// Pairs are joined with a bare ";", e.g. a=1 and b=2 give "a=1;b=2".
					if (sBuilder.length() != 0)
						sBuilder.append(";");
					sBuilder.append(cookie.getName()).append("=").append(cookie.getValue());
				}
			}
			return sBuilder.toString();
		}
		return null;
	}

	/**
	 * 通过网络接受到后的header，保存cookie
	 * @param values  服务器返回过来的cookie
	 * @param url 请求的url
	 */
	public static synchronized void saveCookies(List<String> values, String url)
	{
		if (AppContext.getCookieStore() == null)
		{
			return;
		}
		// Expired cookies are cleared even when there is nothing new to save.
		AppContext.getCookieStore().clearExpired(new Date());
		if (values == null || values.isEmpty())
		{
			return;
		}
		for (String value : values)
		{
			ParsedCookie parsedCookie = new ParsedCookie(value);
			BasicClientCookie2 basicCookie2 = new BasicClientCookie2(parsedCookie.name, parsedCookie.value);
			if (!TextUtils.isEmpty(parsedCookie.domain))
			{
				basicCookie2.setDomain(parsedCookie.domain);
			}
			if (!TextUtils.isEmpty(parsedCookie.path))
			{
				basicCookie2.setPath(parsedCookie.path);
			}
			if (!TextUtils.isEmpty(parsedCookie.expires))
			{
				// An expires value that does not match dateFormat is logged and leaves the cookie
				// without an expiry date.
				Date expires = parseDate(parsedCookie.expires);
				if (expires != null)
				{
					basicCookie2.setExpiryDate(expires);
				}
			}
			// A cookie without a Domain attribute is bound to the request's host; if the URL
			// cannot be parsed, the domain stays null.
			if (TextUtils.isEmpty(basicCookie2.getDomain()))
			{
				String domain = null;
				try
				{
					domain = new URL(url).getHost();
				} catch (MalformedURLException e)
				{
					e.printStackTrace();
				}
				basicCookie2.setDomain(domain);
			}
			storeCookie(basicCookie2);
		}
	}

	/**
	 * 存储cookie
	 */
	private static void storeCookie(Cookie cookie)
	{

		if (AppContext.getCookieStore() != null)
		{
			CookieStore store = AppContext.getCookieStore();
			// 同域名下cookie唯一的标识：name，domain
			String domain = cookie.getDomain();
			boolean matched = false;
			List<Cookie> storedCookies = store.getCookies();
			if (storedCookies != null && !storedCookies.isEmpty())
			{
				for (Cookie c : storedCookies)
				{
					String name = c.getName();
					// 可能cookie的domain为null
					String storedDomain = c.getDomain();
					// A stored cookie with the same name and domain is updated in place with the
					// new value, path, expiry and version, so each name is kept once per domain.
					// Two empty domains count as the same.
					if (!TextUtils.isEmpty(name) && name.equals(cookie.getName()))
					{
						if (!TextUtils.isEmpty(storedDomain) || !TextUtils.isEmpty(domain))
						{
							if (!domain.equals(storedDomain))
							{
								continue;
							}
						}
						if (c instanceof BasicClientCookie2)
						{
							BasicClientCookie2 myCookie = (BasicClientCookie2) c;
							myCookie.setValue(cookie.getValue());
							myCookie.setPath(cookie.getPath());
							myCookie.setExpiryDate(cookie.getExpiryDate());
							myCookie.setVersion(cookie.getVersion());
						} else
						{
							BasicClientCookie myCookie = (BasicClientCookie) c;
							myCookie.setValue(cookie.getValue());
							myCookie.setPath(cookie.getPath());
							myCookie.setExpiryDate(cookie.getExpiryDate());
							myCookie.setVersion(cookie.getVersion());
						}
						matched = true;
						break;
					}
				}
			}
			// Cookies with an empty name are never added.
			if (!matched && !TextUtils.isEmpty(cookie.getName()))
			{
				store.addCookie(cookie);
			}
		}
	}

	/**
	 * 判断cookie的domain是否匹配url的host
	 * @param cookie cookie
	 * @param url 请求的url
	 * @return 是否匹配
	 */
	private static boolean cookieMatches(Cookie cookie, String url)
	{
		String host = "";
		try
		{
			host = new URL(url).getHost();
		} catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		// 获取cookie绑定的host
		String domain = cookie.getDomain();
		if (domain == null)
		{
			return false;
		}
		// Example: domain ".example.com" becomes "example.com". Host "api.example.com" matches
		// because the character before the suffix is a dot, while "myexample.com" does not. An
		// unparsable URL leaves the host empty, which matches no non-empty domain.
		if (domain.startsWith(".")) domain = domain.substring(1);
		domain = domain.toLowerCase(Locale.ROOT);

		if (host.equals(domain))
		{
			return true;
		}
		if (host.endsWith(domain))
		{
			final int prefix = host.length() - domain.length();
			if (prefix == 0)
			{
				return true;
			} else
			{
				return (prefix > 1 && host.charAt(prefix - 1) == '.');
			}
		}
		return false;
	}

	// ===================proxy
	private static Proxy proxy;

	public static Proxy getProxy()
	{
		// After the first lookup proxy is non-null, so later calls reuse it without asking the
		// device again.
		if (proxy == null)
		{
			initProxy();
		}
		return proxy;
	}

	private static Date parseDate(String value)
	{
		Date date = null;
		try
		{
			date = dateFormat.parse(value);
		} catch (Exception e)
		{
			EpaLog.logErrorUntagged(e);
		}
		return date;

	}


	private synchronized static void initProxy()
	{
		proxy = null;
		String ip = DeviceInfo.getProxyHost(AppContext.getContext());
		if (!TextUtils.isEmpty(ip))
		{
			// A device proxy host is used on port 80; with no host, NO_PROXY makes SslHttpStack
			// connect directly.
			proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(ip, 80));
		} else
		{
			proxy = Proxy.NO_PROXY;
		}
	}
}
