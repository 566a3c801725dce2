package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the device-binding server of the device SDK (`bind.example`, and a fixed address in
 * sit and pre), which can't be had here. The setting `device.server` points SdkHelper.bindDevice at
 * it. `POST /sslserver/device/binding.do` (type, odin, androidId, mac, imei) binds the device: a new
 * entry and a 24-character key, answered `{"success":true,"key":"<entry>_<key>"}`; a request without
 * odin is answered `{"success":false}`. The device then sends `<entry>_<hex>` as its
 * `_device_session_id` cookie, hex being its odin under 3DES with that key, the last five characters
 * replaced by the client's fixed suffix; {@link #device} reads such a value back.
 *
 * Run on its own: `java -cp <the build's class path> standin.DeviceBinding [port]`.
 */
public final class DeviceBinding {

    /** The client's fixed key suffix (BindingCallback). */
    private static final String SUFFIX = "opc7w";
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private final SecureRandom random = new SecureRandom();
    /** The bound devices: entry to its key and the odin it was bound with. */
    private final Map<String, String[]> entries = new ConcurrentHashMap<>();
    private HttpServer http;

    /** Starts on 127.0.0.1 (0 for a free port) and returns the value for `device.server`. */
    public synchronized String start(int port) throws IOException {
        http = AppServer.listen(port, "standin-device-binding", "/sslserver/device/binding.do", exchange -> {
            bind(new Call(null, exchange, "sslserver/device/binding.do"));
        });
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** The odin of the bound device that a `_device_session_id` value stands for, or null. */
    public String device(String sessionId) throws Exception {
        int cut = sessionId.indexOf('_');
        String[] entry = cut < 0 ? null : entries.get(sessionId.substring(0, cut));
        if (entry == null) {
            return null;
        }
        String hex = sessionId.substring(cut + 1);
        byte[] sealed = new byte[hex.length() / 2];
        for (int i = 0; i < sealed.length; i++) {
            sealed[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        String key = entry[0].substring(0, entry[0].length() - SUFFIX.length()) + SUFFIX;
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DESede"));
        String odin = new String(cipher.doFinal(sealed), StandardCharsets.UTF_8);
        return odin.equals(entry[1]) ? odin : null;
    }

    private void bind(Call call) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        String odin = call.param("odin");
        answer.put("success", !odin.isEmpty());
        if (!odin.isEmpty()) {
            String entry = random(8);
            String key = random(24);
            entries.put(entry, new String[] {key, odin});
            answer.put("key", entry + "_" + key);
        }
        call.json(answer);
    }

    private String random(int length) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) {
            text.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
        }
        return text.toString();
    }

    public static void main(String[] args) throws Exception {
        String url = new DeviceBinding().start(args.length > 0 ? Integer.parseInt(args[0]) : 8093);
        System.out.println("Device-binding stand-in on " + url + "; start the app with -Ddevice.server=" + url);
        Thread.currentThread().join();
    }
}
