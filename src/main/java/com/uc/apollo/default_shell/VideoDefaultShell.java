/*
 * Overlay that sits over a MediaView and manages playback chrome: a bottom control bar, a centred
 * loading spinner, a lock button, a fullscreen top toolbar, an optional small-window top bar and a
 * gesture layer. PlayerListener receives player callbacks and toggles these views, and the bottom
 * bar's listener is set as its next listener. Touches on the root view show the toolbars and
 * schedule their hiding through ToolbarHandler on the main looper; while locked, touches only
 * refresh the lock button. After release, getMediaPlayerController returns null, so fullscreen and
 * playing checks read false.
 */
package com.uc.apollo.default_shell;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.uc.apollo.annotation.KeepForSdk;
import com.uc.apollo.media.MediaPlayerController;
import com.uc.apollo.media.MediaPlayerListenerAdapter;
import com.uc.apollo.media.base.Config;
import com.uc.apollo.media.widget.MediaView;

import java.io.FileDescriptor;
import java.lang.ref.WeakReference;
import java.util.Map;

@KeepForSdk
public class VideoDefaultShell extends FrameLayout {

    private static final boolean DEBUG = false;

    private static final String TAG = "VideoDefaultShell";

    /**
     * The what code of the only message ToolbarHandler handles; the two intervals below are hide
     * delays in milliseconds.
     */
    public static final int HIDE_TOOLBAR = 100;//消息定义

    public static final int HIDE_TOOLBAR_DELAYED_SHORT_INTERVAL = 100;

    public static final int HIDE_TOOLBAR_DELAYED_LONG_INTERVAL = 5000;

    /**
     * root view
     */
    private RelativeLayout mRoot;

    /**
     * 底部工具栏
     */
    private PlaybackControlBar mBottomToolbar;

    /**
     * loading view
     */
    private View mLoadingIcon;

    /**
     * 锁屏按钮
     */
    private ImageButton mLockIcon;

    /**
     * Posts delayed hide messages on the main looper and holds the shell weakly, so a queued
     * message does not keep the shell reachable.
     */
    private ToolbarHandler mToolbarHander;

    private PlayerListener mListener = new PlayerListener();

    /**
     * True while locked; touches on the root then do nothing but refresh the lock button.
     */
    private boolean mLocking;

    private TopToolbar mTopToolbar;

    /**
     * Null unless Config.supportLittleWindow() was true at construction; each use checks for null.
     */
    private DefaultTopToolbar mTopToolbarDefault;

    /*播放控制器*/
    MediaView mMediaView;

    private GestureController mGesture;

    /**
     * The loader's resources are set before init because init fetches drawables through it.
     * mediaView is dereferenced at once, so it must not be null.
     */
    public VideoDefaultShell(Context context, MediaView mediaView) {
        super(context);
        mMediaView = mediaView;
        DrawableLoader.getInstance().setResources(context.getResources());
        mMediaView.addListener(mListener);
        init();
    }

    /**
     * Called from PlayerListener.onRelease. After this, mMediaView and mListener are null.
     */
    void release() {
        // The guard makes a second call skip listener removal, while the bottom bar and gesture
        // controller are released on every call.
        if (mMediaView != null) {
            mMediaView.removeListener(mListener);
            mMediaView = null;
            mListener = null;
        }
        if (mBottomToolbar != null) {
            mBottomToolbar.detachMediaView();
        }
        if (mGesture != null) {
            mGesture.release();
        }
    }

