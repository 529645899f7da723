package com.uc.framework.ui.widget;

import android.graphics.Canvas;
import android.view.View;

/**
 * the interface define the draw listener actions for delegate view draw
 * @see View#draw(Canvas)
 *
 */
public interface DelegateDrawer {

    /**
     * be called where delegate view perform #onLayout(boolean changed, int left, int top, int right, int bottom)
     * @param left distance between left margin of the parent content view and delegate view left margin.
     * @param top distance between top margin of the parent content view and delegate view top margin.
     */
    public void onLayout(boolean changed, int left, int top);

    /**
     * draw the delegate view content and decorate it
     * @param canvas the parent viewgroup canvas
     * @param left position of delegate view beyond |canvas|
     * @param top position of delegate view beyond |canvas|
     */
    public void draw(Canvas canvas, int left, int top);

    /**
     * Sets the view this drawer draws for. The left and top values passed to onLayout and draw
     * give this view's position.
     */
    public void setDelegatedView(View view);

    /**
     * make the delegate view to refresh
     */
    public void invalidateDelegatedView();

}
