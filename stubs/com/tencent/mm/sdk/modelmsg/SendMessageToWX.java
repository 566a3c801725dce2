package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;

/*
 * Stand-in for the WeChat open SDK, which no registry serves. Only the members the app calls,
 * written from those calls. There is no WeChat client here: the API reports the app as not
 * installed and sends nothing.
 */
public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        /** a chat */
        public static final int WXSceneSession = 0;
        /** the moments timeline */
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
        }
    }
}
