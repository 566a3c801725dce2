package standin;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the app server stand-in (see AppServer): online reading of the catalogue's books. Each
 * book gets a key and an IV of its own, made here at its first use and handed out by
 * `book/get-decrypt.go`; its chapters are served as numbered `.sli` slices, AES/CBC/PKCS5 under
 * that key (as the app's `Decryptor` reads them). `chapter/trial-read.go` hands out a chapter's
 * slices only while it is free or bought (OrdersArea holds the purchases): past that it answers
 * result 2 `checkDrm.2.needBuy`. Also the chapter lists, the read counters (`book/bjs.go`, kept in
 * `reads`) and the reader's error reports (`user/submitError.go`, kept in `errors`).
 */
public final class ReadingArea {

    /** Paragraphs in one slice. */
    private static final int SLICE_PARAGRAPHS = 2;
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private final AppServer server;
    private final SecureRandom random = new SecureRandom();
    /** Book id to its {key, IV}. */
    private final Map<Long, String[]> keys = new LinkedHashMap<>();
    /** When each book's chapter list was made, as the app's chapter timestamp. */
    private final Map<Long, Long> chapterStamps = new LinkedHashMap<>();
    /** Book id to the chapter numbers the read counter was sent, in order. */
    public final Map<Long, List<Integer>> reads = Collections.synchronizedMap(new LinkedHashMap<>());
    /** The error reports, each the parameters the app sent. */
    public final List<Map<String, String>> errors = Collections.synchronizedList(new ArrayList<>());

    ReadingArea(AppServer server) {
        this.server = server;
        server.on("mobile/book/get-decrypt.go", this::decrypt);
        server.on("mobile/chapter/trial-read.go", this::trialRead);
        server.on("mobile/slice/*", this::slice);
        server.on("mobile/book/find-all-chapters.go", this::allChapters);
        server.on("mobile/book/find-chapters.go", this::chapters);
        server.on("mobile/book/find-chapters-p.go", this::buyPanel);
        server.on("mobile/book/bjs.go", this::readCounter);
        server.on("mobile/user/submitError.go", this::submitError);
    }

    /** The book's key and IV, 16 characters each, made at the first call. */
    public synchronized String[] key(long bookId) {
        String[] key = keys.get(bookId);
        if (key == null) {
            key = new String[] {randomText(16), randomText(16)};
            keys.put(bookId, key);
        }
        return key;
    }

    /** Whether the user may read the chapter: one of the book's free ones, or one the user bought. */
    public boolean readable(String userId, Catalogue.Book book, Catalogue.Chapter chapter) {
        return chapter.chapterNo <= book.freeChapters || server.orders.bought(userId, book.bookId, chapter.chapterNo);
    }

    private void decrypt(Call call) throws Exception {
        Catalogue.Book book = server.catalogue.book(call.longParam("bookId", -1));
        if (book == null) {
            call.fail(2, "bookInfo.2.bookOffShelfError", "The book is off the shelf");
            return;
        }
        String[] key = key(book.bookId);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("dv", "1");
        data.put("ka", key[0]);
        data.put("kv", key[1]);
        call.ok(data);
    }

    private void trialRead(Call call) throws Exception {
        Catalogue.Book book = server.catalogue.book(call.longParam("bookId", -1));
        Catalogue.Chapter chapter = book == null ? null : book.chapter((int) call.longParam("chapterNo", -1));
        if (chapter == null) {
            call.fail(2, "buyChapter.2.chapterNotFound", "No such chapter");
        } else if (!readable(call.param("userId"), book, chapter)) {
            call.fail(2, "checkDrm.2.needBuy", "This chapter must be bought");
        } else {
            Map<String, Object> data = chapterInfo(call.param("userId"), book, chapter);
            data.put("chapterUrl", server.baseUrl() + "/mobile/slice/" + book.bookId + "/" + chapter.chapterNo + "/");
            call.ok(data);
        }
    }

    /** A slice, `mobile/slice/<bookId>/<chapterNo>/<n>.sli`, encrypted under the book's key. */
    private void slice(Call call) throws Exception {
        String[] parts = call.path.split("/");
        Catalogue.Book book = parts.length == 5 ? server.catalogue.book(Long.parseLong(parts[2])) : null;
        Catalogue.Chapter chapter = book == null ? null : book.chapter(Integer.parseInt(parts[3]));
        List<String> slices = chapter == null ? Collections.<String>emptyList() : slices(chapter);
        int n = parts.length == 5 ? Integer.parseInt(parts[4].replace(".sli", "")) : 0;
        if (n < 1 || n > slices.size()) {
            call.status(404, "no such slice");
            return;
        }
        String[] key = key(book.bookId);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key[0].getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(key[1].getBytes(StandardCharsets.UTF_8)));
        call.file("application/octet-stream", cipher.doFinal(slices.get(n - 1).getBytes(StandardCharsets.UTF_8)));
    }

    /** The whole chapter list, when it changed since the app's timestamp. */
    private void allChapters(Call call) throws Exception {
        Catalogue.Book book = server.catalogue.book(call.longParam("bookId", -1));
        if (book == null) {
            call.fail(2, "bookInfo.2.bookOffShelfError", "The book is off the shelf");
            return;
        }
        long stamp = chapterStamp(book.bookId);
        Map<String, Object> data = new LinkedHashMap<>();
        boolean changed = stamp > call.longParam("chapterTimestamp", 0);
        data.put("chapterUpdateFlag", changed);
        if (changed) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Catalogue.Chapter chapter : book.chapters) {
                list.add(chapterInfo(call.param("userId"), book, chapter));
            }
            data.put("chapterList", list);
        }
        data.put("newTimestamp", String.valueOf(stamp));
        call.ok(data);
    }

    /** One page of the contents. */
    private void chapters(Call call) throws Exception {
        Catalogue.Book book = server.catalogue.book(call.longParam("bookId", -1));
        if (book == null) {
            call.fail(2, "bookInfo.2.bookOffShelfError", "The book is off the shelf");
            return;
        }
        int size = (int) Math.max(1, call.longParam("pageSize", 50));
        int page = (int) Math.max(1, call.longParam("page", 1));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(book.chapters.size(), page * size); i++) {
            list.add(chapterInfo(call.param("userId"), book, book.chapters.get(i)));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pageCount", Math.max(1, (book.chapters.size() + size - 1) / size));
        data.put("chapterCount", book.chapters.size());
        data.put("chapterList", list);
        call.ok(data);
    }

    /**
     * The buy panel from a chapter on: that chapter alone, runs of the chapters after it that are
     * not yet bought (10, 20, 50 and all of them), the unit price and the user's points.
     */
    private void buyPanel(Call call) throws Exception {
        Catalogue.Book book = server.catalogue.book(call.longParam("bookId", -1));
        if (book == null) {
            call.fail(2, "bookInfo.2.bookOffShelfError", "The book is off the shelf");
            return;
        }
        PassportArea.Account account = server.passport.user(call);
        int from = (int) Math.max(1, call.longParam("chapterNo", 1));
        List<Catalogue.Chapter> open = new ArrayList<>();
        for (Catalogue.Chapter chapter : book.chapters) {
            if (chapter.chapterNo >= from && !readable(call.param("userId"), book, chapter)) {
                open.add(chapter);
            }
        }
        List<Map<String, Object>> runs = new ArrayList<>();
        for (int count : new int[] {10, 20, 50, open.size()}) {
            if (count > 1 && count <= open.size() && (runs.isEmpty() || count > (Integer) runs.get(runs.size() - 1).get("chapterCount"))) {
                runs.add(run(open.subList(0, count)));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("unitPrice", book.chapters.get(book.chapters.size() - 1).price);
        data.put("pointAmount", account == null ? 0 : account.points);
        Catalogue.Chapter current = book.chapter(from);
        data.put("curChapter", run(current == null ? Collections.<Catalogue.Chapter>emptyList() : Collections.singletonList(current)));
        data.put("chapterList", runs);
        call.ok(data);
    }

    private static Map<String, Object> run(List<Catalogue.Chapter> chapters) {
        double price = 0;
        for (Catalogue.Chapter chapter : chapters) {
            price += chapter.price;
        }
        price = Math.round(price * 100) / 100.0;
        Map<String, Object> run = new LinkedHashMap<>();
        run.put("chapterNo", chapters.isEmpty() ? 0 : chapters.get(0).chapterNo);
        run.put("chapterCount", chapters.size());
        run.put("price", price);
        run.put("point", OrdersArea.points(price));
        return run;
    }

    /** The read counter of the chapters opened: `bl` as `[{"bi":id,"cns":"1,2"}]`, signed by `vk`. */
    private void readCounter(Call call) throws Exception {
        String list = call.param("bl");
        if (!md5(list + "snbook").equals(call.param("vk"))) {
            call.fail(2, "common.2.signError", "Bad signature");
            return;
        }
        com.alibaba.fastjson.JSONArray books = com.alibaba.fastjson.JSON.parseArray(list);
        for (int i = 0; i < books.size(); i++) {
            List<Integer> read = reads.computeIfAbsent(books.getJSONObject(i).getLongValue("bi"),
                    k -> Collections.synchronizedList(new ArrayList<>()));
            for (String no : books.getJSONObject(i).getString("cns").split(",")) {
                read.add(Integer.valueOf(no.trim()));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("addSuccess", 1);
        call.ok(data);
    }

    private void submitError(Call call) throws Exception {
        if (server.catalogue.book(call.longParam("bookId", -1)) == null || call.param("errorType").isEmpty()) {
            call.fail(2, "submitError.2.paramError", "Nothing to report");
            return;
        }
        errors.add(new LinkedHashMap<>(call.params));
        call.ok(null);
    }

    /** A chapter's fields as the app reads a `ChapterInfo`, bought or not for that user. */
    private Map<String, Object> chapterInfo(String userId, Catalogue.Book book, Catalogue.Chapter chapter) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("chapterId", chapter.chapterId(book));
        info.put("chapterName", chapter.name);
        info.put("chapterNo", chapter.chapterNo);
        info.put("sliceNums", slices(chapter).size());
        info.put("chapterPrice", chapter.price);
        info.put("isBought", server.orders.bought(userId, book.bookId, chapter.chapterNo) ? 1 : 0);
        return info;
    }

    /** The chapter's text in slices of a few paragraphs, the first led by the chapter's name. */
    private static List<String> slices(Catalogue.Chapter chapter) {
        String[] paragraphs = (chapter.name + "\n" + chapter.text).split("(?<=\n)");
        List<String> slices = new ArrayList<>();
        for (int i = 0; i < paragraphs.length; i += SLICE_PARAGRAPHS) {
            StringBuilder slice = new StringBuilder();
            for (int p = i; p < Math.min(paragraphs.length, i + SLICE_PARAGRAPHS); p++) {
                slice.append(paragraphs[p]);
            }
            slices.add(slice.toString());
        }
        return slices;
    }

    private synchronized long chapterStamp(long bookId) {
        return chapterStamps.computeIfAbsent(bookId, k -> System.currentTimeMillis());
    }

    private String randomText(int length) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) {
            text.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
        }
        return text.toString();
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
