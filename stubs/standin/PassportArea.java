package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

/**
 * Part of the app server stand-in (see AppServer): sign-in, a plain stand-in for the passport
 * service. It holds the accounts that the app's own registration made here, in memory. A session
 * is keyed on the device (`dcode`) or the `userId` the app sends, since the app's saved cookies carry
 * fixed domains that never reach 127.0.0.1.
 *
 * Passwords come RSA-encrypted (RSA/ECB/PKCS1Padding, Base64) with the public half of a key pair
 * that this stand-in makes at its start: the app's settings `subook.rsaKey1..3` must hold
 * {@link #publicKey()}. SMS codes are not sent anywhere: the code "sent" to a number is kept in
 * {@link #smsCode(String)}, where a user reads the message. The risk pages (`aq/asc/*.htm`) are served
 * in their plainest form; an account's {@code risk} names the error code that its login gets.
 */
public final class PassportArea {

    public static final class Account {
        public final String userId;
        public final String custNo;
        public String phone;
        public String password;
        public String nickName;
        public String motto = "";
        public String portraitUrl = "";
        public int points;
        public int experience;
        /** A risk error code (suspiciousLogin, highRiskAccount, ...) that its login answers, or null. */
        public String risk;
        /** Set after a refused password: the next login must send a slide check token; any token passes (no slide is checked). */
        public boolean needsSlide;
        /** The WeChat union id bound to the account, or null. */
        public String unionId;

        Account(String userId, String custNo) {
            this.userId = userId;
            this.custNo = custNo;
        }
    }

    private final AppServer server;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    /** The device (dcode) and the user logged in on it. */
    private final Map<String, String> sessions = new LinkedHashMap<>();
    /** The last SMS code sent to each number, and the numbers whose code was checked. */
    private final Map<String, String> smsCodes = new LinkedHashMap<>();
    private final Set<String> verified = new HashSet<>();
    private final Random random = new Random();
    private final KeyPair keys;

    PassportArea(AppServer server) {
        this.server = server;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keys = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.on("mobile/b2cRegister/checkB2CAccountNameExists.go",
                call -> call.json(errcode(byPhone(call.param("telephone")) != null ? "10001" : "1001", null)));
        server.on("mobile/b2cRegister/getSmsCode.go", this::sendSmsCode);
        server.on("mobile/b2cRegister/validateSmsCode.go", this::validateSmsCode);
        server.on("mobile/b2cRegister/registerByPhoneNum.do", this::register);
        server.on("passport/ids/login", this::login);
        server.on("passport/ids/logout", this::logout);
        server.on("passport/ids/checkUsername", call -> {
            Account account = byPhone(call.param("username"));
            call.text(String.valueOf(account != null && account.needsSlide));
        });
        server.on("passport/ids/imageCode", call -> call.file("image/png", plainImage()));
        server.on("passport/ids/union/sendAndCheck", this::sendAndCheck);
        server.on("passport/ids/union/createAndBind", this::createAndBind);
        server.on("passport/ids/union/checkAndBind", this::checkAndBind);
        server.on("passport/ids/forgetPassword", call -> call.html(page("Forgot password",
                "Reset the password with the code sent to the account's phone.")));
        server.on("aq/asc/loginProtect.htm", call -> call.html(page("Login protection",
                "This login looks unusual. Confirm it from the account's phone.")));
        server.on("aq/asc/highRisk.htm", call -> call.html(page("Account at risk",
                "The account is at high risk and is held until it is verified.")));
        server.on("aq/asc/maliciousReg.htm", call -> call.html(page("Account restricted",
                "The account was registered in a way that breaks the rules.")));
    }

    /** Makes an account (the registration's last step). */
    public synchronized Account create(String phone, String password) {
        int n = accounts.size() + 1;
        Account account = new Account(String.valueOf(7000000 + n), String.valueOf(8000000 + n));
        account.phone = phone;
        account.password = password;
        account.nickName = phone;
        accounts.put(account.userId, account);
        return account;
    }

