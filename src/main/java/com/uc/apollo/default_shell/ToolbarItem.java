/*
 * Holds a context, a target LinearLayout, a drawable, layout params and an enabled flag for one
 * toolbar entry. In its shown methods it only stores values.
 */
package com.uc.apollo.default_shell;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

final class ToolbarItem {

	private LinearLayout container;
	
	private List items;
	
	/**
	 * 布局参数
	 */
	private LinearLayout.LayoutParams layoutParams;
	
	private Drawable drawable;
	
	/**
	 * Starts false; only enable() sets it.
	 */
	private boolean enabled;

	private Context context;
	
	public ToolbarItem(Context ctx, LinearLayout layout){
		this.context = ctx;
		this.container = layout;
		this.items = new ArrayList();
	}

	public void setDrawable(Drawable drawable) {
			this.drawable = drawable;
	}

	public void enable() {
		this.enabled = true;
	}

	public void setLayoutParams(LinearLayout.LayoutParams p) {
		this.layoutParams = p;
	}
}
