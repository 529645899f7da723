/*
 * Vertical panel that lists name and description pairs between two dividers, with an arrow button
 * centred under the list that starts out hidden. The constructor builds this fixed layout,
 * fillDetails rebuilds the list from a map, and onThemeChange sets the arrow's icon. Arrow clicks
 * are passed to ExpandToggleListener, and createRotateAnimation builds a 300ms rotation.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.view.Gravity;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.ui.widget.ExpandAnimator;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.SubscribeItemHeader;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.item.DividerItem;

import java.util.Map;

public final class DetailPanelView extends LinearLayout {
    ExpandAnimator detailList;
    ImageView arrowButton;
    IUiObserver observer;
    boolean expanded;

    // rotation around the view's centre, kept at its end position
    static Animation createRotateAnimation(int fromDegrees, int toDegrees) {
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, 1, 0.5F, 1, 0.5F);
        animation.setDuration(300L);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * Children are added in display order: divider, detail list 7dp below it, arrow button,
     * divider. The arrow starts rotated 270 degrees at 70% opacity and hidden. onThemeChange comes
     * after the arrow is created because it sets the arrow's image.
     */
    public DetailPanelView(Context context, IUiObserver observer) {
        super(context);
        this.observer = observer;
        addView(createDivider());
        this.detailList = new ExpandAnimator(getContext());
        LayoutParams params = new LayoutParams(-1, -2);
        params.topMargin = (int) Utilities.convertDipToPixels(getContext(), 7.0f);
        this.detailList.setLayoutParams(params);
        addView(this.detailList);
        this.arrowButton = new ImageView(getContext());
        this.arrowButton.setId(1);
        this.arrowButton.setOnClickListener(new ExpandToggleListener(this));
        this.arrowButton.setRotation(270.0f);
        this.arrowButton.setAlpha(0.7f);
        int buttonPadding = (int) Utilities.convertDipToPixels(getContext(), 8.0f);
        this.arrowButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        ImageView imageView = this.arrowButton;
        LayoutParams linearParams = new LayoutParams(-2, -2);
        linearParams.gravity = Gravity.CENTER;
        addView(imageView, linearParams);
        this.arrowButton.setVisibility(View.GONE);
        addView(createDivider());
        onThemeChange();
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Clears the list and adds one SubscribeItemHeader per entry, with the key as badge and the
     * value as description, in the map's key order. Only the first entry's description is capped
     * at two lines with an ending ellipsis; an empty map leaves the list empty.
     */
    final void fillDetails(Map<String, String> details) {
        this.detailList.removeAllViews();
        boolean firstItem = true;
        for (String name : details.keySet()) {
            String text = (String) details.get(name);
            SubscribeItemHeader headerItem = new SubscribeItemHeader(getContext());
            headerItem.badgeText.setText(name);
            headerItem.descText.setText(text);
            this.detailList.addView(headerItem, new LayoutParams(-1, -2));
            if (firstItem) {
                firstItem = false;
                headerItem.descText.setEllipsize(TextUtils.TruncateAt.END);
                headerItem.descText.setMaxLines(2);
            }
        }
    }

    private View createDivider() {
        return new DividerItem(getContext());
    }

    public final void onThemeChange() {
        this.arrowButton.setImageDrawable(ResTools.getXxhdpiDrawable("infoflow_titlebar_back.png", "default_grayblue"));
    }
}
