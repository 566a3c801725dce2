package standin;

import com.mivaro.e.a.c.util.Hex;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the app server stand-in (see AppServer): the store's book files and their keys. Each
 * complete book of the catalogue gets a file at the stand-in's start, written with the format's
 * own writer (BookFiles) under a content key of its own: SU books as `<id>.su`, SUE books as
 * `<id>.sue` (an EPUB with encrypted chapters and its DRM record), EPUB books as a plain
 * `<id>_sd.epub`. They are served from `mobile/bookfile/<name>` (a `Range: bytes=N-` resumes).
 * `book/download.go` and `book/downloadEpub.go` hand out a file's address to a user who may have
 * it (a free book, or one with a paid order of the whole book in OrdersArea), else
 * `dlBook.2.notBought`. `book/get-keypairs.go` gives the key server's certificate, which opens the
 * content key of an SU/SUE file, on the same terms and only for the digest of the file served.
 * `book/js.go` counts the chapters read (a signed counter), kept in `reads`.
 */
public final class DownloadArea {

    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    /** How long a key pair stays valid, in ms. */
    private static final long KEY_LIFE = 30L * 24 * 3600 * 1000;

    private final AppServer server;
    private final SecureRandom random = new SecureRandom();
    private final File folder;
    /** File name to its bytes. */
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    /** Book id to the times its file was fetched whole. */
    public final Map<Long, Integer> downloads = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Book id to the chapters read, as `book/js.go` counted them. */
    public final Map<Long, Integer> reads = Collections.synchronizedMap(new LinkedHashMap<>());

    DownloadArea(AppServer server) {
        this.server = server;
        try {
            folder = Files.createTempDirectory("standin-books").toFile();
            folder.deleteOnExit();
            for (Catalogue.Book book : server.catalogue.books()) {
                fileName(book);
            }
        } catch (Exception e) {
            throw new IllegalStateException("book files not written", e);
        }
        server.on("mobile/book/download.go", this::download);
        server.on("mobile/book/downloadEpub.go", this::download);
        server.on("mobile/bookfile/*", this::file);
        server.on("mobile/book/get-keypairs.go", this::keyPairs);
        server.on("mobile/book/js.go", this::readCounter);
    }

    /** The address of the book's file on this server, or "" when the book has none. */
    public String url(Catalogue.Book book) throws Exception {
        String name = fileName(book);
        return name == null ? "" : server.baseUrl() + "/mobile/bookfile/" + name;
    }

    /** Whether the user may download and open the book: a free one, or one bought whole. */
    public boolean owned(String userId, Catalogue.Book book) {
        return book.price == 0 || server.orders.bought(userId, book.bookId, 0);
    }

    /** The book's file name, its file written at the first call; null for a serial. */
    private synchronized String fileName(Catalogue.Book book) throws Exception {
        if (!book.complete) {
            return null;
        }
        String name = book.bookId + (book.fileType == Catalogue.SU ? ".su" : book.fileType == Catalogue.SUE ? ".sue" : "_sd.epub");
        if (!files.containsKey(name)) {
            File file = new File(folder, name);
            file.deleteOnExit();
            String[] titles = new String[book.chapters.size()];
            String[][] slices = new String[titles.length][];
            String[] pages = new String[titles.length];
            for (int c = 0; c < titles.length; c++) {
                Catalogue.Chapter chapter = book.chapters.get(c);
                titles[c] = chapter.name;
                String[] paragraphs = chapter.text.split("\n");
                int half = (paragraphs.length + 1) / 2;
                slices[c] = new String[] {join(paragraphs, 0, half, "", "\n"), join(paragraphs, half, paragraphs.length, "", "\n")};
                pages[c] = "<html><body><h1>" + chapter.name + "</h1>" + join(paragraphs, 0, paragraphs.length, "<p>", "</p>")
                        + "</body></html>";
            }
            String digest = String.valueOf(book.bookId);
            if (book.fileType == Catalogue.SU) {
                BookFiles.writeSu(file, digest, book.title, book.author, contentKey(), titles, slices);
            } else {
                BookFiles.writeEpub(file, digest, book.title, book.fileType == Catalogue.SUE ? contentKey() : null, titles, pages);
            }
            files.put(name, Files.readAllBytes(file.toPath()));
        }
        return name;
    }

