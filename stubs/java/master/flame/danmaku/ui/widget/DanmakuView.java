// Stand-in for the DanmakuFlameMaster bullet-comment library as UC shrank it (callers use its
// shrunk names; not served under these names by any registry): a plain view that keeps the comments it is given and draws them scrolling
// right to left on up to the context's maximum lines, along a clock that runs while started.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.List;

/**
 * Comment view: prepare, then start; comments whose time has come scroll across it.
 */
public class DanmakuView extends View implements IDanmakuView {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer mTimer = new DanmakuTimer();
    private IDanmakus mDanmakus = new Danmakus();
    private DanmakuContext mConfig;
    private DrawHandler.Callback mCallback;
    private boolean mPrepared;
    private boolean mStarted;
    private boolean mPaused;
    private long mClockBase;
    private long mPausedAt;

    public DanmakuView(Context context) {
        super(context);
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        mConfig = config;
        IDanmakus parsed = parser == null ? null : parser.getDanmakus();
        mDanmakus = parsed != null ? parsed : new Danmakus();
        mPrepared = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.prepared();
                }
            }
        });
    }

    @Override
    public boolean isPrepared() {
        return mPrepared;
    }

    @Override
    public void start() {
        mStarted = true;
        mPaused = false;
        mClockBase = SystemClock.uptimeMillis();
        postInvalidateOnAnimation();
    }

    @Override
    public void pause() {
        if (mStarted && !mPaused) {
            mPaused = true;
            mPausedAt = getCurrentTime();
        }
    }

    @Override
    public boolean isPaused() {
        return mPaused;
    }

    @Override
    public void resume() {
        if (mPaused) {
            mPaused = false;
            mClockBase = SystemClock.uptimeMillis() - mPausedAt;
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void stop() {
        mStarted = false;
        mPaused = false;
        invalidate();
    }

    @Override
    public void release() {
        stop();
        mPrepared = false;
        mDanmakus = new Danmakus();
    }

    @Override
    public long getCurrentTime() {
        if (!mStarted) {
            return 0;
        }
        return mPaused ? mPausedAt : SystemClock.uptimeMillis() - mClockBase;
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        mDanmakus.addItem(item);
        if (mStarted && !mPaused) {
            postInvalidateOnAnimation();
        }
    }

    public IDanmakus getDanmakus() {
        return mDanmakus;
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
        // Switches the view's hardware layer rather than turning the library's own bitmap cache of
        // comments on or off.
        setLayerType(enable ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mStarted) {
            return;
        }
        long now = getCurrentTime();
        mTimer.update(now);
        if (mCallback != null) {
            mCallback.updateTimer(mTimer);
        }
        // With no line limit set, this stub uses four lines and hands them out in turn, whereas
        // the library places each comment on a free line across the view's full height.
        int maxLines = mConfig == null || mConfig.getMaximumLines() <= 0 ? 4 : mConfig.getMaximumLines();
        float scale = mConfig == null ? 1f : mConfig.dKL.scaleTextSize;
        int margin = mConfig == null ? 0 : mConfig.dKL.margin;
        boolean pending = false;
        List<BaseDanmaku> items = mDanmakus.items();
        int nextLine = 0;
        for (BaseDanmaku item : items) {
            long elapsed = now - item.getTime();
            if (elapsed < 0) {
                pending = true;
                continue;
            }
            if (elapsed > item.duration) {
                mDanmakus.removeItem(item);
                continue;
            }
            float textSize = (item.dHW > 0 ? item.dHW : 36f) * scale;
            mPaint.setTextSize(textSize);
            float textWidth = mPaint.measureText(item.text == null ? "" : item.text) + item.padding * 2;
            if (item.line < 0) {
                item.line = nextLine;
                nextLine = (nextLine + 1) % maxLines;
                if (mCallback != null) {
                    mCallback.danmakuShown(item);
                }
            }
            float x = getWidth() - (getWidth() + textWidth) * elapsed / (float) item.duration;
            float y = item.line * (textSize + margin) + textSize + item.padding;
            if (item.dHU != 0) {
                mPaint.setShadowLayer(2f, 1f, 1f, item.dHU);
            } else {
                mPaint.clearShadowLayer();
            }
            mPaint.setColor(item.textColor);
            canvas.drawText(item.text == null ? "" : item.text, x + item.padding, y, mPaint);
            pending = true;
        }
        if (!mPaused && pending) {
            postInvalidateOnAnimation();
        } else if (mCallback != null) {
            mCallback.drawingFinished();
        }
    }
}
