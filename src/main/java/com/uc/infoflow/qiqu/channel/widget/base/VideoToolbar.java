/*
 * Lays out a horizontal, initially hidden row of comment, favorite and share controls for a video
 * item. Share and favorite work is routed through the observer and the notification center.
 * setCollected swaps the favorite icon, and setFullMode shows or hides the favorite button.
 * shareImage sends mUiObserver two actions, first the bitmap and then a share intent. The
 * constructor registers for account changes, and notify uses them to reload favorites and
 * re-trigger the favorite button while mFavoriteTracking is set.
 */
package com.uc.infoflow.qiqu.channel.widget.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.MessageIds;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteModel;
import com.uc.infoflow.qiqu.business.share.export.ShareIntent;
import com.uc.infoflow.qiqu.channel.widget.video.CommentIconView;
import com.uc.infoflow.qiqu.channel.widget.video.VideoSurfaceLayout;

public final class VideoToolbar extends LinearLayout implements INotify {
    public String mVideoId;
    public IUiObserver mUiObserver;
    public int mPosition;
    public int mDefaultStatus;

    public VideoSurfaceLayout mFavoriteButton;
    public CommentIconView mCommentButton;
    public ImageView mShareButton;

    /**
     * The last state passed to setCollected.
     */
    boolean mCollected;
    /** Comment count shown on the comment button, and 0 for the compact or 1 for the full row. */
    public int commentCount;
    public int displayMode;
    /**
     * While this is true, an account change with status 101 or 105 reloads favorites and clicks
     * the favorite button again.
     */
    boolean mFavoriteTracking;

    /** Hands the bitmap to the share module and opens the image share panel. */
    static void shareImage(VideoToolbar toolbar, Bitmap bitmap) {
        // A null bitmap dispatches nothing, and no ShareIntent is created.
        if (bitmap != null) {
            ShareIntent shareData = ShareIntent.create();
            shareData.mTitle = ResTools.getUCString(R.string.share_title);
            shareData.mContent = ResTools.getUCString(R.string.share_big_image_title_diary);
            shareData.mimeType = "image/*";
            ActionParams imageParams = ActionParams.obtain();
            // The bitmap is handed over through SET_SHARE_IMAGE before SHARE is sent. Both go
            // through action 362, and each ActionParams is recycled as soon as its call returns.
            // mUiObserver must be set before this runs.
            imageParams.put(ParamKeys.MESSAGE_ID, MessageIds.SET_SHARE_IMAGE);
            imageParams.put(ParamKeys.MESSAGE_OBJ, bitmap);
            toolbar.mUiObserver.handleAction(362, imageParams, null);
            imageParams.recycle();
            // The source fields are set before toIntent, so the share intent carries them.
            shareData.sourceType = 2;
            shareData.imageSourceType = 5;
            ActionParams shareParams = ActionParams.obtain();
            shareParams.put(ParamKeys.MESSAGE_ID, MessageIds.SHARE);
            shareParams.put(ParamKeys.MESSAGE_OBJ, shareData.toIntent());
            shareParams.put(ParamKeys.MESSAGE_ARG, 0);
            toolbar.mUiObserver.handleAction(362, shareParams, null);
            shareParams.recycle();
        }
    }

    /**
     * Returns the image's bitmap, or null when the view or its drawable is null. The drawable must
     * be a BitmapDrawable, because it is cast without a check.
     */
    static Bitmap getBitmap(ImageView view) {
        if (view != null) {
            Drawable drawable = view.getDrawable();
            if (drawable != null) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
        }
        return null;
    }

    public VideoToolbar(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(16);
        setClickable(true);
        // The toolbar starts hidden, so callers must make it visible.
        setVisibility(View.GONE);

        int buttonSize = (int) ResTools.getDimen(R.dimen.infoflow_item_video_btn_size);
        int commentButtonWidth = (int) ResTools.getDimen(R.dimen.infoflow_item_video_comment_btn_width);

        // Children are added as comment, favorite, share, which is also their left-to-right order
        // in the row.
        this.mCommentButton = new CommentIconView(getContext());
        final LinearLayout.LayoutParams commentParam = new LinearLayout.LayoutParams(commentButtonWidth, buttonSize);
        commentParam.rightMargin = (int) ResTools.getDimen(R.dimen.infoflow_common_dimen_5);
        addView(this.mCommentButton, commentParam);

        this.mFavoriteButton = new VideoSurfaceLayout(getContext());
        final LinearLayout.LayoutParams favoriteParam = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        favoriteParam.rightMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_video_favorite_right_margin);
        addView(this.mFavoriteButton, favoriteParam);

        this.mShareButton = new ImageView(getContext());
        final LinearLayout.LayoutParams shareParam = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        addView(this.mShareButton, shareParam);
        NotificationCenter.getInstance().register(this, NotificationIds.ACCOUNT_CHANGED);
    }

    /**
     * A collected item shows the selected icon loaded with the constant_yellow color key;
     * otherwise the plain collect icon is shown. Both are wrapped in a PressStateDrawable and
     * passed through the theme-mode drawable lookup.
     */
    final void updateCollectIcon(boolean hasCollected) {
        Drawable drawable;
        if (hasCollected) {
            drawable = ResTools.getXxhdpiDrawable("infoflow_toolbar_collect_selected.png", "constant_yellow");
            this.mFavoriteButton.coverImage
                    .setImageDrawable(ResTools.getCurrentThemeModeDrawable(new PressStateDrawable(getResources(),
                            drawable, 255)));
            return;
        }
        drawable = ResTools.getXxhdpiDrawable("picviewer_collect.png");
        this.mFavoriteButton.coverImage
                .setImageDrawable(ResTools.getCurrentThemeModeDrawable(new PressStateDrawable(getResources(),
                        drawable, 255)));
    }

    public final void setCollected(boolean collected) {
        // The state is recorded only after the icon is updated, and neither step happens without a
        // favorite button.
        if (this.mFavoriteButton != null) {
            updateCollectIcon(collected);
            this.mCollected = collected;
        }
    }

    /** The full row shows the favorite button too; the compact one only comment and share. */
    public final void setFullMode(boolean full) {
        setFavoriteVisible(full);
    }

    public final void setFavoriteVisible(boolean visible) {
        if (this.mFavoriteButton != null) {
            this.mFavoriteButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void notify(NotificationEvent notification) {
        if (notification.id == NotificationIds.ACCOUNT_CHANGED) {
            Bundle bundle = (Bundle) notification.extObj;
            if (bundle != null) {
                int status = bundle.getInt("status");
                // performClick re-runs the favorite button's click handling after FavoriteModel
                // reloads, so that handling sees the reloaded favorites for the changed account.
                if (mFavoriteTracking && (status == 101 || status == 105)) {
                    FavoriteModel.getInstance().reloadAll();
                    mFavoriteButton.performClick();
                }
            }
        }
    }
}
