/*
 * A carousel cell that shows one audio item's square cover with a badge in the bottom-right
 * corner. The cover is shrunk to 0.95 while the item is not playing, with a resume icon over a
 * dark circle, and grows to 1.0 with the icon hidden while it is current. The constructor
 * registers the cell with AudioServiceClient. onVpsStartCallback and onAudioIdChange then drive
 * setPlayingZoom, which toggles the icon and starts animateScale. The audio, index and
 * currentIndex fields are set from elsewhere in the package, and audio must be non-null before any
 * callback arrives because its id is read without a check. A click on the cell sends action 417
 * with the audio. A click on the error image sends index to errorClickListener.
 */
package com.uc.infoflow.qiqu.business.audios.playing;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.customview.widget.CircleImageView;
import com.uc.framework.ui.fade.interpolator.EaseOutQuintAltInterpolator;
import com.uc.framework.ui.widget.RoundRectImageView;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.audios.AudioItemHelper;
import com.uc.infoflow.qiqu.business.audios.AudioListUtil;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem2;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.business.picview.PicViewPictureTab;
import com.uc.infoflow.qiqu.business.wemedia.grid.WemediaImageLoader;
import com.uc.infoflow.qiqu.channel.widget.audio.IAudioPlayCallbackListener;

import java.util.ArrayList;
import java.util.List;

public final class AudioCoverView extends FrameLayout implements View.OnClickListener, IAudioPlayCallbackListener {
    WemediaImageLoader wemediaModel;
    AudioItem2 audio;
    int index = -1;
    int currentIndex;
    private IUiObserver uiObserver;
    private FrameLayout coverContainer;
    private FrameLayout.LayoutParams coverParams;
    RoundRectImageView coverImage;
    AudioBadgeView badgeView;
    private ImageView errorView;
    private PicViewPictureTab.PictureTabClickListener errorClickListener;
    int leftPadding;

    private ImageView resumeIcon;
    private CircleImageView circleBackground;
    private AnimatorSet scaleAnimator;

    /**
     * Equals the left padding plus the cover size. For example, a window width of 1080 and a cover
     * height of 500 give (int)(86.4 + 500) = 586.
     */
    public static int getItemWidth() {
        return (int) (HardwareUtil.windowWidth * 0.08 + PlaylistView.getCoverHeight());
    }

    public AudioCoverView(Context context, IUiObserver uiObserver2) {
        super(context);
        uiObserver = uiObserver2;

        int size = (int) PlaylistView.getCoverHeight();
        coverContainer = new FrameLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.gravity = Gravity.CENTER;
        addView(coverContainer, params);

        coverImage = new RoundRectImageView(getContext());
        coverImage.setRoundRectType();
        coverImage.setBorderRadius(ResTools.dpToPxI(4.0F));
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        coverParams = new FrameLayout.LayoutParams(size, size);
        coverParams.gravity = Gravity.CENTER;
        coverContainer.addView(coverImage, coverParams);

        badgeView = new AudioBadgeView(getContext(), true);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(-2, -2);
        params2.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        coverContainer.addView(badgeView, params2);

        // Cells start in the not-playing size. setPlayingZoom compares against this 0.95 to decide
        // whether an animation is needed.
        coverContainer.setScaleX(0.95f);
        coverContainer.setScaleY(0.95f);

        errorView = new ImageView(getContext());
        // The error image reuses coverParams, so it is centered and has exactly the cover's size.
        addView(errorView, coverParams);
        errorView.setVisibility(View.GONE);
        errorView.setOnClickListener(this);

        // 8% of the window width becomes left padding, the same share that getItemWidth adds to
        // the cover height.
        leftPadding = (int) (HardwareUtil.windowWidth * 0.08);
        setPadding(leftPadding, 0, 0, 0);

        circleBackground = new CircleImageView(getContext());
        FrameLayout.LayoutParams iconPar = new FrameLayout.LayoutParams(ResTools.dpToPxI(45.0F), ResTools.dpToPxI(45.0F));
        iconPar.gravity = Gravity.CENTER;
        addView(circleBackground, iconPar);

        resumeIcon = new ImageView(getContext());
        FrameLayout.LayoutParams iconPar2 = new FrameLayout.LayoutParams(ResTools.dpToPxI(32.0F), ResTools.dpToPxI(32.0F));
        iconPar2.gravity = Gravity.CENTER;
        addView(resumeIcon, iconPar2);
        resumeIcon.setImageDrawable(ResTools.getDrawable("icon_video_resume.png"));

        // The icon is hidden at first. It only appears once setPlayingZoom(false) runs for this
        // cell.
        setIconVisible(false);

        ResTools.transformDrawableForThemeChanged(coverImage);

        circleBackground.setImageDrawable(new ColorDrawable(ResTools.getColor("constant_dark")));
        badgeView.onThemeChanged();

        wemediaModel = new WemediaImageLoader();
        // Registering here is what lets playback events reach onVpsStartCallback and
        // onAudioIdChange.
        AudioServiceClient.getInstance().addPlayCallbackListener(this);
        setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // The error image is checked first. The cell's own click only acts if an observer was
        // given.
        if (errorView == v && errorClickListener != null) {
            errorClickListener.onErrorClick(index);
        } else if (v == this && uiObserver != null) {
            ActionParams obtain = ActionParams.obtain();
            obtain.put(ParamKeys.AUDIO_INFO, audio);
            uiObserver.handleAction(417, obtain, null);
            obtain.recycle();
        }
    }

