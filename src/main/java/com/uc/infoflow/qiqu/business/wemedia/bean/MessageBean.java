/*
 * Holds one message's fields as public values. msgType starts at -1, while the other int fields
 * start at 0. toString builds a single-line Message{...} summary of the article, image, object and
 * text fields.
 */
package com.uc.infoflow.qiqu.business.wemedia.bean;

public final class MessageBean {
    public String accountName;
    public String articlePicUrl;
    public String articleSubTitle;
    public String articleTitle;
    public String articleUrl;
    public int displayType;
    public String imageUrl;
    public int msgType = -1;
    public String objectId;
    public String textContent;

    @Override
    public final String toString() {
        return "Message{article_pic_url='" + articlePicUrl + '\'' + ", article_title='" + articleTitle + '\'' + ", article_sub_title='"
                + articleSubTitle + '\'' + ", article_url='" + articleUrl + '\'' + ", display_type=" + displayType + ", image_url='" + imageUrl
                + '\'' + ", object_id='" + objectId + '\'' + ", text_content='" + textContent + '\'' + '}';
    }
}
