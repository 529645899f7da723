package com.uc.framework.ui.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView whose header rows (headerViewInfos) sit above the items, each taking a whole row, so an
 * item's adapter position is its grid position less the header cells. itemHeight is the height of
 * one item. While touchEnabled is false the grid takes no touches.
 */
public class HeaderFooterGridView extends GridView {
    public final List<View> headerViewInfos = new ArrayList<View>();
    public int itemHeight;
    public boolean touchEnabled = true;

    public HeaderFooterGridView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return touchEnabled && super.dispatchTouchEvent(ev);
    }
}
