package standin;

import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The cashier server stand-in's answers to the two other cashier SDKs, transfersdk and
 * rechargepaysdk, which speak variants of the cashier SDK's protocol: their own paths (the show,
 * the payment, the SMS of a payment and its check, the bank list, the card check and the signing
 * of a new card; for transfersdk the certificate's installing payment), the PBE salt "CHANGEME" for
 * the session that their show opens, and replies that fill their own beans, which take each field
 * under the bean's own field name. transfersdk also asks paysdk's own certificate paths
 * (user/certCheck.do, user/applyCert.do, user/sendPhoneCode.do), answered to its sessions under
 * its names. rechargepaysdk's activation (user/sdkCompleteUserInfo.do) sends its full pay password
 * plain, which it keeps as the cashier keeps the others.
 *
 * Each is the CashierServer's own answer, on its orders, members, cards and SMS codes (the member
 * signed in by the host's login), so a payment answers unpaid until the test's setPaid(true). The
 * banks' list and their icons come from the banks it takes, and the quick payment's agreement is a
 * plain page. Registered by CashierServer; the settings `transfersdk.server`/`transfersdk.publicKey`
 * and `rechargepaysdk.server`/`rechargepaysdk.publicKey` point the SDKs at it.
 */
final class ForkCashier {

    private static final byte[] SALT = "CHANGEME".getBytes(StandardCharsets.US_ASCII);

    // the cashier's field names and the forks' beans' names for them, in pairs
    private static final String[] TRANSFER_PAYMENT = {"payOrderId", "paymentId", "needSms", "success",
        "smsType", "resultCode", "uuidStr", "resultMessage", "signature", "transactionId", "signTime", "nextStep",
        "smsInfo", "sms", "hidePhone", "mobileNumber", "sendSmsStatus", "sent", "needCert", "needSms",
        "certInstallMsg", "redirectUrl"};
    private static final String[] RECHARGE_PAYMENT = {"payOrderId", "orderNo", "needSms", "needSmsVerify",
        "uuidStr", "uuid", "smsInfo", "sms", "hidePhone", "bindingPhone", "sendSmsStatus", "bindPhone"};
    private static final String[] TRANSFER_NEW_CARD_SMS = {"payOrderId", "smsCode", "smsType", "smsPhone",
        "quickAuthId", "smsTitle", "quickPayScene", "smsTip", "hidePhone", "maskPhone"};
    private static final String[] RECHARGE_NEW_CARD_SMS = {"payOrderId", "requestId", "smsType", "mobileNo",
        "quickPayScene", "sessionId", "hidePhone", "maskedPhone"};
    private static final String[] TRANSFER_CARD = {"bankName", "cardBin", "cardType", "bankName",
        "cardTypeCn", "orderNo", "payTypeCode", "bankLogo", "payChannelCode", "merchantNo", "providerCode",
        "cardType", "rcsCode", "cardKind", "readOnly", "signed", "bankPropertyInfoList", "bankSignInfos",
        "elementKey", "key", "validateRule", "rule"};
    private static final String[] RECHARGE_CARD = {"cardTypeCn", "cardTypeDesc", "payTypeCode", "payTips",
        "providerCode", "bankId", "rcsCode", "accountType", "readOnly", "supportSign", "bankPropertyInfoList",
        "bankSignInfos", "elementKey", "name", "validateRule", "rule"};

