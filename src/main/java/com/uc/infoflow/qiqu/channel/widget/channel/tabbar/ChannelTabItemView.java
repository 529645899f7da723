/*
 * A channel tab made of an optional 20 dp network icon placed before a bold title, whose text
 * color setProgress blends between a normal and a selected color. ChannelTabBar sets its size,
 * padding and default colors through setTitleSize and applyDefaultColors, and its text and icon
 * through setText and setIconUrl.
 */
package com.uc.infoflow.qiqu.channel.widget.channel.tabbar;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.customview.widget.BoundedImageView;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.channel.widget.base.TabItemBase;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;

public class ChannelTabItemView extends TabItemBase
{
    public NetImageWrapper iconView;
    public int normalColor;
    public TextView titleView;
    public int selectedColor;

    public ChannelTabItemView(Context context)
    {
        super(context);
        deselect();
    }

    @Override
    public final void initDimens()
    {
        super.initDimens();
        setGravity(Gravity.CENTER);

        iconView = new NetImageWrapper(getContext(), new BoundedImageView(getContext(), true), true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ResTools.dpToPxI(20.0F), ResTools.dpToPxI(20.0F));
        params.rightMargin = ResTools.dpToPxI(6.0F);
        addView(iconView, params);
        // The icon starts gone and becomes visible only once setIconUrl gets a non-empty url.
        iconView.setVisibility(View.GONE);

        titleView = new TextView(getContext());
        titleView.setIncludeFontPadding(false);
        // Bold is drawn by the paint instead of by a bold typeface, and font padding is dropped
        // from the title's height.
        titleView.getPaint().setFakeBoldText(true);
        addView(titleView);
    }

    // Blends the text color from normalColor to selectedColor
    @Override
    public final void setProgress(float progress)
    {
        this.progress = progress;
        TextView textView = titleView;
        // Each channel is a linear mix. Progress 0.5 between a normal (128,128,128) and a selected
        // (0,0,255) gives (64,64,191) after truncation to int.
        float red = Color.red(normalColor) * (1 - progress) + progress * Color.red(selectedColor);
        float green = progress * Color.green(selectedColor) + Color.green(normalColor) * (1 - progress);
        float blue = progress * Color.blue(selectedColor) + Color.blue(normalColor) * (1 - progress);
        int alpha = (int) (progress * Color.alpha(selectedColor) + Color.alpha(normalColor) * (1 - progress));
        textView.setTextColor(Color.argb(alpha, (int) red, (int) green, (int) blue));
    }

    public final void setTextColors(int normalColor, int selectedColor)
    {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;

        // Only the color for the current selection state is applied now, and the other takes
        // effect on the next setProgress.
        if (isSelected())
        {
            titleView.setTextColor(this.selectedColor);
        }
        else
        {
            titleView.setTextColor(this.normalColor);
        }
    }

    public final void setTitleSize(float textSize)
    {
        // The size is in pixels, as the dimension resources give it, not in scaled sp.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public final void applyDefaultColors()
    {
        int normalColor = ResTools.getColor("default_gray50");
        int selectColor = ResTools.getColor("default_grayblue");
        setTextColors(normalColor, selectColor);
    }

    public final void setText(CharSequence text)
    {
        titleView.setText(text);
    }

    public final void setIconUrl(String iconUrl)
    {
        // A null or empty url hides the icon, so a tab that is set again without a url drops its
        // icon.
        if (StringUtils.isNotEmpty(iconUrl))
        {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageUrl(iconUrl);
        }
        else
        {
            iconView.setVisibility(View.GONE);
        }
    }
}
