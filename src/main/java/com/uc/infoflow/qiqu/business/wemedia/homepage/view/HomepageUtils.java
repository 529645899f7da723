/*
 * SlotLayout holding mirror copies of a top and a bottom pair of views, used as the stage for an
 * animator set held in animatorSet. Each setter wraps a full-size overlay and a toolbar-height
 * view in MirrorViews and adds them overlay first, so the toolbar mirror draws above it.
 * clearAndDetach empties the layout and removes it from its parent.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.uc.base.util.temp.ViewHelper;
import com.uc.framework.SlotLayout;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.mirrorview.MirrorView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

public final class HomepageUtils extends SlotLayout
{
    /**
     * Read once from the theme in the constructor; a later theme change does not update it.
     */
    public final int toolbarHeight;
    /**
     * Each field is null until setTopViews or setBottomViews creates it.
     */
    public MirrorView topMirrorView, bottomMirrorView, topMirrorSecondary, bottomMirrorSecondary;
    /**
     * Assigned from outside; isNotAnimating treats null as not animating.
     */
    public AnimatorSet animatorSet;
    IUiObserver uiObserver;

    // removes all mirror views and detaches the layout from its parent
    public static void clearAndDetach(HomepageUtils homepageutils)
    {
        homepageutils.removeAllViews();
        removeFromParent(homepageutils);
    }

    public HomepageUtils(Context context, IUiObserver iuiobserver)
    {
        super(context);
        toolbarHeight = (int)ThemeManager.getInstance().currentTheme.getDimen(R.dimen.toolbar_height);
        uiObserver = iuiobserver;
    }

    private static SlotLayoutParams createFullWidthParams()
    {
        return new SlotLayoutParams(-1);
    }

    /**
     * A toolbar-height slot of type 3, shared by the top and bottom toolbar mirrors.
     */
    private SlotLayoutParams createToolbarParams()
    {
        SlotLayoutParams slotlayoutparams = new SlotLayoutParams(toolbarHeight);
        slotlayoutparams.type = 3;
        return slotlayoutparams;
    }

    public final boolean isNotAnimating()
    {
        return animatorSet == null || !animatorSet.isRunning();
    }

    public final void setBottomViews(View bottomImageView, View bottomOverlay)
    {
        bottomMirrorView = new MirrorView(getContext(), bottomImageView);
        bottomMirrorSecondary = new MirrorView(getContext(), bottomOverlay);
        addView(bottomMirrorSecondary, createFullWidthParams());
        addView(bottomMirrorView, createToolbarParams());
        // The bottom toolbar mirror starts shifted down by one toolbar height; with a 48 px
        // toolbar it begins 48 px below its slot.
        ViewHelper.setTranslationY(bottomMirrorView, toolbarHeight);
    }

    public final void setTopViews(View topImageView, View topOverlay)
    {
        topMirrorView = new MirrorView(getContext(), topImageView);
        topMirrorSecondary = new MirrorView(getContext(), topOverlay);
        addView(topMirrorSecondary, createFullWidthParams());
        addView(topMirrorView, createToolbarParams());
    }

    /**
     * A no-op when the parent is null or not a ViewGroup.
     */
    public static void removeFromParent(ViewGroup viewgroup)
    {
        if(viewgroup.getParent() instanceof ViewGroup)
            ((ViewGroup)viewgroup.getParent()).removeView(viewgroup);
    }
}
