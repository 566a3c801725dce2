/*
 * Apache HttpClient route planner that can send plain-HTTP requests through the local proxy. When
 * the proxy is healthy and the request has no explicit proxy, it asks shouldOptimize about the
 * target host and, if approved, routes through getLocalHost() and proxyPort. For sampled hosts it
 * records on the HttpInformationEntry which path the request took. Otherwise it falls back to the
 * superclass's proxy selection, which received a null ProxySelector.
 */
package com.mivaro.maa.proxy;

import com.mivaro.maa.MaaConfig;
import com.mivaro.maa.MaaMode;
import com.mivaro.maa.log.MaaLogger;
import com.mivaro.statistics.beans.HttpInformationEntry;

import java.net.InetAddress;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.protocol.HttpContext;

public final class SnProxyRoutePlanner extends ProxySelectorRoutePlanner {
    private String logTag = "SNProxySelectorRoutePlanner";
    private HttpInformationEntry informationEntry;
    private HttpRequest request;

    public SnProxyRoutePlanner(SchemeRegistry schreg, HttpInformationEntry informationEntry, HttpRequest request) {
        super(schreg, null);
        this.informationEntry = informationEntry;
        this.request = request;
    }

    public final HttpRoute determineRoute(HttpHost target, HttpRequest request, HttpContext context) throws HttpException {
        if(request == null) {
            throw new IllegalStateException("Request must not be null.");
        } else {
            // A forced route in the request parameters is returned as it is, skipping all proxy
            // logic.
            HttpRoute route = ConnRouteParams.getForcedRoute(request.getParams());
            if(route == null) {
                if(target == null) {
                    throw new IllegalStateException("Target host must not be null.");
                }

                InetAddress local = ConnRouteParams.getLocalAddress(request.getParams());
                // NO_HOST is HttpClient's marker for an explicit "no proxy", so it is treated here
                // like an absent proxy.
                HttpHost proxy = (HttpHost)request.getParams().getParameter("http.route.default-proxy");
                // the local proxy is only used when no explicit proxy was configured
                if(MaaConfig.proxyAvailable && (proxy == null || ConnRouteParams.NO_HOST.equals(proxy))) {
                    String hostname = target.getHostName();
                    boolean isMaaFast = ProxyOptimizer.shouldOptimize(hostname);
                    // isSample does not depend on whitelistOnly: it needs SAMPLE mode and the host
                    // listed in maaDomains.
                    boolean isSample = MaaConfig.mode == MaaMode.SAMPLE && MaaConfig.maaDomains.contains(hostname);
                    if(isSample) {
                        // The entry is marked off first and switched to on below only if the local
                        // proxy is actually chosen.
                        this.informationEntry.setMaaFast(MaaConfig.maaFastOff);
                    }

                    MaaLogger.debug(this.logTag, "SNProxySelectorRoutePlanner 是否开启DNS加速：" + isMaaFast + "   targetHost:" + hostname);
                    // HTTPS targets never use the local proxy, even when the host qualifies.
                    if(isMaaFast && MaaConfig.getLocalHost() != null && !"https".equals(target.getSchemeName())) {
                        if(isSample) {
                            this.informationEntry.setMaaFast(MaaConfig.maaFastOn);
                        }

                        // Example: a local host value H and proxyPort 8123 route the request
                        // through H:8123.
                        proxy = new HttpHost(MaaConfig.getLocalHost(), MaaConfig.proxyPort);
                    }
                }

                // With no proxy chosen yet, the superclass's selector decides; a NO_HOST marker
                // instead means a direct connection.
                if(proxy == null) {
                    proxy = this.determineProxy(target, request, context);
                } else if(ConnRouteParams.NO_HOST.equals(proxy)) {
                    proxy = null;
                }

                // A layered scheme, as https is, makes the route secure.
                boolean secure = this.schemeRegistry.getScheme(target.getSchemeName()).isLayered();
                if(proxy == null) {
                    // A direct route when no proxy remains; otherwise the route makes one hop
                    // through the proxy.
                    route = new HttpRoute(target, local, secure);
                } else {
                    route = new HttpRoute(target, local, proxy, secure);
                }

                return route;
            } else {
                return route;
            }
        }
    }
}
