package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the app server stand-in (see AppServer): sign-in, a plain stand-in for the passport
 * service. It holds the accounts that the app's own registration made here, in memory. A session
 * is keyed on the device (`dcode`) or the `userId` the app sends, since the app's saved cookies carry
 * fixed domains that never reach 127.0.0.1.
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

        Account(String userId, String custNo) {
            this.userId = userId;
            this.custNo = custNo;
        }
    }

    private final AppServer server;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    /** The device (dcode) and the user logged in on it. */
    private final Map<String, String> sessions = new LinkedHashMap<>();

    PassportArea(AppServer server) {
        this.server = server;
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
}