    /** The account of that user id or customer number, or null. */
    public synchronized Account account(String userIdOrCustNo) {
        for (Account account : accounts.values()) {
            if (account.userId.equals(userIdOrCustNo) || account.custNo.equals(userIdOrCustNo)) {
                return account;
            }
        }
        return null;
    }

    public synchronized Account byPhone(String phone) {
        for (Account account : accounts.values()) {
            if (account.phone != null && account.phone.equals(phone)) {
                return account;
            }
        }
        return null;
    }

    public synchronized List<Account> accounts() {
        return new ArrayList<>(accounts.values());
    }

    /** The user the call is made for: its `userId` parameter, else the one logged in on its device. */
    public synchronized Account user(Call call) {
        Account account = account(call.param("userId"));
        if (account == null) {
            String userId = sessions.get(call.param("dcode"));
            account = userId == null ? null : account(userId);
        }
        return account;
    }

    public synchronized void logIn(Call call, Account account) {
        sessions.put(call.param("dcode"), account.userId);
    }

    public synchronized void logOut(Call call) {
        sessions.remove(call.param("dcode"));
    }

    /** The public key, Base64 X.509, the value for the app's settings subook.rsaKey1..3. */
    public String publicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    /** The SMS code last "sent" to the number, or null: what the phone's owner reads. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    private synchronized void sendSmsCode(Call call) throws Exception {
        String phone = call.param("telephone");
        if (byPhone(phone) != null) {
            call.json(errcode("10001", "The number is already registered"));
            return;
        }
        newSmsCode(phone);
        call.json(errcode("1001", null));
    }

    private synchronized String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        verified.remove(phone);
        return code;
    }

    private synchronized void validateSmsCode(Call call) throws Exception {
        String phone = call.param("telephone");
        String code = smsCodes.get(phone);
        if (code != null && code.equals(call.param("smsCode"))) {
            verified.add(phone);
            call.json(errcode("1002", null));
        } else {
            call.json(errcode("1003", "Wrong verification code"));
        }
    }

    private synchronized void register(Call call) throws Exception {
        String phone = call.param("phoneNum");
        String password = decrypt(call.param("psw"));
        Map<String, Object> reply = new LinkedHashMap<>();
        if (byPhone(phone) != null) {
            reply.put("Status", "FAIL");
            reply.put("Desc", "The number is already registered");
        } else if (!verified.contains(phone)) {
            reply.put("Status", "FAIL");
            reply.put("Desc", "The number has not been verified");
        } else if (password == null || password.length() < 6) {
            reply.put("Status", "FAIL");
            reply.put("Desc", "The password could not be read");
        } else {
            create(phone, password);
            verified.remove(phone);
            smsCodes.remove(phone);
            reply.put("Status", "COMPLETE");
        }
        call.json(reply);
    }

    private void login(Call call) throws Exception {
        if (!call.param("oauth_provider").isEmpty()) {
            weixinLogin(call);
            return;
        }
        Account account = byPhone(call.param("username"));
        String password = call.param("password2").isEmpty() ? call.param("password") : decrypt(call.param("password2"));
        Map<String, Object> reply = new LinkedHashMap<>();
        synchronized (this) {
            if (account == null) {
                reply.put("errorCode", "badPassword.msg1");
            } else if (account.needsSlide && call.param("slideVerifyCode").isEmpty()) {
                reply.put("errorCode", "needVerifyCode");
                reply.put("needVerifyCode", true);
            } else if (!account.password.equals(password)) {
                account.needsSlide = true;
                reply.put("errorCode", "badPassword.msg1");
            } else if (account.risk != null) {
                reply.put("errorCode", account.risk);
                reply.put("snapshotId", Long.toHexString(random.nextLong() & Long.MAX_VALUE));
            } else {
                account.needsSlide = false;
                logIn(call, account);
                setSessionCookies(call, account);
                reply.put("success", true);
            }
        }
        call.json(reply);
    }

    /** The WeChat login: the auth code stands for one WeChat user; an unbound one is told so. */
    private void weixinLogin(Call call) throws Exception {
        String unionId = "wx" + md5(call.param("code")).substring(0, 16);
        Account bound = null;
        for (Account account : accounts()) {
            if (unionId.equals(account.unionId)) {
                bound = account;
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        if (bound == null) {
            reply.put("isBinding", false);
            reply.put("unionId", unionId);
            reply.put("nickname", "WeChat " + unionId.substring(2, 8));
        } else {
            logIn(call, bound);
            setSessionCookies(call, bound);
            reply.put("res_code", 0);
        }
        call.json(reply);
    }

    private void setSessionCookies(Call call, Account account) {
        call.setHeader("Set-Cookie", "TGC=TGT-" + account.userId + "-" + System.nanoTime() + "; Path=/");
        if ("true".equals(call.param("rememberMe"))) {
            call.setHeader("Set-Cookie", "ids_r_me=" + md5(account.userId + account.password) + "; Path=/");
        }
    }

    /**
     * The logout names no device (the app sends none and its cookies don't reach this host): the
     * device it names, if any, else every session ends.
     */
    private synchronized void logout(Call call) throws Exception {
        if (call.param("dcode").isEmpty()) {
            sessions.clear();
        } else {
            logOut(call);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", true);
        call.ok(reply);
    }

    /** Union login, step one: a free number gets a code (COMPLETE), a taken one is told so. */
    private synchronized void sendAndCheck(Call call) throws Exception {
        String phone = call.param("mobileNum");
        if (byPhone(phone) != null && call.param("sendCode").isEmpty()) {
            call.json(ret("cmf_online", "The number has an account"));
        } else {
            newSmsCode(phone);
            call.json(ret("COMPLETE", ""));
        }
    }

    /** Union login with a new account: the code sent to the number, a password; bound to the union id. */
    private synchronized void createAndBind(Call call) throws Exception {
        String phone = call.param("aliasName");
        String code = smsCodes.get(phone);
        String password = decrypt(call.param("password"));
        if (code == null || !code.equals(call.param("code"))) {
            call.json(ret("FAIL", "Wrong verification code"));
        } else if (byPhone(phone) != null) {
            call.json(ret("FAIL", "The number has an account"));
        } else if (password == null) {
            call.json(ret("FAIL", "The password could not be read"));
        } else {
            smsCodes.remove(phone);
            Account account = create(phone, password);
            account.unionId = call.param("extBusRef");
            account.nickName = call.param("extAliasName").isEmpty() ? phone : call.param("extAliasName");
            call.json(ret("COMPLETE", ""));
        }
    }

    /** Union login with an account that stands: its password binds it to the union id. */
    private synchronized void checkAndBind(Call call) throws Exception {
        Account account = byPhone(call.param("aliasName"));
        if (account == null || !account.password.equals(decrypt(call.param("password")))) {
            call.json(ret("FAIL", "Wrong user name or password"));
        } else {
            account.unionId = call.param("extBusRef");
            call.json(ret("COMPLETE", ""));
        }
    }

    /** The password that the app encrypted with the public key, or null if it can't be read. */
    private String decrypt(String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, (PrivateKey) keys.getPrivate());
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(encrypted)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private static Map<String, Object> errcode(String code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errcode", code);
        if (message != null) {
            reply.put("message", message);
        }
        return reply;
    }

    private static Map<String, Object> ret(String code, String msg) {
        Map<String, Object> inner = new LinkedHashMap<>();
        inner.put("code", code);
        inner.put("msg", msg);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("ret", inner);
        return reply;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String page(String title, String text) {
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + text
                + "</p></body></html>";
    }

    /** The captcha picture: a plain grey one. */
    private static byte[] plainImage() throws Exception {
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(Color.LIGHT_GRAY);
        g.fillRect(0, 0, 100, 40);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
