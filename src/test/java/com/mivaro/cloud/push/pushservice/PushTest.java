package com.mivaro.cloud.push.pushservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.bookstore.BookDetailActivity;
import com.mivaro.mobile.subook.activity.usercenter.PersonalCenterMessageCenterActivity;
import com.mivaro.mobile.subook.dao.MessageDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.AppServer;
import standin.PushNode;

/**
 * Push from the app's start: the app starts its push service, which connects with the token it
 * kept; the node refuses it, so the service asks the node-selection server for a node and a new
 * token, connects, handshakes and keeps the heartbeat; a message that the node
 * pushes becomes a notification, whose tap opens the screen that the message names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushConnectionTest.FreeLocalSocketName.class)
public class PushTest {

    private static AppServer server;
    private static PushNode node;
    private ServiceController<PushService> service;
    private int commands;

    @BeforeClass
    public static void standIns() throws Exception {
        server = StandInRun.server();
        node = new PushNode();
        System.setProperty("push.server", node.start(0));
    }

    @Test
    public void aPushedMessageIsNotifiedAndItsTapOpensTheScreenThatItNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the node and token kept from an earlier run; the node no longer knows the token
        PushSettings.setContext(app);
        PushSettings.setSocketServer("127.0.0.1");
        PushSettings.setSocketPort(node.port());
        TokenRequestManager.getInstance().setChannelToken("token-of-an-earlier-run");
        StandInRun.launch();
        StandInRun.waitFor("the handshake", () -> runPushCommands(app) && !node.devices().isEmpty()
                && PushConnManager.getInstance().isHandshakeSuc());
        String device = node.devices().get(0);
        assertEquals(PushManager.getDeviceID(app), device);
        // refused, the app dropped it and selected a node anew
        List<JSONObject> handshakes = new ArrayList<>();
        for (JSONObject frame : node.received()) {
            if (frame.getString("T").equals("HS")) {
                handshakes.add(frame);
            }
        }
        assertEquals("token-of-an-earlier-run", handshakes.get(0).getString("TK"));
        assertEquals(TokenRequestManager.getInstance().getChannelToken(), handshakes.get(handshakes.size() - 1).getString("TK"));

        // the heartbeat alarm that the service set goes off
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            if (PushIntent.ACTION_HEARTBEAT.equals(fired.getAction())) {
                service.withIntent(fired).startCommand(0, ++commands);
            }
        }
        StandInRun.waitFor("a heartbeat", () -> types().contains("HB"));

        assertEquals("S", node.push(device, app.getPackageName(), "m-101",
                PushNode.message(101, "New in the store", "A book you may like", 0, "10001")));
        assertEquals("S", node.push(device, app.getPackageName(), "m-102",
                PushNode.message(102, "Your messages", "Someone answered you", 3, "")));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        StandInRun.waitFor("two notifications", () -> notifications.getActiveNotifications().length == 2);
        assertEquals("A book you may like", MessageDao.getInstance().findMessage(101).getContent());

        // a tap on each opens the screen that its adTypeCode names, which reports the opening
        Activity detail = tap(app, shadowOf(notifications).getNotification(101));
        assertEquals(BookDetailActivity.class, detail.getClass());
        assertEquals("10001", detail.getIntent().getStringExtra("bookId"));
        StandInRun.waitForCall("mobile/bookstore4/bookDetail/getBookDetailInfo.go");
        Activity centre = tap(app, shadowOf(notifications).getNotification(102));
        assertEquals(PersonalCenterMessageCenterActivity.class, centre.getClass());
        StandInRun.waitFor("the openings reported", () -> synced("101", "1") && synced("102", "1"));
        assertTrue("receipt not reported", synced("101", "0"));
    }

    @Test
    public void aPhoneThatRefusesTheDeviceIdIsNamedByItsWifiAddress() {
        // Android 10 and later refuse the device id to apps (SecurityException): push names the
        // phone by its Wi-Fi address instead
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("a4:50:46:12:34:56");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        assertEquals("a4:50:46:12:34:56", PushManager.getDeviceID(app));
    }

    /** Runs the push service's commands that the app and the service asked for, as Android would. */
    private boolean runPushCommands(Application app) {
        for (Intent asked; (asked = shadowOf(app).getNextStartedService()) != null; ) {
            if (asked.getComponent() != null && asked.getComponent().getClassName().equals(PushService.class.getName())) {
                if (service == null) {
                    service = Robolectric.buildService(PushService.class, asked).create();
                }
                service.withIntent(asked).startCommand(0, ++commands);
            }
        }
        return true;
    }

    private static List<String> types() {
        List<String> types = new ArrayList<>();
        for (JSONObject frame : node.received()) {
            types.add(frame.getString("T"));
        }
        return types;
    }

    /** Whether the app reported the message to the app server as received (0) or opened (1). */
    private static boolean synced(String msgId, String isOpen) {
        for (Map<String, String> sync : server.start.syncs()) {
            JSONObject info = JSON.parseObject(sync.get("msgInfo"));
            if (msgId.equals(info.getString("msgId")) && isOpen.equals(info.getString("isOpen"))) {
                return true;
            }
        }
        return false;
    }

    /** The user's tap on the notification: its intent starts the screen. */
    private static Activity tap(Application app, Notification notification) throws Exception {
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName())
                .asSubclass(Activity.class), opened).setup().get();
    }
}
