package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the MAA (network acceleration) config server of the statistics SDK
 * (`fastcfg.corp.example`, and a fixed private address in URL mode 0), which can't be had here. The
 * setting `maa.server` points MaaConfig at it. `POST /maa/getconfig.do` with the body
 * `[{"value":"<maaKey>"}]` is answered with the config held for that key, `[{"MaaStart", "IsAllMaa",
 * "MaaTest", "TestReqCnt", "MaaDomain"}]`; a key it holds none for gets MaaStart false.
 *
 * Run on its own: `java -cp <the build's class path> standin.MaaConfigServer [port]`.
 */
public final class MaaConfigServer {

    private final Map<String, Map<String, Object>> configs = new ConcurrentHashMap<>();
    private final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer http;

    /** Starts on 127.0.0.1 (0 for a free port) and returns the value for `maa.server`. */
    public synchronized String start(int port) throws IOException {
        http = AppServer.listen(port, "standin-maa-config", "/maa/getconfig.do", exchange -> {
            JSONArray request = JSON.parseArray(new String(Call.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            String key = request.isEmpty() ? "" : request.getJSONObject(0).getString("value");
            asked.add(key);
            Map<String, Object> config = configs.get(key);
            if (config == null) {
                config = config(false, false, false, 0);
            }
            byte[] body = JSON.toJSONString(Collections.singletonList(config)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        });
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** Sets the config of an MAA key: on or off, for all hosts or the domains only, sampled or not. */
    public void put(String maaKey, boolean start, boolean allHosts, boolean test, int testRequests, String... domains) {
        configs.put(maaKey, config(start, allHosts, test, testRequests, domains));
    }

    /** The MAA keys that asked for their config, in order. */
    public List<String> asked() {
        synchronized (asked) {
            return new ArrayList<>(asked);
        }
    }

    private static Map<String, Object> config(boolean start, boolean allHosts, boolean test, int testRequests, String... domains) {
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("MaaStart", start);
        config.put("IsAllMaa", allHosts);
        config.put("MaaTest", test);
        config.put("TestReqCnt", testRequests);
        config.put("MaaDomain", domains);
        return config;
    }

    public static void main(String[] args) throws Exception {
        String url = new MaaConfigServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8094);
        System.out.println("MAA config stand-in on " + url + "; start the app with -Dmaa.server=" + url);
        Thread.currentThread().join();
    }
}
