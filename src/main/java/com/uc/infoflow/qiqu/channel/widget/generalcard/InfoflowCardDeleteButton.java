/*
 * An image button that, after each layout, posts a DeleteButtonTouchExpander to the container
 * named by its data source, but only while posted is false and the container is a ViewGroup. The
 * data source is asserted non-null at construction.
 */
package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.uc.base.util.assistant.UCAssert;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.auto.theme.ThemeImageView;

public class InfoflowCardDeleteButton extends ThemeImageView {

    // Set once the click area expansion has run, so it is only posted until then.
    boolean posted;
    private IDataSource dataSource;

    public InfoflowCardDeleteButton(Context context, IDataSource source) {
        super(context);
        this.dataSource = source;
        UCAssert.mustNotNull(this.dataSource);
    }

    public interface IDataSource {
        ViewParent getClickExpandContainor();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (this.dataSource != null) {
            View expandContainer = (View)this.dataSource.getClickExpandContainor();
            if (expandContainer != null && !this.posted) {
                if (expandContainer instanceof ViewGroup) {
                    ((ViewGroup)expandContainer).post(new DeleteButtonTouchExpander(this, this, (ViewGroup)expandContainer));
                }
            }
        }
    }

    /**
     * Converts 10 dp to pixels for the current display; at a density of 2 this returns 20.
     */
    public int getDeletePadding() {
        return (int)Utilities.convertDipToPixels(getContext(), 10.0f);
    }

}
