package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics collectors of the statistics SDK, which can't be had here: the click
 * stream host (`click[sit].mall.example`: `sa/phoneSDK4.gif`, the multipart upload of a session's
 * record in the part `saData`, and `sa/phoneSDKConfig.gif`, its send limits) and the monitoring host
 * (`apm[pre].mall.example`: `httpSampling.gif`, the start of a session, answered with the sampling
 * decision; `crashSDK.gif`, `perfSDK.gif`, `customSDK.gif` and the other uploads). The setting
 * `statistics.server` points the SDK's DataReporter at it, each under its own path. It keeps every
 * request it was sent (path, form fields, multipart parts).
 *
 * Run on its own: `java -cp <the build's class path> standin.Collector [port]`.
 */
public final class Collector {

    /**
     * The sampling decision that httpSampling.gif answers: 0 nothing sampled (no crash capture), 1
     * sampled with the ratios below, 2 crash and page data only.
     */
    public volatile int sampling = 2;
    /** 1: the SDK uploads monitoring data on Wi-Fi only. */
    public volatile int uploadInWifi = 0;
    /** Send limits that sa/phoneSDKConfig.gif answers. */
    public volatile int totalSendItems = 50;
    public volatile int voiceSendItems = 20;

    private final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
    private HttpServer http;

    /** Starts on 127.0.0.1 (0 for a free port) and returns the value for `statistics.server`. */
    public synchronized String start(int port) throws IOException {
        http = AppServer.listen(port, "standin-collector", "/", exchange -> {
            Call call = new Call(null, exchange, exchange.getRequestURI().getPath().substring(1));
            calls.add(call);
            answer(call, exchange.getRemoteAddress().getAddress().getHostAddress());
        });
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** The requests sent to that path ("sa/phoneSDK4.gif"), in order. */
    public List<Call> calls(String path) {
        List<Call> found = new ArrayList<>();
        synchronized (calls) {
            for (Call call : calls) {
                if (call.path.equals(path)) {
                    found.add(call);
                }
            }
        }
        return found;
    }

    private void answer(Call call, String address) throws IOException {
        if (!call.path.endsWith(".gif")) {
            call.status(404, "no such path: " + call.path);
        } else if (call.path.equals("httpSampling.gif")) {
            Map<String, Object> decision = new LinkedHashMap<>();
            decision.put("sampling", sampling);
            decision.put("ip", address);
            decision.put("uploadInWifi", uploadInWifi);
            decision.put("webviewRatio", 0);
            decision.put("webviewLatency", 0);
            if (sampling == 1) {
                decision.put("resratio", 100);
                decision.put("noresratio", 100);
                decision.put("customratio", 100);
            }
            call.json(decision);
        } else if (call.path.equals("sa/phoneSDKConfig.gif")) {
            Map<String, Object> limits = new LinkedHashMap<>();
            limits.put("totalSendItems", totalSendItems);
            limits.put("voiceSendItems", voiceSendItems);
            call.json(limits);
        } else {
            call.text("");
        }
    }

    public static void main(String[] args) throws Exception {
        String url = new Collector().start(args.length > 0 ? Integer.parseInt(args[0]) : 8092);
        System.out.println("Analytics collector stand-in on " + url + "; start the app with -Dstatistics.server=" + url);
        Thread.currentThread().join();
    }
}
