// Stand-in for the WeChat Open SDK (com.tencent.mm.sdk): the message body of a share.
package com.tencent.mm.sdk.modelmsg;

/**
 * Title, description, thumbnail and the media object of a WeChat share.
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

    /** One kind of shared content (text, image, web page ...). */
    public interface IMediaObject {
        int TYPE_TEXT = 1;
        int TYPE_IMG = 2;
        int TYPE_VIDEO = 4;
        int TYPE_URL = 5;
        int TYPE_EMOJI = 8;

        int type();

        boolean checkArgs();
    }
}
