/*
 * Posts one domain entry to the config server, keeps the raw response in ProxyOptimizer.configJson
 * and copies the first entry's fields into MaaConfig. It then loads the native proxy library or
 * pushes the new config into the loaded one, depending on fromStartup, which MaaManager sets true
 * for refreshConfig and false for init. Any exception is logged and ends the thread.
 */
package com.mivaro.maa.proxy;

import android.content.Context;

import com.mivaro.maa.MaaConfig;
import com.mivaro.maa.MaaMode;
import com.mivaro.maa.log.MaaLogger;
import com.mivaro.maa.model.TextBean;
import com.mivaro.maa.utils.HookUtils;
import com.mivaro.maa.utils.JsonUtils;
import com.mivaro.statistics.tools.Utils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

final class MaaConfigThread extends Thread {
    private final Context context;
    private final String maaDomain;
    private final boolean fromStartup;

    MaaConfigThread(Context context, String maaDomain, boolean fromStartup) {
        this.context = context;
        this.maaDomain = maaDomain;
        this.fromStartup = fromStartup;
    }

    public final void run() {
        try {
            // With no network, nothing is fetched and the thread ends without a retry.
            if(Utils.isNetworkConnected(this.context)) {
                HttpClient client = new DefaultHttpClient();
                // The connect and read timeouts are both 20 seconds, so a stalled server ends the
                // thread with a logged exception.
                client.getParams().setParameter("http.connection.timeout", Integer.valueOf(20000));
                client.getParams().setParameter("http.socket.timeout", Integer.valueOf(20000));
                HttpPost httpPost = new HttpPost(MaaConfig.getConfigUrl());
                MaaLogger.debug("HttpOptimizer", "request maa config server:" + MaaConfig.getConfigUrl());
                // The body is a JSON list holding one TextBean built from the string passed to the
                // constructor.
                String json = JsonUtils.beanListToJson(Arrays.asList(new TextBean[]{new TextBean(this.maaDomain)}));
                httpPost.setEntity(new StringEntity(json));
                HttpResponse response = client.execute(httpPost);
                int errorCode = response.getStatusLine().getStatusCode();
                if(errorCode == 200) {
                    String result = EntityUtils.toString(response.getEntity());
                    // The raw body is stored before parsing, so even a response that later fails
                    // to parse replaces the stored config.
                    ProxyOptimizer.configJson = result;
                    MaaLogger.debug("HttpOptimizer", "maa config response =" + result);
                    List resultList = JsonUtils.jsonToBeanList(result);
                    if(resultList.size() > 0) {
                        // Only the first element is read; any further entries are ignored.
                        Map resultMap = (Map)resultList.get(0);
                        if(resultMap != null) {
                            // Each value is cast and unboxed directly. An absent key throws
                            // NullPointerException and a wrong type throws ClassCastException, and
                            // either one skips every MaaConfig write below.
                            boolean maaStart = ((Boolean)resultMap.get("MaaStart")).booleanValue();
                            boolean isAllMaa = ((Boolean)resultMap.get("IsAllMaa")).booleanValue();
                            boolean maaTest = ((Boolean)resultMap.get("MaaTest")).booleanValue();
                            int testReqCnt = ((Integer)resultMap.get("TestReqCnt")).intValue();
                            String[] maaDomains = (String[])resultMap.get("MaaDomain");
                            MaaLogger.debug("HttpOptimizer", "maa config result MaaStart:" + maaStart + " IsAllMaa:" + isAllMaa + " MaaTest:" + maaTest + " TestReqCnt:" + testReqCnt + " MaaDomains[]:" + maaDomains);
                            MaaConfig.whitelistOnly = !isAllMaa;
                            MaaConfig.testReqCnt = testReqCnt;
                            // Example: MaaStart true with MaaTest true gives SAMPLE; MaaStart
                            // false gives CLOSE whatever MaaTest says.
                            MaaConfig.mode = maaStart?(maaTest?MaaMode.SAMPLE:MaaMode.OPEN):MaaMode.CLOSE;
                            MaaConfig.maaDomains = Arrays.asList(maaDomains);
                            // When fromStartup is true, the library is loaded if it is enabled and
                            // not yet loaded; otherwise the new config goes to an already loaded
                            // library, even when MaaStart is now false. When it is false, the
                            // library is loaded whenever MaaStart is true.
                            if(this.fromStartup) {
                                if(maaStart && !MaaConfig.proxyLibLoaded) {
                                    ProxyOptimizer.loadProxyLibrary(this.context);
                                } else if(MaaConfig.proxyLibLoaded) {
                                    HookUtils.SetSnpxConfig(ProxyOptimizer.configJson);
                                }
                            } else if(maaStart) {
                                ProxyOptimizer.loadProxyLibrary(this.context);
                            }
                        }
                    }
                } else {
                    // Non-200 responses are only logged, and MaaConfig keeps its previous values.
                    MaaLogger.debug("HttpOptimizer", "getMAAConfig errorCode =" + errorCode);
                }
            }
        } catch (Exception e) {
            String errorMsg = e.getMessage();
            MaaLogger.error("HttpOptimizer", errorMsg, e);
        }

    }
}
