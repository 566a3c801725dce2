package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the push service's servers, which can't be had here: the node-selection host
 * (`pns[pre].push.example/dc`) and the push node that it hands out. The setting `push.server` points
 * the app's push service at it.
 * - `POST /dc/selectNode.htm` (deviceId): a new token for that device and this node (127.0.0.1 and
 *   its own TCP port), with the heartbeat times it holds.
 * - The node speaks the push protocol: frames of a 4-byte big-endian length and a UTF-8 JSON body,
 *   key "T" the type. HS (D, TK, HBI) is answered HSR with R 20 when TK is the token issued to D,
 *   else 41 (the device drops its token); HB is answered HBR; PR (D, ID, R) acknowledges a push.
 * - {@link #push} (a test's own call) sends a P frame to a connected device and waits for its PR.
 *   {@link #message} builds a message body signed as the app's PushReceiver checks it.
 *
 * Run on its own: `java -cp <the build's class path> standin.PushNode [port]`.
 */
public final class PushNode {

    /** The push server's signing key, the same bytes as the app's PushReceiver holds. */
    private static final byte[] SIGN_KEY = "<HMAC_KEY>".getBytes(StandardCharsets.UTF_8);

    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, DataOutputStream> devices = new ConcurrentHashMap<>();
    private final List<JSONObject> received = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** Heartbeat times that selectNode hands out (ms), on Wi-Fi and on a cellular network. */
    public volatile int wifiTimeMillis = 240000;
    public volatile int cellularTimeMillis = 540000;
    private HttpServer http;
    private ServerSocket node;

    /** Starts on 127.0.0.1 (0 for a free port; the node takes a free port) and returns the value for `push.server`. */
    public synchronized String start(int port) throws IOException {
        node = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        daemon("standin-push-node", this::accept);
        http = AppServer.listen(port, "standin-push-select", "/dc/selectNode.htm", exchange -> {
            Call call = new Call(null, exchange, "dc/selectNode.htm");
            String token = UUID.randomUUID().toString();
            tokens.put(call.param("deviceId"), token);
            JSONObject answer = new JSONObject();
            answer.put("nodeIp", "127.0.0.1");
            answer.put("nodePort", String.valueOf(port()));
            answer.put("token", token);
            answer.put("wifiTimeMillis", wifiTimeMillis);
            answer.put("cellularTimeMillis", cellularTimeMillis);
            call.json(answer);
        });
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public synchronized void stop() throws IOException {
        if (http != null) {
            http.stop(0);
            node.close();
            http = null;
        }
    }

    /** The node's TCP port. */
    public int port() {
        return node.getLocalPort();
    }

    /** The frames the devices sent, in order (each with its "T"). */
    public List<JSONObject> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The devices connected and handshaken, by device id. */
    public List<String> devices() {
        return new ArrayList<>(devices.keySet());
    }

    /**
     * Pushes a message body (BD) of type M to the app of that package on the device, and returns the
     * device's answer R (S delivered, D duplicate, PR no such package, IE type not handled), or null
     * when none came within 10 s.
     */
    public String push(String deviceId, String pkg, String messageId, String body) throws Exception {
        JSONObject push = new JSONObject(true);
        push.put("T", "P");
        push.put("APP", "subook");
        push.put("ID", messageId);
        push.put("PKG", pkg);
        push.put("UI", "");
        push.put("BD", body);
        push.put("PT", "M");
        int before = received().size();
        send(devices.get(deviceId), push);
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            List<JSONObject> frames = received();
            for (JSONObject frame : frames.subList(before, frames.size())) {
                if ("PR".equals(frame.getString("T")) && messageId.equals(frame.getString("ID"))) {
                    return frame.getString("R");
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** A message body as the app reads it, signed with the push server's key. */
    public static String message(int msgId, String msgName, String content, int adTypeCode, String adId) throws Exception {
        JSONObject body = new JSONObject(true);
        body.put("msgId", String.valueOf(msgId));
        body.put("msgName", msgName);
        body.put("messageContent", content);
        body.put("serverTimeMillis", String.valueOf(System.currentTimeMillis()));
        body.put("adTypeCode", String.valueOf(adTypeCode));
        body.put("adId", adId);
        // the signature: HMAC-MD5 of the id and the name, sorted and joined, in lower-case hex
        String[] signed = {String.valueOf(msgId), msgName};
        Arrays.sort(signed);
        Mac mac = Mac.getInstance("HmacMD5");
        mac.init(new SecretKeySpec(SIGN_KEY, "HmacMD5"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal((signed[0] + signed[1]).getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        body.put("token", hex.toString());
        return body.toJSONString();
    }

    private void accept() {
        while (!node.isClosed()) {
            try {
                Socket socket = node.accept();
                daemon("standin-push-device", () -> serve(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One device's connection: reads its frames and answers them. */
    private void serve(Socket socket) {
        String device = null;
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            while (true) {
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                JSONObject frame = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
                received.add(frame);
                JSONObject answer = new JSONObject();
                switch (frame.getString("T")) {
                    case "HS":
                        boolean known = frame.getString("TK") != null
                                && frame.getString("TK").equals(tokens.get(frame.getString("D")));
                        answer.put("T", "HSR");
                        answer.put("R", known ? 20 : 41);
                        send(out, answer);
                        if (known) {
                            device = frame.getString("D");
                            devices.put(device, out);
                        }
                        break;
                    case "HB":
                        answer.put("T", "HBR");
                        send(out, answer);
                        break;
                    default:
                        break;
                }
            }
        } catch (IOException e) {
            if (device != null) {
                devices.remove(device);
            }
        }
    }

    private static void send(DataOutputStream out, JSONObject frame) throws IOException {
        if (out == null) {
            throw new IOException("the device is not connected");
        }
        byte[] body = frame.toJSONString().getBytes(StandardCharsets.UTF_8);
        synchronized (out) {
            out.writeInt(body.length);
            out.write(body);
            out.flush();
        }
    }

    private static void daemon(String name, Runnable run) {
        Thread t = new Thread(run, name);
        t.setDaemon(true);
        t.start();
    }

    public static void main(String[] args) throws Exception {
        String url = new PushNode().start(args.length > 0 ? Integer.parseInt(args[0]) : 8091);
        System.out.println("Push node stand-in on " + url + "; start the app with -Dpush.server=" + url);
        Thread.currentThread().join();
    }
}
