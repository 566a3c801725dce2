package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Stand-in for the cashier SDK's server (paysdk: the `sdks`, `mpay`, `passport` and `auth` hosts),
 * which can't be had here. It is billing: every payment is answered unpaid (a non-success code with
 * its responseData) until a test's own call, {@link #setPaid(boolean)}, turns payment to paid.
 *
 * The setting `paysdk.server` points the SDK at it (services under /sdkservice/, pages under /epwm/
 * and /ids/, the real-name checks under /phonepad/), and `paysdk.publicKey` must hold
 * {@link #publicKey()}: the public half of the RSA pair made at its start, with which the SDK encrypts
 * the show-cashier request. That request carries the session's key (`clientKey`); every other
 * request and reply is PBE-encrypted with it (PBEWithMD5AndDES, salt "sn201209", 50 rounds), in one
 * `data` parameter and the reply's `responseData`.
 *
 * It holds the orders that the shows sent (the order info is "orderId=..&totalFee=<fen>&goodsName=..",
 * see {@link #orderInfo}), the members with their pay passwords, balances and bound cards, and the
 * SMS codes it "sent" ({@link #smsCode}), in memory. A member is signed in by the host's login
 * ({@link #signedIn}) or by the SDK's own login.
 *
 * Run on its own: `java -cp <the build's class path> standin.CashierServer [port]`.
 */
public final class CashierServer {

    /** A payment account. */
    public static final class Member {
        public final String memberId;
        public final String alias;
        public String loginPwd;
        /** The pay password (clear), or null for an account not yet activated. */
        public String payPwd;
        /** The six-digit mobile pay password, or null when none is set. */
        public String simplePwd;
        public long balance;
        public String userName = "";
        public String certNo = "";
        /** Bound cards: card number to bank name. */
        public final Map<String, String> cards = new LinkedHashMap<>();
        /** Pays only with a certificate, which it does not hold yet. */
        public boolean needCert;
        /** The show answers this code (a risk or real-name check) until the page is passed, or null. */
        public String check;

        Member(String memberId, String alias) {
            this.memberId = memberId;
            this.alias = alias;
        }
    }

    /** An order sent in a show request. */
    public static final class Order {
        public final String payOrderId;
        public final String orderInfo;
        public final String orderId;
        public final long totalFee;
        public final String title;
        public boolean paid;

        Order(String payOrderId, String orderInfo, Map<String, String> fields) {
            this.payOrderId = payOrderId;
            this.orderInfo = orderInfo;
            this.orderId = fields.get("orderId");
            this.totalFee = Long.parseLong(fields.get("totalFee"));
            this.title = fields.containsKey("goodsName") ? fields.get("goodsName") : "";
        }
    }

    interface Handler {
        Object handle(Session session, JSONObject data, Call call) throws Exception;
    }

    /** A cashier session: the client key of one show request and the order it showed. */
    static final class Session {
        final String key;
        Order order;

        Session(String key) {
            this.key = key;
        }
    }

    /** A reply with a code other than "0000". */
    static final class Reply {
        final String code;
        final String msg;
        final Object data;

        Reply(String code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    private static final byte[] SALT = "sn201209".getBytes(StandardCharsets.US_ASCII);
    /** The code of a payment that did not go through; the cashier offers to leave or to pay again. */
    public static final String UNPAID = "0100";

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
    private final List<Session> sessions = new ArrayList<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new LinkedHashMap<>();
    private final Random random = new Random();
    private final KeyPair keys;
    private HttpServer http;
    private volatile boolean paid;

    /** The member signed in by the host's login, or null: the show then asks for the SDK's login. */
    public volatile Member signedIn;

    public CashierServer() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keys = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (String show : new String[] {"", "ByMerIds", "ByPayOrderId", "Offline"}) {
            routes.put("showNewCashier/sdkShowNewCashierAndCoupons" + show + ".do", this::show);
            routes.put("showNewCashier/sdkEppShowNewCashierAndCoupons" + show + ".do", this::show);
        }
        routes.put("showNewCashier/sdkDeposit2ShowNewCashier.do", this::show);
        routes.put("pays/submitPays.do", this::submitPays);
    }

    /** Starts on 127.0.0.1 (0 for a free port) and returns the base URL, the value for `paysdk.server`. */
    public synchronized String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-cashier-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** The public key, Base64 X.509: the value for `paysdk.publicKey`. */
    public String publicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    /** The order info of an order of the app's server, as the cashier reads it. */
    public static String orderInfo(String orderId, long totalFee, String goodsName) {
        return "orderId=" + orderId + "&totalFee=" + totalFee + "&goodsName=" + goodsName;
    }

    /** Turns payment to paid (or back): the test's own call. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** Makes a member; a null pay password leaves the account to be activated. */
    public synchronized Member member(String alias, String loginPwd, String payPwd, long balance) {
        Member member = new Member(String.valueOf(6000000 + members.size() + 1), alias);
        member.loginPwd = loginPwd;
        member.payPwd = payPwd;
        member.balance = balance;
        members.put(alias, member);
        return member;
    }

    public synchronized Order order(String orderId) {
        for (Order order : orders.values()) {
            if (order.orderId.equals(orderId)) {
                return order;
            }
        }
        return null;
    }

    /** The SMS code last "sent" to the number, or null: what the phone's owner reads. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The paths asked so far, in order, each as "sdkservice/pays/submitPays.do". */
    public List<String> asked() {
        synchronized (asked) {
            return new ArrayList<>(asked);
        }
    }

    // the show and the payment

    private synchronized Object show(Session session, JSONObject data, Call call) {
        JSONObject auth = data.getJSONObject("authInfo");
        Map<String, String> fields = fields(auth == null ? "" : auth.getString("orderInfo"));
        if (!fields.containsKey("orderId") || !fields.get("totalFee").matches("\\d+")) {
            return new Reply("0001", "订单信息有误", null);
        }
        Member member = signedIn;
        if (member == null) {
            return new Reply("0405", "请登录", null);
        }
        if (member.check != null) {
            return new Reply(member.check, "请完成安全验证", null);
        }
        Order order = null;
        for (Order known : orders.values()) {
            if (known.orderInfo.equals(auth.getString("orderInfo"))) {
                order = known;
            }
        }
        if (order == null) {
            order = new Order("P" + (100000 + orders.size() + 1), auth.getString("orderInfo"), fields);
            orders.put(order.payOrderId, order);
        }
        session.order = order;
        return cashier(member, order);
    }

    private Map<String, Object> cashier(Member member, Order order) {
        Map<String, Object> orderInfo = new LinkedHashMap<>();
        orderInfo.put("payOrderId", order.payOrderId);
        orderInfo.put("orderType", "01");
        orderInfo.put("totalFee", String.valueOf(order.totalFee));
        orderInfo.put("merchantOrderIds", new String[] {order.orderId});
        orderInfo.put("mainTitle", order.title);
        orderInfo.put("subDesc", order.title);
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("accountNo", member.memberId);
        account.put("memberId", member.memberId);
        account.put("userAccount", member.alias);
        account.put("userName", member.userName);
        account.put("aliasType", "1");
        account.put("isActivate", member.payPwd != null);
        account.put("isBindPhone", true);
        List<Object> channels = new ArrayList<>();
        Map<String, Object> balance = channel("EPP_BALANCE", "01", "余额", member.balance >= order.totalFee, order);
        balance.put("balance", String.valueOf(member.balance));
        channels.add(balance);
        for (Map.Entry<String, String> card : member.cards.entrySet()) {
            Map<String, Object> quick = channel("EPP_QUICKPAY", "02", card.getValue(), true, order);
            Map<String, Object> stamp = new LinkedHashMap<>();
            stamp.put("bankName", card.getValue());
            stamp.put("endNum", "****" + card.getKey().substring(card.getKey().length() - 4));
            stamp.put("quikAuthId", "QA" + card.getKey());
            stamp.put("typecn", "储蓄卡");
            quick.put("qpayStamp", stamp);
            channels.add(quick);
        }
        Map<String, Object> security = new LinkedHashMap<>();
        security.put("isOpenPhonePwd", member.simplePwd != null);
        security.put("isReqPaymentPwd", true);
        security.put("isOpenJotPay", false);
        security.put("jotAmount", "0");
        security.put("isFaceFreePwd", false);
        security.put("isFirstSimplePwd", member.simplePwd == null);
        security.put("isNeedCert", member.needCert);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("orderInfo", orderInfo);
        bean.put("eppAccountUserInfoList", Collections.singletonList(account));
        bean.put("payModeStamp", channels);
        bean.put("security", security);
        bean.put("showResetPayPwd", member.payPwd != null);
        return bean;
    }

    private static Map<String, Object> channel(String type, String code, String name, boolean usable, Order order) {
        Map<String, Object> channel = new LinkedHashMap<>();
        channel.put("payTypeCode", type);
        channel.put("payChannelCode", code);
        channel.put("providerCode", "EPP");
        channel.put("rcsCode", type);
        channel.put("name", name);
        channel.put("isUsable", usable);
        channel.put("isChecked", false);
        channel.put("finalPayAmount", String.valueOf(order.totalFee));
        return channel;
    }

    private synchronized Object submitPays(Session session, JSONObject data, Call call) {
        Order order = orders.get(data.getString("payOrderId"));
        Member member = signedIn;
        if (order == null || member == null) {
            return new Reply("0001", "订单不存在", null);
        }
        if (!passwordMatches(member, data.getString("simplePass"), data.getString("payPwd"))) {
            return new Reply("0214", "支付密码错误", payment(order));
        }
        return pay(member, order, payMode(data, "EPP_BALANCE") != null);
    }

    /** Pays the order, when payment is paid; from the balance when asked. */
    private Object pay(Member member, Order order, boolean fromBalance) {
        if (!paid) {
            return new Reply(UNPAID, "支付未成功，订单未支付", payment(order));
        }
        if (fromBalance) {
            member.balance -= order.totalFee;
        }
        order.paid = true;
        return payment(order);
    }

    private static Map<String, Object> payment(Order order) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("payOrderId", order.payOrderId);
        reply.put("finalPayAmount", String.valueOf(order.totalFee));
        reply.put("uuid", "U" + order.payOrderId);
        return reply;
    }

    /** The pay mode of that type in the request's payMode list, or null. */
    private static JSONObject payMode(JSONObject data, String type) {
        Object modes = data.get("payMode");
        if (modes instanceof String) {
            modes = JSON.parse((String) modes);
        }
        if (modes instanceof JSONArray) {
            for (Object mode : (JSONArray) modes) {
                if (mode instanceof JSONObject && type.equals(((JSONObject) mode).getString("payTypeCode"))) {
                    return (JSONObject) mode;
                }
            }
        }
        return null;
    }

    private static boolean passwordMatches(Member member, String simplePass, String payPwd) {
        if ("1".equals(simplePass)) {
            return member.simplePwd != null && md5(member.simplePwd).equals(payPwd);
        }
        return member.payPwd != null && member.payPwd.equals(payPwd);
    }

    // the protocol

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        asked.add(path);
        Call call = new Call(null, exchange, path);
        try {
            Handler handler = path.startsWith("sdkservice/") ? routes.get(path.substring("sdkservice/".length())) : null;
            if (handler == null) {
                call.status(404, "no such path: " + path);
                return;
            }
            String data = call.param("data");
            Session session = data.matches("[0-9A-F]+") ? decrypt(data) : null;
            String json = session != null ? pbe(session.key, data, false) : data.isEmpty() ? null : rsa(data);
            if (session == null && json != null) {
                session = new Session(JSON.parseObject(json).getString("clientKey"));
                synchronized (sessions) {
                    sessions.add(0, session);
                }
            }
            if (json == null) {
                call.status(400, "data that no session can read");
                return;
            }
            JSONObject request = JSON.parseObject(json);
            Object reply = handler.handle(session, request, call);
            Map<String, Object> answer = new LinkedHashMap<>();
            Reply failure = reply instanceof Reply ? (Reply) reply : null;
            answer.put("responseCode", failure == null ? "0000" : failure.code);
            answer.put("responseMsg", failure == null ? "" : failure.msg);
            Object payload = failure == null ? reply : failure.data;
            answer.put("responseData", payload == null ? "" : pbe(session.key, JSON.toJSONString(payload), true));
            call.json(answer);
        } catch (Exception e) {
            e.printStackTrace();
            call.status(500, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /** The show request: RSA blocks of 256 bytes, Base64, whose JSON names the session's key. */
    private String rsa(String data) throws Exception {
        byte[] blocks = Base64.getMimeDecoder().decode(data);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        for (int i = 0; i < blocks.length; i += 256) {
            plain.write(rsa.doFinal(blocks, i, Math.min(256, blocks.length - i)));
        }
        return plain.toString("UTF-8");
    }

    /** The session whose key reads the PBE data, newest first. */
    private Session decrypt(String data) {
        synchronized (sessions) {
            for (Session session : sessions) {
                try {
                    JSON.parseObject(pbe(session.key, data, false));
                    return session;
                } catch (Exception e) {
                    // not this session's key
                }
            }
        }
        return null;
    }

    private static String pbe(String key, String text, boolean encrypt) throws Exception {
        Cipher cipher = Cipher.getInstance("PBEWithMD5AndDES");
        cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(new PBEKeySpec(key.toCharArray())),
                new PBEParameterSpec(SALT, 50));
        if (encrypt) {
            StringBuilder hex = new StringBuilder();
            for (byte b : cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        }
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
    }

    private static Map<String, String> fields(String orderInfo) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : orderInfo == null ? new String[0] : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        CashierServer server = new CashierServer();
        String url = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8091);
        System.out.println("Cashier server stand-in on " + url + "; start the app with -Dpaysdk.server=" + url
                + " -Dpaysdk.publicKey=" + server.publicKey());
        Thread.currentThread().join();
    }
}
