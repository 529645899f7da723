package com.uc.framework.ui.widget.panel.menupanel;

/**
 * One entry of a menu panel: its id, the text shown and an optional value for the listener.
 */
public class MenuItem {
    public int mId;
    public String mText;
    public Object mData;

    public MenuItem(int id, String text) {
        mId = id;
        mText = text;
    }

    public int getId() {
        return mId;
    }
}
