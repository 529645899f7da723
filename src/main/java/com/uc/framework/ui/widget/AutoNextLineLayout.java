/*
 * Lays children out in rows, like wrapped text. onMeasure, only when the width spec is exact,
 * walks the already measured children and shrinks any child wider than a row. It records in
 * lineEndIndexes the index of the last child of each row and sizes the height from one uniform row
 * height, that of the tallest child. onLayout replays those rows and shifts each by the horizontal
 * force, so it relies on onMeasure having filled lineEndIndexes.
 */
package com.uc.framework.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.uc.base.util.assistant.UCAssert;

import java.util.ArrayList;
import java.util.List;

public final class AutoNextLineLayout extends ViewGroup
{

    public static enum HorizontalForce
    {
        left, middle, right;

    }


    /**
     * Gap in pixels between neighbouring children in a row; the running row width in onMeasure
     * carries a trailing gap, so it also affects where rows break.
     */
    public int horizontalSpacing;
    private int lineHeight;
    private List lineEndIndexes;
    public int verticalSpacing;
    public HorizontalForce horizontalForce;

    public AutoNextLineLayout(Context context)
    {
        super(context);
        horizontalSpacing = 0;
        verticalSpacing = 0;
        lineEndIndexes = new ArrayList();
        horizontalForce = HorizontalForce.left;
    }

    protected final void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // An empty list, as left by a non-exact measure, means no child is positioned at all.
        if(lineEndIndexes.isEmpty())
            return;
        int lineCount = lineEndIndexes.size();
        for(int line = 0; line < lineCount; line++)
        {
            int start;
            if(line == 0)
                start = 0;
            else
                start = ((Integer)lineEndIndexes.get(line - 1)).intValue() + 1;
            int end = ((Integer)lineEndIndexes.get(line)).intValue();
            int lineWidth = 0;
            for(int index = start; index <= end; index++)
                lineWidth += getChildAt(index).getMeasuredWidth() + horizontalSpacing;
            lineWidth -= horizontalSpacing;
            int measuredWidth = getMeasuredWidth();
            int offset;
            // Rows at least as wide as the view start at 0; for example, with width 200 and a row
            // of 90, middle gives offset 55 and right gives 110.
            if(lineWidth < measuredWidth)
            {
                if(HorizontalForce.middle == horizontalForce)
                    offset = (measuredWidth - lineWidth) / 2;
                else if(HorizontalForce.right == horizontalForce)
                    offset = measuredWidth - lineWidth;
                else
                    offset = 0;
            } else
            {
                offset = 0;
            }
            int x = 0;
            for(int index = start; index <= end; index++)
            {
                View view = getChildAt(index);
                int childLeft = offset + x;
                int childTop = (lineHeight + verticalSpacing) * line;
                int childWidth = view.getMeasuredWidth();
                int childHeight = view.getMeasuredHeight();
                int paddingTop = getPaddingTop();
                int paddingLeft = getPaddingLeft();
                int paddingRight = getPaddingRight();
                // Left adds the left padding; right subtracts the right padding, so the row ends
                // at width minus right padding; middle applies no horizontal padding. Every row
                // gets the top padding.
                switch(horizontalForce)
                {
                case left:
                    view.layout(paddingLeft + childLeft, paddingTop + childTop, childLeft + paddingLeft + childWidth, childTop + paddingTop + childHeight);
                    break;

                case right:
                    view.layout(childLeft - paddingRight, paddingTop + childTop, childLeft + childWidth - paddingRight, childTop + paddingTop + childHeight);
                    break;

                case middle:
                    view.layout(childLeft, paddingTop + childTop, childWidth + childLeft, childTop + paddingTop + childHeight);
                    break;

                default:
                    UCAssert.fail();
                    break;
                }
                x += view.getMeasuredWidth() + horizontalSpacing;
            }
        }
    }

    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.measureChildren(widthMeasureSpec, heightMeasureSpec);
        int mode = android.view.View.MeasureSpec.getMode(widthMeasureSpec);
        int width = android.view.View.MeasureSpec.getSize(widthMeasureSpec);
        int availableWidth = (width - getPaddingLeft()) - getPaddingRight();
        // Only the EXACTLY mode value 1073741824 takes the wrapping branch; any other mode clears
        // the rows and falls back to the default ViewGroup measure.
        switch(mode)
        {
        default:
            lineEndIndexes.clear();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;

        case 1073741824: 
            int lineWidth = 0;
            lineHeight = 0;
            lineEndIndexes.clear();
            int childCount = getChildCount();
            for(int index = 0; index < childCount; index++)
            {
                View view = getChildAt(index);
                int childWidth = view.getMeasuredWidth();
                int childHeight = view.getMeasuredHeight();
                // A child wider than the row is re-measured with an AT_MOST spec of the available
                // width, so no single child spans more than one row.
                if(childWidth > availableWidth)
                {
                    childWidth = availableWidth;
                    super.measureChild(view, android.view.View.MeasureSpec.makeMeasureSpec(childWidth, 0x80000000), heightMeasureSpec);
                }
                int endX = childWidth + lineWidth;
                // Example with available width 100, spacing 10 and widths 40, 40 and 30: after two
                // children the running width is 100 (90 plus a gap), so the third gives endX 130;
                // row 0 ends at index 1 and the next row starts at 40 plus a gap.
                if(endX >= availableWidth)
                {
                    // Overflow closes the row at the previous child. The clamp above keeps endX
                    // within the width whenever the running width is 0, so a row's first child
                    // never overflows and previous is never negative.
                    if(endX > availableWidth)
                    {
                        int previous = index - 1;
                        UCAssert.mustOk(previous >= 0);
                        lineEndIndexes.add(Integer.valueOf(previous));
                        lineWidth = horizontalSpacing + childWidth;
                    } else
                    {
                        // An exact fit closes the row at this child, and the next row starts
                        // empty.
                        lineEndIndexes.add(Integer.valueOf(index));
                        lineWidth = 0;
                    }
                } else
                {
                    lineWidth = endX + horizontalSpacing;
                }
                lineHeight = Math.max(lineHeight, childHeight);
            }

            int lastIndex = childCount - 1;
            // The last row is recorded here unless an exact fit already did. With no children the
            // list becomes just -1, one empty row, so the height is the paddings alone.
            if(!lineEndIndexes.contains(Integer.valueOf(lastIndex)))
                lineEndIndexes.add(Integer.valueOf(lastIndex));
            // Example: two rows of height 30 with vertical spacing 8 and no padding give 30*2 + 8
            // = 68.
            setMeasuredDimension(width, getPaddingTop() + lineHeight * lineEndIndexes.size() + verticalSpacing * (-1 + lineEndIndexes.size()) + getPaddingBottom());
            return;
        }
    }

}
