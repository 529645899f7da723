/*
 * Declares a LinearLayout base whose subclasses must supply setters for a primary and a secondary
 * text; its one constructor only hands the context to LinearLayout.
 */
package com.uc.framework.ui.widget.dialog;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * ClassName: com.uc.framework.ui.widget.dialog.AbstractTextLayout
 * 
 * 提供两个设置文字方法的LinearLayout基类
 */
public abstract class AbstractTextLayout extends LinearLayout {
    
    public abstract void setPrimaryText(String string);
    
    public abstract void setSecondaryText(String string);
    
    public AbstractTextLayout(Context context) {
        super(context);
    }
    
}
