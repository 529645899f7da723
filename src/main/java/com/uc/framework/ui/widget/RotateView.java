/*
 * Draws a theme-supplied icon rotated about its own center over a theme-supplied background, and
 * sizes the view to the icon's intrinsic size. startRotation sets running and sends message 1000
 * to a RotateHandler on the main looper. stopRotation clears running, resets the angle and removes
 * pending 1000 messages. Detaching from the window calls stopRotation. The byte constructor skips
 * loadResources, so that view has no icon and measures 0x0 until loadResources is called.
 */
package com.uc.framework.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.uc.base.util.string.StringUtils;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;

public class RotateView extends View {
	

	private Drawable loadingDrawable;
	private int mHeight;
	
	private int mWidth;
	
	
	/**
	 * Angle in degrees that onDraw passes to canvas.rotate; stopRotation resets it to 0.
	 */
	int rotation;
	
	
	/**
	 * Read only by loadResources, which replaces an empty value with the default icon, so set it
	 * before calling that method.
	 */
	public String iconName; 
	private String backgroundName;
	
	
	Handler mHandler = new RotateHandler(this, Looper.getMainLooper());
	
	
	
	boolean running = false; 
	
	
	public RotateView(Context context) {
		this(context, (AttributeSet) null);
	}
	
	// Creates the view without loading the theme drawables.
	public RotateView(Context context, byte flag) {
		super(context, null);
	}
	
	
	public RotateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadResources();
	}
	
	
	
	/**
	 * Must run before measure and draw, because it supplies both the drawable and the size that
	 * onMeasure reports.
	 */
	public final void loadResources() {
		Theme theme = ThemeManager.getInstance().theme;
		
		if(StringUtils.isEmpty(this.iconName)){
			this.iconName = "hotresource_loading.png";
		}
		this.loadingDrawable = theme.getDrawable(this.iconName);
		
		
		// Bounds start at the origin with the icon's own size, so the center pivot used in onDraw
		// is the icon's center.
		this.mWidth = loadingDrawable.getIntrinsicWidth();
		this.mHeight = loadingDrawable.getIntrinsicHeight();
		Rect rBound = new Rect();
		rBound.set(0, 0, mWidth, mHeight);
		loadingDrawable.setBounds(rBound);
		
		if(StringUtils.isEmpty(this.backgroundName)){
			this.backgroundName = "hotresource_loadbg.png";
		}
		setBackgroundDrawable(theme.getDrawable(this.backgroundName));		
	}
	
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// Ignores the parent's specs; the view is always exactly the icon's size.
		setMeasuredDimension(mWidth, mHeight);
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (this.loadingDrawable != null) {
			
			canvas.save();
			
			canvas.rotate(this.rotation, 1.0f * mWidth / 2, 1.0f * mHeight / 2);
			
			loadingDrawable.draw(canvas);
			
			canvas.restore();
		}
	}
	
	
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stopping here leaves no 1000 message queued after the view has left the window.
		stopRotation();
	}
	
	
	
	public final void startRotation() {
		this.running = true;
		mHandler.sendEmptyMessage(1000);
		
	}
	
	public final void stopRotation() {
		this.running = false;
		// Resetting the angle makes the next start begin upright.
		this.rotation = 0;
		mHandler.removeMessages(1000);
	}
}
