package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the app server stand-in (see AppServer): what a signed-in user's shelf, bookmarks and
 * excerpts sync. Shelf changes (batch upload, the reading position, deletes) are written to the
 * shelf area's records (`server.shelf`), which check-update.go hands back. Bookmarks ("marks") and
 * excerpts are kept here per user and book, each kind with its own timestamp per book: an answer
 * carries the whole list of that book when the app's timestamp is older than the stand-in's.
 * Also the excerpt lists of the user centre (by book, then one book's).
 */
public final class SyncArea {

    public static final String MARK = "mark", EXCERPT = "excerpt";

    private final AppServer server;
    /** Kind, user and book to the items by id, in the order made. */
    private final Map<String, Map<Long, Map<Long, Map<String, Object>>>> items = new LinkedHashMap<>();
    private final Map<String, Long> stamps = new LinkedHashMap<>();
    private long lastId = 5000;

    SyncArea(AppServer server) {
        this.server = server;
        server.on("mobile/bookshelf/batch-update.go", this::shelfUpload);
        server.on("mobile/auto-bookmark/save.go", this::readingPosition);
        server.on("mobile/bookshelf/del-record.go", this::shelfDelete);
        server.on("mobile/manual-bookmark/create.go", call -> create(call, MARK));
        server.on("mobile/manual-bookmark/delete.go", call -> delete(call, MARK));
        server.on("mobile/member/find-manual-bookmarks.go", call -> list(call, MARK));
        server.on("mobile/excerpt/create.go", call -> create(call, EXCERPT));
        server.on("mobile/excerpt/update.go", this::updateExcerpt);
        server.on("mobile/excerpt/delete.go", call -> delete(call, EXCERPT));
        server.on("mobile/book/find-excerpts.go", call -> list(call, EXCERPT));
        server.on("mobile/book/batch-update.go", this::marksUpload);
        server.on("mobile/member/my-excerpts-books.go", this::excerptBooks);
        server.on("mobile/member/other-excerpts-books.go", this::excerptBooks);
        server.on("mobile/book/v4-my-excerpts.go", this::bookExcerpts);
        server.on("mobile/book/v4-other-excerpts.go", this::bookExcerpts);
    }

    /** The user's items of that kind for the book, in the order made (copies). */
    public synchronized List<Map<String, Object>> items(String kind, String userId, long bookId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> item : book(kind, userId, bookId).values()) {
            list.add(new LinkedHashMap<>(item));
        }
        return list;
    }

    private Map<Long, Map<String, Object>> book(String kind, String userId, long bookId) {
        return items.computeIfAbsent(kind + "/" + userId, k -> new LinkedHashMap<>())
                .computeIfAbsent(bookId, k -> new LinkedHashMap<>());
    }

    private long stamp(String kind, String userId, long bookId) {
        Long stamp = stamps.get(kind + "/" + userId + "/" + bookId);
        return stamp == null ? 0 : stamp;
    }

    private long touch(String kind, String userId, long bookId) {
        long stamp = Math.max(System.currentTimeMillis(), stamp(kind, userId, bookId) + 1);
        stamps.put(kind + "/" + userId + "/" + bookId, stamp);
        return stamp;
    }

    private PassportArea.Account signedIn(Call call) throws Exception {
        PassportArea.Account account = server.passport.user(call);
        if (account == null) {
            call.fail(2, "common.2.userNotLoggedIn", "Please log in");
        }
        return account;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    // ---- the shelf ----

    /** The shelf's unsynced rows: added and updated books are written, deleted ones dropped. */
    private void shelfUpload(Call call) throws Exception {
        PassportArea.Account account = signedIn(call);
        if (account == null) {
            return;
        }
        JSONArray books = JSON.parseArray(call.param("bookList"));
        long stamp = server.shelf.timestamp(account.userId);
        for (int i = 0; i < books.size(); i++) {
            JSONObject book = books.getJSONObject(i);
            int behaviour = book.getIntValue("behaviour");
            if (behaviour == 4) {
                stamp = server.shelf.remove(account.userId, book.getLongValue("bookId"));
            } else if (behaviour == 1 || behaviour == 2) {
                book.remove("behaviour");
                stamp = server.shelf.put(account.userId, book);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("shelfTimeStamp", stamp);
        call.ok(data);
    }

    /** A book added or read on the shelf: its record with the reading position. */
    private void readingPosition(Call call) throws Exception {
        PassportArea.Account account = signedIn(call);
        if (account == null) {
            return;
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("bookId", call.longParam("bookId", 0));
        record.put("latestReadType", call.longParam("latestReadType", 2));
        record.put("chapterId", call.longParam("chapterId", 0));
        record.put("paraNo", call.longParam("paraNo", 0));
        record.put("autoMarkSlice", call.longParam("markSlice", 0));
        record.put("sliceOffset", call.longParam("sliceOffset", 0));
        record.put("autoMarkTitle", call.param("markTitle"));
        record.put("latestReadDttm", time(call.longParam("createTimeStamp", System.currentTimeMillis())));
        record.put("fileType", call.longParam("fileType", 1));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("shelfTimeStamp", server.shelf.put(account.userId, record));
        call.ok(data);
    }

    /** Books deleted from the shelf, `bookId` as "1,2". */
    private void shelfDelete(Call call) throws Exception {
        PassportArea.Account account = signedIn(call);
        if (account == null) {
            return;
        }
        long stamp = server.shelf.timestamp(account.userId);
        for (String id : call.param("bookId").split(",")) {
            if (!id.trim().isEmpty()) {
                stamp = server.shelf.remove(account.userId, Long.parseLong(id.trim()));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("shelfTimeStamp", stamp);
        call.ok(data);
    }

    // ---- bookmarks and excerpts ----

    /** A mark or excerpt made in the reader; the answer also brings the book's list when the app's is old. */
    private void create(Call call, String kind) throws Exception {
        PassportArea.Account account = signedIn(call);
        if (account == null) {
            return;
        }
        long bookId = call.longParam("bookId", 0);
        Map<String, Object> item = new LinkedHashMap<>();
        synchronized (this) {
            item.put(kind.equals(MARK) ? "markId" : "excerptId", ++lastId);
        }
        item.put("bookId", bookId);
        item.put("chapterId", call.longParam("chapterId", 0));
        item.put("fileType", call.longParam("fileType", 1));
        Catalogue.Book book = server.catalogue.book(bookId);
        item.put("bookTitle", book == null ? "" : book.title);
        String made = time(call.longParam("createTimeStamp", System.currentTimeMillis()));
        if (kind.equals(MARK)) {
            item.put("paraNo", call.longParam("paraNo", 0));
            item.put("markSlice", call.longParam("markSlice", 0));
            item.put("sliceOffset", call.longParam("sliceOffset", 0));
            item.put("markTitle", call.param("markTitle"));
            item.put("createDttm", made);
        } else {
            for (String end : new String[] {"begin", "end"}) {
                for (String field : new String[] {"ParaNo", "Slice", "Offset"}) {
                    item.put(end + field, call.longParam(end + field, 0));
                }
            }
            item.put("excerptTitle", call.param("excerptTitle"));
            item.put("excerptComment", call.param("excerptComment"));
            item.put("author", book == null ? "" : book.author);
            item.put("updateDttm", made);
        }
        answer(call, kind, account.userId, bookId, item);
    }

    /** An excerpt's note changed in the reader. */
    private void updateExcerpt(Call call) throws Exception {
        PassportArea.Account account = signedIn(call);
        if (account == null) {
            return;
        }
        long bookId = call.longParam("bookId", 0);
        Map<String, Object> item;
        synchronized (this) {
            item = book(EXCERPT, account.userId, bookId).get(call.longParam("excerptId", -1));
        }
        if (item == null) {
            call.fail(2, "excerpt.2.excerptNotFound", "No such excerpt");
            return;
        }
        synchronized (this) {
            item.put("excerptTitle", call.param("excerptTitle"));
            item.put("excerptComment", call.param("excerptComment"));
            item.put("updateDttm", time(call.longParam("updateTimeStamp", System.currentTimeMillis())));
        }
        answer(call, EXCERPT, account.userId, bookId, item);
    }

    private void delete(Call call, String kind) throws Exception {
        PassportArea.Account account = signedIn(call);
        if (account == null) {
            return;
        }
        long bookId = call.longParam("bookId", 0);
        Object gone;
        synchronized (this) {
            gone = book(kind, account.userId, bookId).remove(call.longParam(kind.equals(MARK) ? "markId" : "excerptId", -1));
        }
        if (gone == null) {
            call.fail(2, kind + ".2." + kind + "NotFound", "No such " + kind);
        } else {
            answer(call, kind, account.userId, bookId, null);
        }
    }

    private void list(Call call, String kind) throws Exception {
        PassportArea.Account account = signedIn(call);
        if (account != null) {
            answer(call, kind, account.userId, call.longParam("bookId", 0), null);
        }
    }

    /**
     * Stores the item (if any), moves the book's timestamp on when something changed, and answers
     * with the item's id, the new timestamp and, when the app's timestamp was older than the
     * stand-in's before this change, the whole list.
     */
    private void answer(Call call, String kind, String userId, long bookId, Map<String, Object> item) throws Exception {
        String stampName = kind.equals(MARK) ? "markTimeStamp" : "excerptTimeStamp";
        Map<String, Object> data = new LinkedHashMap<>();
        synchronized (this) {
            boolean behind = stamp(kind, userId, bookId) > call.longParam(stampName, 0);
            if (item != null) {
                String idName = kind.equals(MARK) ? "markId" : "excerptId";
                book(kind, userId, bookId).put((Long) item.get(idName), item);
                data.put(idName, item.get(idName));
            }
            boolean changed = item != null || !call.path.contains("find");
            data.put(stampName, changed ? touch(kind, userId, bookId) : stamp(kind, userId, bookId));
            data.put(kind.equals(MARK) ? "needUpdateMarkList" : "needUpdateExcerptList", behind);
            data.put(kind.equals(MARK) ? "bookmarkList" : "excerptList", behind ? items(kind, userId, bookId) : new ArrayList<>());
        }
        call.ok(data);
    }

    /** The marks and excerpts made while logged out, uploaded at the login: added (1) or deleted (2). */
    private void marksUpload(Call call) throws Exception {
        PassportArea.Account account = signedIn(call);
        if (account == null) {
            return;
        }
        JSONArray books = JSON.parseArray(call.param("bookList"));
        synchronized (this) {
            for (int i = 0; i < books.size(); i++) {
                JSONObject book = books.getJSONObject(i);
                long bookId = book.getLongValue("bookId");
                Catalogue.Book known = server.catalogue.book(bookId);
                for (String kind : new String[] {MARK, EXCERPT}) {
                    JSONArray list = book.getJSONArray(kind.equals(MARK) ? "markList" : "excerptList");
                    String idName = kind.equals(MARK) ? "markId" : "excerptId";
                    for (int j = 0; list != null && j < list.size(); j++) {
                        JSONObject sent = list.getJSONObject(j);
                        if (sent.getIntValue("behaviour") == 2) {
                            book(kind, account.userId, bookId).remove(sent.getLongValue(idName));
                        } else {
                            Map<String, Object> item = new LinkedHashMap<>(sent);
                            item.remove("behaviour");
                            item.put(idName, ++lastId);
                            item.put("bookId", bookId);
                            item.put("bookTitle", known == null ? "" : known.title);
                            item.put(kind.equals(MARK) ? "createDttm" : "updateDttm", item.remove("updateTime"));
                            if (kind.equals(EXCERPT)) {
                                item.put("author", known == null ? "" : known.author);
                                item.putIfAbsent("excerptComment", "");
                            }
                            book(kind, account.userId, bookId).put(lastId, item);
                        }
                    }
                    if (list != null && !list.isEmpty()) {
                        touch(kind, account.userId, bookId);
                    }
                }
            }
        }
        call.ok(null);
    }

    // ---- the user centre's excerpt lists ----

    /** The account the list is of: another's by `custNo`, else the caller. */
    private PassportArea.Account whose(Call call) {
        PassportArea.Account account = call.param("custNo").isEmpty() ? null : server.passport.account(call.param("custNo"));
        return account != null ? account : server.passport.user(call);
    }

    /** The books one has excerpts of, newest first, a page at a time. */
    private void excerptBooks(Call call) throws Exception {
        PassportArea.Account account = whose(call);
        if (account == null) {
            call.fail(2, "common.2.userNotLoggedIn", "Please log in");
            return;
        }
        List<Map<String, Object>> books = new ArrayList<>();
        int total = 0;
        synchronized (this) {
            Map<Long, Map<Long, Map<String, Object>>> byBook = items.get(EXCERPT + "/" + account.userId);
            for (Map.Entry<Long, Map<Long, Map<String, Object>>> entry : byBook == null
                    ? new LinkedHashMap<Long, Map<Long, Map<String, Object>>>().entrySet() : byBook.entrySet()) {
                if (entry.getValue().isEmpty()) {
                    continue;
                }
                Catalogue.Book known = server.catalogue.book(entry.getKey());
                Map<String, Object> last = null;
                for (Map<String, Object> item : entry.getValue().values()) {
                    last = item;
                }
                Map<String, Object> book = new LinkedHashMap<>();
                book.put("bookId", String.valueOf(entry.getKey()));
                book.put("bookTitle", last.get("bookTitle"));
                book.put("cover", known == null ? "" : server.baseUrl() + "/" + known.coverPath());
                book.put("author", known == null ? "" : known.author);
                book.put("updateDttm", last.get("updateDttm"));
                book.put("excerptCount", entry.getValue().size());
                books.add(0, book);
                total += entry.getValue().size();
            }
        }
        int size = (int) Math.max(1, call.longParam("pageSize", 10));
        int page = (int) Math.max(1, call.longParam("page", 1));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pageCount", String.valueOf((books.size() + size - 1) / size));
        data.put("excerptCount", total);
        data.put("excerptList", new ArrayList<>(books.subList(Math.min(books.size(), (page - 1) * size), Math.min(books.size(), page * size))));
        call.ok(data);
    }

    /** One's excerpts of one book. */
    private void bookExcerpts(Call call) throws Exception {
        PassportArea.Account account = whose(call);
        if (account == null) {
            call.fail(2, "common.2.userNotLoggedIn", "Please log in");
            return;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("excerptList", items(EXCERPT, account.userId, call.longParam("bookId", 0)));
        call.ok(data);
    }
}
