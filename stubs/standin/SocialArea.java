package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Part of the app server stand-in (see AppServer): the social side of the `mobile` service, in
 * memory and filled by the app's own calls: follows, the timeline (records made when a user
 * comments or subscribes; praised and deleted by the app), "contact me" entries (a reply
 * to or a praise of one's comment or record), favourites, subscriptions to the store's categories,
 * feedback, the public notices and the recommended apps.
 *
 * Table API (`server.social`), for the areas and tests that write these tables:
 * - `record(account, timelineType, fields)`: a new timeline record of that user (fields as the app
 *   reads a timeline entry), returned live;
 * - `contact(to, from, conType, fields)`: a "contact me" entry for `to` (conType 2 a reply to a
 *   comment, 3 a praise of a record, 4 a praise of a comment);
 * - `favour(account, bookId)`: a favourite, as the store's detail page adds it;
 * - `notice(title, message)`: a public notice;
 * - `person(account, viewer)`, `counts(account)`: a user's public fields and list counts as the app
 *   reads them in a user info (UserArea adds `counts` to getUserInfo.go);
 * - `follows`, `records`, `contacts`, `favourites`, `subscriptions`, `feedback`: the tables.
 */
public final class SocialArea {

    /** The store's categories that a user can subscribe to: code, name, label, the catalogue's books. */
    static final Object[][] CATEGORIES = {
            {101, "Journeys", "Roads, rivers and caravans", new long[] {10001, 10004}},
            {102, "Letters", "Stories told in letters", new long[] {10002}},
            {103, "Gardens", "Quiet books of gardens and time", new long[] {10003}},
    };

    private final AppServer server;
    /** Follower's userId, and the userIds that user follows. */
    public final Map<String, Set<String>> follows = new LinkedHashMap<>();
    /** Every timeline record, oldest first; each holds the author's "userId". */
    public final List<Map<String, Object>> records = new ArrayList<>();
    private final Map<Long, Set<String>> recordPraisers = new LinkedHashMap<>();
    /** Users whose timeline is closed to others (timeline-flag.go oper 1). */
    public final Set<String> closedTimelines = new LinkedHashSet<>();
    /** A user's "contact me" entries, oldest first. */
    public final Map<String, List<Map<String, Object>>> contacts = new LinkedHashMap<>();
    /** A user's favourites, newest last. */
    public final Map<String, List<Map<String, Object>>> favourites = new LinkedHashMap<>();
    /** A user's subscribed category codes. */
    public final Map<String, Set<Integer>> subscriptions = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new LinkedHashMap<>();
    /** Feedback as sent. */
    public final List<Map<String, String>> feedback = new ArrayList<>();
    private final List<Map<String, Object>> notices = new ArrayList<>();
    private long nextId = 1;

    SocialArea(AppServer server) {
        this.server = server;
        server.on("mobile/user/getTimeline.go", this::timeline);
        server.on("mobile/user/getOtherTimeline.go", this::otherTimeline);
        server.on("mobile/user/timeline-flag.go", this::timelineFlag);
        server.on("mobile/timeline/praise.go", this::praise);
        server.on("mobile/timeline/delRecord.go", this::deleteRecord);
        server.on("mobile/timeline/contact-me.go", this::contactMe);
        server.on("mobile/user/get-other.go", this::other);
        server.on("mobile/user/addAttention.go", call -> attention(call, true));
        server.on("mobile/user/delAttention.go", call -> attention(call, false));
        server.on("mobile/user/myAttention.go", call -> attentions(call, server.passport.user(call)));
        server.on("mobile/user/otherAttention.go", call -> attentions(call, server.passport.account(call.param("custNo"))));
        server.on("mobile/user/myFan.go", call -> fans(call, server.passport.user(call)));
        server.on("mobile/user/otherFan.go", call -> fans(call, server.passport.account(call.param("custNo"))));
        server.on("mobile/member/find-all-favorities.go", call -> favourites(call, server.passport.user(call)));
        server.on("mobile/member/other-all-favorities", call -> favourites(call, server.passport.account(call.param("custNo"))));
        server.on("mobile/favority/delete.go", this::deleteFavourite);
        server.on("mobile/subscription/sub-list.go", call -> categories(call, server.passport.user(call), false));
        server.on("mobile/subscription/my-subs.go", call -> categories(call, server.passport.user(call), true));
        server.on("mobile/subscription/user-subs.go", call -> categories(call, server.passport.account(call.param("custNo")), true));
        server.on("mobile/subscription/add-sub.go", call -> subscribe(call, true));
        server.on("mobile/subscription/del-sub.go", call -> subscribe(call, false));
        server.on("mobile/share/image/*", this::image);
        server.on("mobile/user/feedback.go", this::feedback);
        server.on("mobile/msg/getAllPublicMsg.api", this::notices);
        server.on("mobile/bookstore/recommended-apps.go", this::apps);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A signed-in user, or null after answering the app's "not logged in" envelope. */
    static PassportArea.Account signedIn(Call call) throws IOException {
        PassportArea.Account user = call.server.passport.user(call);
        if (user == null) {
            call.fail(1, "common.2.userNotLoggedIn", "Please log in first");
        }
        return user;
    }

    /** A user's public fields as the app reads a person of a list; attentionFlag 1 when the viewer follows them. */
    public synchronized Map<String, Object> person(PassportArea.Account account, PassportArea.Account viewer) {
        Map<String, Object> person = new LinkedHashMap<>();
        person.put("custNo", account.custNo);
        person.put("userId", account.userId);
        person.put("portraitUrl", account.portraitUrl);
        person.put("nickName", account.nickName);
        person.put("motto", account.motto);
        person.put("attentionFlag", viewer != null && following(viewer.userId, account.userId) ? 1 : 0);
        return person;
    }

    /** The counts of a user info: follows, fans, favourites, reviews, subscriptions; the timeline flag. */
    public synchronized Map<String, Object> counts(PassportArea.Account account) {
        Map<String, Object> counts = new LinkedHashMap<>();
        counts.put("attentionCount", followed(account.userId).size());
        counts.put("fanCount", fans(account.userId).size());
        counts.put("favorityCount", list(favourites, account.userId).size());
        counts.put("commentCount", server.comments.byUser(account.userId).size());
        counts.put("subscriptionCount", subscribed(account.userId).size());
        counts.put("timelineFlag", closedTimelines.contains(account.userId) ? 1 : 0);
        return counts;
    }

    public synchronized Map<String, Object> record(PassportArea.Account account, int timelineType, Map<String, Object> fields) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("id", nextId++);
        record.put("custNo", account.custNo);
        record.put("userId", account.userId);
        record.put("portraitUrl", account.portraitUrl);
        record.put("nickName", account.nickName);
        record.put("timelineType", timelineType);
        record.put("createDttm", now());
        record.put("praiseCount", 0);
        record.putAll(fields);
        records.add(record);
        return record;
    }

    /** The book's fields that a timeline record or a favourite shows. */
    Map<String, Object> bookFields(Catalogue.Book book) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("bookId", book.bookId);
        fields.put("title", book.title);
        fields.put("author", book.author);
        fields.put("cover", server.baseUrl() + "/" + book.coverPath());
        return fields;
    }

    public synchronized void contact(PassportArea.Account to, PassportArea.Account from, int conType, Map<String, Object> fields) {
        if (to.userId.equals(from.userId)) {
            return;
        }
        Map<String, Object> entry = new LinkedHashMap<>(fields);
        entry.put("id", nextId++);
        entry.put("conType", conType);
        entry.put("conCustNo", from.custNo);
        entry.put("conUserId", Long.parseLong(from.userId));
        entry.put("conNickName", from.nickName);
        entry.put("conPortraitUrl", from.portraitUrl);
        entry.put("createDttm", now());
        list(contacts, to.userId).add(entry);
        server.start.notice(to.userId);
    }

    public synchronized void favour(PassportArea.Account account, long bookId) {
        Map<String, Object> favourite = bookFields(server.catalogue.book(bookId));
        favourite.put("id", nextId++);
        favourite.put("bookId", String.valueOf(bookId));
        favourite.put("createDttm", now());
        favourite.put("v4BookUrl", server.baseUrl() + "/m/lapp/bookDetail/" + bookId + ".page");
        list(favourites, account.userId).add(favourite);
    }

    public synchronized void notice(String title, String message) {
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("id", nextId++);
        notice.put("type", "4");
        notice.put("title", title);
        notice.put("heading", title);
        notice.put("message", message);
        notice.put("sendDttm", now());
        notices.add(0, notice);
        server.start.notice(null);
    }

    private static <T> List<T> list(Map<String, List<T>> table, String userId) {
        return table.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    private boolean following(String follower, String userId) {
        Set<String> followed = follows.get(follower);
        return followed != null && followed.contains(userId);
    }

    private List<String> followed(String userId) {
        return new ArrayList<>(follows.getOrDefault(userId, new LinkedHashSet<>()));
    }

    private List<String> fans(String userId) {
        List<String> fans = new ArrayList<>();
        for (Map.Entry<String, Set<String>> follow : follows.entrySet()) {
            if (follow.getValue().contains(userId)) {
                fans.add(follow.getKey());
            }
        }
        return fans;
    }

    private Set<Integer> subscribed(String userId) {
        return subscriptions.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    private Map<String, Object> findRecord(long id) {
        for (Map<String, Object> record : records) {
            if (((Number) record.get("id")).longValue() == id) {
                return record;
            }
        }
        return null;
    }

    /** The newest records below `index` whose author passes the filter, at most pageSize of them. */
    private void answerTimeline(Call call, java.util.function.Predicate<Map<String, Object>> shown) throws IOException {
        long index = call.longParam("index", Long.MAX_VALUE);
        int pageSize = (int) call.longParam("pageSize", 20);
        List<Map<String, Object>> page = new ArrayList<>();
        synchronized (this) {
            for (int i = records.size() - 1; i >= 0 && page.size() < pageSize; i--) {
                Map<String, Object> record = records.get(i);
                if (((Number) record.get("id")).longValue() < index && shown.test(record)) {
                    page.add(new LinkedHashMap<>(record));
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("timelineList", page);
        call.ok(data);
    }

    /** Type 1: the user's own records; type 2 adds those of the people the user follows whose timeline is open. */
    private void timeline(Call call) throws Exception {
        PassportArea.Account user = signedIn(call);
        boolean friends = "2".equals(call.param("type"));
        if (user != null) {
            answerTimeline(call, record -> {
                String author = (String) record.get("userId");
                return author.equals(user.userId)
                        || friends && following(user.userId, author) && !closedTimelines.contains(author);
            });
        }
    }

    private void otherTimeline(Call call) throws Exception {
        PassportArea.Account person = server.passport.account(call.param("custNo"));
        PassportArea.Account viewer = server.passport.user(call);
        if (person == null) {
            call.fail(1, "", "No such user");
            return;
        }
        boolean self = viewer != null && viewer.userId.equals(person.userId);
        answerTimeline(call, record -> record.get("userId").equals(person.userId)
                && (self || !closedTimelines.contains(person.userId)));
    }

    private void timelineFlag(Call call) throws Exception {
        PassportArea.Account user = signedIn(call);
        if (user != null) {
            synchronized (this) {
                if ("1".equals(call.param("oper"))) {
                    closedTimelines.add(user.userId);
                } else {
                    closedTimelines.remove(user.userId);
                }
            }
            call.ok(null);
        }
    }

    private void praise(Call call) throws Exception {
        PassportArea.Account user = signedIn(call);
        if (user == null) {
            return;
        }
        synchronized (this) {
            Map<String, Object> record = findRecord(call.longParam("id", 0));
            if (record == null) {
                call.fail(1, "", "The record is gone");
                return;
            }
            if (recordPraisers.computeIfAbsent((Long) record.get("id"), k -> new LinkedHashSet<>()).add(user.userId)) {
                record.put("praiseCount", ((Number) record.get("praiseCount")).intValue() + 1);
                Map<String, Object> fields = new LinkedHashMap<>(record);
                fields.keySet().removeAll(List.of("id", "custNo", "userId", "portraitUrl", "nickName", "createDttm"));
                fields.put("timelineId", record.get("id"));
                contact(server.passport.account((String) record.get("userId")), user, 3, fields);
            }
        }
        call.ok(null);
    }

    private void deleteRecord(Call call) throws Exception {
        PassportArea.Account user = signedIn(call);
        if (user == null) {
            return;
        }
        synchronized (this) {
            Map<String, Object> record = findRecord(call.longParam("id", 0));
            if (record == null || !user.userId.equals(record.get("userId"))) {
                call.fail(1, "", "Only your own records can be deleted");
                return;
            }
            records.remove(record);
        }
        call.ok(null);
    }

    private void contactMe(Call call) throws Exception {
        PassportArea.Account user = signedIn(call);
        if (user == null) {
            return;
        }
        long index = call.longParam("index", Long.MAX_VALUE);
        int pageSize = (int) call.longParam("pageSize", 20);
        List<Map<String, Object>> page = new ArrayList<>();
        synchronized (this) {
            List<Map<String, Object>> mine = list(contacts, user.userId);
            for (int i = mine.size() - 1; i >= 0 && page.size() < pageSize; i--) {
                if (((Number) mine.get(i).get("id")).longValue() < index) {
                    page.add(mine.get(i));
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("contactList", page);
        call.ok(data);
    }

    /** Another user's info, with the viewer's attentionFlag and the user's counts. */
    private void other(Call call) throws Exception {
        PassportArea.Account person = server.passport.account(call.param("custNo"));
        if (person == null) {
            call.fail(1, "", "No such user");
            return;
        }
        PassportArea.Account viewer = server.passport.user(call);
        Map<String, Object> info = person(person, viewer);
        info.putAll(counts(person));
        info.put("account", person.custNo);
        call.ok(info);
    }

    private void attention(Call call, boolean follow) throws Exception {
        PassportArea.Account user = signedIn(call);
        if (user == null) {
            return;
        }
        PassportArea.Account person = server.passport.account(call.param("custNo"));
        if (person == null || person.userId.equals(user.userId)) {
            call.fail(1, "", person == null ? "No such user" : "You can't follow yourself");
            return;
        }
        synchronized (this) {
            Set<String> followed = follows.computeIfAbsent(user.userId, k -> new LinkedHashSet<>());
            if (follow) {
                followed.add(person.userId);
            } else {
                followed.remove(person.userId);
            }
        }
        call.ok(null);
    }

    /** One page of people, each as the viewer (the caller) sees them. */
    private List<Map<String, Object>> people(Call call, List<String> userIds) {
        int page = (int) Math.max(1, call.longParam("page", 1));
        int pageSize = (int) call.longParam("pageSize", 20);
        PassportArea.Account viewer = server.passport.user(call);
        List<Map<String, Object>> people = new ArrayList<>();
        for (int i = (page - 1) * pageSize; i < userIds.size() && people.size() < pageSize; i++) {
            people.add(person(server.passport.account(userIds.get(i)), viewer));
        }
        return people;
    }

    private void attentions(Call call, PassportArea.Account of) throws Exception {
        if (of == null) {
            signedIn(call);
            return;
        }
        List<String> followed;
        synchronized (this) {
            followed = followed(of.userId);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("attentionCount", followed.size());
        data.put("attentionList", people(call, followed));
        data.put("famousList", new ArrayList<>());
        call.ok(data);
    }

    private void fans(Call call, PassportArea.Account of) throws Exception {
        if (of == null) {
            signedIn(call);
            return;
        }
        List<String> fans;
        synchronized (this) {
            fans = fans(of.userId);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("fanCount", fans.size());
        data.put("fanList", people(call, fans));
        call.ok(data);
    }

    private void favourites(Call call, PassportArea.Account of) throws Exception {
        if (of == null) {
            signedIn(call);
            return;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        synchronized (this) {
            List<Map<String, Object>> books = new ArrayList<>(list(favourites, of.userId));
            java.util.Collections.reverse(books);
            data.put("bookList", books);
        }
        call.ok(data);
    }

    private void deleteFavourite(Call call) throws Exception {
        PassportArea.Account user = signedIn(call);
        if (user != null) {
            synchronized (this) {
                list(favourites, user.userId).removeIf(book -> book.get("bookId").equals(call.param("bookId")));
            }
            call.ok(null);
        }
    }

    /** The categories (all, or only those the user subscribed to), each with its books and the user's mark. */
    private void categories(Call call, PassportArea.Account of, boolean onlySubscribed) throws Exception {
        if (of == null) {
            signedIn(call);
            return;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (this) {
            for (Object[] category : CATEGORIES) {
                boolean subscribed = subscribed(of.userId).contains(category[0]);
                if (onlySubscribed && !subscribed) {
                    continue;
                }
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("code", category[0]);
                item.put("categName", category[1]);
                item.put("categLabel", category[2]);
                item.put("subscribed", subscribed ? 1 : 0);
                List<Map<String, Object>> books = new ArrayList<>();
                for (long bookId : (long[]) category[3]) {
                    books.add(server.catalogue.book(bookId).json(server));
                }
                item.put("bookList", books);
                list.add(item);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("subList", list);
        call.ok(data);
    }

    private void subscribe(Call call, boolean add) throws Exception {
        PassportArea.Account user = signedIn(call);
        if (user == null) {
            return;
        }
        Object[] category = null;
        for (Object[] c : CATEGORIES) {
            if (String.valueOf(c[0]).equals(call.param("code"))) {
                category = c;
            }
        }
        if (category == null) {
            call.fail(1, "", "No such category");
            return;
        }
        synchronized (this) {
            if (add && subscribed(user.userId).add((Integer) category[0])) {
                Map<String, Object> fields = new LinkedHashMap<>();
                fields.put("code", category[0]);
                fields.put("categName", category[1]);
                fields.put("categLabel", category[2]);
                record(user, 5, fields);
            } else if (!add) {
                subscribed(user.userId).remove(category[0]);
            }
        }
        call.ok(null);
    }

    private void image(Call call) throws Exception {
        byte[] image;
        synchronized (this) {
            image = images.get(call.path.substring("mobile/share/image/".length()));
        }
        if (image == null) {
            call.status(404, "no such image");
        } else {
            call.send(200, "image/jpeg", image);
        }
    }

    private void feedback(Call call) throws Exception {
        if (call.param("content").trim().isEmpty()) {
            call.fail(1, "", "Please write your feedback");
            return;
        }
        synchronized (this) {
            feedback.add(new LinkedHashMap<>(call.params));
        }
        call.ok(null);
    }

    private void notices(Call call) throws Exception {
        Map<String, Object> data = new LinkedHashMap<>();
        synchronized (this) {
            data.put("msgList", new ArrayList<>(notices));
        }
        call.ok(data);
    }

    /** The one app that the store recommends: this reading app, from its download page, with a plain icon. */
    private void apps(Call call) throws Exception {
        Map<String, Object> app = new LinkedHashMap<>();
        app.put("appName", "Bookshop Reader");
        app.put("appIntro", "Read the store's books on your phone.");
        app.put("iconUrl", server.baseUrl() + "/mobile/share/image/app-icon.png");
        app.put("fileUrl", server.baseUrl() + "/mobile/page/download.go?fromSource=100000");
        app.put("size", "12.5M");
        synchronized (this) {
            if (!images.containsKey("app-icon.png")) {
                BufferedImage icon = new BufferedImage(72, 72, BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics2D g = icon.createGraphics();
                g.setColor(new Color(0xff2e6b9e));
                g.fillRect(0, 0, 72, 72);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(icon, "png", out);
                images.put("app-icon.png", out.toByteArray());
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("appList", List.of(app));
        call.ok(data);
    }
}
