// Stand-in for the WeChat SDK's WXMediaMessage: the shared message (title, description, thumbnail
// bytes and the media object, e.g. a web page).
package com.tencent.mm.sdk.modelmsg;

/**
 * Unlike the SDK, there is no setThumbImage.
 */
public class WXMediaMessage {

    /** 分享的内容对象 */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    /** 缩略图 */
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
