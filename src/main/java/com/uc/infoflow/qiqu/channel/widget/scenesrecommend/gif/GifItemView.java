/*
 * One cell of a GIF grid: a center-cropped network still image with a small play badge at its
 * bottom-right corner, layered on the GIF support inherited from HumorousChannelView. A tap opens
 * the article at the cell's index by sending an action to the observer with that index as
 * POSITION. Taps are caught in two places: dispatchTouchEvent treats a down and up whose
 * horizontal movement stays under the system touch slop as a tap, and onClick handles clicks. The
 * openedByTap flag makes the two paths open the article only once per tap.
 */
package com.uc.infoflow.qiqu.channel.widget.scenesrecommend.gif;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;
import com.uc.infoflow.qiqu.channel.widget.humorous.HumorousChannelView;
import com.uc.infoflow.qiqu.channel.widget.video.VideoPlayButton;

public final class GifItemView extends HumorousChannelView implements View.OnClickListener {

    NetImageWrapper imageView;
    private int index;
    private VideoPlayButton playButton;
    private float downX;
    private final int touchSlop;
    private boolean openedByTap;

    public GifItemView(Context context, IUiObserver callback, int index) {
        super(context, callback);
        this.index = index;
        // imageView is package-private so that ScenesGifLayout can hide the still while a GIF
        // plays and show it again afterward.
        imageView = new NetImageWrapper(getContext());
        imageView.getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView);
        imageView.setOnClickListener(this);
        playButton = new VideoPlayButton(getContext(), ResTools.dpToPxI(10), ResTools.dpToPxF(0.5f));
        int buttonSize = ResTools.dpToPxI(15);
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(buttonSize, buttonSize, Gravity.CENTER);
        // This replaces the CENTER gravity given to the constructor, pinning the badge 5dp in from
        // the bottom-right corner.
        buttonParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        buttonParams.rightMargin = buttonParams.bottomMargin = ResTools.dpToPxI(5);
        addView(playButton, buttonParams);
        setOnClickListener(this);
        // The slop is the system's pixel distance a finger may move and still count as a tap.
        touchSlop = ViewConfiguration.get(AppContextHolder.getContext()).getScaledTouchSlop();
    }

    public final void setSize(int width, int height) {
        // Three sizes are kept in step here: the inherited GIF image size, the still's bitmap size
        // and the still's layout size.
        super.setImageSize(width, height);
        imageView.setBitmapSize(width, height);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        imageView.onThemeChange();
        playButton.onThemeChanged();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Only X is recorded, so only horizontal movement decides a tap; with a slop of 16
                // px, a down at x=100 and an up at x=110 counts as a tap, but an up at x=120 does
                // not.
                downX = event.getX();
                openedByTap = false;
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (Math.abs(downX - event.getX()) < touchSlop) {
                    openedByTap = true;
                    openArticle();
                }
                break;
            }
        }
        // The event is always passed on, so child views and click handling still receive it.
        return super.dispatchTouchEvent(event);
    }

    private void openArticle() {
        ActionParams actionParams = ActionParams.obtain();
        actionParams.put(ParamKeys.POSITION, index);
        // The article is identified only by the cell index, which the gif group reads as POSITION.
        observer.handleAction(552, actionParams, null);
        // The params are recycled once handleAction returns and are not used after that.
        actionParams.recycle();
    }

    @Override
    public final void onClick(View view) {
        // A click can also come after the tap in dispatchTouchEvent; that tap already opened the
        // article, so it is not opened again here.
        if (openedByTap) {
            openedByTap = false;
            return;
        }
        openArticle();
    }
}
