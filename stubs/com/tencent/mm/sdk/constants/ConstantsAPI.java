package com.tencent.mm.sdk.constants;

/*
 * Stand-in for the WeChat open SDK, which no registry serves. Only the members the app calls,
 * written from those calls. There is no WeChat client here: the API reports the app as not
 * installed and sends nothing.
 */
public interface ConstantsAPI {
    int COMMAND_SENDAUTH = 1;
    int COMMAND_SENDMESSAGE_TO_WX = 2;
}
