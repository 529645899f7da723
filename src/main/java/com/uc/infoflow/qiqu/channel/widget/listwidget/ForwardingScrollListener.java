/*
 * Watches a list's scroll state, keeps the isFlinging and isDragging flags of the FlingListView it
 * wraps, and forwards every callback to that view. A touch scroll that goes idle without a fling
 * state in between makes it start a fling at a fixed speed.
 */
package com.uc.infoflow.qiqu.channel.widget.listwidget;

import android.widget.AbsListView;

final class ForwardingScrollListener implements android.widget.AbsListView.OnScrollListener {

	    final FlingListView target;

	    ForwardingScrollListener(FlingListView wrapper) {
	        target = wrapper;
	    }

	    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
	    	if(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState){
	    		target.isFlinging = true;
	    		target.isDragging = false;
	    	} else if(AbsListView.OnScrollListener.SCROLL_STATE_FLING == scrollState){
	    		if(target.isFlinging)
	    			target.isDragging = true;
	    	}else if(AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState){
	    		if(target.isFlinging){
	    			if(!target.isDragging)
					FlingListView.fling(target, target.deltaY<=0.0F? -1000.0F : 1000.0F);
	    			target.isDragging = false;
	    			target.isFlinging = false;
	    		}
	    	}
			
	        // The flags are updated before forwarding, so the target's own onScrollStateChanged
	        // already sees the new values.
	        target.onScrollStateChanged(absListView, scrollState);
	    }

	    public final void onScroll(AbsListView absListView, int i, int j, int k) {
	        target.onScroll(absListView, i, j, k);
	    }
	}
