/*
 * Builds the top of an album screen: a blurred cover background under a white gradient, a carousel
 * of album cards below the title bar, and a menu row with a play-all control and a sort toggle.
 * The constructor builds the views, registers for playback callbacks and applies the theme once;
 * onThemeChange reads playState and sortFlipped, so it reflects whatever they hold when called. A
 * play-row tap either resumes currentAudio or plays the album's first cached track, while a sort
 * tap flips the order, saves it and requests a new page. Image-load completion feeds the carousel
 * tabs and background, and playback callbacks for this album refresh cached tracks and play state.
 */
package com.uc.infoflow.qiqu.business.audios.albumwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.uc.base.imageloader.ImageLoaderWrapper;
import com.uc.base.system.NetworkUtil;
import com.uc.base.system.Settings2;
import com.uc.base.system.SystemUtil;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.resources.GradientDrawable;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.audios.AudioListUtil;
import com.uc.infoflow.qiqu.business.audios.albumwindow.AlbumWindowHeaderCarousel.TabChild;
import com.uc.infoflow.qiqu.business.audios.download.AudioDownloadedFileObserver;
import com.uc.infoflow.qiqu.business.audios.model.LocalAudioModel;
import com.uc.infoflow.qiqu.business.audios.model.AudioModelManager;
import com.uc.infoflow.qiqu.business.audios.model.network.AudioConstDef;
import com.uc.infoflow.qiqu.business.audios.model.network.AudioRequestParams;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioBase;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem2;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.business.audios.notification.AudioTrack;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.infoflow.qiqu.business.wemedia.grid.WemediaImageLoader;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.channel.widget.audio.IAudioPlayCallbackListener;
import com.uc.infoflow.qiqu.channel.widget.video.StackBlur;
import com.uc.infoflow.qiqu.channel.widget.ximalayacard.AudioCircleView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AlbumHeaderView extends LinearLayout implements View.OnClickListener, ImageLoaderWrapper.IListener, IAudioPlayCallbackListener {
    /**
     * Order passed to the subscribe model; flipped on each accepted sort tap and saved under the
     * album id.
     */
    boolean sortDescending;
    WemediaImageLoader helper;
    AudioCircleView playButton;
    IUiObserver observer;
    /**
     * Drives the sort icon rotation (180 degrees when true); toggled together with sortDescending
     * and reapplied on every theme change.
     */
    public boolean sortFlipped;
    /**
     * Scopes sort persistence, track lookup and playback callbacks; while it is null the callbacks
     * and the album fallback in onClick do nothing.
     */
    AudioBase album;
    public ImageView sortIcon;
    private View dividerView;
    private TextView sortText;
    private TextView playAllText;
    /**
     * Audio offered for resuming; with playState 1 a play-row tap plays it alone instead of the
     * album's first track.
     */
    public AudioItem2 currentAudio;
    /**
     * Time of the last accepted sort tap; starts at 0, so the first tap always passes the 800 ms
     * check.
     */
    private long lastSortClickTime;
    private ImageView backgroundImage;
    private View gradientOverlay;
    public AlbumWindowHeaderCarousel carousel;
    private LinearLayout sortLayout;
    private LinearLayout playAllLayout;
    /**
     * 1 means the row shows continue text with a yellow center, while 0 and 2 show play all with a
     * gray center; onThemeChange rereads it.
     */
    private int playState;
    /**
     * Every touch reaches this wrapper before the normal dispatch of this view.
     */
    private final InterceptParentHorizontalScrollWrapper touchInterceptor;

    public AlbumHeaderView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);

        // Title bar height plus the status bar height when the status bar is immersive
        int insetHeight = ResTools.getDimenInt(R.dimen.titlebar_height) + (Settings2.isImmersiveStatusBar() ? SystemUtil.getStatusBarHeight(getContext()) : 0);
        // Background and gradient span the inset plus the carousel height, so they sit behind both
        // the title bar and the carousel.
        int carouselHeight = AlbumWindowHeaderCarousel.getHeaderHeight() - AlbumWindowHeaderCarousel.getSpacingPx();

        FrameLayout layout = new FrameLayout(getContext());
        addView(layout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        backgroundImage = new ImageView(getContext());
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layout.addView(backgroundImage, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, insetHeight + carouselHeight));
        gradientOverlay = new View(getContext());
        layout.addView(gradientOverlay, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, insetHeight + carouselHeight));

        carousel = new AlbumWindowHeaderCarousel(getContext());
        FrameLayout.LayoutParams carouselParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Same inset as insetHeight, so the carousel starts just below the title bar while the
        // background extends up behind it.
        carouselParams.topMargin = ResTools.getDimenInt(R.dimen.titlebar_height) + (Settings2.isImmersiveStatusBar() ? SystemUtil.getStatusBarHeight(getContext()) : 0);

        layout.addView(carousel, carouselParams);

        // Menu row, 50 dp high, placed below the frame with the play row on the left and the sort
        // control on the right.
        FrameLayout menuLayout = new FrameLayout(getContext());
        LinearLayout.LayoutParams menuParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResTools.dpToPxI(50));
        menuParams.topMargin = ResTools.dpToPxI(5);
        menuParams.leftMargin = ResTools.dpToPxI(12);
        addView(menuLayout, menuParams);

        playAllLayout = new LinearLayout(getContext());
        playAllLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams playAllParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        playAllParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        // The 60 dp right margin keeps the full-width play row from running under the sort
        // control.
        playAllParams.rightMargin = ResTools.dpToPxI(60);
        menuLayout.addView(playAllLayout, playAllParams);
        playAllLayout.setOnClickListener(this);
        int playButtonSize = ResTools.dpToPxI(24);
        playButton = new AudioCircleView(getContext(), 2);
        playButton.initView();
        playButton.setPlayButtonSize(playButtonSize);
        // The border paint is set to zero stroke width and the view redrawn, only when the circle
        // has created that paint.
        if (playButton.borderPaint != null) {
            playButton.borderPaint.setStrokeWidth(0.0f);
            playButton.invalidate();
        }
        // Progress is hidden and the circle's touchEnabled flag cleared; play taps are handled by
        // the row's click listener.
        playButton.playButton.setShowProgress(false);
        playButton.touchEnabled = false;
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(playButtonSize, playButtonSize);
        btnParams.gravity = Gravity.CENTER_VERTICAL;
        playAllLayout.addView(playButton, btnParams);
        playAllText = new TextView(getContext());
        playAllText.setSingleLine();
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is the pixel value dpToPxI returns.
        playAllText.setTextSize(0, ResTools.dpToPxI(15.0f));
        playAllText.setGravity(Gravity.LEFT);
        playAllText.setEllipsize(TextUtils.TruncateAt.END);
        playAllText.setPadding(0, 0, ResTools.dpToPxI(2.0f), 0);
        playAllText.setText(ResTools.getUCString(R.string.audio_album_header_playall));
        // Caps the label at one third of the screen width, e.g. 360 px on a 1080 px screen, and
        // ellipsizes the rest.
        playAllText.setMaxWidth((int) ((HardwareUtil.screenWidth * 1.0f) / 3));
        LinearLayout.LayoutParams playAllTextParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        playAllTextParams.gravity = Gravity.CENTER_VERTICAL;
        playAllTextParams.leftMargin = ResTools.dpToPxI(11);
        playAllLayout.addView(playAllText, playAllTextParams);

        sortLayout = new LinearLayout(getContext());
        sortLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams sortLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        sortLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        sortLayoutParams.rightMargin = ResTools.dpToPxI(12);
        menuLayout.addView(sortLayout, sortLayoutParams);
        sortLayout.setOnClickListener(this);
        sortIcon = new ImageView(getContext());
        LinearLayout.LayoutParams sortIconParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        sortIconParams.gravity = Gravity.CENTER_VERTICAL;
        sortIconParams.rightMargin = ResTools.dpToPxI(3);
        sortLayout.addView(sortIcon, sortIconParams);
        sortText = new TextView(getContext());
        sortText.setSingleLine();
        sortText.setTextSize(0, ResTools.dpToPxI(15.0f));
        sortText.setGravity(Gravity.LEFT);
        sortText.setEllipsize(TextUtils.TruncateAt.END);
        sortText.setPadding(0, 0, ResTools.dpToPxI(2.0f), 0);
        LinearLayout.LayoutParams sortTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        sortTextParams.gravity = Gravity.CENTER_VERTICAL;
        sortLayout.addView(sortText, sortTextParams);
        sortText.setText(ResTools.getUCString(R.string.audio_album_header_sort));
        dividerView = new View(getContext());
        FrameLayout.LayoutParams dividerParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResTools.dpToPxI(1));
        // A 1 dp line with bottom gravity inside the 50 dp row, so it lies along the row's lower
        // edge.
        dividerParams.topMargin = ResTools.dpToPxI(38);
        dividerParams.rightMargin = ResTools.dpToPxI(12);
        dividerParams.gravity = Gravity.CENTER_VERTICAL | Gravity.BOTTOM;
        menuLayout.addView(dividerView, dividerParams);

        helper = new WemediaImageLoader();
        // Registration lets the play and pause callbacks below refresh this header; the theme is
        // applied only after every view exists.
        AudioServiceClient.getInstance().addPlayCallbackListener(this);
        onThemeChange();

        touchInterceptor = new InterceptParentHorizontalScrollWrapper(this);
    }

    /**
     * Reapplies all theme-dependent colors and images; safe to call repeatedly because each call
     * replaces drawables rather than adding to them.
     */
    public final void onThemeChange() {
        AlbumWindowHeaderCarousel carousel = this.carousel;
        carousel.mDotIndicator.mSelectedColor = ResTools.getColor("default_grayblue");
        carousel.mDotIndicator.mNormalColor = ResTools.getColor("default_gray10");
        carousel.mDotIndicator.invalidate();

        // Only TabChild items are rethemed; other carousel items are left as they are.
        Iterator it = carousel.getItems().iterator();
        while (it.hasNext()) {
            View child = (View) it.next();
            if (child instanceof TabChild) {
                ((TabChild) child).onThemeChanged();
            }
        }

        int whiteColor = ResTools.getColor("default_white");
        // The gradient runs from white at 127/255 alpha (about 50 percent) at the top to 229/255
        // (about 90 percent) at the bottom.
        int startColor = Color.argb(127, Color.red(whiteColor), Color.green(whiteColor), Color.blue(whiteColor));
        int endColor = Color.argb(229, Color.red(whiteColor), Color.green(whiteColor), Color.blue(whiteColor));
        int[] gradientColors = new int[]{startColor, endColor};
        gradientOverlay.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors));
        dividerView.setBackgroundColor(ResTools.getColor("default_gray10"));
        playAllText.setTextColor(ResTools.getColor("default_grayblue"));
        sortText.setTextColor(ResTools.getColor("default_grayblue"));

        // Replacing the drawable keeps the current rotation on the view, but the rotation is
        // reapplied from sortFlipped anyway.
        Drawable sortDrawable = InfoFlowUtils.applyNightTintFilter(ResTools.getDrawable("audio_album_sort.png"));
        sortIcon.setImageDrawable(sortDrawable);
        rotateSortIcon(this.sortFlipped);

        if (playState == 1) {
            playButton.setCenterDrawable(new ColorDrawable(ResTools.getColor("constant_yellow")));
        } else {
            playButton.setCenterDrawable(new ColorDrawable(ResTools.getColor("default_gray10")));
        }
        playButton.onThemeChange();
        // Night mode uses light play and pause icons; day mode uses the black variants.
        if (ResTools.isNightMode()) {
            playButton.playButton.loadImages("icon_video_resume.png", "morning_audios_pause.png");
        } else {
            playButton.playButton.loadImages("morning_audios_play_black.png", "morning_audios_pause_black.png");
        }
    }

    /**
     * Stores the state before updating the view, so a later theme change picks the matching center
     * color; states outside 0 to 2 are stored but change nothing on screen.
     */
    public final void updatePlayState(int state, String playText) {
        this.playState = state;
        switch (state) {
            case 0:
                playAllText.setText(ResTools.getUCString(R.string.audio_album_header_playall));
                playButton.setCenterDrawable(new ColorDrawable(ResTools.getColor("default_gray10")));
                break;
            case 1:
                // playText is read only here, appended directly after the continue string, e.g.
                // continue plus a track title.
                playAllText.setText(ResTools.getUCString(R.string.audio_album_header_continue) + playText);
                playButton.setCenterDrawable(new ColorDrawable(ResTools.getColor("constant_yellow")));
                break;
            case 2:
                playAllText.setText(ResTools.getUCString(R.string.audio_album_header_playall));
                playButton.setCenterDrawable(new ColorDrawable(ResTools.getColor("default_gray10")));
                break;
        }
    }

    public final void onClick(View view) {
        if (view == playAllLayout) {
            // Connectivity is checked before either play path starts.
            boolean networkConnected = NetworkUtil.isNetworkConnected();

            // Offline with an audio that is not downloaded: shows a network error toast and stops,
            // so neither path runs.
            if (currentAudio != null && !networkConnected && !AudioDownloadedFileObserver.getInstance().isDownloaded(currentAudio.getId())) {
                String toastText = ResTools.getUCString(R.string.share_send_failed_network_error);
                ToastManager.getInstance().showToast(toastText, 1);
                return;
            }

            boolean played = false;

            // Resume path: the playlist is replaced by a one-item list holding currentAudio, then
            // played with source code 11; if play returns false, control falls through to the
            // album path.
            if (currentAudio != null && observer != null && playState == 1) {
                List audioList = new ArrayList();
                audioList.add(currentAudio);
                AudioServiceClient.getInstance().updatePlaylist(AudioListUtil.toAudioTracks(audioList), 3);
                ActionParams params = ActionParams.obtain();
                if (AudioServiceClient.getInstance().play(currentAudio.getId(), 11)) {
                    params.put(ParamKeys.AUTO_PLAY, true);
                    params.put(ParamKeys.SHOW_PLAYER, true);
                    params.put(ParamKeys.AUDIO_ITEM, currentAudio);
                    // Action 386 carries auto-play, show-player and the audio item.
                    observer.handleAction(386, params, null);
                    params.recycle();
                    StatsReporter.getInstance();
                    StatsReporter.reportContinueListen(currentAudio);
                    played = true;
                }
            }

            // Album path: runs when resume was not taken or failed, and uses the first track
            // cached by the subscribe model for this album.
            if (!played && album != null && !StringUtils.isEmpty(album.getId())) {
                List cachedItems = AudioModelManager.getInstance().subscribeModel.getOrCreateTracks(album.getId());
                String targetId = null;
                AudioItem2 targetItem = null;

                if (cachedItems != null && cachedItems.size() > 0) {
                    targetItem = (AudioItem2) cachedItems.get(0);
                    targetId = targetItem.getId();
                }

                // When that first track is already playing and the enter type is 3, the service's
                // current audio id is played instead; targetItem stays the first track.
                if (AudioListUtil.isCurrentlyPlaying(targetItem) && StatsReporter.getInstance().enterType == 3) {
                    targetId = AudioServiceClient.getInstance().getCurrentAudioId();
                }

                // No cached tracks or an empty id ends in a play error toast.
                if (targetItem == null || StringUtils.isEmpty(targetId)) {
                    ToastManager.getInstance().showToast(ResTools.getUCString(R.string.audio_play_error), 1);
                    return;
                }

                AudioServiceClient.getInstance().play(targetId, 3);
                ActionParams params = ActionParams.obtain();
                params.put(ParamKeys.AUTO_PLAY, true);
                params.put(ParamKeys.SHOW_PLAYER, true);
                params.put(ParamKeys.AUDIO_ITEM, targetItem);
                observer.handleAction(386, params, null);
                params.recycle();
            }

        } else if (view == sortLayout && System.currentTimeMillis() - lastSortClickTime > 800) {
            // Ignore repeated sort taps within 800 ms
            lastSortClickTime = System.currentTimeMillis();
            // Accepted sort tap: the order is flipped, saved for the album, then a new track page
            // is requested with requestFrom AUTO.
            sortDescending = !sortDescending;

            AudioModelManager.getInstance().subscribeModel.saveSortOrder(album.getId(), sortDescending);

            AudioRequestParams requestParams = new AudioRequestParams();
            requestParams.contentId = album.getId();
            requestParams.requestFrom = AudioConstDef.RequestFrom.AUTO;
            AudioModelManager.getInstance().subscribeModel.requestTrackPage(requestParams, sortDescending);

            // Icon state flips alongside the order, so the arrow turns on each accepted tap.
            sortFlipped = !sortFlipped;
            rotateSortIcon(sortFlipped);
            StatsReporter.getInstance();
            StatsReporter.reportAlbumOrder(album.getTitle(), album.getId());
        }
    }

    /**
     * Turns the sort icon upside down when flipped and back to upright otherwise.
     */
    private void rotateSortIcon(boolean flipped) {
        if (flipped) {
            sortIcon.setRotation(180.0f);
        } else {
            sortIcon.setRotation(0.0f);
        }
    }

    /**
     * Nothing to show while loading starts, fails or is cancelled; only completion is handled.
     */
    public final void onLoadingStart(String imageUrl, ImageLoaderWrapper loader) {
    }

    public final void onLoadingFail(String imageUrl, FailReason reason, ImageLoaderWrapper loader) {
    }

    /**
     * Null bitmaps are ignored; otherwise the full image goes to each TabChild avatar and a
     * blurred copy becomes the background.
     */
    public final void onLoadingComplete(String imageUrl, Bitmap bitmap, ImageLoaderWrapper loader) {
        if (bitmap != null) {
            Iterator it = carousel.getItems().iterator();
            while (it.hasNext()) {
                View child = (View) it.next();
                if (child instanceof TabChild) {
                    ((TabChild) child).setAvatarImageBitmap(bitmap);
                }
            }

            // Downscales by 8 with integer division before blurring, e.g. 400x300 becomes 50x37; a
            // side under 8 px gives 0, which createScaledBitmap rejects with
            // IllegalArgumentException.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 8, bitmap.getHeight() / 8, false);
            Bitmap blurredBitmap = StackBlur.blur(scaledBitmap);
            // A null blur result leaves the previous background in place.
            if (blurredBitmap != null) {
                backgroundImage.setImageBitmap(blurredBitmap);
            }
        }
    }

    public final void onLoadingCancelled(String imageUrl, ImageLoaderWrapper loader) {
    }

    /**
     * Start, prepare, complete, error and id-change events need no header change.
     */
    public final void onVpsStartCallback(String audioId) {
    }

    public final void onAudioPrepareCallBack(String audioId) {
    }

    /**
     * Only when the playing track belongs to this album, the cached track list for that album is
     * replaced by a one-item list of the playing track, and the row switches to play all with a
     * gray center (state 2).
     */
    public final void onAudioPlayCallBack(String audioId) {
        AudioTrack currentTrack = AudioServiceClient.getInstance().getCurrentTrack();
        if (currentTrack != null && album != null && StringUtils.equals(currentTrack.getAlbumId(), album.getId())) {
            LocalAudioModel localModel = AudioModelManager.getInstance().dataModel;
            AudioItem item = AudioListUtil.toBean(currentTrack);
            List trackList = new ArrayList();
            trackList.add(item);
            localModel.albumTracks.put(item.getAlbumId(), trackList);

            if (album != null && StringUtils.equals(currentTrack.getAlbumId(), album.getId())) {
                updatePlayState(2, null);
            }
        }
    }

    /**
     * On pause of a track from this album, the album's tracks are reloaded into the data model.
     */
    public final void onAudioPauseCallBack(String audioId) {
        AudioTrack currentTrack = AudioServiceClient.getInstance().getCurrentTrack();
        if (currentTrack != null && album != null && StringUtils.equals(currentTrack.getAlbumId(), album.getId())) {
            AudioModelManager.getInstance().dataModel.loadAlbumTracks(album.getId());
        }
    }

    public final void onAudioCompleteCallBack(String audioId) {
    }

    public final void onAudioErrorCallBack(String audioId, int errorCode, int extra) {
    }

    public final void onAudioIdChange(String audioId, String title) {
    }

    /**
     * The wrapper sees each event first, and the normal dispatch always runs after it; the event
     * counts as handled if either one handled it.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        boolean consumed = touchInterceptor.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev) | consumed;
    }
}
