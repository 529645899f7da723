/*
 * Drives the save-picture overlay inside a caller-supplied RelativeLayout. A progress view draws
 * the icon and a filling ring, and a white result view takes its place once saving finishes. The
 * animators are public fields not created here; cancel stops them and removes both views.
 */
package com.uc.infoflow.qiqu.business.picview.infoflow;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;

public final class PicDownloadAnimateLayer {
	public ValueAnimator progressAnimator;
	public ValueAnimator resultAnimator;
	public RelativeLayout container;
	IPicDownloadCallback callback;
	public int downloadViewWidth;
	/**
	 * Draws the save icon centered at the top of a square of side downloadViewWidth, and inside
	 * that square a 330-degree ring whose 30-degree gap sits centered at the top.
	 */
	public final class DownloadProgressView extends View {
		private Paint mPaint							;
		private Paint iconPaint							;
		private RectF mArcRect							;
		private Bitmap icon								;
							
		/**
		 * 源图像区域
		 */
		private Rect mSrcRect							;
		/**
		 * 目的图像区域
		 */
		private Rect mDstRect							;
		/**
		 * The fraction of the ring to fill; 0.5 sweeps 165 of the 330 degrees.
		 */
		float progress									;
		
		public DownloadProgressView(Context context) {
			super(context);
			this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			this.iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			this.mArcRect = new RectF();
			this.mSrcRect = new Rect();
			this.mDstRect = new Rect();
			
			this.mPaint.setStrokeWidth(2.0F);
			this.mPaint.setStyle(Paint.Style.STROKE);
			this.icon = ResTools.getBitmap("pic_save_icon.png");
			if(this.icon != null){
				this.mSrcRect.set(0, 0, this.icon.getWidth(), this.icon.getHeight());
				// Example: a width of 100 and an icon 40 wide give a destination from x 30 to x
				// 70.
				this.mDstRect.set((downloadViewWidth - this.icon.getWidth()) / 2, 0, (downloadViewWidth + this.icon.getWidth()) / 2, this.icon.getHeight());
			}
		}

		@Override
		protected final void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if (this.icon == null) {
				return;
			}
			canvas.drawBitmap(this.icon, this.mSrcRect, this.mDstRect, this.iconPaint);
			this.mArcRect.set(0.0F, 0.0F, downloadViewWidth, downloadViewWidth);
			// Shrinks the ring by half the icon width plus 2 on each side; with a width of 100 and
			// an icon of 40, the ring runs from 22 to 78.
			this.mArcRect.inset(this.icon.getWidth() / 2 + 2, this.icon.getWidth() / 2 + 2);
			this.mPaint.setColor(ResTools.getColor("default_gray25"));
			canvas.drawArc(this.mArcRect, -75.0F, 330.0F, false, this.mPaint);
			this.mPaint.setColor(ResTools.getColor("default_white"));
			canvas.drawArc(this.mArcRect, -75.0F, 330.0F * progress, false, this.mPaint);
		}
	}
	
	public View resultView;
	public DownloadProgressView progressView;
	
	public interface IPicDownloadCallback {
		public void onPicSave();
	}
	
	public PicDownloadAnimateLayer(IPicDownloadCallback callback, RelativeLayout layout)
    {
		// Must be set before progressView is built, because DownloadProgressView's constructor
		// positions the icon from this width.
		downloadViewWidth = ResTools.getDimenInt(R.dimen.infoflow_gallery_download_view_width);
        container = layout;
        this.callback = callback;
        progressView = new DownloadProgressView(AppContextHolder.getContext());
        resultView = new View(AppContextHolder.getContext());
        resultView.setBackgroundColor(ResTools.getColor("default_white"));
    }
    
	public final void cancel() {
		if (progressAnimator != null) {
			// Listeners are removed before end() so that ending does not fire onAnimationEnd,
			// which would re-add the result view and report a save.
			progressAnimator.removeAllListeners();
			progressAnimator.end();
		}
		if (resultAnimator != null) {
			resultAnimator.removeAllListeners();
			resultAnimator.end();
		}
		if (progressView.getParent() != null) {
			container.removeView(progressView);
		}
		if (resultView.getParent() != null) {
			container.removeView(resultView);
		}
		container.setBackgroundColor(Color.TRANSPARENT);
	}
}