    ForkCashier(CashierServer server, Map<String, CashierServer.Handler> routes, Map<String, AppServer.Handler> pages) {
        CashierServer.Handler sendSms = routes.get("sdkSendSms/sendSms.do");
        CashierServer.Handler validateSms = routes.get("pays/validateSmsAndPays.do");
        CashierServer.Handler cardBin = routes.get("card/quickPayCheckNewCardBin.do");
        CashierServer.Handler sign = routes.get("pays/signQuickPays.do");
        routes.put("showCashier/sdkTransShowCashier.do", (session, data) -> show(server, session, data, true));
        routes.put("recharge/showCashier.do", (session, data) -> show(server, session, data, false));
        routes.put("pays/submitTransPays.do", (session, data) -> rename(server.submitPays(session, data), TRANSFER_PAYMENT));
        routes.put("recharge/submit.do", (session, data) -> rename(server.submitPays(session, data), RECHARGE_PAYMENT));
        // the SMS of a new card (its details in bankCardInfo) or again of a bound card's payment
        routes.put("sdkSendSms/sendTransSms.do", (session, data) -> rename(sendSms.handle(session, data),
                data.containsKey("bankCardInfo") ? TRANSFER_NEW_CARD_SMS : new String[] {"hidePhone", "maskPhone"}));
        routes.put("recharge/sendSms.do", (session, data) -> rename(sendSms.handle(session, data),
                data.containsKey("bankCardInfo") ? RECHARGE_NEW_CARD_SMS : new String[] {"hidePhone", "maskedPhone"}));
        routes.put("pays/validateSmsAndTransPays.do", (session, data) ->
                rename(validateSms.handle(session, data), "payOrderId", "text"));
        routes.put("recharge/validateSms.do", validateSms);
        routes.put("card/quickPayTransCardBin.do", (session, data) -> rename(cardBin.handle(session, data), TRANSFER_CARD));
        routes.put("recharge/cardCheck.do", (session, data) -> rename(cardBin.handle(session, data), RECHARGE_CARD));
        routes.put("pays/signQuickTransPays.do", sign);
        routes.put("recharge/signPay.do", sign);
        routes.put("card/queryTransBankList.do", (session, data) -> banks(server, true));
        // rechargepaysdk's bank list asks paysdk's path, whose own list is not served
        routes.put("card/queryBankList.do", (session, data) -> Arrays.equals(session.salt, SALT) ? banks(server, false)
                : new CashierServer.Reply("0001", "暂不支持查询银行列表", null));
        // the certificate: paysdk's paths under transfersdk's names; its payment once it is installed
        forTransfer(routes, "user/certCheck.do", "maskPhone", "mobileNumber", "smsResult", "smsSent");
        forTransfer(routes, "user/applyCert.do", "cerReqId", "certRequestId", "sn", "certSerialNumber");
        forTransfer(routes, "user/sendPhoneCode.do", "hidePhone", "maskPhone");
        routes.put("pays/installCertTransPays.do", (session, data) ->
                rename(server.submitPays(session, data), TRANSFER_PAYMENT));
        // rechargepaysdk's activation sends its profile (the address) with the full pay password, plain
        CashierServer.Handler complete = routes.get("user/sdkCompleteUserInfo.do");
        routes.put("user/sdkCompleteUserInfo.do", (session, data) -> {
            if (!data.containsKey("address")) {
                return complete.handle(session, data);
            }
            data.put("payPwd", CashierServer.md5(data.getString("payPwd")));
            Object reply = complete.handle(session, data);
            server.signedIn.payPwdSimple = false;
            return reply;
        });
        // the pages of the resource host: the quick payment's agreement, the banks' icons
        pages.put("eppClientApp/bank/QuickPayment/SigningDoc/EPPQuickPayment.htm", call -> call.html(
                "<html><head><title>快捷支付服务协议</title></head><body><h1>快捷支付服务协议</h1>"
                + "<p>The card is signed for quick payment with the SMS code that its bank sends.</p></body></html>"));
        for (String[] bank : CashierServer.BANKS) {
            pages.put("eppClientApp/images/bank/" + bank[1] + ".png", call -> call.file("image/png", icon(bank[1])));
        }
    }

