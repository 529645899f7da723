/*
 * Tab item showing one 32dp icon, centred with 10dp side margins. Its background is grey while the
 * tab is selected and transparent otherwise. setProgress and EmotionTabBar.onTabAdded both refresh
 * that background, and setIcon supplies the drawable chosen by the bar.
 */
package com.uc.framework.ui.widget.chatinput;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.channel.widget.base.TabItemBase;

/**
 * 图标TAB
 */
public final class TabIconView extends TabItemBase {

    protected ImageView iconImage;

    /**
     * Called from the constructor, so iconImage exists before setIcon can be used.
     */
    private void initView() {
        setGravity(Gravity.CENTER);
        iconImage = new ImageView(getContext());
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ResTools.dpToPxI(32.0f), ResTools.dpToPxI(32.0f));
        iconParams.gravity = Gravity.CENTER;
        iconParams.leftMargin = ResTools.dpToPxI(10.0f);
        iconParams.rightMargin = ResTools.dpToPxI(10.0f);
        addView(iconImage, iconParams);
    }

    public TabIconView(Context context) {
        super(context);
        initView();
    }

    @Override
    public final void setProgress(float progress) {
        // The stored progress does not affect drawing here; the background depends only on
        // selected.
        this.progress = progress;

        updateBackground();
    }

    /**
     * Reads the inherited selected flag, so it must be called again whenever selection changes for
     * the colour to follow.
     */
    public final void updateBackground(){
        //选中状态，就使用默认背景
        if(this.selected){
            this.setBackgroundColor(ResTools.getColor("default_background_gray"));

        }else{
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public final void setIcon(Drawable drawable){
        iconImage.setImageDrawable(drawable);
    }
}
