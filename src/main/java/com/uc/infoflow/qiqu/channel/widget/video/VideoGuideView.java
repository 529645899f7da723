/*
 * Shows a translucent black panel over the video with comment, replay and share buttons in a row.
 * A black mask on top takes its alpha from setProgress. As a play-state listener it hides the card
 * cover and shows the panel for one state, and restores the cover for another, routing both
 * through the observer as action 353.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.PlayerCallBackData;

/**
 * Popup panel for Share, Comment and Replay
 */
public final class VideoGuideView extends VideoLayerView implements PlayerCallBackData.PlayStateListener {
    /**
     * The video this panel belongs to; when null the panel reacts to play states of any video.
     */
    String currentVideoId;
    IUiObserver observer;
    // Keeping the alpha here
    private int alpha;
    LinearLayout commentLayout;
    TextView commentText;
    private LinearLayout replayLayout;
    LinearLayout shareLayout;
    private View maskView;

    public VideoGuideView(Context context, IUiObserver o) {
        super(context);
        observer = o;
        alpha = 255;

        commentLayout = createButtonLayout(context, LinearLayout.VERTICAL);
        // Comment and share get fixed ids 1000 and 1001; unlike replay, neither gets a click
        // listener in this class.
        commentLayout.setId(1000);
        commentLayout.addView(createIconView(context, ResTools.getXxhdpiDrawable("infoflow_toolbar_comment.png", "constant_white")), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Resource id -1 fails the positive check in createTextView, so the comment label starts
        // with no text.
        commentText = createTextView(context, -1);
        commentLayout.addView(commentText, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        replayLayout = createButtonLayout(context, LinearLayout.VERTICAL);
        replayLayout.addView(createIconView(context, ResTools.getXxhdpiDrawable("iconRefresh.png", "constant_white")), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        replayLayout.addView(createTextView(context, R.string.video_guide_replay), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        replayLayout.setPadding(ResTools.getDimenInt(R.dimen.video_guide_padding), 0, ResTools.getDimenInt(R.dimen.video_guide_padding), 0);

        shareLayout = createButtonLayout(context, LinearLayout.VERTICAL);
        shareLayout.setId(1001);
        shareLayout.addView(createIconView(context, ResTools.getXxhdpiDrawable("share_icon_dark.png", "constant_white")), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        shareLayout.addView(createTextView(context, R.string.video_guide_share), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // This local row shadows the commentLayout field; it holds all three buttons centered and
        // fills the panel.
        LinearLayout commentLayout = createButtonLayout(context, LinearLayout.HORIZONTAL);
        commentLayout.addView(this.commentLayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        commentLayout.addView(replayLayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        commentLayout.addView(shareLayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(commentLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        replayLayout.setOnClickListener(new ReplayClickListener(this));

        // Mask Layer
        maskView = new View(getContext());
        // The mask is added after the buttons, so it draws over them, and it starts fully
        // transparent.
        maskView.setBackgroundColor(Color.BLACK);
        maskView.setAlpha(0);
        addView(maskView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        setBackgroundColor(ThemeManager.getInstance().theme.getColor("constant_black75"));
        // Being clickable lets the panel consume taps instead of passing them to views beneath it.
        setClickable(true);
    }

    private static LinearLayout createButtonLayout(Context context, int orientation) {
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(orientation);
        buttonLayout.setGravity(Gravity.CENTER);
        return buttonLayout;
    }

    private static TextView createTextView(Context context, int resId) {
        TextView textView = new TextView(context);
        // Produces white text at a fixed pixel size, with top padding separating it from the icon
        // above.
        textView.setTextColor(-1);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimenInt(R.dimen.infoflow_video_guide_text_size));
        if (resId > 0) {
            textView.setText(ResTools.getUCString(resId));
        }
        textView.setPadding(0, ResTools.getDimenInt(R.dimen.video_guide_margin_top), 0, 0);
        return textView;
    }

    private static ImageView createIconView(Context context, Drawable iconDrawable) {
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(iconDrawable);
        return imageView;
    }

    @Override
    public final void setProgress(float alpha) {
        maskView.setAlpha(alpha);
    }

    @Override
    public final void setVisibleState(boolean visibility) {
        if (visibility) {
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
                WaStatTracker.getInstance();
                WaStatTracker.statGuideShow(MediaPlayerManager.getInstance().channelId);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public final void reset() {
        setVisibleState(false);
    }

    @Override
    public final void notifyPlayState(int playState) {
        MediaPlayerManager videoManager = MediaPlayerManager.getInstance();
        String videoId = videoManager.videoUrl;
        // Play states for another video are ignored; with no currentVideoId set, every state is
        // handled.
        if (currentVideoId != null && !currentVideoId.equals(videoId)) {
            return;
        }
        switch (playState) {
            default:
                return;
            case 10011:
                // Outside full screen, the cover is hidden through action 353 before the panel
                // appears; in full screen this state is ignored.
                if (!VideoManager.getInstance().isFullScreen()) {
                    ActionParams args = ActionParams.obtain();
                    args.put(ParamKeys.COVER_VISIBLE, false);
                    observer.handleAction(353, args, null);
                    // The params are recycled right after the synchronous call, so handlers must
                    // not keep them.
                    args.recycle();
                    setVisibleState(true);
                }
                return;

            case 10012:
                // This state only asks for the cover back; the panel's visibility is left
                // unchanged.
                ActionParams args = ActionParams.obtain();
                args.put(ParamKeys.COVER_VISIBLE, true);
                observer.handleAction(353, args, null);
                args.recycle();
        }
    }
}
