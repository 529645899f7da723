/*
 * Holds one BytesConverter for each response kind, plus the decoder for encrypted bodies. It also
 * builds the subscriber-list request. The field names do not match the types: subscriberConverter
 * is a ConversationListConverter and detailConverter is a WemediaListConverter, for example. Each
 * converter gets this helper when it is built.
 */
package com.uc.infoflow.qiqu.business.wemedia.model;

import com.uc.base.util.string.StringUtils;
import com.uc.business.us.UcParamService;
import com.uc.framework.netapiwrapper.BytesConverter;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.framework.netapiwrapper.RequestBuilder;
import com.uc.infoflow.qiqu.business.wemedia.config.WeMediaRequestBuilder;
import com.uc.infoflow.qiqu.business.wemedia.config.WeMediaTag;

public final class WeMediaModelHelper {
    /**
     * The UC param value that counts as switched on; it is also sent as the enc flag.
     */
    public static String ENABLED_VALUE = "1";
    public BytesConverter subscriberConverter;
    public BytesConverter infoConverter;
    public BytesConverter signConverter;
    public BytesConverter feedConverter;
    public BytesConverter articleConverter;
    public BytesConverter noticeConverter;
    public BytesConverter authorConverter;
    public BytesConverter tagConverter;
    public BytesConverter detailConverter;
    public WeMediaDecoder decoder;

    public WeMediaModelHelper() {
        subscriberConverter = new ConversationListConverter(this);
        infoConverter = new ActionResultConverter(this);
        signConverter = new UserSettingConverter(this);
        feedConverter = new ChatHistoryConverter(this);
        articleConverter = new ArticleListConverter(this);
        noticeConverter = new MessageListConverter(this);
        authorConverter = new UserRefConverter(this);
        tagConverter = new WemediaDetailConverter(this);
        detailConverter = new WemediaListConverter(this);
        decoder = new WeMediaDecoder();
    }

    /**
     * True only when the UC param for key equals ENABLED_VALUE.
     */
    public static boolean isUcParamEnabled(String key) {
        return StringUtils.equals(ENABLED_VALUE, UcParamService.getInstance().getUcParam(key));
    }


    /**
     * Builds a GET request to "users/subscribers" with size 15 and fetch_msg 1, tags it
     * SubscriberList, parses replies with subscriberConverter and registers observer on the built
     * request.
     */
    public final void loadSubscribers(long markId, Observer observer) {
        WeMediaRequestBuilder builder = new WeMediaRequestBuilder();
        RequestBuilder rb = builder.appendToUrl("users/subscribers")
                .addIntParam("size", 15)
                .addIntParam("fetch_msg", 1);
        rb.mTag = new WeMediaTag(WeMediaTag.Type.SubscriberList, true);
        rb.mMethod = "GET";
        rb.mBytesConverter = this.subscriberConverter;
        // A markId of -1 or less asks for the start of the list with no since_pos. A markId of 0
        // or more adds since_pos and carries the id as a request argument.
        if (markId > -1) {
            builder.addLongParam("since_pos", markId).addArgs(Long.valueOf(markId));
        }

        // When the wm_sublist_encode_switch param is on, the request sends enc=1 and passes the
        // reply through WeMediaDecoder before it is converted.
        if (isUcParamEnabled("wm_sublist_encode_switch")) {
            builder.addParam("enc", ENABLED_VALUE).mDecoder = this.decoder;
        }
        builder.build().addObserver(observer);
    }
}
