/*
 * Plain mutable holder for a page size, a trigger source and a content id.
 */
package com.uc.infoflow.qiqu.business.audios.model.network;

public final class AudioRequestParams {
    public int pageSize;
    public AudioConstDef.RequestFrom requestFrom;
    public String contentId;
}