    /** paysdk's path, answering transfersdk's sessions (those with its salt) under its names. */
    private static void forTransfer(Map<String, CashierServer.Handler> routes, String path, String... names) {
        CashierServer.Handler paysdk = routes.get(path);
        routes.put(path, (session, data) -> Arrays.equals(session.salt, SALT)
                ? rename(paysdk.handle(session, data), names) : paysdk.handle(session, data));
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
        List<Object> channels = new ArrayList<>();
        account.put("userName", member.alias);
        account.put("userAccount", member.alias);
        account.put("aliasType", member.alias.contains("@") ? "2" : "1");
        account.put("bindPhone", !member.alias.contains("@"));
        // the balance channel: its pay type, channel, risk and provider codes, as the payment sends them back
        balance.put("channelCode", "EPP_BALANCE");
        balance.put("channelName", "01");
        channels.add(balance);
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
            security.put("certNumbers", new String[0]);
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
        // the bound cards' quick payment channels, the card in each
        for (CashierServer.Card card : member.cards.values()) {
            Map<String, Object> quick = new LinkedHashMap<>();
            Map<String, Object> cardInfo = new LinkedHashMap<>();
            quick.put("channelCode", "EPP_QUICKPAY");
            quick.put("channelName", "02");
            quick.put(transfer ? "channelAlias" : "channelType", card.bankName);
            quick.put(transfer ? "channelIcon" : "channelDesc", "EPP_QUICKPAY");
            quick.put(transfer ? "channelUrl" : "channelIcon", "EPP");
            quick.put(transfer ? "available" : "enabled", true);
            cardInfo.put("quickAuthId", "QA" + card.cardNo);
            cardInfo.put("bankName", card.bankName);
            cardInfo.put("cardName", card.bankName);
            cardInfo.put(transfer ? "cardTypeName" : "cardType", "储蓄卡");
            cardInfo.put("cardNo", "****" + card.cardNo.substring(card.cardNo.length() - 4));
            quick.put("cardInfo", cardInfo);
            channels.add(quick);
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("orderInfo", orderInfo);
        bean.put("accountInfos", Collections.singletonList(account));
        bean.put("payChannels", channels);
        bean.put("securityInfo", security);
        return bean;
    }

    /** The banks it takes, debit cards by first letter, each with its icon (for rechargepaysdk with its limit, and credit cards too). */
    private static Map<String, Object> banks(CashierServer server, boolean transfer) {
        Map<String, Object> lists = new LinkedHashMap<>();
        // each list its own objects: fastjson writes an object met twice as a reference, which the SDK can't read
        for (String list : transfer ? new String[] {"depositBank"} : new String[] {"depositBank", "creditBank"}) {
            Map<String, List<Object>> byLetter = new LinkedHashMap<>();
            for (String[] bank : CashierServer.BANKS) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("bankName", bank[2]);
                info.put("cardUrl", server.baseUrl + "/eppClientApp/images/bank/" + bank[1] + ".png");
                if (!transfer) {
                    info.put("singleLimit", String.valueOf(Long.parseLong(bank[5]) / 100));
                }
                byLetter.computeIfAbsent(bank[6], letter -> new ArrayList<>()).add(info);
            }
            lists.put(list, byLetter);
        }
        return lists;
    }

    /** A bank's icon: a square of one colour, its own. */
    private static byte[] icon(String abbr) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(abbr.hashCode() & 0xffffff));
        graphics.fillRect(0, 0, 48, 48);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The reply (or a refusal's data) with its fields, nested ones too, under the SDK's names: old and new in pairs. */
    @SuppressWarnings("unchecked")
    private static Object rename(Object reply, String... names) {
        if (reply instanceof CashierServer.Reply) {
            CashierServer.Reply failure = (CashierServer.Reply) reply;
            return new CashierServer.Reply(failure.code, failure.msg, rename(failure.data, names));
        }
        if (reply instanceof List) {
            List<Object> renamed = new ArrayList<>();
            for (Object item : (List<Object>) reply) {
                renamed.add(rename(item, names));
            }
            return renamed;
        }
        if (!(reply instanceof Map)) {
            return reply;
        }
        Map<String, Object> renamed = new LinkedHashMap<>();
        for (Map.Entry<String, Object> field : ((Map<String, Object>) reply).entrySet()) {
            String name = field.getKey();
            for (int i = 0; i + 1 < names.length; i += 2) {
                if (names[i].equals(field.getKey())) {
                    name = names[i + 1];
                }
            }
            renamed.put(name, rename(field.getValue(), names));
        }
        return renamed;
    }
}
