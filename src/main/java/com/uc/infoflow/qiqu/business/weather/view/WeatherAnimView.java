/*
 * Base for animated weather views. Subclasses put Animators in animators; the view starts them
 * when its window becomes visible, and when it is hidden it ends them and calls recycle. release
 * cancels them instead of ending them and also recycles. onDraw paints a top-to-bottom gradient
 * cover over the bottom coverHeight pixels. In night mode the whole view is drawn through a layer
 * at alpha 200 of 255. invalidate also tells the mirror callback when one is set.
 */
package com.uc.infoflow.qiqu.business.weather.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.uc.base.system.SystemUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.mirrorview.IMirrorAnimateCallback;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class WeatherAnimView extends View
{
    public int contentHeight;
    public int contentWidth;
    /**
     * Guards onStart, onStop and release so that repeated calls do nothing.
     */
    public boolean isRunning;
    /** Weather code this view animates; TopHeaderView rebuilds the view when the code changes. */
    public int weatherType;
    public List animators;
    protected Drawable coverDrawable;
    protected int coverHeight = ResTools.getDimenInt(R.dimen.weather_bottom_cover_height);
    private IMirrorAnimateCallback mirrorCallback;
    protected RectF visibleRect;
    protected boolean firstDraw;

    public WeatherAnimView(Context context)
    {
        super(context);
        isRunning = false;
        visibleRect = new RectF();
        firstDraw = true;
        initState();
    }

    public void onShow()
    {
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility)
    {
        super.onWindowVisibilityChanged(visibility);
        // 0 is VISIBLE; any other visibility stops the animators and recycles.
        if (visibility == 0)
        {
            onShow();
            setVisible(true);
        } else
        {
            setVisible(false);
            recycle();
        }
    }

    /**
     * Runs from the constructor, so an override runs before the subclass's own field initializers.
     * Example: a display 1080 pixels wide gives (int)(1080 × 0.304) = 328, minus the side margin.
     */
    public void initState()
    {
        animators = new ArrayList();
        contentWidth = (int)((float)getResources().getDisplayMetrics().widthPixels * 0.304F) - getSideMargin();
    }

    public abstract void recycle();

    public final void updateCoverDrawable()
    {
        coverDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                InfoFlowUtils.getTransparentColor(!ResTools.isNightMode()), ResTools.getColor("default_white")
        });
        // Before the view has a size the bounds are left unset, and onLayout sets them later.
        if (getHeight() > 0)
            coverDrawable.setBounds(0, getHeight() - coverHeight, getWidth(), getHeight());
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if(coverDrawable != null) {
            coverDrawable.draw(canvas);
        }
    }

    @Override
    public void draw(Canvas canvas)
    {
        if (firstDraw)
        {
            // Flag 3 turns on anti-aliasing and bitmap filtering. visibleRect is set only once,
            // from the size at this first draw.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
            firstDraw = false;
            visibleRect.set(0.0F, 0.0F, getWidth(), getHeight());
        }
        if (ResTools.isNightMode())
            canvas.saveLayerAlpha(visibleRect, 200, 31);
        super.draw(canvas);
        if (ResTools.isNightMode())
            canvas.restore();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        if (coverDrawable != null)
            coverDrawable.setBounds(0, getHeight() - coverHeight, getWidth(), getHeight());
    }

    private void setVisible(boolean visible)
    {
        if (visible)
            onStart();
        else
            onStop();
    }

    public void onStop()
    {
        if (isRunning)
        {
            isRunning = false;
            for(Object object : animators) {
                Animator animator = (Animator) object;
                // end() jumps each animator to its final value, while release uses cancel().
                animator.end();
            }
        }
    }

    public void onStart()
    {
        if (!isRunning)
        {
            isRunning = true;
            for (Iterator iterator = animators.iterator(); iterator.hasNext();)
            {
                Animator animator = (Animator)iterator.next();
                // Only animators not already started are started.
                if (!animator.isStarted())
                    animator.start();
            }

        }
    }

    @Override
    public void invalidate()
    {
        super.invalidate();
        if (mirrorCallback != null)
            mirrorCallback.onSourceViewInvalidate();
    }

    public void release()
    {
        if (isRunning)
        {
            isRunning = false;
            for(Object object : animators) {
                Animator animator = (Animator) object;
                animator.cancel();
            }

        }
        recycle();
    }

    public static int getSideMargin()
    {
        // In immersive mode the margin is two thirds of the status bar height, so a 72-pixel bar
        // gives 48; otherwise it is 0.
        return com.uc.base.system.Settings2.isImmersiveMode() ? (int)(SystemUtil.getStatusBarHeight(AppContextHolder.getContext()) / 1.5) : 0;
    }

    public final void onThemeChange()
    {
        updateCoverDrawable();
    }

}
