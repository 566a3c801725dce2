package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Part of the app server stand-in (see AppServer): what the app asks for at its start. The start
 * config `mobile/client/boot.go` (the newest release of the version table that a test's own call
 * fills with `release`, the splash picture served here, `conf.pwdFlag`), the update's download (a
 * placeholder file, not an app), the splash picture and the catalogue's covers under `image/`,
 * `es/syncInfo.htm` (keeps what it was sent), `mobile/msg/get-msg-time.go`, and the store tab's first
 * page `mobile/lapp/jp/jingpin.htm`: the catalogue's books as `snbookgotobook:{json}` links.
 */
public final class StartArea {

    /** The splash picture's path on the image service. */
    public static final String SPLASH = "image/start/splash.jpg";

    private final AppServer server;
    /** The released versions, by version code; boot.go offers the newest. */
    private final Map<Integer, Map<String, Object>> releases = new LinkedHashMap<>();
    private final List<Map<String, String>> syncs = new ArrayList<>();
    private final Map<String, Long> contactTimes = new LinkedHashMap<>();
    private long msgTime;
    /** The splash picture shows from this time (ms) on, without an end. */
    public volatile long splashFrom = System.currentTimeMillis() - 3600_000L;
    /** 1: the app sends passwords plain, 2: RSA-encrypted (with the key that its setting gives). */
    public volatile int pwdFlag = 2;

    StartArea(AppServer server) {
        this.server = server;
        server.on("mobile/client/boot.go", this::boot);
        server.on("mobile/client/update/*", this::update);
        server.on("image/*", this::image);
        server.on("es/syncInfo.htm", this::syncInfo);
        server.on("mobile/msg/get-msg-time.go", this::msgTime);
        server.on("mobile/lapp/jp/jingpin.htm", this::jingpin);
    }

    /** Releases a version: boot.go offers it from then on if it is the newest. */
    public synchronized void release(int versionCode, boolean forced, String updateContent) {
        Map<String, Object> version = new LinkedHashMap<>();
        version.put("versionCode", String.valueOf(versionCode));
        version.put("needForcedUpdate", forced);
        version.put("downloadUrl", server.baseUrl() + "/mobile/client/update/SNBook-" + versionCode + ".apk");
        version.put("updateContent", updateContent);
        version.put("incrFlag", "0");
        releases.put(versionCode, version);
    }

    /** The update's download: a placeholder file, not an app. */
    public static byte[] updateFile(int versionCode) {
        return ("Placeholder for the app's update package, version " + versionCode + ".\n")
                .getBytes(StandardCharsets.UTF_8);
    }

    /** What syncInfo.htm was sent, each call's parameters. */
    public synchronized List<Map<String, String>> syncs() {
        return new ArrayList<>(syncs);
    }

    /** Marks a new public message (msgTimestamp), or something new for that user (contactTimestamp). */
    public synchronized void notice(String userId) {
        long now = System.currentTimeMillis();
        if (userId == null) {
            msgTime = now;
        } else {
            contactTimes.put(userId, now);
        }
    }

    private synchronized Map<String, Object> newest() {
        Map<String, Object> newest = null;
        int code = Integer.MIN_VALUE;
        for (Map.Entry<Integer, Map<String, Object>> release : releases.entrySet()) {
            if (release.getKey() > code) {
                code = release.getKey();
                newest = release.getValue();
            }
        }
        return newest;
    }

    private void boot(Call call) throws Exception {
        Map<String, Object> data = new LinkedHashMap<>();
        Map<String, Object> version = newest();
        if (version != null) {
            data.put("version", version);
        }
        Map<String, Object> pic = new LinkedHashMap<>();
        pic.put("beginTime", splashFrom);
        pic.put("endTime", 0);
        pic.put("downloadUrl", server.baseUrl() + "/" + SPLASH);
        data.put("pic", pic);
        Map<String, Object> conf = new LinkedHashMap<>();
        conf.put("pwdFlag", pwdFlag);
        data.put("conf", conf);
        call.ok(data);
    }

    private void update(Call call) throws Exception {
        String name = call.path.substring(call.path.lastIndexOf('/') + 1);
        String code = name.replaceAll("\\D", "");
        synchronized (this) {
            if (code.isEmpty() || !releases.containsKey(Integer.parseInt(code))) {
                call.status(404, "no such release: " + name);
                return;
            }
        }
        call.file("application/vnd.android.package-archive", updateFile(Integer.parseInt(code)));
    }

    /** The splash picture, or a book's cover by its path (any of the sizes _s, _m, _l). */
    private void image(Call call) throws Exception {
        if (call.path.equals(SPLASH)) {
            call.file("image/jpeg", picture(0xffd9822b));
            return;
        }
        for (Catalogue.Book book : server.catalogue.books()) {
            if (book.coverPath().equals(call.path.replaceAll("_[sl]\\.jpg$", "_m.jpg"))) {
                call.file("image/jpeg", Catalogue.cover(book));
                return;
            }
        }
        call.status(404, "no such image: " + call.path);
    }

    private void syncInfo(Call call) throws Exception {
        synchronized (this) {
            syncs.add(new LinkedHashMap<>(call.params));
        }
        call.ok(null);
    }

    private void msgTime(Call call) throws Exception {
        PassportArea.Account user = server.passport.user(call);
        Map<String, Object> data = new LinkedHashMap<>();
        synchronized (this) {
            Long contact = user == null ? null : contactTimes.get(user.userId);
            data.put("contactTimestamp", String.valueOf(contact == null ? 0 : contact));
            data.put("msgTimestamp", String.valueOf(msgTime));
        }
        call.ok(data);
    }

    /** The choice page in its plainest form: each book of the catalogue as the app's link to it. */
    private void jingpin(Call call) throws Exception {
        StringBuilder page = new StringBuilder("<html><head><title>Choice</title></head><body>" + server.storePages.tabs() + "<ul>\n");
        for (Catalogue.Book book : server.catalogue.books()) {
            String link = "snbookgotobook:" + URLEncoder.encode("{\"bookId\":\"" + book.bookId + "\"}", StandardCharsets.UTF_8);
            page.append("<li><a href=\"").append(link).append("\"><img src=\"").append(server.baseUrl()).append('/')
                    .append(book.coverPath()).append("\">").append(book.title).append("</a> ").append(book.author)
                    .append("</li>\n");
        }
        call.html(page.append("</ul></body></html>\n").toString());
    }

    /** A plain picture of one colour. */
    private static byte[] picture(int color) throws IOException {
        BufferedImage image = new BufferedImage(480, 800, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(color));
        g.fillRect(0, 0, 480, 800);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}
