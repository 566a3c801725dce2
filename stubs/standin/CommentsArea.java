package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the app server stand-in (see AppServer): the books' comments (reviews) of the `mobile`
 * service, in memory and filled by the app's own calls: comments with their stars, praises and
 * replies, the critics zone of the shelf's books, a user's own and another's reviews, and the
 * missions that the app reports done.
 *
 * Table API (`server.comments`): `comments` (all, oldest first), `comment(id)`, `byUser(userId)`,
 * `byBook(bookId)`; `missions` (userId and the mission codes completed).
 */
public final class CommentsArea {

    public static final class Comment {
        public final long commentId;
        public final long bookId;
        public final PassportArea.Account author;
        public final String title;
        public final int stars;
        public final String content;
        public final String time = SocialArea.now();
        public final Set<String> praisers = new LinkedHashSet<>();
        /** Each reply's author and text. */
        public final List<Map<String, Object>> replies = new ArrayList<>();
        /** The comment's record on its author's timeline. */
        Map<String, Object> record;

        Comment(long commentId, long bookId, PassportArea.Account author, String title, int stars, String content) {
            this.commentId = commentId;
            this.bookId = bookId;
            this.author = author;
            this.title = title;
            this.stars = stars;
            this.content = content;
        }
    }

    private final AppServer server;
    public final List<Comment> comments = new ArrayList<>();
    public final Map<String, Set<String>> missions = new LinkedHashMap<>();
    private long nextId = 1;

    CommentsArea(AppServer server) {
        this.server = server;
        server.on("mobile/book/find-comments.go", this::bookComments);
        server.on("mobile/comment/create.go", this::create);
        server.on("mobile/mission/check.go", this::mission);
        server.on("mobile/comment/find-replyComment.go", this::replies);
        server.on("mobile/comment/replyComment.go", this::reply);
        server.on("mobile/comment/praiseComment.go", this::praise);
        server.on("mobile/comment/comment-zone.go", this::zone);
        server.on("mobile/member/find-comments.go", call -> userComments(call, server.passport.user(call)));
        server.on("mobile/member/ta-find-comments.go", call -> userComments(call, server.passport.account(call.param("custNum"))));
    }

    public synchronized Comment comment(long commentId) {
        for (Comment comment : comments) {
            if (comment.commentId == commentId) {
                return comment;
            }
        }
        return null;
    }

    /** A user's comments, newest first. */
    public synchronized List<Comment> byUser(String userId) {
        List<Comment> list = new ArrayList<>();
        for (Comment comment : comments) {
            if (comment.author.userId.equals(userId)) {
                list.add(0, comment);
            }
        }
        return list;
    }

    /** A book's comments, newest first. */
    public synchronized List<Comment> byBook(long bookId) {
        List<Comment> list = new ArrayList<>();
        for (Comment comment : comments) {
            if (comment.bookId == bookId) {
                list.add(0, comment);
            }
        }
        return list;
    }

