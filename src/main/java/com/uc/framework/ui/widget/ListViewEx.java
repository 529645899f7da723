/*
 * ListView that sends any exception thrown during focus change, touch handling or child layout to
 * ExceptionHandler.processFatalException instead of letting it propagate. It also refuses item
 * clicks while the view is being detached from its window.
 */
package com.uc.framework.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.uc.base.util.assistant.ExceptionHandler;

public class ListViewEx extends ListView {
    /**
     * True only while super.onDetachedFromWindow runs; performItemClick reads it.
     */
    private boolean detaching;

	public ListViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ListViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewEx(Context context) {
		super(context);
	}

	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		try {
			super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		} catch (Exception ex) {
			ExceptionHandler.processFatalException(ex);
		}
	}

	public boolean onTouchEvent(MotionEvent ev) {
		boolean ret = false;
		// When the superclass throws, the touch is reported as not handled (false).
		try {
			ret = super.onTouchEvent(ev);
		} catch (Exception ex) {
			ExceptionHandler.processFatalException(ex);
		}
		return ret;
	}

	protected void layoutChildren() {
		try {
			super.layoutChildren();
		} catch (Exception ex) {
			ExceptionHandler.processFatalException(ex);
		}
	}

    @Override
    protected void onDetachedFromWindow() {
        // The flag covers only the superclass call, so it is cleared again once teardown returns.
        detaching = true;
        super.onDetachedFromWindow();
        detaching = false;
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        // A click delivered during detach is dropped and reported as not performed.
        if (detaching) {
            return false;
        }
        return super.performItemClick(view, position, id);
    }
}
