/*
 * JSON model of a whole reply: a status string plus an "ad" array of Ad objects;
 * loadPersistedResponse parses the stored file into this type.
 */
package com.uc.infoflow.qiqu.business.advertisement.afp.content.model;

import com.uc.infoflow.qiqu.business.advertisement.base.response.AdResponseBase;
import com.uc.util.base.json.JsonName;

import java.util.List;

public class AdResponse extends AdResponseBase {
    @JsonName("status")
    public String status;
    @JsonName(listParameterType = Ad.class, value = "ad")
    public List ads;

    @Override
    public String toString() {
        return "AFPResponse@" + hashCode() + ", " + this.ads;
    }
}
