package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's servers (the `*.bookshop.example` hosts), which can't be had here. The
 * setting `subook.server` points the app at it: each service answers under its own path,
 * `/<service>/<path>` (services mobile, passport, m, es, aq, image). Each area of the server is a
 * class of this package that registers its paths, by one line below; they share the catalogue.
 * Answers come from what the app sent and what the tables hold, in memory.
 *
 * Run on its own: `java -cp <the build's class path> standin.AppServer [port]`.
 */
public final class AppServer {

    /** Answers one path. */
    public interface Handler {
        void handle(Call call) throws Exception;
    }

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer http;
    private String baseUrl;

    /** The books, their chapters and covers, that every area reads and writes. */
    public final Catalogue catalogue = new Catalogue();

    // the areas, one line each
    public final PassportArea passport = new PassportArea(this);
    public final UserArea user = new UserArea(this);
    public final ShelfArea shelf = new ShelfArea(this);
    public final StartArea start = new StartArea(this);
    public final ReadingArea reading = new ReadingArea(this);
    public final OrdersArea orders = new OrdersArea(this);
    public final SyncArea sync = new SyncArea(this);
    public final SocialArea social = new SocialArea(this);
    public final CommentsArea comments = new CommentsArea(this);
    public final StoreArea store = new StoreArea(this);
    public final DownloadArea download = new DownloadArea(this);
    public final StorePagesArea storePages = new StorePagesArea(this);

    /** Registers the handler of one path, such as "mobile/client/boot.go" (no leading slash). */
    public void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Starts on 127.0.0.1 (0 for a free port) and returns the base URL, the value for `subook.server`. */
    public synchronized String start(int port) throws IOException {
        http = listen(port, "standin-app-server", "/", this::serve);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        return baseUrl;
    }

    /**
     * A stand-in's HTTP server on 127.0.0.1 (0 for a free port), started: the handler answers each request
     * under the path on daemon threads of that name, and the exchange is closed after it.
     */
    static HttpServer listen(int port, String threadName, String path, HttpHandler handler) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(path, exchange -> {
            try {
                handler.handle(exchange);
            } finally {
                exchange.close();
            }
        });
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, threadName);
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return http;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** The paths asked so far, in order, each as "mobile/client/boot.go". */
    public List<String> asked() {
        synchronized (asked) {
            return new ArrayList<>(asked);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        asked.add(path);
        Call call = new Call(this, exchange, path);
        try {
            Handler handler = routes.get(path);
            if (handler == null) {
                handler = prefixed(path);
            }
            if (handler == null) {
                call.status(404, "no such path: " + path);
            } else {
                handler.handle(call);
            }
        } catch (Exception e) {
            e.printStackTrace();
            call.status(500, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /** A handler registered for a prefix, as "image/*" for every path below "image/". */
    private Handler prefixed(String path) {
        String best = null;
        for (String key : routes.keySet()) {
            if (key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1))
                    && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return best == null ? null : routes.get(best);
    }

    public static void main(String[] args) throws Exception {
        AppServer server = new AppServer();
        String url = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("App server stand-in on " + url + "; start the app with -Dsubook.server=" + url);
        System.out.println("and its passwords' key: -Dsubook.rsaKey1=K -Dsubook.rsaKey2=K -Dsubook.rsaKey3=K, K="
                + server.passport.publicKey());
        Thread.currentThread().join();
    }
}
