package standin;

import com.alibaba.fastjson.JSON;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Part of the app server stand-in (see AppServer): billing, a plain stand-in. It makes the orders
 * the app asks for (chapters, whole books, point top-ups) and keeps them in memory, but every
 * payment of one (`book/point-buy.go`, the points exchange, a top-up) answers unpaid, the app's own
 * "not paid" path (`common.2.UserNoEnoughPoint`), until a test turns the stand-in to paid with
 * {@link #setPaid}. A paid order counts as bought for the trial check (ReadingArea) and the
 * purchases list (`member/find-bought.go`). Points are the Account's. The web cashier's order
 * pages (`m/lapp/order/*.page`) are served in their plainest form: the order and its link to the
 * cashier SDK (`snbookcheckoutcounter`), whose own server answers it.
 */
public final class OrdersArea {

    /** One order; chapters empty for a whole book; a top-up has no book. */
    public static final class Order {
        public final String orderId;
        public final String userId;
        public final long bookId;
        public final TreeSet<Integer> chapters = new TreeSet<>();
        public final double price;
        public final String made;
        /** Points given on top of a top-up. */
        int present;
        public boolean paid;

        Order(String orderId, String userId, long bookId, double price) {
            this.orderId = orderId;
            this.userId = userId;
            this.bookId = bookId;
            this.price = price;
            this.made = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        }
    }

    /** The top-up amounts (yuan) and the points given on top of each. */
    private static final int[][] RULES = {{5, 0}, {10, 100}, {30, 500}, {100, 2000}};

    private final AppServer server;
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private boolean paid;

    OrdersArea(AppServer server) {
        this.server = server;
        server.on("mobile/chapter/buy.go", this::buyChapters);
        server.on("mobile/book/point-buy.go", this::pointBuy);
        server.on("mobile/recharge/findRule.go", this::rules);
        server.on("mobile/bookstore4/order/recharge/buy.go", this::topUp);
        server.on("mobile/pointorder/mobile-uppay2.go", this::unionPaySerial);
        server.on("mobile/uppay/mobile-uppay2.go", this::unionPaySerial);
        server.on("mobile/bookstore4/order/book/buy.go", this::nativeOrder);
        server.on("mobile/bookstore4/order/chapter/buy.go", this::nativeOrder);
        server.on("mobile/bookstore4/order/ebook/exchangePay.go", this::pointBuy);
        server.on("mobile/member/find-bought.go", this::bought);
        server.on("m/lapp/order/chapterBuy.page", this::orderPage);
        server.on("m/lapp/order/bookBuy.page", this::orderPage);
    }

    /** For tests only: whether payments go through from now on (false, unpaid, at start). */
    public synchronized void setPaid(boolean paid) {
        this.paid = paid;
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders.values());
    }

    /** Whether the user has a paid order of that chapter, or of the whole book. */
    public synchronized boolean bought(String userId, long bookId, int chapterNo) {
        for (Order order : orders.values()) {
            if (order.paid && order.bookId == bookId && order.userId.equals(userId)
                    && (order.chapters.isEmpty() || order.chapters.contains(chapterNo))) {
                return true;
            }
        }
        return false;
    }

    /** Points for a price in yuan: 100 a yuan. */
    static int points(double price) {
        return (int) Math.round(price * 100);
    }

    private synchronized Order make(String userId, long bookId, double price) {
        Order order = new Order(String.valueOf(9000001 + orders.size()), userId, bookId, Math.round(price * 100) / 100.0);
        orders.put(order.orderId, order);
        return order;
    }

    /**
     * An order of the chapters of `chapterNoArray` ("3", "3,4" or "3-5") that the user may not
     * read yet, or of the whole book without one; null when there is nothing left to buy.
     */
    private Order order(String userId, Catalogue.Book book, String chapterNos) {
        if (chapterNos.isEmpty()) {
            return make(userId, book.bookId, book.price);
        }
        TreeSet<Integer> wanted = new TreeSet<>();
        for (String part : chapterNos.split(",")) {
            String[] range = part.trim().split("-");
            for (int no = Integer.parseInt(range[0].trim()); no <= Integer.parseInt(range[range.length - 1].trim()); no++) {
                Catalogue.Chapter chapter = book.chapter(no);
                if (chapter != null && !server.reading.readable(userId, book, chapter)) {
                    wanted.add(no);
                }
            }
        }
        double price = 0;
        for (int no : wanted) {
            price += book.chapter(no).price;
        }
        if (wanted.isEmpty()) {
            return null;
        }
        Order order = make(userId, book.bookId, price);
        order.chapters.addAll(wanted);
        return order;
    }

    /** The order's fields as the app reads an `OrderInfo`. */
    private Map<String, Object> info(Order order, PassportArea.Account account) {
        Catalogue.Book book = server.catalogue.book(order.bookId);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("orderId", order.orderId);
        info.put("orderPrice", order.price);
        info.put("balance", account == null ? 0 : account.points);
        info.put("bookId", order.bookId);
        if (book != null) {
            info.putAll(book.json(server));
        }
        info.put("purchaseDttm", order.made);
        StringBuilder nos = new StringBuilder();
        for (int no : order.chapters) {
            nos.append(nos.length() == 0 ? "" : ",").append(no);
        }
        info.put("chapterNoArray", nos.toString());
        info.put("isComplete", order.paid ? "1" : "0");
        return info;
    }

    /** What the cashier SDK is handed for the order (its `orderInfo`). */
    private String cashierInfo(Order order, String title) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("payOrderId", order.orderId);
        info.put("orderType", order.bookId == 0 ? "recharge" : "ebook");
        info.put("totalFee", String.valueOf(points(order.price)));
        info.put("merchantOrderIds", new String[] {order.orderId});
        info.put("mainTitle", title);
        info.put("subDesc", order.chapters.isEmpty() ? "" : "chapters " + order.chapters);
        return JSON.toJSONString(info);
    }

    private PassportArea.Account signedIn(Call call) throws Exception {
        PassportArea.Account account = server.passport.user(call);
        if (account == null) {
            call.fail(2, "common.2.userNotLoggedIn", "Please log in");
        }
        return account;
    }

    private Catalogue.Book book(Call call) throws Exception {
        Catalogue.Book book = server.catalogue.book(call.longParam("bookId", -1));
        if (book == null) {
            call.fail(2, "bookInfo.2.bookOffShelfError", "The book is off the shelf");
        }
        return book;
    }

    /** The auto-buy's order of chapters (paid next by point-buy). */
    private void buyChapters(Call call) throws Exception {
        PassportArea.Account account = signedIn(call);
        Catalogue.Book book = account == null ? null : book(call);
        if (book == null) {
            return;
        }
        Order order = order(account.userId, book, call.param("chapterNoArray"));
        if (order == null) {
            call.fail(2, "buyChapter.2.chapterBought", "These chapters are bought already");
        } else {
            call.ok(info(order, account));
        }
    }

    /** Pays an order from the user's points (point-buy, or the old screens' exchange): unpaid unless a test set the stand-in paid. */
    private void pointBuy(Call call) throws Exception {
        PassportArea.Account account = signedIn(call);
        if (account == null) {
            return;
        }
        Order order;
        boolean goes;
        synchronized (this) {
            order = orders.get(call.param("orderId"));
            goes = paid;
        }
        if (order == null || !order.userId.equals(account.userId)) {
            call.fail(2, "order.2.orderNotFound", "No such order");
        } else if (!goes) {
            call.fail(2, "common.2.UserNoEnoughPoint", "Not enough points");
        } else {
            pay(order, account);
            call.ok(payResult(order, account));
        }
    }

    private synchronized void pay(Order order, PassportArea.Account account) {
        if (!order.paid && order.bookId != 0) {
            account.points = Math.max(0, account.points - points(order.price));
        }
        order.paid = true;
    }

    /** The order's fields as the app reads an `OrderPayResult` / `OrderDetail`. */
    private Map<String, Object> payResult(Order order, PassportArea.Account account) {
        Catalogue.Book book = server.catalogue.book(order.bookId);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("isSuccess", order.paid ? "1" : "0");
        result.put("balance", String.valueOf(account.points));
        result.put("pointBalance", account.points);
        result.put("orderId", Long.parseLong(order.orderId));
        result.put("orderPrice", String.format("%.2f", order.price));
        // the user's points, which the order screens hold against the price to offer paying by points
        result.put("point", account.points);
        result.put("exchangeRatio", 100);
        result.put("isSupportExchange", order.bookId != 0);
        result.put("isSupportToRecharge", order.bookId != 0);
        result.put("isSupportToUnionPay", true);
        result.put("orderType", order.bookId == 0 ? "3" : "1");
        result.put("bookId", order.bookId);
        result.put("title", book == null ? "Points" : book.title);
        result.put("author", book == null ? "" : book.author);
        result.put("orderInfo", cashierInfo(order, book == null ? "Points" : book.title));
        return result;
    }

    private void rules(Call call) throws Exception {
        List<Map<String, Object>> rules = new ArrayList<>();
        for (int i = 0; i < RULES.length; i++) {
            Map<String, Object> rule = new LinkedHashMap<>();
            rule.put("id", i + 1);
            rule.put("payAmount", RULES[i][0]);
            rule.put("presentAmount", RULES[i][1]);
            rule.put("terminalType", 1);
            rule.put("status", 1);
            rule.put("operId", "standin");
            rules.add(rule);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("rechargeRuleList", rules);
        call.ok(data);
    }

    /** A top-up order of one of the rules' amounts, to be paid through the cashier or UnionPay. */
    private void topUp(Call call) throws Exception {
        PassportArea.Account account = signedIn(call);
        if (account == null) {
            return;
        }
        int[] rule = null;
        for (int[] r : RULES) {
            if (String.valueOf(r[0]).equals(call.param("price"))) {
                rule = r;
            }
        }
        if (rule == null) {
            call.fail(2, "recharge.2.noSuchRule", "No such amount");
            return;
        }
        Order order = make(account.userId, 0, rule[0]);
        order.present = rule[1];
        Map<String, Object> data = payResult(order, account);
        data.put("paidPointAmount", points(rule[0]));
        data.put("presentPointAmount", order.present);
        call.ok(data);
    }

    /**
     * UnionPay's trade number for one of the user's orders (the UnionPay client answers it). Once
     * a test set the stand-in paid, the order is paid here, by the bank: a top-up's points are
     * the account's.
     */
    private void unionPaySerial(Call call) throws Exception {
        PassportArea.Account account = signedIn(call);
        if (account == null) {
            return;
        }
        Order order;
        synchronized (this) {
            order = orders.get(call.param("orderId"));
        }
        if (order == null || !order.userId.equals(account.userId)) {
            call.fail(2, "order.2.orderNotFound", "No such order");
            return;
        }
        synchronized (this) {
            if (paid && !order.paid) {
                order.paid = true;
                account.points += order.bookId == 0 ? points(order.price) + order.present : 0;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("serialNum", "TN" + order.orderId);
        call.ok(data);
    }

    /** The old native order screens' orders, of a whole book or of chapters. */
    private void nativeOrder(Call call) throws Exception {
        PassportArea.Account account = signedIn(call);
        Catalogue.Book book = account == null ? null : book(call);
        if (book == null) {
            return;
        }
        Order order = order(account.userId, book, call.path.contains("/chapter/") ? call.param("chapterNoArray") : "");
        if (order == null) {
            call.fail(2, "buyChapter.2.chapterBought", "These chapters are bought already");
        } else {
            call.ok(payResult(order, account));
        }
    }

    /** The user's paid book and chapter orders (orderStatus 1), newest first; gift orders (4): none here. */
    private void bought(Call call) throws Exception {
        PassportArea.Account account = signedIn(call);
        if (account == null) {
            return;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        if ("1".equals(call.param("orderStatus"))) {
            for (Order order : orders()) {
                if (order.paid && order.bookId != 0 && order.userId.equals(account.userId)) {
                    list.add(0, info(order, account));
                }
            }
        }
        int size = (int) Math.max(1, call.longParam("pageSize", 10));
        int page = (int) Math.max(1, call.longParam("page", 1));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pageCount", Math.max(1, (list.size() + size - 1) / size));
        data.put("bookCount", list.size());
        data.put("orderList", new ArrayList<>(list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size))));
        call.ok(data);
    }

    /**
     * The web cashier's order page for a book or some of its chapters, in its plainest form: the
     * order and the link that hands it to the cashier SDK. No cookie reaches this host, so the
     * order carries no user.
     */
    private void orderPage(Call call) throws Exception {
        Catalogue.Book book = server.catalogue.book(call.longParam("bookId", -1));
        if (book == null) {
            call.html("<html><body><a href=\"snbookalert:{&quot;type&quot;:&quot;msg&quot;,&quot;msg&quot;:&quot;No such book&quot;}\">"
                    + "No such book</a></body></html>");
            return;
        }
        Order order = order("", book, call.path.endsWith("chapterBuy.page") ? call.param("chapters") : "");
        if (order == null) {
            call.html("<html><body><p>Nothing to buy</p></body></html>");
            return;
        }
        Map<String, Object> link = new LinkedHashMap<>();
        link.put("orderInfo", cashierInfo(order, book.title));
        String pay = "snbookcheckoutcounter:" + URLEncoder.encode(JSON.toJSONString(link), StandardCharsets.UTF_8);
        call.html("<html><head><title>Order " + order.orderId + "</title></head><body><h1>" + book.title + "</h1>"
                + "<p>Order " + order.orderId + (order.chapters.isEmpty() ? "" : ", chapters " + order.chapters)
                + ": " + String.format("%.2f", order.price) + " yuan</p>"
                + "<a id=\"pay\" href=\"" + pay + "\">Pay</a></body></html>");
    }
}
