/*
 * Cross-fades the window whenever it is attached. If laid out, it first renders its current
 * content into an RGB_565 snapshot, then runs a 150 ms ValueAnimator from 0 to 1 with
 * FractionUpdateListener and RecycleAnimatorListener attached. While fadeProgress is set, draw
 * paints the snapshot over the new content with falling alpha.
 */
package com.uc.infoflow.qiqu.main;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.ObservableFrameLayout;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.util.BitmapUtils;

public final class InfoFlowWindowFactory extends InfoFlowWindow {
    Bitmap snapshot;
    private final int fadeDuration = 150;
    private ValueAnimator fadeAnimator;
    /**
     * -1 means no fade is active, and draw then adds nothing.
     */
    float fadeProgress = -1.0f;
    private Paint mPaint = new Paint();
    private Canvas snapshotCanvas = new Canvas();

    public InfoFlowWindowFactory(Context context, IDefaultWindowCallBacks windowCallBacks, IUiObserver uiObserver) {
        super(context, windowCallBacks, uiObserver);
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        if (this.fadeProgress != -1.0f && this.snapshot != null && !this.snapshot.isRecycled()) {
            // Snapshot alpha falls as progress rises: at 0.4 it is 255 - 102 = 153.
            this.mPaint.setAlpha(255 - ((int) (this.fadeProgress * 255.0f)));
            canvas.drawColor(Color.alpha((int) (this.fadeProgress * 255.0f)));
            canvas.drawBitmap(this.snapshot, 0.0f, 0.0f, this.mPaint);
        }
    }

    @Override
    public final void attachWindow(ObservableFrameLayout parent, int orientation) {
        // A window that has not been laid out gets no new snapshot, but the animator still starts.
        if (!(getWidth() == 0 || getHeight() == 0)) {
            // Stops a running fade before its snapshot is replaced.
            if (this.fadeAnimator != null && this.fadeAnimator.isRunning()) {
                this.fadeAnimator.cancel();
            }
            this.snapshot = BitmapUtils.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
            this.snapshotCanvas.setBitmap(this.snapshot);
            // RGB_565 has no alpha channel, so the bitmap is filled white before the content is
            // drawn onto it.
            this.snapshotCanvas.drawColor(ResTools.getColor("default_white"));
            draw(this.snapshotCanvas);
        }
        super.attachWindow(parent, orientation);
        if (this.fadeAnimator == null) {
            this.fadeAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
            this.fadeAnimator.setDuration(150);
        }
        // Clears the previous attach's listeners so repeated attaches do not stack them.
        this.fadeAnimator.removeAllUpdateListeners();
        this.fadeAnimator.removeAllListeners();
        this.fadeAnimator.addUpdateListener(new FractionUpdateListener(this));
        this.fadeAnimator.addListener(new RecycleAnimatorListener(this));
        this.fadeAnimator.start();
    }
}
