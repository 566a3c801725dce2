package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the app server stand-in (see AppServer): the users' bookshelves on the server, and the
 * shelf's start calls `mobile/bookshelf/check-update.go` and `mobile/bookstore/front-recommended.go`.
 *
 * Table API (`server.shelf`), for the areas that write shelf records:
 * - `records(userId)`: that user's records in shelf order, each a copy of its map (empty for a guest
 *   or a user that has none);
 * - `record(userId, bookId)`: one record's map (live, change it then call `touch`), or null;
 * - `put(userId, record)`: adds or replaces the record of `record.get("bookId")` and moves the
 *   user's shelf timestamp on; returns the new timestamp;
 * - `remove(userId, bookId)`: drops one record, moves the timestamp on, returns it;
 * - `timestamp(userId)`: the user's shelf timestamp (0 while the user has never had a record),
 *   `touch(userId)` moves it on (past the clock and the last one) and returns it.
 * A record holds the fields the app sends and reads of a shelf row: bookId (long), latestReadType,
 * chapterId, paraNo, autoMarkSlice, sliceOffset, latestReadDttm ("yyyy-MM-dd HH:mm:ss"),
 * autoMarkTitle, fileType; check-update.go answers each with the catalogue's fields of its book.
 */
public final class ShelfArea {

    private final AppServer server;
    private final Map<String, Map<Long, Map<String, Object>>> shelves = new LinkedHashMap<>();
    private final Map<String, Long> timestamps = new LinkedHashMap<>();

    ShelfArea(AppServer server) {
        this.server = server;
        server.on("mobile/bookshelf/check-update.go", this::checkUpdate);
        server.on("mobile/bookstore/front-recommended.go", this::recommended);
    }

    public synchronized List<Map<String, Object>> records(String userId) {
        List<Map<String, Object>> records = new ArrayList<>();
        Map<Long, Map<String, Object>> shelf = shelves.get(userId);
        if (shelf != null) {
            for (Map<String, Object> record : shelf.values()) {
                records.add(new LinkedHashMap<>(record));
            }
        }
        return records;
    }

    public synchronized Map<String, Object> record(String userId, long bookId) {
        Map<Long, Map<String, Object>> shelf = shelves.get(userId);
        return shelf == null ? null : shelf.get(bookId);
    }

    public synchronized long put(String userId, Map<String, Object> record) {
        long bookId = Long.parseLong(String.valueOf(record.get("bookId")));
        Map<String, Object> copy = new LinkedHashMap<>(record);
        copy.put("bookId", bookId);
        shelves.computeIfAbsent(userId, k -> new LinkedHashMap<>()).put(bookId, copy);
        return touch(userId);
    }

    public synchronized long remove(String userId, long bookId) {
        Map<Long, Map<String, Object>> shelf = shelves.get(userId);
        if (shelf != null) {
            shelf.remove(bookId);
        }
        return touch(userId);
    }

    public synchronized long timestamp(String userId) {
        Long stamp = timestamps.get(userId);
        return stamp == null ? 0 : stamp;
    }

    public synchronized long touch(String userId) {
        long stamp = Math.max(System.currentTimeMillis(), timestamp(userId) + 1);
        timestamps.put(userId, stamp);
        return stamp;
    }

    /** The shelf's changes since the app's shelf timestamp, and the serial books that have new chapters. */
    private void checkUpdate(Call call) throws Exception {
        String userId = call.param("userId");
        long stamp = timestamp(userId);
        boolean changed = stamp > call.longParam("shelfTimeStamp", 0);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("needUpdateShelf", changed);
        if (changed) {
            List<Map<String, Object>> books = new ArrayList<>();
            for (Map<String, Object> record : records(userId)) {
                Catalogue.Book book = server.catalogue.book((Long) record.get("bookId"));
                Map<String, Object> row = book == null ? new LinkedHashMap<>() : book.json(server);
                row.putAll(record);
                books.add(row);
            }
            data.put("shelfBookList", books);
            data.put("shelfTimeStamp", stamp);
        }
        List<Map<String, Object>> serials = new ArrayList<>();
        String sent = call.param("bookList");
        JSONArray list = sent.isEmpty() ? new JSONArray() : JSON.parseArray(sent);
        for (int i = 0; i < list.size(); i++) {
            JSONObject item = list.getJSONObject(i);
            Catalogue.Book book = server.catalogue.book(item.getLongValue("bookId"));
            if (book != null && book.chapters.size() > item.getIntValue("chapterNo")) {
                Map<String, Object> serial = new LinkedHashMap<>();
                serial.put("bookId", book.bookId);
                serial.put("chapterNo", book.chapters.size());
                serials.add(serial);
            }
        }
        data.put("updatedSerialBookList", serials);
        call.ok(data);
    }

    /** The catalogue's books that are not on the user's shelf, for the shelf's cover flow. */
    private void recommended(Call call) throws Exception {
        List<Map<String, Object>> books = new ArrayList<>();
        for (Catalogue.Book book : server.catalogue.books()) {
            if (record(call.param("userId"), book.bookId) == null) {
                books.add(book.json(server));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("bookList", books);
        call.ok(data);
    }
}
