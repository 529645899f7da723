/*
 * JSON model of one ad entry, whose "creative" array is parsed into a raw list of Creative
 * objects.
 */
package com.uc.infoflow.qiqu.business.advertisement.afp.content.model;

import com.uc.util.base.json.JsonName;

import java.util.List;

public final class Ad {
    @JsonName(listParameterType = Creative.class, value = "creative")
    public List creatives;

    @Override
    public final String toString() {
        return "AFPAd@" + hashCode() + ", " + creatives;
    }
}
