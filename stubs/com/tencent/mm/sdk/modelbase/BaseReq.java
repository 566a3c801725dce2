package com.tencent.mm.sdk.modelbase;

/*
 * Stand-in for the WeChat open SDK, which no registry serves. Only the members the app calls,
 * written from those calls. There is no WeChat client here: the API reports the app as not
 * installed and sends nothing.
 */
public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