    /**
     * Returns null after release; callers treat null as not fullscreen and not playing.
     */
    final MediaPlayerController getMediaPlayerController() {
        return mMediaView != null ? mMediaView.getController() : null;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 创建子view
     */
    private void init() {
        // Bound to the main looper so hide messages run on the UI thread whichever thread
        // schedules them.
        mToolbarHander = new ToolbarHandler(this, Looper.getMainLooper());
        //1.创建root视图
        mRoot = new RelativeLayout(getContext());
        addView(mRoot);
        mRoot.setOnTouchListener(new ToolbarTouchListener());
        //2. 底部的工具器
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ShellUtils.dpToPx(getContext(), 40));
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mBottomToolbar = new PlaybackControlBar(getContext(), mMediaView);
        mBottomToolbar.setBackgroundColor(0xB2191919);
        mRoot.addView(mBottomToolbar, bottomParams);
        mListener.setNextListener(mBottomToolbar.getPlayerListener());
        //3. 创建 Loading
        int loading_small_size = ShellUtils.dpToPx(getContext(), 67);
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(loading_small_size, loading_small_size);
        loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mLoadingIcon = new LoadingView(getContext());
        mLoadingIcon.setVisibility(GONE);
        mRoot.addView(mLoadingIcon, loadingParams);

        //4. 创建锁屏按钮
        RelativeLayout.LayoutParams lockParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lockParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        lockParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        mLockIcon = new ImageButton(getContext());
        mLockIcon.setOnTouchListener(new LockTouchListener());

        mLockIcon.setBackgroundDrawable(DrawableLoader.getInstance().toDrawable(ShellConstants.emptyBytesAlt));
        mRoot.addView(mLockIcon, lockParams);
        // updateVisibility touches only mLockIcon, so it can run before the top toolbars are
        // added; outside fullscreen it hides the lock icon.
        mLocking = false;
        updateVisibility();

        //5. 创建Top toolbar
        RelativeLayout.LayoutParams topBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ShellUtils.dpToPx(getContext(), 43));
        topBarParams.addRule(RelativeLayout.ALIGN_TOP, RelativeLayout.TRUE);
        mTopToolbar = new TopToolbar(getContext(), new ShellClickListener(this));
        mTopToolbar.setVisibility(GONE);
        mRoot.addView(mTopToolbar, topBarParams);

