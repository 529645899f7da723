package com.uc.business.model;

import com.uc.base.data.core.ByteString;

/**
 * The app's identity as the business servers read it (UBI app info): serial number, version,
 * build, channel and ids. BusinessUtils.fillAppInfo fills it; requests write its fields.
 */
public final class UbiAppInfo {
    public ByteString sn;
    public ByteString platform;
    public ByteString version;
    public ByteString subver;
    public ByteString bid;
    public ByteString bidf;
    public ByteString pfid;
    public ByteString prd;
    public ByteString pver;
    public ByteString buildSeq;
    public ByteString buildDate;
    public ByteString product;
    public ByteString lang;
    public ByteString btype;
    public ByteString bmode;
    public ByteString businessVersion;
    public ByteString channel;
    public ByteString buildType;
    public ByteString utdid;
    public ByteString aid;
    public ByteString subChannel;
    public ByteString reserved;
}
