package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;

import org.apache.commons.fileupload.MultipartStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the app server stand-in (see AppServer): one request, its parameters (query, form body and
 * the text parts of a multipart body, as the app's client sends them) and the ways to answer it.
 */
public final class Call {

    public final AppServer server;
    public final String method;
    /** The path without its leading slash, as "mobile/client/boot.go". */
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    /** The file parts of a multipart body, by part name. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    private final HttpExchange exchange;

    Call(AppServer server, HttpExchange exchange, String path) throws IOException {
        this.server = server;
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        this.path = path;
        parseForm(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String type = header("Content-Type");
        if (type == null || body.length == 0) {
            return;
        }
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/") && boundary.find()) {
            parseMultipart(body, boundary.group(1));
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** A parameter, or "" when the request has none of that name. */
    public String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    public long longParam(String name, long def) {
        try {
            return Long.parseLong(param(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Answers with the app's envelope: result 0 and the data (a map, a bean, or null). */
    public void ok(Object data) throws IOException {
        envelope(0, "", "", data);
    }

    /** Answers with the app's envelope carrying a failure. */
    public void fail(int result, String errorCode, String msg) throws IOException {
        envelope(result, errorCode, msg, null);
    }

    public void envelope(int result, String errorCode, String msg, Object data) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", result);
        reply.put("msg", msg);
        reply.put("errorCode", errorCode);
        reply.put("data", data);
        json(reply);
    }

    /** Answers with the object as bare JSON. */
    public void json(Object value) throws IOException {
        send(200, "application/json;charset=UTF-8",
                JSON.toJSONString(value, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
    }

    public void text(String text) throws IOException {
        send(200, "text/plain;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public void html(String html) throws IOException {
        send(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    public void status(int code, String text) throws IOException {
        send(code, "text/plain;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** Answers with a file's bytes, from the offset that a "Range: bytes=N-" header asks for. */
    public void file(String type, byte[] content) throws IOException {
        String range = header("Range");
        Matcher from = range == null ? null : Pattern.compile("bytes=(\\d+)-").matcher(range);
        if (from != null && from.find()) {
            int start = (int) Math.min(Long.parseLong(from.group(1)), content.length);
            exchange.getResponseHeaders().set("Content-Range",
                    "bytes " + start + "-" + (content.length - 1) + "/" + content.length);
            byte[] rest = new byte[content.length - start];
            System.arraycopy(content, start, rest, 0, rest.length);
            send(206, type, rest);
        } else {
            send(200, type, content);
        }
    }

    public void setHeader(String name, String value) {
        exchange.getResponseHeaders().add(name, value);
    }

    public void send(int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private void parseForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(byte[] body, String boundary) throws IOException {
        MultipartStream parts = new MultipartStream(new ByteArrayInputStream(body),
                boundary.getBytes(StandardCharsets.ISO_8859_1), 4096, null);
        boolean next = parts.skipPreamble();
        while (next) {
            String headers = parts.readHeaders();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            parts.readBodyData(data);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                if (headers.contains("filename=")) {
                    files.put(name.group(1), data.toByteArray());
                } else {
                    params.put(name.group(1), new String(data.toByteArray(), StandardCharsets.UTF_8));
                }
            }
            next = parts.readBoundary();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