    @Override
    public void onAudioPrepareCallBack(String id) {

    }

    @Override
    public void onVpsStartCallback(String id) {
        // Zooms in only if the id is non-empty and this cell's audio is the current one. Otherwise
        // only cells within one position of currentIndex are reset. For example, with currentIndex
        // 5, the cells at indexes 4, 5 and 6 shrink and show the icon, while 3 and 7 are left as
        // they are.
        if (StringUtils.isNotEmpty(id) && AudioListUtil.isCurrentAudio(audio.getId())) {
            setPlayingZoom(true);
        } else if (Math.abs(currentIndex - index) < 2) {
            setPlayingZoom(false);
        }
    }

    @Override
    public void onAudioPlayCallBack(String id) {

    }

    @Override
    public void onAudioPauseCallBack(String id) {

    }

    @Override
    public void onAudioCompleteCallBack(String id) {
    }

    @Override
    public void onAudioErrorCallBack(String id, int what, int extra) {

    }

    @Override
    public void onAudioIdChange(String oldId, String newId) {
        // When playback leaves an id that matches this cell's audio, the cell returns to the small
        // size with the icon.
        if (AudioListUtil.isEqualNonEmpty(oldId, audio.getId())) {
            setPlayingZoom(false);
        }
    }

    private void setIconVisible(boolean visible) {
        if (visible) {
            circleBackground.setVisibility(VISIBLE);
            resumeIcon.setVisibility(VISIBLE);
        } else {
            circleBackground.setVisibility(GONE);
            resumeIcon.setVisibility(GONE);
        }
    }

    /**
     * The icon is toggled every time. The 0.01 tolerance skips the animation when the container is
     * already at its target scale, so repeated callbacks do not restart it.
     */
    final void setPlayingZoom(boolean isPlaying) {
        if (!isPlaying) {
            setIconVisible(true);
            if (Math.abs(coverContainer.getScaleX() - 0.95F) > 0.01) {
                animateScale(false, coverContainer);
            }
        } else {
            setIconVisible(false);
            if (Math.abs(coverContainer.getScaleX() - 1.0F) > 0.01) {
                animateScale(true, coverContainer);
            }
        }
    }

    /**
     * A running set is cancelled first so that two scale animations never fight. The new set
     * animates only views[0], running scaleX and scaleY together from fixed start values over 500
     * ms with an ease-out curve.
     */
    private void animateScale(boolean needScaleUp, View... views) {

        if (this.scaleAnimator != null && this.scaleAnimator.isRunning()) {
            this.scaleAnimator.cancel();
        }

        this.scaleAnimator = new AnimatorSet();
        for (int i = 0; i <= 0; ++i) {
            AnimatorSet animatorSet = this.scaleAnimator;
            List<Animator> list = new ArrayList<>();
            if (!needScaleUp) {
                ObjectAnimator scaleDown_X = ObjectAnimator.ofFloat(views[i], "scaleX", new float[]{1.0F, 0.95F});
                ObjectAnimator scaleDown_Y = ObjectAnimator.ofFloat(views[i], "scaleY", new float[]{1.0F, 0.95F});
                list.add(scaleDown_X);
                list.add(scaleDown_Y);
            } else {
                ObjectAnimator scaleUp_X = ObjectAnimator.ofFloat(views[i], "scaleX", new float[]{0.95F, 1.0F});
                ObjectAnimator scaleUp_Y = ObjectAnimator.ofFloat(views[i], "scaleY", new float[]{0.95F, 1.0F});
                list.add(scaleUp_X);
                list.add(scaleUp_Y);
            }
            animatorSet.playTogether(list);
        }
        this.scaleAnimator.setDuration(500L);
        this.scaleAnimator.setInterpolator(new EaseOutQuintAltInterpolator());
        this.scaleAnimator.start();
    }
}
