/*
 * Text setting row whose value area can show either a spinning loading icon or the detail text;
 * both are stacked at the same spot inside a right-aligned frame. startLoadingAnimation reveals
 * the icon and spins it. showText stops the icon, hides it and shows the given text if there is
 * any. onThemeChange loads the icon's image, and clicks go through ItemClickListener with the
 * given action id.
 */
package com.uc.infoflow.qiqu.business.settings;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

public final class LoadingSettingItem extends TextSettingItem {

    ImageView loadingIcon;

    /** Shows the loading icon and spins it endlessly. */
    static void startLoadingAnimation(LoadingSettingItem item) {
        // Rotates the icon about its own centre, one full turn per second, and repeats until
        // showText clears the animation.
        Animation animation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(1000L);
        item.loadingIcon.setVisibility(View.VISIBLE);
        item.loadingIcon.startAnimation(animation);
    }

    public LoadingSettingItem(Context context, IUiObserver observer, String key, String value) {
        super(context, observer, key, value);
        FrameLayout valueContainer = new FrameLayout(getContext());
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        containerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The frame keeps a quarter of the usual margin on its right, and each child adds the full
        // margin inside it.
        containerParams.rightMargin = ResTools.getDimenInt(R.dimen.inner_setting_item_left_margin) / 4;
        addView(valueContainer, containerParams);

        loadingIcon = new ImageView(getContext());
        loadingIcon.setVisibility(View.GONE);
        // The detail view must leave its current parent before it is added to the frame below,
        // since a view can have only one parent; it starts hidden there.
        removeDetailView();
        detailView.setVisibility(View.GONE);

        FrameLayout.LayoutParams detailParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        detailParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        detailParams.rightMargin = ResTools.getDimenInt(R.dimen.inner_setting_item_left_margin);
        valueContainer.addView(detailView, detailParams);

        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        iconParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        iconParams.rightMargin = ResTools.getDimenInt(R.dimen.inner_setting_item_left_margin);
        valueContainer.addView(loadingIcon, iconParams);
    }

    @Override
    public final void setItemClickAction(int actionId) {
        setOnClickListener(new ItemClickListener(this, actionId));
    }

    public final void showText(String value) {
        loadingIcon.clearAnimation();
        loadingIcon.setVisibility(View.GONE);
        // A null or empty value leaves the detail view unchanged, so if it was hidden the row
        // shows neither the icon nor text.
        if (StringUtils.isNotEmpty(value)) {
            detailView.setText(value);
            detailView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        // Reloads the spinner image for the current theme.
        ResTools.setImageViewDrawable(loadingIcon, ResTools.getDrawable("check_upgrade_loading.png"));
    }
}
