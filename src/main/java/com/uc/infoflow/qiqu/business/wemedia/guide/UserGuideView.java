/*
 * Full-screen guide overlay that paints a mask in mBackgroundColor with a round hole over one
 * bottom-bar slot. It places a tip, an action button and a white divider near that slot.
 * BackgroundFadeListener drives the mask color, and ActionClickListener reports the button press
 * through observer. Touches reach children only inside the button, and every key event is
 * consumed.
 */
package com.uc.infoflow.qiqu.business.wemedia.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.Button;
import com.uc.framework.ui.widget.FontPaint;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

public final class UserGuideView extends FrameLayout {

	private int itemCount; 						// number of items
	IUiObserver observer;						// callback manager
	private FontPaint maskPaint;				// background mask paint
	private FontPaint clearPaint;				// clear area paint
	
	private float slotX;						// X center of current slot
	private float circleY;						// circle Y position
	private float circleRadius;					// circle radius
	
	public TextView tipText;
	public Button actionButton;
	public View divider;
	
	/**
	 * Starts at 0, which is fully transparent, until BackgroundFadeListener sets it.
	 */
	int mBackgroundColor;
	
	public UserGuideView(Context context, IUiObserver observer, int itemCount) {
		super(context);
		
		this.observer = observer;
		this.itemCount = itemCount;
		
		// With zero items the slot math is skipped and the three values stay 0, so the hole has
		// radius 0 and the button sits 16dp from the left.
		if (this.itemCount != 0) {
			int margin  = ResTools.getDimenInt(R.dimen.channel_buttombar_edge_margin);
			// This is the center of the second slot, the margin plus 1.5 slot widths: with a 1080
			// screen, a margin of 30 and 4 items, 30 + 1.5*1020/4 = 412.5.
			slotX = margin + 1.5f * (HardwareUtil.screenWidth - margin * 2) / itemCount;
			
			// The hole's center sits half the toolbar_height dimension above the screen bottom.
			circleY = HardwareUtil.screenHeight - ResTools.getDimenInt(R.dimen.toolbar_height) / 2;
			circleRadius = ResTools.dpToPxF(44f);
		}
		
		tipText = new TextView(getContext());
		tipText.setText(ResTools.getUCString(R.string.wemedia_user_guide_tips));
		tipText.setTypeface(tipText.getTypeface(), Typeface.BOLD);
		tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.dpToPxF(25));
		
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		layoutParams.bottomMargin = ResTools.dpToPxI(153);
		addView(tipText, layoutParams);

		actionButton = new Button(getContext());
		actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.dpToPxF(16));		
		actionButton.setText(ResTools.getUCString(R.string.wemedia_user_guide_button_text));
		
		layoutParams = new LayoutParams(
				ResTools.dpToPxI(90),
				ResTools.dpToPxI(40));
		layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
		layoutParams.bottomMargin = ResTools.dpToPxI(98);
		layoutParams.leftMargin = (int) slotX + ResTools.dpToPxI(16);
		addView(actionButton, layoutParams);
		actionButton.setOnClickListener(new ActionClickListener(this));
		
		divider = new View(getContext());
		layoutParams = new LayoutParams(
			(int) ResTools.dpToPxI(1),
			(int) ResTools.dpToPxI(70));
		layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
		// The divider runs from 68dp to 138dp above the bottom, so its top lines up with the
		// button's top (98dp + 40dp).
		layoutParams.bottomMargin = ResTools.dpToPxI(68);
		layoutParams.leftMargin = (int) slotX;
		addView(divider, layoutParams);
		
		maskPaint = new FontPaint();
		maskPaint.setAntiAlias(true);
		maskPaint.setStyle(Paint.Style.FILL);
		
		clearPaint = new FontPaint();
		clearPaint.setAntiAlias(true);
		clearPaint.setStyle(Paint.Style.FILL);
		
		tipText.setTextColor(Color.WHITE);
		actionButton.setBackgroundColor(0xFFFFC64F);
		actionButton.setTextColor(0xFF3B424C);
		divider.setBackgroundColor(Color.WHITE);
		clearPaint.setColor(Color.WHITE);
	}

	@Override
	public final void dispatchDraw(Canvas canvas) {
		
		canvas.save();
		maskPaint.setColor(mBackgroundColor);
		
		// Drawing the mask into an offscreen layer lets DST_OUT erase only mask pixels rather than
		// content already on the canvas.
		int count = canvas.saveLayer(0.0f, 0.0f, HardwareUtil.screenWidth, HardwareUtil.screenHeight, null, 
		    Canvas.MATRIX_SAVE_FLAG |
		    Canvas.CLIP_SAVE_FLAG |
		    Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
		    Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
		    Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		
		canvas.drawRect(0f, 0f, HardwareUtil.screenWidth, HardwareUtil.screenHeight, maskPaint);
		
		// punch a transparent hole over the highlighted slot
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		// DST_OUT removes the mask wherever the circle covers it, leaving a see-through hole.
		canvas.drawCircle(slotX, circleY, circleRadius, clearPaint); 
		clearPaint.setXfermode(null);
		
		canvas.restoreToCount(count);
		canvas.restore();
		
		// Children draw after the mask, so they stay on top of it.
		super.dispatchDraw(canvas);
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		Rect rect = new Rect();
		// Events inside the button's visible rectangle go to the children; all others, including
		// those in the hole, return true and are swallowed.
		actionButton.getGlobalVisibleRect(rect);
		return (rect.contains((int) event.getX(), (int) event.getY()))
			? super.dispatchTouchEvent(event)
			: true;
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		// Returning true consumes every key event.
		return true;
	}
}