    private static String join(String[] parts, int from, int to, String before, String after) {
        StringBuilder text = new StringBuilder();
        for (int i = from; i < to; i++) {
            text.append(before).append(parts[i]).append(after);
        }
        return text.toString();
    }

    private String contentKey() {
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            key.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
        }
        return key.toString();
    }

    /** The book the call names, or null after answering that it is off the shelf. */
    private Catalogue.Book book(Call call) throws Exception {
        Catalogue.Book book = server.catalogue.book(call.longParam("bookId", -1));
        if (book == null) {
            call.fail(2, "bookInfo.2.bookOffShelfError", "The book is off the shelf");
        }
        return book;
    }

    /** download.go gives `dlUrl`, downloadEpub.go `epubDlUrl` (an EPUB book's plain file only). */
    private void download(Call call) throws Exception {
        Catalogue.Book book = book(call);
        if (book == null) {
            return;
        }
        boolean epub = call.path.endsWith("downloadEpub.go");
        String url = epub && book.fileType != Catalogue.EPUB ? "" : url(book);
        if (url.isEmpty()) {
            call.fail(2, "dlBook.2.noFile", "The book has no file to download");
        } else if (!owned(call.param("userId"), book)) {
            call.fail(2, "dlBook.2.notBought", "Buy the book to download it");
        } else {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put(epub ? "epubDlUrl" : "dlUrl", url);
            call.ok(data);
        }
    }

    private void file(Call call) throws Exception {
        String name = call.path.substring(call.path.lastIndexOf('/') + 1);
        byte[] content;
        synchronized (this) {
            content = files.get(name);
        }
        if (content == null) {
            call.status(404, "no such book file: " + name);
            return;
        }
        if (call.header("Range") == null) {
            downloads.merge(Long.parseLong(name.replaceAll("\\D.*", "")), 1, Integer::sum);
        }
        call.file("application/octet-stream", content);
    }

    /** The certificate for an SU/SUE file: for its owner, and the digest of the file served. */
    private void keyPairs(Call call) throws Exception {
        Catalogue.Book book = book(call);
        if (book == null) {
            return;
        }
        String name = book.fileType == Catalogue.EPUB ? null : fileName(book);
        byte[] content;
        synchronized (this) {
            content = name == null ? null : files.get(name);
        }
        if (content == null || !String.valueOf(book.fileType).equals(call.param("fileType"))) {
            call.fail(2, "getKeypairs.2.noSuchFile", "The book has no such file");
        } else if (!owned(call.param("userId"), book)) {
            call.fail(2, "getKeypairs.2.notBought", "Buy the book to read it");
        } else if (!Hex.encode(MessageDigest.getInstance("MD5").digest(content)).equalsIgnoreCase(call.param("ds"))) {
            call.fail(2, "getKeypairs.2.fileChanged", "The book file is not the one the store gave");
        } else {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("kp", BookFiles.CERTIFICATE);
            data.put("endTimestamp", System.currentTimeMillis() + KEY_LIFE);
            call.ok(data);
        }
    }

    /** Counts a chapter read when its signature vk = md5(bookId + "snbook" + chapterNo) holds. */
    private void readCounter(Call call) throws Exception {
        String bookId = call.param("bi");
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        String vk = Hex.encode(md5.digest((bookId + "snbook" + call.param("cn")).getBytes(StandardCharsets.UTF_8)));
        boolean counted = vk.equalsIgnoreCase(call.param("vk")) && server.catalogue.book(call.longParam("bi", -1)) != null;
        if (counted) {
            reads.merge(Long.parseLong(bookId), 1, Integer::sum);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("addSuccess", counted ? 1 : 0);
        call.ok(data);
    }
}
