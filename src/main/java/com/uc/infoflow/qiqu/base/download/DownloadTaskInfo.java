package com.uc.infoflow.qiqu.base.download;

import android.os.Parcel;
import android.os.Parcelable;

/*
 * 下载任务任务信息
 */
public final class DownloadTaskInfo implements Parcelable {

    /**
     * 任务id
     */
    short sequence;
    /**
     * 文件保存路径
     */
    public String filePath;
    /**
     * 文件名称
     */
    public String fileName;
    /**
     * 下载链接
     */
    public String url;
    /**
     * 上级链接
     */
    String referer;
    /**
     * 重定向链接
     */
    String redirectUrl;
    /**
     * 文件地址原始链接
     */
    public String originUrl;
    /**
     * 请求方法（post,get）
     */
    String method = "GET";
    /**
     * 缓冲模式，用于计算下载缓存大小
     */
    byte threadNum;
    /**
     * 附加字段
     */
    byte[] extraData;
    /**
     * 文件类型
     */
    String mimeType;
    /**
     * 错误码
     */
    public int errCode = 0;
    /**
     * 下载状态
     */
    public byte state = -1;
    /**
     * 下载文件md5值
     */
    public String md5;
    /**
     * 来源
     */
    public int source;
    /**
     * Cookie sent with the download's requests
     */
    public String cookie;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The write order here must match DownloadTaskInfoCreator.createFromParcel field for
        // field. Adding, removing or reordering a field means changing both. sequence is widened to int
        // here and narrowed back to short on read.
        dest.writeInt(this.sequence);
        dest.writeString(this.url);
        dest.writeString(this.referer);
        dest.writeString(this.redirectUrl);
        dest.writeString(this.filePath);
        dest.writeString(this.fileName);
        dest.writeString(this.method);
        dest.writeInt(this.source);
        dest.writeString(this.originUrl);
        dest.writeByte(this.threadNum);
        // A null extraData is written as a null array, and createByteArray gives null back on
        // read.
        dest.writeByteArray(this.extraData);
        dest.writeString(this.mimeType);
        dest.writeByte(this.state);
        dest.writeString(md5);
        dest.writeInt(errCode);
        dest.writeString(cookie);
    }

    /**
     * Parcelable requires this static CREATOR so that instances can be rebuilt from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new DownloadTaskInfoCreator();
}
