package com.tencent.mm.sdk.modelmsg;

/*
 * Stand-in for the WeChat open SDK, which no registry serves. Only the members the app calls,
 * written from those calls. There is no WeChat client here: the API reports the app as not
 * installed and sends nothing.
 */
public final class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /**
     * The content of a message: text, image or web page.
     */
    public interface IMediaObject {
    }
}