    /** A comment as the app reads a book comment. */
    private synchronized Map<String, Object> json(Comment comment) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("commentId", comment.commentId);
        json.put("custNo", comment.author.custNo);
        json.put("evaluationPerson", comment.author.nickName);
        json.put("score", String.valueOf(comment.stars));
        json.put("evaluationTitle", comment.title);
        json.put("evaluationContents", comment.content);
        json.put("evaluationTime", comment.time);
        json.put("portraitUrl", comment.author.portraitUrl);
        json.put("best", "0");
        json.put("replyCount", comment.replies.size());
        json.put("praiseCount", comment.praisers.size());
        return json;
    }

    /** Items `page` (from 1) of a list, with pageCount and totalCount. */
    private static <T> Map<String, Object> page(List<T> all, long page, long pageSize, List<Object> items,
            java.util.function.Function<T, Object> form) {
        pageSize = Math.max(1, pageSize);
        for (long i = (Math.max(1, page) - 1) * pageSize; i < all.size() && items.size() < pageSize; i++) {
            items.add(form.apply(all.get((int) i)));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pageCount", (all.size() + pageSize - 1) / pageSize);
        data.put("totalCount", all.size());
        return data;
    }

    private void bookComments(Call call) throws Exception {
        List<Object> list = new ArrayList<>();
        Map<String, Object> data = page(byBook(call.longParam("bookId", 0)), call.longParam("page", 1),
                call.longParam("pageSize", 20), list, this::json);
        data.put("commentList", list);
        call.ok(data);
    }

    private void create(Call call) throws Exception {
        PassportArea.Account user = SocialArea.signedIn(call);
        if (user == null) {
            return;
        }
        Catalogue.Book book = server.catalogue.book(call.longParam("bookId", 0));
        int stars = (int) call.longParam("stars", 0);
        if (book == null || call.param("content").trim().isEmpty() || stars < 0 || stars > 5) {
            call.fail(1, "", book == null ? "No such book" : "Please rate the book and write your comment");
            return;
        }
        Comment comment;
        synchronized (this) {
            comment = new Comment(nextId++, book.bookId, user, call.param("title"), stars, call.param("content"));
            comments.add(comment);
        }
        Map<String, Object> fields = server.social.bookFields(book);
        fields.put("commentId", comment.commentId);
        fields.put("grade", stars);
        fields.put("content", comment.content);
        fields.put("replyCount", 0);
        comment.record = server.social.record(user, 1, fields);
        call.ok(null);
    }

    /**
     * The app reports a mission done (code 6: a comment written, 5: a treasure box shared): the first
     * report of a code completes it for that user, with a message; later ones find it already done.
     */
    private void mission(Call call) throws Exception {
        PassportArea.Account user = SocialArea.signedIn(call);
        if (user == null) {
            return;
        }
        boolean first;
        synchronized (this) {
            first = missions.computeIfAbsent(user.userId, k -> new LinkedHashSet<>()).add(call.param("code"));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("isComplete", first ? "1" : "0");
        data.put("msg", first ? "Mission complete: +5 experience" : "");
        call.ok(data);
    }

    private Comment find(Call call, String param) throws IOException {
        Comment comment = comment(call.longParam(param, 0));
        if (comment == null) {
            call.fail(1, "", "The comment is gone");
        }
        return comment;
    }

    private void replies(Call call) throws Exception {
        Comment comment = find(call, "parentCommentId");
        if (comment == null) {
            return;
        }
        List<Object> list = new ArrayList<>();
        Map<String, Object> data;
        synchronized (this) {
            data = page(new ArrayList<>(comment.replies), call.longParam("pageNumber", 1), call.longParam("pageSize", 20),
                    list, reply -> reply);
        }
        data.put("comment", json(comment));
        data.put("commentList", list);
        call.ok(data);
    }

    private void reply(Call call) throws Exception {
        PassportArea.Account user = SocialArea.signedIn(call);
        Comment comment = user == null ? null : find(call, "commentId");
        if (comment == null) {
            return;
        }
        if (call.param("content").trim().isEmpty()) {
            call.fail(1, "", "Please write your reply");
            return;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("portraitUrl", user.portraitUrl);
        reply.put("evaluationPerson", user.nickName);
        reply.put("custNo", user.custNo);
        reply.put("evaluationTime", SocialArea.now());
        reply.put("evaluationContents", call.param("content"));
        synchronized (this) {
            comment.replies.add(reply);
            if (comment.record != null) {
                comment.record.put("replyCount", comment.replies.size());
            }
        }
        server.social.contact(comment.author, user, 2, contactFields(comment, call.param("content")));
        call.ok(null);
    }

    private void praise(Call call) throws Exception {
        PassportArea.Account user = SocialArea.signedIn(call);
        Comment comment = user == null ? null : find(call, "commentId");
        if (comment == null) {
            return;
        }
        boolean first;
        synchronized (this) {
            first = comment.praisers.add(user.userId);
        }
        if (!first) {
            call.fail(1, "", "You have praised this comment");
            return;
        }
        server.social.contact(comment.author, user, 4, contactFields(comment, null));
        call.ok(null);
    }

    private Map<String, Object> contactFields(Comment comment, String reply) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("commentId", comment.commentId);
        fields.put("bookId", comment.bookId);
        fields.put("content", comment.content);
        fields.put("score", comment.stars);
        fields.put("timelineType", 1);
        if (reply != null) {
            fields.put("reContent", reply);
        }
        return fields;
    }

    /** The books that the app names (those on the user's shelf), with their comment counts. */
    private void zone(Call call) throws Exception {
        List<Map<String, Object>> books = new ArrayList<>();
        for (String id : call.param("books").split(",")) {
            Catalogue.Book book = id.trim().matches("\\d+") ? server.catalogue.book(Long.parseLong(id.trim())) : null;
            if (book != null) {
                Map<String, Object> item = server.social.bookFields(book);
                item.put("commentCount", byBook(book.bookId).size());
                books.add(item);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("bookList", books);
        call.ok(data);
    }

    /** A user's reviews as the review list reads them; counts as strings. */
    private void userComments(Call call, PassportArea.Account of) throws Exception {
        if (of == null) {
            SocialArea.signedIn(call);
            return;
        }
        List<Object> list = new ArrayList<>();
        Map<String, Object> data = page(byUser(of.userId), call.longParam("page", 1), call.longParam("pageSize", 20), list,
                comment -> {
                    Catalogue.Book book = server.catalogue.book(comment.bookId);
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("productId", comment.bookId);
                    item.put("partNumber", String.valueOf(comment.bookId));
                    item.put("title", comment.title);
                    item.put("content", comment.content);
                    item.put("score", String.valueOf(comment.stars));
                    item.put("createTime", comment.time);
                    item.put("cover", server.baseUrl() + "/" + book.coverPath());
                    item.put("productName", book.title);
                    item.put("author", book.author);
                    item.put("commentId", comment.commentId);
                    return item;
                });
        data.put("pageCount", String.valueOf(data.get("pageCount")));
        data.put("totalCount", String.valueOf(data.get("totalCount")));
        data.put("commentList", list);
        call.ok(data);
    }
}
