/*
 * Parses one cookie header string into name, value, domain, path and expires, and renders them
 * back as a semicolon-separated string. The constructor splits the string on ";" and each part on
 * its first "=", matching attribute names case-insensitively; the first part supplies name and
 * value unless it is itself a recognized attribute. Any other attribute is ignored, and so is a
 * second plain pair. toString always writes name and value, then whichever optional parts are
 * non-null, and logs the result.
 */
package com.mivaro.mobile.paysdk.kernel.util.request.response;

import android.text.TextUtils;

import com.mivaro.mobile.paysdk.kernel.util.EpaLog;

/**
 * 类功能描述：Cookie参数的解析与拼接
 *
 */
public final class ParsedCookie
{
	public String name; // 键

	public String value; // 值

	public String domain; // 域名

	public String path; // 路径

	public String expires; // 有效期
	
	/**
     * <class>ParsedCookie</class>的构造函数
     */
    public ParsedCookie()
    {
    }
    
    /**
     * <class>ParsedCookie</class>的构造函数
     * @param cookie
     */
    public ParsedCookie(String cookie)
    {
        // A null cookie string throws NullPointerException here.
        String[] parts = cookie.split(";");
        String[] value = null;
        
        if (null != parts)
        {
            for (int i = 0; i < parts.length; i++)
            {
                // Splitting on the first "=" only keeps the rest of the text, so "a=b=c" gives value
                // "b=c".
                value = parts[i].trim().split("=", 2);
                // Blank parts, such as the space in "a=b; ;Path=/", are skipped.
                if (!TextUtils.isEmpty(value[0]))
                {
                    // Lower-cased only for matching, so "Path" and "PATH" are both recognized.
                    String cmd = value[0].trim().toLowerCase();
                    // A part without "=" gets an empty argument, for example "Domain" alone sets
                    // domain to "".
                    String arg = value.length > 1 ? value[1].trim() : "";
                    
                    if ("domain".equals(cmd))
                    {
                        this.domain = arg;
                    }
                    else if ("expires".equals(cmd))
                    {
                        this.expires = arg;
                    }
                    else if ("path".equals(cmd))
                    {
                        this.path = arg;
                    }
                    else if (0 == i)
                    {
                        // The name keeps its original case, because only the copy used for
                        // matching was lower-cased.
                        this.name = value[0].trim();
                        this.value = arg;
                    }
                }
            }
        }
    }
    
    @Override
    public String toString()
    {
        // For the example above, the output is "name=sid;value=abc;domain=x.com;path=/".
        StringBuffer cookie = new StringBuffer();
        
        cookie.append("name=").append(name);
        cookie.append(";value=").append(value);
        if (null != domain)
        {
            cookie.append(";domain=").append(domain);
        }
        if (null != path)
        {
            cookie.append(";path=").append(path);
        }
        if (null != expires)
        {
            // The expiry is written under the key "expiry", not "expires" as in the parsed input.
            cookie.append(";expiry=").append(expires);
        }
        
        EpaLog.logDebug("CookieStr " + "  " + cookie);
        return cookie.toString();
    }
}
