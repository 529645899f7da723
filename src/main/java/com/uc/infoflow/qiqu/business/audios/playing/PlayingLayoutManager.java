/*
 * Layout manager whose two overridden a methods call the parent ones and swallow
 * IndexOutOfBoundsException. The int-returning one then reports 0.
 */
package com.uc.infoflow.qiqu.business.audios.playing;

import android.content.Context;
import android.lite.support.v7.widget.LinearLayoutManager;
import android.lite.support.v7.widget.RecyclerView;

public final class PlayingLayoutManager extends LinearLayoutManager {

	public PlayingLayoutManager(Context context) {
	}

	// 忽略布局过程中数据不同步导致的越界异常
	@Override
	public final void a(RecyclerView.f recycler, RecyclerView.b state) {
		try {
			super.a(recycler, state);
		} catch (IndexOutOfBoundsException e) {
			;
		}
	}

	@Override
	public final int a(int delta, RecyclerView.f recycler, RecyclerView.b state) {
		// Stays 0 when the super call throws, so the caller sees no movement for that call.
		int scrolled = 0;
		try {
			scrolled = super.a(delta, recycler, state);
		} catch (IndexOutOfBoundsException e) {
			;
		}
		return scrolled;
	}
}
