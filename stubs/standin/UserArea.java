package standin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the app server stand-in (see AppServer): the signed-in user's own profile, read from and
 * written to the passport's accounts: user info, experience level, points, nickname, motto and
 * portrait (uploaded pictures are served back under image/portrait/).
 */
public final class UserArea {

    private final AppServer server;
    private final Map<String, byte[]> portraits = new LinkedHashMap<>();

    UserArea(AppServer server) {
        this.server = server;
        server.on("mobile/user/getUserInfo.go", call -> {
            PassportArea.Account account = signedIn(call);
            if (account != null) {
                Map<String, Object> info = info(account);
                info.putAll(server.social.counts(account));
                call.ok(info);
            }
        });
        server.on("mobile/user/getMyExpInfo.go", call -> {
            PassportArea.Account account = signedIn(call);
            if (account != null) {
                // a level each 100 points of experience
                int lv = Math.min(account.experience / 100, 10);
                Map<String, Object> exp = new LinkedHashMap<>();
                exp.put("lv", lv);
                exp.put("experience", account.experience);
                exp.put("expMin", lv * 100);
                exp.put("expMax", lv * 100 + 100);
                call.ok(exp);
            }
        });
        server.on("mobile/member/get-point-amount.go", call -> {
            PassportArea.Account account = signedIn(call);
            if (account != null) {
                Map<String, Object> points = new LinkedHashMap<>();
                points.put("pointAmount", account.points);
                call.ok(points);
            }
        });
        server.on("mobile/user/modifyNick.go", call -> {
            PassportArea.Account account = signedIn(call);
            if (account != null) {
                String nickName = call.param("nickName").trim();
                if (nickName.isEmpty()) {
                    call.fail(2, "user.2.emptyNickName", "The nickname is empty");
                } else {
                    account.nickName = nickName;
                    call.ok(null);
                }
            }
        });
        server.on("mobile/user/modifyMotto.go", call -> {
            PassportArea.Account account = signedIn(call);
            if (account != null) {
                account.motto = call.param("motto");
                call.ok(null);
            }
        });
        server.on("mobile/user/modifyPortrait.go", call -> {
            PassportArea.Account account = signedIn(call);
            byte[] picture = call.files.get("portrait");
            if (account == null) {
                return;
            }
            if (picture == null || picture.length == 0) {
                call.fail(2, "user.2.noPortrait", "No picture was sent");
                return;
            }
            String path = "image/portrait/" + account.userId + "_" + System.currentTimeMillis() + ".jpg";
            synchronized (portraits) {
                portraits.put(path, picture);
            }
            account.portraitUrl = server.baseUrl() + "/" + path;
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("portraitUrl", account.portraitUrl);
            call.ok(reply);
        });
        server.on("image/portrait/*", call -> {
            byte[] picture;
            synchronized (portraits) {
                picture = portraits.get(call.path);
            }
            if (picture == null) {
                call.status(404, "no such picture");
            } else {
                call.file("image/jpeg", picture);
            }
        });
    }

    /** The signed-in account of the call, or null after answering that no one is signed in. */
    private PassportArea.Account signedIn(Call call) throws Exception {
        PassportArea.Account account = server.passport.user(call);
        if (account == null) {
            call.fail(2, "common.2.userNotLoggedIn", "Please log in first");
        }
        return account;
    }

    /** The account as the app reads a UserInfo. */
    static Map<String, Object> info(PassportArea.Account account) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("userId", account.userId);
        user.put("name", account.phone);
        user.put("nickName", account.nickName);
        user.put("phoneNo", account.phone);
        user.put("account", account.custNo);
        user.put("motto", account.motto);
        user.put("portraitUrl", account.portraitUrl);
        user.put("attentionCount", 0);
        user.put("fanCount", 0);
        user.put("commentCount", 0);
        user.put("excerptCount", 0);
        user.put("subscriptionCount", 0);
        user.put("favorityCount", 0);
        return user;
    }
}
