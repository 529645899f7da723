// Stand-in for the DingTalk share SDK (com.android.dingtalk.share): the message body of a share.
package com.android.dingtalk.share.ddsharemodule.message;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Title, content, thumbnail and the media object of a DingTalk share.
 */
public final class DDMediaMessage {
    public String mTitle;
    public String mContent;
    public String mThumbUrl;
    public byte[] mThumbData;
    public IMediaObject mMediaObject;

    /** Keeps the thumbnail as JPEG bytes; null clears it. */
    public void setThumbImage(Bitmap bitmap) {
        if (bitmap == null) {
            mThumbData = null;
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        mThumbData = out.toByteArray();
    }

    /** One kind of shared content. */
    public interface IMediaObject {
        boolean checkArgs();
    }
}
