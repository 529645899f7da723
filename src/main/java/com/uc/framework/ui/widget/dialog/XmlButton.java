package com.uc.framework.ui.widget.dialog;

import android.content.Context;

import com.uc.framework.ui.widget.Button;

/**
 * 由xml文件生成的按钮
 */
public final class XmlButton extends Button {
    /**
     * The XML selector has to be set before the theme is applied so that the background is built
     * from it.
     */
    public XmlButton(Context context, String xmlName) {
        super(context);
        setBackgroundSelector(xmlName);
        applyTheme();
    }
}
