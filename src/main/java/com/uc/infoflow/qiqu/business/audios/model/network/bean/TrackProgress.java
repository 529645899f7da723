/*
 * Plain pairing of an id with an int progress, both public and unchecked.
 */
package com.uc.infoflow.qiqu.business.audios.model.network.bean;

/**
 * 进度实体类
 */
public final class TrackProgress {
    public String id;
    public int progress;
}
