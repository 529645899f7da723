/*
 * Builds one row of the city selection list. createHeader makes the fixed top header: a centred
 * icon and text over a one-pixel divider, with a pressed highlight. create/bind turn a ChannelBean
 * into a row according to its mType: located, selected or letter section headers, or a plain city
 * name. bind and bindLetter clear the row and re-add the label each time, so one view can be bound
 * again. onThemeChanged reloads theme resources only for the header, which is the only kind whose
 * mType stays at the unset value.
 */
package com.uc.infoflow.qiqu.channel.widget.city;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.application.infoflow.model.bean.entry.ChannelBean;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.resources.StateDrawable;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

public final class CityItemView extends LinearLayout
{
    private TextView label;
    private View divider;
    private String iconName;
    /**
     * The sentinel -1. A view built by createHeader never calls bind, so its mType stays equal to
     * this value.
     */
    private int unsetType;
    private int mType;

    private CityItemView(Context context)
    {
        super(context);
        divider = null;
        unsetType = -1;
        mType = unsetType;
        label = new TextView(context);
        // 16 is Gravity.CENTER_VERTICAL.
        label.setGravity(16);
    }

    public static CityItemView create(Context context, ChannelBean citychannelbean)
    {
        CityItemView citybean = new CityItemView(context);
        citybean.bind(citychannelbean);
        return citybean;
    }

    public static CityItemView createHeader(Context context)
    {
        CityItemView citybean = new CityItemView(context);
        citybean.label.setText(ResTools.getUCString(R.string.infoflow_local_city_select_text));
        // 17 is Gravity.CENTER.
        citybean.label.setGravity(17);
        citybean.label.setTextSize(0, ResTools.getDimen(R.dimen.infoflow_local_city_select_text_size));
        Drawable drawable = ResTools.getDrawableSmart("infoflow_city_selected_header.png");
        if (drawable != null)
        {
            int size = (int) ResTools.getDimen(R.dimen.infoflow_local_city_select_text_size);
            // Bounds use the text size for both sides, so the icon is drawn square.
            drawable.setBounds(0, 0, size, size);
        }
        citybean.label.setCompoundDrawables(drawable, null, null, null);
        int i = (int) ResTools.getDimen(R.dimen.infoflow_local_city_select_icon_right_margin);
        citybean.label.setCompoundDrawablePadding(i);
        citybean.label.setTextColor(ResTools.getColor("default_gray50"));
        citybean.label.setGravity(17);
        i = (int) ResTools.getDimen(R.dimen.infoflow_local_city_select_header_height);
        // -2 is WRAP_CONTENT. Only the height is fixed, to the header height dimension.
        LayoutParams layoutparams = new LayoutParams(-2, i);
        citybean.setGravity(17);
        // 1 is VERTICAL, so the divider stacks under the label.
        citybean.setOrientation(1);
        citybean.addView(citybean.label, layoutparams);
        citybean.divider = new View(citybean.getContext());
        citybean.divider.setBackgroundColor(ResTools.getColor("default_gray10"));
        // -1 is MATCH_PARENT: the divider spans the full width and is one pixel tall.
        layoutparams = new LayoutParams(-1, 1);
        citybean.addView(citybean.divider, layoutparams);
        StateDrawable stateDrawable = new StateDrawable();
        stateDrawable.addState(new int[] {
            android.R.attr.state_pressed
        }, new ColorDrawable(ResTools.getColor("default_gray10")));
        // The empty state set matches every state. It is added after the pressed entry so pressed
        // rows get gray and all others get transparent.
        stateDrawable.addState(new int[0], new ColorDrawable(0));
        citybean.setBackgroundDrawable(stateDrawable);
        return citybean;
    }

