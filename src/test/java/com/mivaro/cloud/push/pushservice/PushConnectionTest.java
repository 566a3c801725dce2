package com.mivaro.cloud.push.pushservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.LocalServerSocket;
import android.os.Looper;

import com.mivaro.cloud.push.pushservice.jsonmsgprotocol.DeviceMessage;
import com.mivaro.cloud.push.pushservice.jsonmsgprotocol.HandshakeRequest;
import com.mivaro.cloud.push.pushservice.jsonmsgprotocol.HandshakeResponse;
import com.mivaro.cloud.push.pushservice.jsonmsgprotocol.ProtocolException;
import com.mivaro.cloud.push.pushservice.jsonmsgprotocol.PushResponse;
import com.mivaro.cloud.push.pushservice.jsonmsgprotocol.ServerPush;
import com.mivaro.mobile.subook.dao.MessageDao;
import com.mivaro.mobile.subook.model.MessageInfo;
import com.mivaro.mobile.subook.receiver.PushReceiver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The push channel's refusals (PushTest takes its way from the app's start to a delivered message):
 * a duplicate push, a push type the device does not handle, an oversize frame, frames without their
 * required keys, an unsigned message. A tiny peer on 127.0.0.1 plays the push node; node selection
 * is taken as done, by storing what TokenRequester stores from its answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushConnectionTest.FreeLocalSocketName.class)
public class PushConnectionTest {

    /**
     * The host has no AF_UNIX sockets; on a device the service's single-instance name is free in
     * a fresh process, so binding it succeeds here.
     */
    @Implements(LocalServerSocket.class)
    public static class FreeLocalSocketName {
        @Implementation
        protected void __constructor__(String name) {
        }

        @Implementation
        protected void close() {
        }
    }

    @Test
    public void duplicatesAndUnhandledTypesAreRefusedAndAnOversizeFrameDropsTheNode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the service's own restart signal: the receiver starts push again, the switch being on
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent("com.mivaro.cloud.push.pushservice.action.START_PUSH_SERVICE")
                .setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertNotNull("PushReceiver started no push service", start);
        ServiceController<PushService> service = Robolectric.buildService(PushService.class, start).create();
        service.startCommand(0, 1);
        // no token yet: the service asks for node selection
        assertEquals("com.mivaro.cloud.push.pushservice.action.TOKEN",
                shadowOf(app).getNextStartedService().getAction());

        try (ServerSocket node = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            node.setSoTimeout(10000);
            // what TokenRequester keeps of a selectNode answer, then the START it sends
            PushSettings.setSocketServer("127.0.0.1");
            PushSettings.setSocketPort(node.getLocalPort());
            TokenRequestManager.getInstance().setChannelToken("tk-1");
            service.withIntent(new Intent("com.mivaro.cloud.push.pushservice.action.START")).startCommand(0, 2);

            try (Socket peer = node.accept()) {
                peer.setSoTimeout(10000);
                DataInputStream in = new DataInputStream(peer.getInputStream());
                DataOutputStream out = new DataOutputStream(peer.getOutputStream());

                HandshakeRequest hs = (HandshakeRequest) read(in);
                assertEquals(PushSettings.getAlarmTimeout(), hs.getHbInterval());
                PushConnManager conn = PushConnManager.getInstance();
                HandshakeResponse hsr = new HandshakeResponse();
                hsr.setResult(20);
                write(out, hsr);
                long until = System.currentTimeMillis() + 10000;
                while (!conn.isHandshakeSuc() && System.currentTimeMillis() < until) {
                    Thread.sleep(20);
                }
                assertTrue(conn.isHandshakeSuc());

                MessageInfo info = new MessageInfo();
                info.setId("7");
                info.setTitle("New chapter");
                JSONObject body = new JSONObject().put("msgId", "7").put("msgName", "New chapter")
                        .put("messageContent", "Chapter 12 is out").put("adTypeCode", "3")
                        .put("token", sign(info));
                ServerPush push = new ServerPush();
                push.setAppCode("app-1");
                push.setMessageId("m-1");
                push.setPkgName(app.getPackageName());
                push.setUserId("u-1");
                push.setBody(body.toString());
                push.setPushType(ServerPush.PUSH_TYPE.M.name());
                write(out, push);
                PushResponse ack = (PushResponse) read(in);
                assertEquals("u-1", ack.getUserId());
                assertEquals(PushResponse.Result.S.name(), ack.getResult());

                // the same message again is acknowledged as a duplicate and not delivered twice
                write(out, push);
                assertEquals(PushResponse.Result.D.name(), ((PushResponse) read(in)).getResult());
                // a type the device does not handle
                push.setMessageId("m-2");
                push.setPushType(ServerPush.PUSH_TYPE.N.name());
                write(out, push);
                assertEquals(PushResponse.Result.IE.name(), ((PushResponse) read(in)).getResult());

                // a frame over 2048 bytes drops the node: it is marked failing, the token goes, a retry is set
                out.writeInt(4096);
                out.flush();
                assertEquals(-1, in.read());
            }
            assertEquals("127.0.0.1", PushSettings.getErrorSocketServer());
            assertNull(TokenRequestManager.getInstance().getChannelToken());
            boolean retry = false;
            for (ShadowAlarmManager.ScheduledAlarm alarm
                    : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
                retry |= PushIntent.ACTION_RETRY.equals(shadowOf(alarm.operation).getSavedIntent().getAction());
            }
            assertTrue("no retry alarm", retry);
            service.destroy();
        }

