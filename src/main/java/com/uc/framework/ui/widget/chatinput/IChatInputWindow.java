/*
 * Lets chat input read its host window's article id, current URL and daoliu type.
 */
package com.uc.framework.ui.widget.chatinput;

public interface IChatInputWindow {
    public static final int LOCAL_DAOLIU_TYPE = 123456;
    public static final String LOCAL_URL = "default";

    String getArticleId();

    String getCurrentUrl();

    int getDaoliuType();
}
