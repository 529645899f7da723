/*
 * Dialog content for the audio FM playlist: a title, a subtitle, a horizontal bar with one colored
 * segment per track, and a close button. AudioFmBlock fills the texts, adds SegmentViews to both
 * progressContainer and segments, sums totalDuration, and then calls animateIn. animateIn slides
 * every segment in from the right and passes the end of the whole set to the caller's listener.
 * The close button sends action 473 to the observer given at construction.
 */
package com.uc.infoflow.qiqu.channel.widget.yousheng.audiocard2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.application.infoflow.model.bean.card.AlbumTrack;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.fade.interpolator.EaseOutQuartInterpolator;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

import java.util.ArrayList;
import java.util.List;

public final class AudioPlaylistPanel extends LinearLayout implements View.OnClickListener {

    /**
     * One bar segment per track; it starts invisible, and ShowOnStartListener shows it when its
     * slide begins.
     */
    final class SegmentView extends View {
        public int        index;
        public AlbumTrack track;

        public SegmentView(Context context, int index, AlbumTrack track) {
            super(context);
            this.index = index;
            this.track = track;
            setBackgroundColor(ResTools.getColor("constant_yellow"));
            setVisibility(View.INVISIBLE);
        }
    }

    TextView                  titleView;          //标题
    TextView                  subtitleView;       //子标题
    LinearLayout              progressContainer;  //进度条
    /**
     * Holds the same SegmentViews that are added to progressContainer; animateIn iterates this
     * list, not the container.
     */
    List                      segments;           //segment集合
    /**
     * Starts at zero, and AudioFmBlock adds each track's duration to it before computing segment
     * widths.
     */
    int                       totalDuration;      //总时长

    private IUiObserver       observer;
    private TextView          closeButton;        //关闭按钮

    public AudioPlaylistPanel(Context context, IUiObserver observer) {
        super(context);
        this.observer = observer;

        setOrientation(VERTICAL);

        int padding = ResTools.dpToPxI(32);
        setPadding(padding, padding, padding, ResTools.dpToPxI(20));

        segments = new ArrayList();

        titleView = new TextView(getContext());
        titleView.setSingleLine();
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.dpToPxI(18));
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(titleView, params);

        subtitleView = new TextView(getContext());
        subtitleView.setSingleLine();
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.dpToPxI(13));
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = ResTools.dpToPxI(8);
        params.gravity = Gravity.CENTER;
        addView(subtitleView, params);

        progressContainer = new LinearLayout(getContext());
        progressContainer.setOrientation(HORIZONTAL);
        progressContainer.setPadding(ResTools.dpToPxI(32), 0, ResTools.dpToPxI(34), 0);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, ResTools.dpToPxI(5));
        params.topMargin = params.bottomMargin = ResTools.dpToPxI(24);
        params.gravity = Gravity.CENTER;
        addView(progressContainer, params);

        closeButton = new TextView(getContext());
        closeButton.setText(ResTools.getUCString(R.string.dialog_no_text));
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.dpToPxI(18));
        params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                          LayoutParams.WRAP_CONTENT);
        params.bottomMargin = ResTools.dpToPxI(12);
        params.gravity = Gravity.CENTER;
        addView(closeButton, params);

        closeButton.setOnClickListener(this);

        titleView.setTextColor(ResTools.getColor("default_grayblue"));
        subtitleView.setTextColor(ResTools.getColor("default_gray50"));
        closeButton.setTextColor(ResTools.getColor("default_grayblue"));
    }

    public final void animateIn(AnimatorListenerAdapter adapter) {
        AnimatorSet set = new AnimatorSet();

        //segment动画
        List<Animator> animList = new ArrayList();
        // With no segments the set has no animators; AudioFmBlock only calls this when tracks
        // exist.
        for (int i = 0; i < segments.size(); i++) {
            View segment = (View) segments.get(i);
            int count = segments.size();
            // Each segment gets an equal slice of 3000 ms after the 50 ms gaps between starts are
            // removed; for example, 3 segments give (3000 - 100) / 3 = 966 ms with delays 0, 50
            // and 100, so the last ends at 1066 ms. The long division truncates.
            long duration = (3000L - (count - 1) * 50) / count;  //动画时长
            // Starting a full screen width to the right keeps each segment off screen until it
            // slides to its laid-out position.
            float startX = HardwareUtil.screenWidth;
            ObjectAnimator segmentAnim = ObjectAnimator.ofFloat(segment,
                                                                       "TranslationX",
                                                                       startX, 0);
            segmentAnim.setDuration(duration);
            segmentAnim.setInterpolator(new EaseOutQuartInterpolator());
            segmentAnim.setStartDelay(i * 50);

            segmentAnim.addListener(new ShowOnStartListener(this, segment));
            animList.add(segmentAnim);
        }

        // The listener is attached to the set, so it fires once after every segment animation has
        // ended; AudioFmBlock passes a PlayEndListener here.
        set.addListener(adapter);
        set.playTogether(animList);
        // The set waits 500 ms before any segment moves, in addition to each segment's own delay.
        set.setStartDelay(500);
        set.start();
    }

    @Override
    public final void onClick(View view) {
        if (view == closeButton) {//关闭播放列表
            if (observer != null) {
                // AudioFmBlock answers 473 by dismissing the dialog.
                observer.handleAction(473, null, null);
            }
        }
    }
}
