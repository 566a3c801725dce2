package standin;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The cashier server stand-in's answers to the two other cashier SDKs, transfersdk and
 * rechargepaysdk, which speak variants of the cashier SDK's protocol: their own paths
 * (showCashier/sdkTransShowCashier.do and pays/submitTransPays.do; recharge/showCashier.do and
 * recharge/submit.do), the PBE salt "CHANGEME" for the session that their show opens, and replies
 * that fill their own beans, which take each field under the bean's own field name.
 *
 * The show and the payment are the CashierServer's own, on its orders and members (the member
 * signed in by the host's login), so a payment answers unpaid until the test's setPaid(true).
 * Registered by CashierServer; the settings `transfersdk.server`/`transfersdk.publicKey` and
 * `rechargepaysdk.server`/`rechargepaysdk.publicKey` point the SDKs at it.
 */
final class ForkCashier {

    private static final byte[] SALT = "CHANGEME".getBytes(StandardCharsets.US_ASCII);

    ForkCashier(CashierServer server, Map<String, CashierServer.Handler> routes) {
        routes.put("showCashier/sdkTransShowCashier.do", (session, data) -> show(server, session, data, true));
        routes.put("recharge/showCashier.do", (session, data) -> show(server, session, data, false));
        routes.put("pays/submitTransPays.do", (session, data) -> payment(server.submitPays(session, data), true));
        routes.put("recharge/submit.do", (session, data) -> payment(server.submitPays(session, data), false));
    }

    /** The cashier of the show's order for the signed-in member, in the transfer or the recharge SDK's bean. */
    private static Object show(CashierServer server, CashierServer.Session session, JSONObject data, boolean transfer) {
        Object shown = server.show(session, data);
        session.salt = SALT;
        CashierServer.Member member = server.signedIn;
        if (shown instanceof CashierServer.Reply || member == null) {
            return shown;
        }
        CashierServer.Order order = session.order;
        String fee = String.valueOf(order.totalFee);
        boolean usable = member.balance >= order.totalFee;
        Map<String, Object> orderInfo = new LinkedHashMap<>();
        Map<String, Object> account = new LinkedHashMap<>();
        Map<String, Object> balance = new LinkedHashMap<>();
        Map<String, Object> security = new LinkedHashMap<>();
        account.put("userName", member.alias);
        account.put("userAccount", member.alias);
        account.put("aliasType", member.alias.contains("@") ? "2" : "1");
        account.put("bindPhone", !member.alias.contains("@"));
        // the balance channel: its pay type, channel, risk and provider codes, as the payment sends them back
        balance.put("channelCode", "EPP_BALANCE");
        balance.put("channelName", "01");
        security.put("openPhonePwd", member.simplePwd != null);
        if (transfer) {
            orderInfo.put("orderId", order.payOrderId);
            orderInfo.put("orderNumber", order.payOrderId);
            orderInfo.put("orderStatus", fee);
            account.put("accountName", member.alias);
            account.put("activated", member.payPwd != null);
            balance.put("channelAlias", "余额");
            balance.put("channelIcon", "EPP_BALANCE");
            balance.put("channelUrl", "EPP");
            balance.put("available", usable);
            security.put("passwordRequired", true);
            security.put("needCert", member.needCert);
        } else {
            orderInfo.put("payOrderId", order.payOrderId);
            orderInfo.put("orderId", order.orderId);
            orderInfo.put("orderType", "01");
            orderInfo.put("orderAmount", fee);
            account.put("active", member.payPwd != null);
            balance.put("channelType", "余额");
            balance.put("channelDesc", "EPP_BALANCE");
            balance.put("channelIcon", "EPP");
            balance.put("enabled", usable);
            security.put("jotAmount", "0");
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("orderInfo", orderInfo);
        bean.put("accountInfos", Collections.singletonList(account));
        bean.put("payChannels", Collections.singletonList(balance));
        bean.put("securityInfo", security);
        return bean;
    }

    /** The payment's answer (or its unpaid or refused reply) in the SDK's payment bean. */
    @SuppressWarnings("unchecked")
    private static Object payment(Object reply, boolean transfer) {
        CashierServer.Reply failure = reply instanceof CashierServer.Reply ? (CashierServer.Reply) reply : null;
        Object data = failure == null ? reply : failure.data;
        if (!(data instanceof Map)) {
            return reply;
        }
        Map<String, Object> paid = (Map<String, Object>) data;
        Map<String, Object> bean = new LinkedHashMap<>();
        if (transfer) {
            bean.put("paymentId", paid.get("payOrderId"));
            bean.put("transactionId", paid.get("uuid"));
            // the transfer SDK's names: a certificate to install, or an SMS check to pass
            bean.put("needSms", Boolean.TRUE.equals(paid.get("needCert")));
            bean.put("redirectUrl", paid.get("certInstallMsg"));
            bean.put("success", Boolean.TRUE.equals(paid.get("needSms")));
        } else {
            bean.put("orderNo", paid.get("payOrderId"));
            bean.put("needSmsVerify", Boolean.TRUE.equals(paid.get("needSms")));
        }
        return failure == null ? bean : new CashierServer.Reply(failure.code, failure.msg, bean);
    }
}
