package com.mivaro.statistics.tools;

import android.os.Handler;

/**
 * Determines approximate location of an IP address
 */
public final class IpLocator
{
    String url = "";

    Handler handler = null;

    /**
     * Initialize
     * 
     * @param inHandler
     *            - Handler used by this locator
     */
    public IpLocator(Handler inHandler)
    {
        // The URL and handler are stored but are not used by anything in this class.
        url = "http://int.dpool.sina.com.cn/iplookup/iplookup.php?format=json";
        handler = inHandler;
    }

}