        // the duplicate was notified once
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf((NotificationManager)
                app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
    }

    @Test
    public void serverFramesWithoutTheirRequiredKeysAreRejected() throws Exception {
        // UI is optional in a push and its answer; APP, ID, BD and PT are not
        ServerPush push = (ServerPush) DeviceMessage.decode(
                "{\"T\":\"P\",\"APP\":\"a\",\"ID\":\"m\",\"BD\":\"{}\",\"PT\":\"M\"}");
        assertEquals("", push.getUserId());
        assertEquals("", push.getPkgName());
        PushResponse pr = (PushResponse) DeviceMessage.decode("{\"T\":\"PR\",\"D\":\"d\",\"ID\":\"m\",\"R\":\"S\"}");
        assertEquals("", pr.getUserId());
        for (String frame : new String[] {"{\"T\":\"P\",\"APP\":\"a\",\"ID\":\"m\",\"PT\":\"M\"}",
                "{\"T\":\"HSR\"}", "{\"R\":20}", "not json"}) {
            try {
                DeviceMessage.decode(frame);
                fail("decoded " + frame);
            } catch (ProtocolException expected) {
            }
        }
        // a push that PushReceiver cannot verify is dropped
        Application app = RuntimeEnvironment.getApplication();
        Intent unsigned = new Intent("com.mivaro.cloud.push.pushservice.action.MESSAGE")
                .putExtra("message", "{\"msgId\":\"8\",\"msgName\":\"t\",\"adTypeCode\":\"3\",\"token\":\"x\"}");
        new PushReceiver().onReceive(app, unsigned);
        assertNull(MessageDao.getInstance().findMessage(8));
    }

    /** The push server's signature, as PushReceiver checks it. */
    private static String sign(MessageInfo info) throws Exception {
        Method m = PushReceiver.class.getDeclaredMethod("computeSign", MessageInfo.class);
        m.setAccessible(true);
        return (String) m.invoke(null, info);
    }

    private static DeviceMessage read(DataInputStream in) throws Exception {
        byte[] body = new byte[in.readInt()];
        in.readFully(body);
        return DeviceMessage.decode(new String(body, StandardCharsets.UTF_8));
    }

    private static void write(DataOutputStream out, DeviceMessage message) throws Exception {
        byte[] body = message.encode().getBytes(StandardCharsets.UTF_8);
        out.writeInt(body.length);
        out.write(body);
        out.flush();
    }
}
