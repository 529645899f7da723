package com.uc.infoflow.qiqu.business.account.msgbox;

/**
 * The account data that the message box hands to web pages (notification.getMsgBoxInfo).
 */
public final class MsgBoxAccountInfo {
    public String uid;
    public String userNick;
    public String messageTypeId;
    public String key;
}
