package com.uc.infoflow.qiqu.business.audios.model.network.bean;

/**
 * A track bean as the audio cards hold it; {@link AudioItem2} is the one implementation.
 */
public interface AudioItemBean {
    String getId();
}