        //6.创建精简模式顶部ap工具栏
        if (Config.supportLittleWindow()) {
            // Shares the top position with mTopToolbar: showToolbar shows this bar only outside
            // fullscreen, and mTopToolbar only inside it.
            RelativeLayout.LayoutParams topBarParamsDefault = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ShellUtils.dpToPx(getContext(), 43));
            topBarParamsDefault.addRule(RelativeLayout.ALIGN_TOP, RelativeLayout.TRUE);
            mTopToolbarDefault = new DefaultTopToolbar(getContext(), new LittleWinClickListener(VideoDefaultShell.this));
            mRoot.addView(mTopToolbarDefault, topBarParamsDefault);
        } else {
            mTopToolbarDefault = null;
        }
        //7. 创建手势引导相关view 手势引导haoce 手势view
        createGuideView();
    }

    /**
     * The gesture controller is always created, but its guide view is added only when
     * shouldShowGuide allows it, and stays hidden until onEnterFullScreen shows it. The gesture
     * view starts GONE.
     */
    private void createGuideView() {
        // 由于需要显示在所有控件上面，所以需要在所有view都加入后才addView 保持最后addView
        RelativeLayout.LayoutParams guideParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        guideParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mGesture = new GestureController(mMediaView);
        if (GestureController.shouldShowGuide(getContext())) {
            mRoot.addView(mGesture.getGuide().getView(), guideParams);
            mGesture.getGuide().hide();
        }
        mRoot.addView(mGesture.getGestureView(), guideParams);
        mGesture.getGestureView().setVisibility(GONE);
    }

    private boolean gestureViewInvisible() {
        return mGesture == null || (mGesture != null && !mGesture.getGestureView().isVisibleState());
    }

    private boolean isFullscreen() {
        return getMediaPlayerController() != null && getMediaPlayerController().isFullScreen();
    }

    /**
     * Outside fullscreen this only hides the lock icon. In fullscreen it picks the lock background
     * by mLocking and makes the icon visible when locked, but leaves visibility alone when
     * unlocked.
     */
    private void updateVisibility() {
        if (!isFullscreen()) {
            if (mLockIcon.getVisibility() == View.VISIBLE)
                mLockIcon.setVisibility(GONE);

        } else {
            if (mLocking) {
                mLockIcon.setBackgroundDrawable(DrawableLoader.getInstance().toDrawable(ShellConstants.emptyBytes));

                if (GONE == mLockIcon.getVisibility()) {
                    mLockIcon.setVisibility(View.VISIBLE);
                }

            } else {
                mLockIcon.setBackgroundDrawable(DrawableLoader.getInstance().toDrawable(ShellConstants.emptyBytesAlt));
            }
        }
    }

    /**
     * 显示loading
     */
    private void showLoadingIcon() {
        // Shown only while the controller reports playing, so a buffering signal while paused or
        // after release leaves the spinner hidden.
        if (mLoadingIcon != null && getMediaPlayerController() != null && getMediaPlayerController().isPlaying()) {
            mLoadingIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏loading view
     */
    private void hideLoadingIcon() {
        if (mLoadingIcon != null) {
            mLoadingIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The lock icon follows the top toolbar: both appear only when show is true and in fullscreen;
     * otherwise both go GONE.
     */
    private void showTopBarIfNeed(boolean show) {
        if (mTopToolbar != null) {
            if (show && isFullscreen()) {
                mLockIcon.setVisibility(View.VISIBLE);
                mTopToolbar.setVisibility(View.VISIBLE);
            } else {
                mLockIcon.setVisibility(View.GONE);
                mTopToolbar.setVisibility(View.GONE);
            }
        }
    }

    private void showToolbar() {
        // Cancels any pending hide so toolbars shown now are not hidden by an earlier timer.
        mToolbarHander.removeMessages(HIDE_TOOLBAR);
        mBottomToolbar.setVisibility(View.VISIBLE);

        if (mTopToolbarDefault != null) {
            if (!isFullscreen()) {
                mTopToolbarDefault.setVisibility(View.VISIBLE);
            } else {
                mTopToolbarDefault.setVisibility(View.GONE);
            }

        }
        showTopBarIfNeed(true);
    }

    /**
     * 隐藏底部toolbar，锁屏时不可见
     */
    private void hideToolbar() {

        // Does not cancel pending hide messages; a later HIDE_TOOLBAR just hides again.
        mBottomToolbar.setVisibility(View.GONE);

        if (mTopToolbarDefault != null) {
            mTopToolbarDefault.setVisibility(View.GONE);
        }

        showTopBarIfNeed(false);
    }

    private void hideToolbarDelayed(long delayInterval) {
        // Removing first keeps a single pending hide, so each call restarts the countdown. For
        // example, calls at 0ms and at 3000ms with the long interval hide at 8000ms.
        mToolbarHander.removeMessages(HIDE_TOOLBAR);
        mToolbarHander.sendMessageDelayed(Message.obtain(mToolbarHander, HIDE_TOOLBAR), delayInterval);
    }

    private void hideToolbarDelayed() {
        hideToolbarDelayed(HIDE_TOOLBAR_DELAYED_LONG_INTERVAL);
    }

    private static final class ToolbarHandler extends Handler {
        WeakReference shellRef;

        ToolbarHandler(VideoDefaultShell shell, Looper looper) {
            super(looper);
            shellRef = new WeakReference(shell);

        }

        @Override
        public final void handleMessage(Message msg) {
            // The shell may have been collected while the message waited; the message is then
            // dropped.
            VideoDefaultShell shell = (VideoDefaultShell) shellRef.get();
            if (shell != null) {
                switch (msg.what) {
                    case HIDE_TOOLBAR://隐藏toolbar
                        shell.hideToolbar();
                        break;
                }
            }
        }
    }

    public final class PlayerListener extends MediaPlayerListenerAdapter {

        @Override
        public final void onSetDataSource(String url, String mime, Uri uri, Map headers) {
            // The url becomes the title on the fullscreen top toolbar.
            if (mTopToolbar != null) {
                mTopToolbar.setTitle(url);
            }
            super.onSetDataSource(url, mime, uri, headers);
        }

        @Override
        public final void onSetDataSource(FileDescriptor fd, long offset, long length) {
            super.onSetDataSource(fd, offset, length);
        }

        @Override
        public final void onStart() {
            // Starting playback hides the chrome at once rather than after a delay.
            hideToolbar();
            super.onStart();
        }

        @Override
        public final void onPause() {
            // Pausing removes the spinner and shows the toolbars with no hide timer, so they stay
            // until a touch or a start.
            hideLoadingIcon();
            showToolbar();
            super.onPause();
        }

        @Override
        public final void onEnterFullScreen(boolean enter) {
            // On entry, the first-time gesture guide takes priority over the toolbars, then active
            // playback keeps them hidden, and otherwise they are shown. Leaving fullscreen always
            // shows them.
            if (enter) {
                if (GestureController.shouldShowGuide(VideoDefaultShell.this.getContext())) {
                    hideToolbar();
                    mGesture.getGuide().show();
                } else if (mMediaView != null && mMediaView.getController().isPlaying()) {
                    hideToolbar();
                } else {
                    showToolbar();
                }
                mLockIcon.setContentDescription("lockscreenbutton");
            } else {
                showToolbar();
            }
            // Runs last, overriding the lock icon visibility that showTopBarIfNeed just set when
            // locked or outside fullscreen.
            updateVisibility();
            super.onEnterFullScreen(enter);
        }

        @Override
        public final void onCompletion() {
            super.onCompletion();
            // Completion is handled like a pause: the spinner is hidden and the toolbars are
            // shown.
            onPause();
        }

        @Override
        public final void onMessage(int message, int ext1, Object obj) {
            switch (message) {
                // Codes 52 and 53 drive the spinner; every code, handled or not, still reaches
                // super.
                case 52:
                    showLoadingIcon();
                    break;
                case 53:
                    hideLoadingIcon();
                    break;
                default:
                    break;
            }
            super.onMessage(message, ext1, obj);
        }

        @Override
        public final void onInfo(int what, int extra) {
            switch (what) {
                case 701: // 缓冲开始
                    showLoadingIcon();
                    break;
                case 702: // 缓冲结束
                    hideLoadingIcon();
                    break;
                default:
                    break;
            }
        }

        @Override
        public final void onRelease() {
            VideoDefaultShell.this.release();
            super.onRelease();
        }

    }

    private final class ToolbarTouchListener implements OnTouchListener {

        @Override
        public final boolean onTouch(View view, MotionEvent event) {
            // While locked, a touch only refreshes the lock icon and is not consumed, so the
            // toolbars stay hidden.
            if (mLocking) {
                updateVisibility();
                return false;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN://点击屏幕

                    // A tap on hidden controls shows them for the long interval. A tap on visible
                    // ones hides them after the short interval, unless in fullscreen with the
                    // gesture view showing.
                    if (!mBottomToolbar.isControlVisible()) {
                        showToolbar();
                        hideToolbarDelayed();
                    } else if (!isFullscreen() || gestureViewInvisible()) {
                        hideToolbarDelayed(HIDE_TOOLBAR_DELAYED_SHORT_INTERVAL);
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    // Lifting arms the long hide only if none is pending, so it does not extend a
                    // short hide set on press.
                    if (gestureViewInvisible() && !mToolbarHander.hasMessages(HIDE_TOOLBAR)) {
                        hideToolbarDelayed();
                    }
                    break;
            }

            // In fullscreen the gesture detector also sees each event. If it consumes one, a move
            // brings back hidden controls, a lift restarts the long hide, and the touch is
            // consumed.
            if (isFullscreen() && mGesture != null && (mGesture.getGestureDetector().onTouchEvent(event))) {
                if (MotionEvent.ACTION_MOVE == event.getAction()) {
                    if (!mBottomToolbar.isControlVisible()) {
                        showToolbar();
                    }
                } else if (MotionEvent.ACTION_UP == event.getAction()) {
                    hideToolbarDelayed();
                }
                return true;
            }
            return false;
        }
    }

    private final class LockTouchListener implements OnTouchListener {

        @Override
        public final boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Each lift toggles the lock. Locking hides all toolbars, and updateVisibility
                // then sets the lock icon for the new state.
                mLocking = !mLocking;
                if (mLocking) {//锁屏时隐藏除锁屏按钮之外的控件显示
                    hideToolbar();
                }
                updateVisibility();

                return true;
            }
            return false;
        }
    }
}