    /**
     * The view type comes from the bean. Type 0 is the located-city header, 1 the selected-cities
     * header, 2 a letter header using the bean's title, and 3 a city row showing the bean's id.
     * Any other type, such as the 4 used for "no current city", stores mType but leaves the view's
     * content unchanged.
     */
    public final void bind(ChannelBean citychannelbean)
    {
        mType = citychannelbean.mType;
        switch (mType)
        {
            case 0:
                bindLetter(ResTools.getUCString(R.string.infoflow_located_city_text), "infoflow_located_city_icon.png");
                break;
            case 1:
                bindLetter(ResTools.getUCString(R.string.infoflow_selected_city_text), "infoflow_selected_city_icon.png");
                break;
            case 2:
                bindLetter(citychannelbean.title, null);
                break;
            case 3:
            {
                String s = citychannelbean.id;
                label.setText(s);
                label.setTextColor(ResTools.getColor("default_grayblue"));
                label.setTextSize(0, ResTools.getDimen(R.dimen.infoflow_select_city_city_size));
                int i = (int) ResTools.getDimen(R.dimen.infoflow_select_city_city_height);
                LayoutParams layoutparams = new LayoutParams(-2, i);
                // 1 is Gravity.CENTER_HORIZONTAL.
                layoutparams.gravity = 1;
                layoutparams.leftMargin = (int) ResTools.getDimen(R.dimen.infoflow_select_city_city_left_margin);
                StateDrawable stateDrawable = new StateDrawable();
                stateDrawable.addState(new int[] {
                    android.R.attr.state_pressed
                }, new ColorDrawable(ResTools.getColor("default_gray10")));
                stateDrawable.addState(new int[0], new ColorDrawable(0));
                setBackgroundDrawable(stateDrawable);
                // The label may already be attached from an earlier bind. Adding a child that
                // still has a parent throws, so all views are removed first.
                removeAllViews();
                addView(label, layoutparams);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Fills a section header row with text s and an optional icon named s1. Letter headers pass a
     * null icon, which skips the drawable block.
     */
    private void bindLetter(String s, String s1)
    {
        iconName = s1;
        int i = (int) ResTools.getDimen(R.dimen.infoflow_select_city_letter_height);
        LayoutParams layoutparams = new LayoutParams(-2, i);
        layoutparams.gravity = 1;
        // Example: a left margin of 40, an icon size of 20 and a padding of 10 give a final margin
        // of 40 - (10 + 20) = 10.
        layoutparams.leftMargin = (int) ResTools.getDimen(R.dimen.infoflow_select_city_city_left_margin);
        if (!TextUtils.isEmpty(s1))
        {
            Drawable drawable = ResTools.getDrawableSmart(iconName);
            if (drawable != null)
            {
                int size = (int) ResTools.getDimen(R.dimen.infoflow_select_city_letter_size);
                drawable.setBounds(0, 0, size, size);
                label.setCompoundDrawables(drawable, null, null, null);
                int padding = (int) ResTools.getDimen(R.dimen.infoflow_select_city_icon_right_margin);
                label.setCompoundDrawablePadding(padding);
                // Shift left so the text lines up with the items below the icon
                layoutparams.leftMargin = layoutparams.leftMargin - (padding + size);
            }
        }
        label.setText(s);
        label.setTextColor(ResTools.getColor("default_gray50"));
        label.setTextSize(0, ResTools.getDimen(R.dimen.infoflow_select_city_letter_size));
        setBackgroundColor(ResTools.getColor("default_gray10"));
        removeAllViews();
        addView(label, layoutparams);
        // Makes the header row take its own touches, so a tap on it is handled by the row and not
        // by the list's item handling.
        setClickable(true);
    }

    public final void onThemeChanged()
    {
        // Rows set up through bind have a real mType, so they return here. Only the createHeader
        // view refreshes.
        if (mType != unsetType)
        {
            return;
        }
        Drawable drawable = ResTools.getDrawableSmart("infoflow_city_selected_header.png");
        if (drawable != null)
        {
            int i = (int) ResTools.getDimen(R.dimen.infoflow_local_city_select_text_size);
            drawable.setBounds(0, 0, i, i);
        }
        label.setCompoundDrawables(drawable, null, null, null);
        int j = (int) ResTools.getDimen(R.dimen.infoflow_local_city_select_icon_right_margin);
        label.setCompoundDrawablePadding(j);
        label.setTextColor(ResTools.getColor("default_gray50"));
        // Only createHeader creates the divider, so bound rows have none.
        if (divider != null)
        {
            divider.setBackgroundColor(ResTools.getColor("default_gray10"));
            return;
        } else
        {
            return;
        }
    }
}
