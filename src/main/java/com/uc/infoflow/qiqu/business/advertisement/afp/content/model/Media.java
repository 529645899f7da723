/*
 * JSON model of a creative's media: image URLs, display settings and a click URL, plus an untyped
 * mData slot with no JSON name; prefetchMedia and FeedbackTask read the two image URLs.
 */
package com.uc.infoflow.qiqu.business.advertisement.afp.content.model;

import com.uc.util.base.json.JsonName;

public final class Media {
    @JsonName("creative_type")
    public String creativeType;
    @JsonName("dynamic_img_url")
    public String dynamicImgUrl;
    @JsonName("static_img_url")
    public String staticImgUrl;
    @JsonName("animation")
    public String animation;
    @JsonName("display_type")
    public String displayType;
    @JsonName("display_time")
    public String displayTime;
    @JsonName("click_url")
    public String clickUrl;
    public Object mData;

    @Override
    public final String toString() {
        // Builds JSON-like text in field order, with nulls printed as empty strings. With only
        // creativeType set to "img", it begins {"creative_type":"img","dynamic_img_url":"", and
        // ends with "click_url":""}. mData is appended after it, outside the braces.
        StringBuilder sb = new StringBuilder();
        sb.append("{")

                .append("\"creative_type\":").append("\"").append(creativeType == null ? "" : creativeType).append("\",")
                .append("\"dynamic_img_url\":").append("\"").append(dynamicImgUrl == null ? "" : dynamicImgUrl).append("\",")
                .append("\"static_img_url\":").append("\"").append(staticImgUrl == null ? "" : staticImgUrl).append("\",")
                .append("\"animation\":").append("\"").append(animation == null ? "" : animation).append("\",")
                .append("\"display_type\":").append("\"").append(displayType == null ? "" : displayType).append("\",")
                .append("\"display_time\":").append("\"").append(displayTime == null ? "" : displayTime).append("\",")
                .append("\"click_url\":").append("\"").append(clickUrl == null ? "" : clickUrl).append("\"")

                .append("}");
        return "AFPMedia@" + hashCode() + "\n " + sb.toString() + "\ndata: " + mData;
    }
}
