package com.uc.infoflow.qiqu.business.audios.model.network;

/**
 * Holds the RequestFrom enum that tags where a load request came from.
 */
public final class AudioConstDef {
	/**
     * 由用户触发的（继续）请求表明是怎么来的
     */
    public static enum RequestFrom{
    	AUTO,//初次加载自动加载也属于这个
    	LISTVIEW_BOTTOM;
    }
}
