/*
 * Lets an object take part in touch handling, both by intercepting motion events and by handling
 * them.
 */
package com.uc.framework;

import android.view.MotionEvent;

/**
 * 触摸事件的包装
 */
public interface OnTouchEventInterceptor {
    boolean onInterceptTouchEvent(MotionEvent motionEvent);

    boolean onTouchEvent(MotionEvent motionEvent);
}
