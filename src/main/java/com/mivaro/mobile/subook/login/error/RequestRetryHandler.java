/*
 * Decides whether the HTTP client repeats a request after an I/O failure: at most three attempts,
 * retrying dropped connections and timeouts, never retrying SSL handshake failures, and otherwise
 * retrying only requests without a body.
 */
package com.mivaro.mobile.subook.login.error;

import java.io.IOException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

final class RequestRetryHandler implements HttpRequestRetryHandler {

    final ApiClient apiClient;

    RequestRetryHandler(final ApiClient apiClient) {
        super();
        this.apiClient = apiClient;
    }

    /**
     * executionCount counts the attempts made so far, so a timeout on attempts 1 and 2 leads to a
     * retry, while a failure on attempt 3 is passed on to doRequest.
     */
    public final boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        // 设置恢复策略，在发生异常时候将自动重试3次
        if (executionCount >= 3) {
            // 如果超过最大重试次数,那么就不要继续了
            return false;
        } else if (exception instanceof NoHttpResponseException) {
            // 如果服务器丢掉了连接，那么就重试
            return true;
        } else if (exception instanceof SSLHandshakeException) {
            // 不要重试SSL握手异常
            return false;
        } else if (exception instanceof ConnectTimeoutException) {
            // 连接超时–>重试
            return true;
        } else if (exception instanceof SocketTimeoutException) {
            // 请求超时–>重试
            return true;
        }
        // For any other I/O error, GET-style requests are retried, while POST requests, which
        // enclose an entity, are not, so a form or upload is never sent a second time.
        final HttpRequest request = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
        boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
        // 如果请求被认为是幂等的，那么就重试
        if (idempotent) {
            return true;
        }
        return false;
    }
}
