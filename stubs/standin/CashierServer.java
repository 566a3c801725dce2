package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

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
 * It holds the orders that the shows sent (the order info is the JSON that the app's order pages hand
 * on: merchantOrderIds, totalFee in fen, mainTitle; see {@link #orderInfo}), the members with their pay passwords, balances and bound cards, and the
 * SMS codes it "sent" ({@link #smsCode}), in memory. A member is signed in by the host's login
 * ({@link #signedIn}) or by the SDK's own login.
 *
 * The two other cashier SDKs (transfersdk, rechargepaysdk) speak variants of the protocol, which
 * {@link ForkCashier} answers on the same orders and members.
 *
 * Run on its own: `java -cp <the build's class path> standin.CashierServer [port]`.
 */
public final class CashierServer {

    /** A payment account. */
    public static final class Member {
        public final String memberId;
        /** The login name: a phone number (or an e-mail address), where its SMS codes go. */
        public final String alias;
        public String loginPwd;
        /** The pay password's MD5 (lower-case hex), or null for an account not yet activated. */
        public String payPwd;
        /** The pay password was set as a six-digit one at activation. */
        public boolean payPwdSimple;
        /** The six-digit mobile pay password's MD5, or null when none is set. */
        public String simplePwd;
        public long balance;
        public String userName = "";
        public String certNo = "";
        /** Bound cards, by card number. */
        public final Map<String, Card> cards = new LinkedHashMap<>();
        /** Pays only with a certificate, which it does not hold yet. */
        public boolean needCert;
        /** The show answers this code (a risk or real-name check) until the check's page is passed, or null. */
        public String check;
        /** Not yet bound to a pay account: a paid payment offers the bind, which needs no password. */
        public boolean canBind;
        /** The coupons that its payments earned, by pay order. */
        public final Map<String, String[]> coupons = new LinkedHashMap<>();

        Member(String memberId, String alias) {
            this.memberId = memberId;
            this.alias = alias;
        }
    }

    /** A bank card, with the phone number that its bank holds. */
    public static final class Card {
        public final String cardNo;
        public final String bankName;
        public final String phone;
        public final String holder;
        public final String certNo;
        /** The pay order whose quick payment signed it. */
        String signedFor = "";

        public Card(String cardNo, String bankName, String phone, String holder, String certNo) {
            this.cardNo = cardNo;
            this.bankName = bankName;
            this.phone = phone;
            this.holder = holder;
            this.certNo = certNo;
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
            this.title = fields.get("goodsName") == null ? "" : fields.get("goodsName");
        }
    }

    /** Answers one service path: a map (the responseData), a Reply for another code, or null for none. */
    interface Handler {
        Object handle(Session session, JSONObject data) throws Exception;
    }

    /** A cashier session: the client key of one show request, the order it showed and its SMS. */
    static final class Session {
        final String key;
        Order order;
        /** The phone that the session's last SMS code went to. */
        String smsPhone;
        /** The card that a quick payment with a new card is signing. */
        Card newCard;
        boolean certChecked;
        /** The PBE salt of the SDK that opened it: the other two SDKs' shows set theirs (ForkCashier). */
        byte[] salt = SALT;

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
    private static final String UNPAID = "0100";
    /** The banks whose cards it takes: card bin, abbreviation, name, type, type name, single limit (fen), first letter. */
    static final String[][] BANKS = {
        {"622202", "ICBC", "工商银行", "1", "储蓄卡", "5000000", "G"},
        {"622848", "ABC", "农业银行", "1", "储蓄卡", "5000000", "N"},
    };

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    /** The web pages and the real-name checks, by path. */
    private final Map<String, AppServer.Handler> pages = new ConcurrentHashMap<>();
    private final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
    private final List<Session> sessions = new ArrayList<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new LinkedHashMap<>();
    private final Random random = new Random();
    private final KeyPair keys;
    private HttpServer http;
    String baseUrl;
    private volatile boolean paid;
    /** A coupon-refund activity: payments of at least minAmount earn a coupon, or null. */
    private volatile String[] couponActivity;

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
        routes.put("showNewCashier/loginAndShowNewCashier.do", this::login);
        routes.put("user/sendLoginPhoneCode.do", (session, data) -> {
            Member member = members.get(data.getString("userAlias"));
            return member == null ? new Reply("0059", "账户不存在", null) : sms(session, member.alias, "smsTip");
        });
        routes.put("pays/submitPays.do", this::submitPays);
        routes.put("sdkSendSms/sendSms.do", this::sendSms);
        routes.put("pays/validateSmsAndPays.do", (session, data) -> {
            Reply wrong = checkSms(session, data.getJSONObject("smsInfo").getString("smsCode"));
            return wrong != null ? wrong : pay(session, payMode(data, "EPP_BALANCE") != null);
        });
        routes.put("card/quickPayCheckNewCardBin.do", this::cardBin);
        routes.put("pays/signQuickPays.do", this::signQuickPays);
        routes.put("user/cancelContract.do", (session, data) -> {
            Member member = signedIn;
            if (member != null && member.payPwd == null) {
                member.cards.values().removeIf(card -> card.signedFor.equals(data.getString("payOrderId")));
            }
            return null;
        });
        routes.put("user/sdkBindEppUserWithoutPwd.do", (session, data) -> {
            signedIn.canBind = false;
            return new LinkedHashMap<>();
        });
        routes.put("user/sdkCompleteUserInfo.do", (session, data) -> {
            Member member = signedIn;
            member.payPwd = data.getString("payPwd");
            member.payPwdSimple = true;
            return new LinkedHashMap<>();
        });
        routes.put("coupons/queryOfflineCoupon.do", (session, data) -> {
            Member member = signedIn;
            String[] coupon = member == null ? null : member.coupons.get(data.getString("payOrderId"));
            if (coupon == null) {
                return new Reply("0001", "没有返券", null);
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("discountAmount", coupon[1]);
            reply.put("couponType", coupon[0]);
            return reply;
        });
        routes.put("user/certCheck.do", (session, data) -> {
            Member member = signedIn;
            if (!member.certNo.equalsIgnoreCase(data.getString("idNo"))) {
                return new Reply("0301", "证件号码与账户不符", null);
            }
            session.certChecked = true;
            Map<String, Object> reply = sms(session, member.alias, "maskPhone");
            reply.put("certSmsSessionId", "C" + session.key);
            reply.put("smsResult", true);
            return reply;
        });
        routes.put("user/sendPhoneCode.do", (session, data) -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("smsInfo", sms(session, signedIn.alias, "hidePhone"));
            return reply;
        });
        routes.put("user/applyCert.do", (session, data) -> {
            Reply wrong = session.certChecked ? checkSms(session, data.getString("smsCode")) : new Reply("0301", "请先验证身份", null);
            if (wrong != null) {
                return wrong;
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("cerReqId", "R" + session.key);
            reply.put("dn", "CN=" + signedIn.userName);
            reply.put("sn", String.valueOf(100000 + random.nextInt(900000)));
            return reply;
        });
        // it is no certificate authority: a request without a PKCS#10 is refused, and it issues none
        routes.put("user/activeCert.do", (session, data) -> new Reply("0302",
                empty(data.getString("pkcs10")) ? "证书请求无效，证书申请失败" : "证书签发失败", null));
        routes.put("sdkResetPwd/getValidateRule.do", (session, data) -> {
            List<Object> cards = new ArrayList<>();
            for (Card card : signedIn.cards.values()) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("bankName", card.bankName);
                item.put("cardNo", card.cardNo.substring(card.cardNo.length() - 4));
                cards.add(item);
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("quickCard", !cards.isEmpty());
            reply.put("quickPayAuthInfo", cards);
            reply.put("sendSMS", true);
            return reply;
        });
        routes.put("sdkResetPwd/validateQuickCard.do", (session, data) -> {
            if (!signedIn.cards.containsKey(data.getString("cardNo"))) {
                return new Reply("0401", "银行卡号有误", null);
            }
            Map<String, Object> reply = sms(session, signedIn.alias, "hidePhone");
            reply.put("sendSMS", true);
            return reply;
        });
        routes.put("sdkResetPwd/sendValidateSMS.do", (session, data) -> sms(session, signedIn.alias, "hidePhone"));
        routes.put("sdkResetPwd/validateCertNoAndSMS.do", (session, data) -> {
            Reply wrong = checkSms(session, data.getString("smsCode"));
            return wrong != null ? wrong : !signedIn.certNo.equalsIgnoreCase(data.getString("certNo"))
                    ? new Reply("0402", "证件号码有误", null) : new LinkedHashMap<>();
        });
        routes.put("sdkResetPwd/resetPwd.do", (session, data) -> {
            if ("1".equals(data.getString("pwdType"))) {
                signedIn.simplePwd = data.getString("passWord");
            } else {
                signedIn.payPwd = md5(data.getString("passWord"));
                signedIn.payPwdSimple = false;
            }
            return new LinkedHashMap<>();
        });
        routes.put("sdkResetPwd/comPwdUserResetSimPwd.do", (session, data) -> {
            signedIn.simplePwd = data.getString("passWord");
            return Collections.singletonMap("security", security(signedIn));
        });
        routes.put("simpwd/registSimplePwd.do", (session, data) -> {
            Order order = orders.get(data.getString("payOrderId"));
            if (order == null || !order.paid) {
                return new Reply("0403", "订单未支付", null);
            }
            signedIn.simplePwd = data.getString("paymentSimplepwd");
            return new LinkedHashMap<>();
        });
        // the pages, in their plainest form: the host's login hands on to its target; the check
        // pages lead to the page that passes the check, which returns to the backUrl
        pages.put("ids/trustLogin", call -> {
            if (signedIn == null) {
                call.html(page("Log in", "Log in to the pay account first."));
            } else {
                redirect(call, call.param("targetUrl"));
            }
        });
        pages.put("epwm/risk/doRiskInit.htm", call -> {
            Member member = signedIn;
            String back = URLEncoder.encode(call.param("backUrl"), StandardCharsets.UTF_8);
            if (member != null && "0052".equals(member.check)) {
                call.html(page("Security check", "<a href=\"" + baseUrl + "/epwm/risk/confirm.htm?backUrl=" + back
                        + "\">This device is mine</a>"));
            } else {
                call.html(page("Real-name check", "<a href=\"" + baseUrl
                        + "/epwm/realAuth/requestAdvancedRealAuth.htm?backUrl=" + back + "\">Verify my identity</a>"));
            }
        });
        pages.put("epwm/risk/confirm.htm", call -> {
            if (signedIn != null && "0052".equals(signedIn.check)) {
                signedIn.check = null;
            }
            redirect(call, call.param("backUrl"));
        });
        pages.put("epwm/realAuth/requestAdvancedRealAuth.htm", call -> call.html(page("Advanced real-name check",
                "Photograph both sides of the ID card, then the face check.")));
        // the advanced real-name checks (plain JSON): no photo is read: any two ID card photos pass,
        // answered with the ID number that the member's account holds
        pages.put("phonepad/ocr/findAuthInfoStatus.do", call -> call.json(check("0000", "", "idInfoReliable",
                signedIn == null || signedIn.certNo.isEmpty() ? "0" : "1", "isExistsAdvanced", "0", "isExistsApply", "0")));
        pages.put("phonepad/ocr/ocrIdentity.do", call -> {
            Member member = signedIn;
            if (member == null || !call.files.containsKey("idFront") || !call.files.containsKey("idBack")) {
                call.json(check("0101", "请拍摄身份证正反面"));
            } else {
                call.json(check("0000", "", "isoneself", "1", "idnumber",
                        member.certNo.substring(0, 4) + "**********" + member.certNo.substring(14), "idvalidity", "长期"));
            }
        });
        new ForkCashier(this, routes, pages);
        // the supported banks: rechargepaysdk asks paysdk's path too, which ForkCashier answers to its sessions
        Handler forkBanks = routes.get("card/queryBankList.do");
        routes.put("card/queryBankList.do", (session, data) -> Arrays.equals(session.salt, SALT)
                ? banks() : forkBanks.handle(session, data));
    }

    /**
     * The banks it takes, in the form of paysdk's bank list: the debit cards (depositBank) by the
     * first letter of the bank's name, each with its name, card type, icon and single limit (fen).
     */
    private Map<String, Object> banks() {
        Map<String, List<Object>> byLetter = new LinkedHashMap<>();
        for (String[] bank : BANKS) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("bankRescCode", bank[1]);
            info.put("bankRescName", bank[2]);
            info.put("cardTypeCode", bank[3]);
            info.put("cardTypeName", bank[4]);
            info.put("bankFirstLetter", bank[6]);
            info.put("bankIconUrl", baseUrl + "/eppClientApp/images/bank/" + bank[1] + ".png");
            info.put("singleLimit", bank[5]);
            byLetter.computeIfAbsent(bank[6], letter -> new ArrayList<>()).add(info);
        }
        return Collections.singletonMap("depositBank", byLetter);
    }

    /** Starts on 127.0.0.1 (0 for a free port) and returns the base URL, the value for `paysdk.server`. */
    public synchronized String start(int port) throws IOException {
        http = AppServer.listen(port, "standin-cashier-server", "/", this::serve);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        return baseUrl;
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

    /** The order info of an order of the app's server, as the app's order pages hand it to the cashier. */
    public static String orderInfo(String orderId, long totalFee, String title) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("payOrderId", orderId);
        info.put("totalFee", String.valueOf(totalFee));
        info.put("merchantOrderIds", new String[] {orderId});
        info.put("mainTitle", title);
        return JSON.toJSONString(info);
    }

    /** Turns payment to paid (or back): the test's own call. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** A coupon-refund activity: each paid payment of at least minAmount (fen) earns that coupon. */
    public void couponRefund(String couponType, long discount, long minAmount) {
        couponActivity = new String[] {couponType, String.valueOf(discount), String.valueOf(minAmount)};
    }

    /** Makes a member with a (clear) pay password; a null one leaves the account to be activated. */
    public synchronized Member member(String alias, String loginPwd, String payPwd, long balance) {
        Member member = new Member(String.valueOf(6000000 + members.size() + 1), alias);
        member.loginPwd = loginPwd;
        member.payPwd = payPwd == null ? null : md5(payPwd);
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

    // the show, the login and the payments

    synchronized Object show(Session session, JSONObject data) {
        JSONObject auth = data.getJSONObject("authInfo");
        String orderInfo = auth == null ? null : auth.getString("orderInfo");
        Map<String, String> fields = fields(orderInfo);
        if (fields.get("orderId") == null || !String.valueOf(fields.get("totalFee")).matches("\\d+")) {
            return new Reply("0001", "订单信息有误", null);
        }
        Order order = null;
        for (Order known : orders.values()) {
            if (known.orderInfo.equals(orderInfo)) {
                order = known;
            }
        }
        if (order == null) {
            order = new Order("P" + (100000 + orders.size() + 1), orderInfo, fields);
            orders.put(order.payOrderId, order);
        }
        session.order = order;
        Member member = signedIn;
        if (member == null) {
            return new Reply("0405", "请登录", null);
        }
        if (member.check != null) {
            return new Reply(member.check, "0052".equals(member.check) ? "当前设备存在风险，请完成安全验证" : "请完成实名认证", null);
        }
        return cashier(member, order);
    }

    /** The SDK's own login: password (loginType 0) or the SMS code sent to the alias (1). */
    private synchronized Object login(Session session, JSONObject data) {
        JSONObject auth = data.getJSONObject("authInfo");
        Member member = members.get(auth.getString("memberID"));
        if (member == null) {
            return new Reply("0059", "账户不存在", null);
        }
        if ("1".equals(auth.getString("loginType"))) {
            Reply wrong = checkSms(session, auth.getString("code"));
            if (wrong != null) {
                return wrong;
            }
        } else if (!member.loginPwd.equals(auth.getString("loginPWD"))) {
            return new Reply("0060", "登录密码错误", null);
        }
        signedIn = member;
        return session.order == null ? new Reply("0001", "订单信息有误", null) : cashier(member, session.order);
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
        account.put("userName", member.alias);
        account.put("aliasType", member.alias.contains("@") ? "2" : "1");
        account.put("isActivate", member.payPwd != null);
        account.put("isBindPhone", !member.alias.contains("@"));
        List<Object> channels = new ArrayList<>();
        Map<String, Object> balance = channel("EPP_BALANCE", "01", "余额", member.balance >= order.totalFee, order);
        balance.put("balance", String.valueOf(member.balance));
        channels.add(balance);
        for (Card card : member.cards.values()) {
            Map<String, Object> quick = channel("EPP_QUICKPAY", "02", card.bankName, true, order);
            Map<String, Object> stamp = new LinkedHashMap<>();
            stamp.put("bankName", card.bankName);
            stamp.put("endNum", "****" + card.cardNo.substring(card.cardNo.length() - 4));
            stamp.put("quikAuthId", "QA" + card.cardNo);
            stamp.put("typecn", "储蓄卡");
            quick.put("qpayStamp", stamp);
            channels.add(quick);
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("orderInfo", orderInfo);
        bean.put("eppAccountUserInfoList", Collections.singletonList(account));
        bean.put("payModeStamp", channels);
        bean.put("security", security(member));
        bean.put("showResetPayPwd", member.payPwd != null);
        return bean;
    }

    private static Map<String, Object> security(Member member) {
        Map<String, Object> security = new LinkedHashMap<>();
        security.put("isOpenPhonePwd", member.simplePwd != null);
        security.put("isReqPaymentPwd", true);
        security.put("isOpenJotPay", false);
        security.put("jotAmount", "0");
        security.put("isFaceFreePwd", false);
        security.put("isFirstSimplePwd", member.payPwdSimple);
        security.put("isNeedCert", member.needCert);
        security.put("cerSeirlNumberList", new String[0]);
        return security;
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

    synchronized Object submitPays(Session session, JSONObject data) {
        Member member = signedIn;
        if (member == null || session.order == null) {
            return new Reply("0001", "订单不存在", null);
        }
        boolean simple = "1".equals(data.getString("simplePass"));
        String typed = data.getString("payPwd");
        if (member.payPwd == null || !(simple ? typed.equals(member.simplePwd) : md5(typed).equals(member.payPwd))) {
            return new Reply("0214", "支付密码错误", payment(session.order));
        }
        if (member.needCert && !data.containsKey("certSign")) {
            Map<String, Object> reply = payment(session.order);
            reply.put("needCert", true);
            reply.put("certInstallMsg", "本次支付需要安装数字证书");
            sign(reply);
            return reply;
        }
        JSONObject quick = payMode(data, "EPP_QUICKPAY");
        if (quick != null) {
            Card card = member.cards.get(quick.getString("quickAuthId").substring(2));
            Map<String, Object> reply = payment(session.order);
            reply.put("needSms", true);
            reply.put("smsType", "QPS");
            Map<String, Object> sms = sms(session, card.phone, "hidePhone");
            sms.put("sendSmsStatus", true);
            reply.put("smsInfo", sms);
            sign(reply);
            return reply;
        }
        return pay(session, true);
    }

    /** Pays the session's order, when payment is paid; from the balance when asked. */
    private Object pay(Session session, boolean fromBalance) {
        Order order = session.order;
        if (!paid) {
            return new Reply(UNPAID, "支付未成功，订单未支付", payment(order));
        }
        Member member = signedIn;
        if (fromBalance) {
            member.balance -= order.totalFee;
        }
        order.paid = true;
        Map<String, Object> reply = payment(order);
        String[] activity = couponActivity;
        if (activity != null && order.totalFee >= Long.parseLong(activity[2])) {
            member.coupons.put(order.payOrderId, activity);
            reply.put("activityIdentify", "2");
        }
        if (member.canBind) {
            reply.put("canBindEppUser", true);
        }
        return reply;
    }

    private static Map<String, Object> payment(Order order) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("payOrderId", order.payOrderId);
        reply.put("finalPayAmount", String.valueOf(order.totalFee));
        reply.put("uuid", "U" + order.payOrderId);
        return reply;
    }

    private static void sign(Map<String, Object> reply) {
        reply.put("uuidStr", "U" + reply.get("payOrderId"));
        reply.put("signTime", String.valueOf(System.currentTimeMillis()));
        reply.put("signature", md5(reply.get("uuidStr") + "" + reply.get("signTime")));
    }

    // cards and SMS codes

    /** Sends a new SMS code to the phone; the reply's masked phone under that name, with the SMS session. */
    private synchronized Map<String, Object> sms(Session session, String phone, String maskName) {
        smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        session.smsPhone = phone;
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put(maskName, phone.length() < 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7));
        reply.put("smsSessionId", "S" + session.key);
        reply.put("paySerialNum", "N" + session.key);
        return reply;
    }

    private synchronized Reply checkSms(Session session, String code) {
        String sent = session.smsPhone == null ? null : smsCodes.get(session.smsPhone);
        return sent != null && sent.equals(code) ? null : new Reply("0219", "短信验证码错误", null);
    }

    private static String[] bank(String cardNo) {
        for (String[] bank : BANKS) {
            if (cardNo != null && cardNo.startsWith(bank[0])) {
                return bank;
            }
        }
        return null;
    }

    private Object cardBin(Session session, JSONObject data) {
        String[] bank = bank(data.getString("cardNo"));
        if (bank == null) {
            return new Reply("0108", "暂不支持该银行卡", null);
        }
        if (session.order.totalFee > Long.parseLong(bank[5])) {
            return new Reply("0109", "超过银行卡单笔限额", null);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("bankNameAbbr", bank[1]);
        reply.put("bankName", bank[2]);
        reply.put("cardType", bank[3]);
        reply.put("cardTypeCn", bank[4]);
        reply.put("payTypeCode", "EPP_QUICKPAY");
        reply.put("payChannelCode", "02");
        reply.put("providerCode", bank[1]);
        reply.put("rcsCode", "EPP_QUICKPAY");
        reply.put("readOnly", false);
        reply.put("finalPayAmount", String.valueOf(session.order.totalFee));
        List<Object> elements = new ArrayList<>();
        for (String key : new String[] {"cardNo", "fullName", "credentials", "credentialsNo", "cellPhone", "phoneValidateCode"}) {
            Map<String, Object> element = new LinkedHashMap<>();
            element.put("elementKey", key);
            element.put("validateRule", "phoneValidateCode".equals(key) ? "^\\d{6}$" : "");
            elements.add(element);
        }
        reply.put("bankPropertyInfoList", elements);
        return reply;
    }

    /** The SMS of a payment: for a new card (its details in bankCardInfo), or again for a bound one. */
    private synchronized Object sendSms(Session session, JSONObject data) {
        JSONObject info = data.getJSONObject("bankCardInfo");
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("payOrderId", session.order.payOrderId);
        reply.put("smsType", data.getString("smsType"));
        if (info != null) {
            String[] bank = bank(info.getString("cardNo"));
            if (bank == null || empty(info.getString("mobileNo"))) {
                return new Reply("0108", "银行卡信息有误", null);
            }
            session.newCard = new Card(info.getString("cardNo"), bank[2], info.getString("mobileNo"),
                    info.getString("cardHolderName"), info.getString("certNo"));
            reply.put("quickAuthId", "QA" + session.newCard.cardNo);
            reply.put("quickPayScene", "QuickSignPay");
            reply.put("smsInfo", sms(session, session.newCard.phone, "hidePhone"));
            return reply;
        }
        JSONObject quick = payMode(data, "EPP_QUICKPAY");
        Card card = quick == null ? null : signedIn.cards.get(quick.getString("quickAuthId").substring(2));
        if (card == null) {
            return new Reply("0108", "银行卡信息有误", null);
        }
        reply.put("isSendSMS", true);
        reply.put("smsInfo", sms(session, card.phone, "hidePhone"));
        return reply;
    }

    /** Signs the new card with the SMS code its bank's phone got, binds it, and pays with it. */
    private synchronized Object signQuickPays(Session session, JSONObject data) {
        Reply wrong = session.newCard == null ? new Reply("0108", "银行卡信息有误", null)
                : checkSms(session, data.getJSONObject("smsInfo").getString("smsCode"));
        if (wrong != null) {
            return wrong;
        }
        Member member = signedIn;
        Card card = session.newCard;
        card.signedFor = session.order.payOrderId;
        member.cards.put(card.cardNo, card);
        if (member.certNo.isEmpty()) {
            member.userName = card.holder;
            member.certNo = card.certNo;
        }
        Object reply = pay(session, false);
        if (reply instanceof Map && member.payPwd == null) {
            ((Map<String, Object>) reply).put("completeUserInfoSwitch", "1");
        }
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
                if (mode instanceof String) {
                    mode = JSON.parse((String) mode);
                }
                if (mode instanceof JSONObject && type.equals(((JSONObject) mode).getString("payTypeCode"))) {
                    return (JSONObject) mode;
                }
            }
        }
        return null;
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty() || "null".equals(value);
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
            AppServer.Handler page = pages.get(path);
            if (handler == null) {
                if (page == null) {
                    call.status(404, "no such path: " + path);
                } else {
                    page.handle(call);
                }
                return;
            }
            String data = call.param("data");
            boolean hex = data.matches("[0-9A-F]+");
            Session session = hex ? decrypt(data) : null;
            String json = session != null ? pbe(session.key, session.salt, data, false) : hex || data.isEmpty() ? null : rsa(data);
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
            Object reply = handler.handle(session, request);
            Map<String, Object> answer = new LinkedHashMap<>();
            Reply failure = reply instanceof Reply ? (Reply) reply : null;
            answer.put("responseCode", failure == null ? "0000" : failure.code);
            answer.put("responseMsg", failure == null ? "" : failure.msg);
            Object payload = failure == null ? reply : failure.data == null ? new LinkedHashMap<>() : failure.data;
            if (payload != null) {
                answer.put("responseData", pbe(session.key, session.salt, JSON.toJSONString(payload), true));
            }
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
                    JSON.parseObject(pbe(session.key, session.salt, data, false));
                    return session;
                } catch (Exception e) {
                    // not this session's key
                }
            }
        }
        return null;
    }

    private static String pbe(String key, byte[] salt, String text, boolean encrypt) throws Exception {
        Cipher cipher = Cipher.getInstance("PBEWithMD5AndDES");
        cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(new PBEKeySpec(key.toCharArray())),
                new PBEParameterSpec(salt, 50));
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

    /** A real-name check's reply: its code, its message, then names and values. */
    private static Map<String, Object> check(String code, String msg, String... fields) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("responseCode", code);
        reply.put("responseMsg", msg);
        for (int i = 0; i + 1 < fields.length; i += 2) {
            reply.put(fields[i], fields[i + 1]);
        }
        return reply;
    }

    private static String page(String title, String body) {
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + body
                + "</p></body></html>";
    }

    private static void redirect(Call call, String location) throws IOException {
        call.setHeader("Location", location);
        call.send(302, "text/plain", new byte[0]);
    }

    /** The order info's fields: the merchant's order id, totalFee (fen) and title; none when it is unreadable. */
    private static Map<String, String> fields(String orderInfo) {
        Map<String, String> fields = new LinkedHashMap<>();
        try {
            JSONObject info = JSON.parseObject(orderInfo);
            JSONArray ids = info.getJSONArray("merchantOrderIds");
            fields.put("orderId", ids != null && !ids.isEmpty() ? ids.getString(0) : info.getString("payOrderId"));
            fields.put("totalFee", info.getString("totalFee"));
            fields.put("goodsName", info.getString("mainTitle"));
        } catch (RuntimeException e) {
            // not an order's info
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
                + " -Dpaysdk.publicKey=" + server.publicKey()
                + " (the same two for transfersdk.* and rechargepaysdk.*)");
        Thread.currentThread().join();
    }
}
