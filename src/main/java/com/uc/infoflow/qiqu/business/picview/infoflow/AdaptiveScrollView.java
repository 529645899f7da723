/*
 * Makes a scroll view whose height shrinks to fit short content. After the normal measure, if the
 * first child's height plus the host content view's top and bottom padding is less than the scroll
 * view's measured height, the height is set to exactly that total.
 */
package com.uc.infoflow.qiqu.business.picview.infoflow;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

final class AdaptiveScrollView extends ScrollView
{
	 final PicContainer host;

    AdaptiveScrollView(PicContainer container ,Context context) {
        super(context);
        this.host = container;
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 0) {
        	View child = this.getChildAt(0);
        	int hostHeight = this.getMeasuredHeight();
        	int childHeight = child.getMeasuredHeight() + 
        			host.contentView.getPaddingBottom() + host.contentView.getPaddingTop();
            // Example: measured height 800, child 500, padding 20 + 20 gives 540, so the height
            // becomes 540. At 800 or more the normal measure stands.
            if (childHeight < hostHeight) {
                int heightMeasure = MeasureSpec.makeMeasureSpec(childHeight, 
                		View.MeasureSpec.EXACTLY);
                // The width still comes from the original width spec, so only the height changes.
                setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                		getDefaultSize(0, heightMeasure));
            }
        }
    }
}
