package com.uc.infoflow.qiqu.business.qiqu.network;

import java.util.List;

/**
 * The emoji album answer: the image url template (with the placeholder "${ID}" for an emoji's id)
 * and the albums, each a list of EmojiItem whose first item's tag names the album.
 */
public final class ResponseData {
    public String urlTemplate;
    public List albums;
}
