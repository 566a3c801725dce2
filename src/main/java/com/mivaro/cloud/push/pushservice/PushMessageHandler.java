/*
 * Turns broadcast Intents from PushService into PushMessage or PushCommandMessage objects,
 * branching on the push_channel extra. A missing channel is treated as the default channel, whose
 * message body is a JSON string parsed by parseMsgBody; the MiPush channel instead carries a
 * Bundle read by PushMessage.fromBundle. An unrecognised channel yields a message with only its
 * channel set.
 */
package com.mivaro.cloud.push.pushservice;

import android.content.Intent;
import android.os.Bundle;

import com.mivaro.cloud.push.pushservice.util.LogUtil;

import org.json.JSONObject;

/**
 * PushMessageHandler is the interface wrapper above all Push Services.<br> 
 * It turns the broadcast intents of the different push channels into messages.
 */
public class PushMessageHandler {
    
    /**
     * Get the push message when PushService broadcasts the messages. This method takes this mission.
     * @param intent
     * @return
     */
    public static PushMessage getPushMessage(Intent intent) {
        PushMessage message = new PushMessage();
        String sdkChannel = intent.getStringExtra("push_channel");
        // A missing push_channel extra counts as the default channel.
        if (sdkChannel == null) {
            sdkChannel = "SUNING";
        }
        message.setSdkChannel(sdkChannel);
        if ("SUNING".equals(sdkChannel)) {
            String msg = intent.getStringExtra("message");
            message.setMessageId(intent.getStringExtra("messageId"));
            message.setAppId(intent.getStringExtra("app_id"));
            message.setUserId(intent.getStringExtra("user_id"));
            parseMsgBody(message, msg);
            // isNotified is read only for notification messages (pushType 0); pass-through
            // messages keep the default false.
            if (message.getPushType()==0) {
                message.setNotified(intent.getBooleanExtra("isNotified", false));
            }
        } else if ("MIUI".equals(sdkChannel)) {
            // For MiPush, pushType comes from the Intent, defaulting to 1, and fromBundle ignores
            // a null Bundle.
            Bundle bundle = intent.getBundleExtra("push_bundle");
            message.setPushType(intent.getIntExtra("pushType", 1));
            message.fromBundle(bundle);
        }
        return message;
    }

    public static PushCommandMessage getPushCommandMessage(Intent intent) {

        PushCommandMessage message = new PushCommandMessage();
        String sdkChannel = intent.getStringExtra("push_channel");
        if (sdkChannel == null) {
            sdkChannel = "SUNING";
        }
        message.setSdkChannel(sdkChannel);
        message.setResultCode(intent.getIntExtra("result_code", 0));
        message.setResultMsg(intent.getStringExtra(("result_message")));
        message.setCommand(intent.getStringExtra("method"));
        // Command arguments and category are copied only for the MiPush channel. For the default
        // channel they keep PushCommandMessage's defaults.
        if (!"SUNING".equals(sdkChannel) && "MIUI".equals(sdkChannel)) {
            message.setCommandArguments(intent.getStringArrayListExtra("command_arguments"));
            message.setCategory(intent.getStringExtra("category"));
        }
        return message;
    }

    private static void parseMsgBody(PushMessage message, String msg) {
        try {
            boolean result = false;
            JSONObject msgJO = new JSONObject(msg);
            // All five keys must be present for the structured form, while notifyId is optional.
            // For example, {"pushType":0,"title":"t"} lacks description, notifyType and
            // messagePayload.
            if (msgJO.has("pushType") && msgJO.has("title") && msgJO.has("description") && msgJO.has("notifyType") && msgJO.has("messagePayload")) {
                result = true;
                message.setPushType(msgJO.getInt("pushType"));
                message.setTitle(msgJO.getString("title") );
                message.setDescription(msgJO.getString("description"));
                message.setNotifyType(msgJO.getInt("notifyType"));
                message.setContent(msgJO.getString("messagePayload"));
                if (msgJO.has("notifyId")) {
                    message.setNotifyId(msgJO.getInt("notifyId"));
                }   
            }
            if (!result) {
                // Missing keys fall back to a pass-through message (type 1) whose content is the
                // raw body, so the example above keeps its whole JSON text as content.
                message.setPushType(1);
                message.setContent(msg);
            }
        } catch (Exception e) {
            // A non-JSON or null body is handled the same way and the exception is logged. For
            // example, the body hello becomes pass-through content hello.
            message.setPushType(1);
            message.setContent(msg);
            LogUtil.e(e);
        }
    }
}
