/*
 * Builds one card for a subscribed album. An 80dp cover sits on the left and rises above a shorter
 * background image, which has a dark left-to-right gradient over it. To the right is a text column
 * with a title, a subtitle, a hidden tag and an expand button, plus a circular follow button. The
 * caller fills the package-visible fields such as item. A tap on the card asks the observer to
 * open the album (action 413), while a tap on the expand button asks it to expand the album
 * (action 414) and flips the expanded flag. The card is the follow button's observer, so that
 * button's actions pass through handleAction, which may enrich or consume action 384 before
 * forwarding. Theme colours are applied in the constructor and again on each THEME_CHANGED
 * notification the card registers for.
 */
package com.uc.infoflow.qiqu.channel.widget.yousheng.subscribe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.resources.GradientDrawable;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.audios.AudioItemHelper;
import com.uc.infoflow.qiqu.business.audios.ExpandButton;
import com.uc.infoflow.qiqu.business.audios.model.AudioModelManager;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioBase;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.business.audios.notification.AudioTrack;
import com.uc.infoflow.qiqu.business.audios.tracking.EventLogUploader;
import com.uc.infoflow.qiqu.channel.fontsize.InfoFlowTextView;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;
import com.uc.infoflow.qiqu.channel.widget.ximalayacard.AudioCircleView;

public final class SubscribeCard extends FrameLayout implements View.OnClickListener, INotify, IUiObserver {
    /**
     * Shared by all cards and set to 5dp on construction or on the first getItemWidth call. It is
     * both the left padding of the text column and the extra width getItemWidth adds.
     */
    static int margin;
    AudioCircleView followButton;
    NetImageWrapper backgroundImage, coverImage;
    InfoFlowTextView titleView;
    TextView subtitleView;
    SubscribeItem item;
    ExpandButton expandButton;
    /**
     * Whether the album is shown expanded; only the expand-button branch of onClick flips it.
     */
    boolean expanded;
    private TextView tagView;
    private ImageView gradientView;
    /**
     * Receives the card's open and expand actions and every action forwarded by handleAction.
     */
    private IUiObserver observer;

    public SubscribeCard(Context context, IUiObserver observer) {
        super(context);
        this.observer = observer;

        margin = ResTools.dpToPxI(5);
        int coverSize = ResTools.dpToPxI(80);
        int itemMarginL = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
        // getItemWidth adds margin, so subtracting it leaves about 68% of the screen width. For
        // example, a 1080px screen with a 15px margin gives 749 from getItemWidth and 734 here.
        int itemWidth = getItemWidth() - margin;
        int topHeight = ResTools.dpToPxI(8);

        //background
        backgroundImage = new NetImageWrapper(getContext());
        // The background is topHeight shorter than the cover and pinned to the bottom with a
        // topHeight top margin, so the cover rises 8dp above it.
        backgroundImage.setBitmapSize(itemWidth, coverSize - topHeight);
        LayoutParams lp = new LayoutParams(itemWidth, coverSize - topHeight);
        lp.gravity = Gravity.BOTTOM;
        lp.topMargin = topHeight;
        addView(backgroundImage, lp);

        //gradient
        gradientView = new ImageView(getContext());
        // Reuses the background's params object, so the gradient covers exactly the background
        // area. lp is reassigned to a new object before it is changed again, which leaves these
        // params intact.
        addView(gradientView, lp);

        //left
        coverImage = new NetImageWrapper(getContext());
        coverImage.setBitmapSize(ResTools.dpToPxI(80), ResTools.dpToPxI(80));
        LayoutParams subLp = new LayoutParams(coverSize, coverSize);
        subLp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        addView(coverImage, subLp);

        //right
        FrameLayout rightLayout = new FrameLayout(getContext());
        rightLayout.setPadding(0, topHeight, 0, 0);
        LayoutParams rightLp = new LayoutParams(itemWidth - coverSize, coverSize - topHeight);
        // The right column starts at the cover's right edge and spans the rest of itemWidth, at
        // the background's height.
        rightLp.leftMargin = coverSize;
        rightLp.gravity = Gravity.CENTER_VERTICAL;
        addView(rightLayout, rightLp);

        //content
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(margin, 0, 0, 0);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        rightLayout.addView(content, lp);

        //title
        titleView = new InfoFlowTextView(getContext());
        titleView.setExtraSizeDp(-1.0F);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.LEFT);
        // Capping the width at a third of the window makes long titles end in an ellipsis on a
        // single line.
        titleView.setMaxWidth(HardwareUtil.windowWidth / 3);
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        content.addView(titleView, titleLp);

        LinearLayout.LayoutParams inContentL = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout inSb = new LinearLayout(getContext());
        inSb.setOrientation(LinearLayout.VERTICAL);

        //sub title
        subtitleView = new TextView(getContext());
        subtitleView.setTextSize(0, ResTools.dpToPxI(10));
        subtitleView.setSingleLine();
        subtitleView.setGravity(Gravity.LEFT);
        subtitleView.setMaxWidth(HardwareUtil.windowWidth / 3);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams subSubL = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        subSubL.topMargin = ResTools.getDimenInt(R.dimen.ximalaya_card_item_margin_top);
        inSb.addView(subtitleView, subSubL);

        //tag
        tagView = new TextView(getContext());
        tagView.setTextSize(0, ResTools.dpToPxI(10));
        tagView.setSingleLine();
        tagView.setGravity(Gravity.LEFT);
        tagView.setMaxWidth(HardwareUtil.windowWidth / 3);
        tagView.setEllipsize(TextUtils.TruncateAt.END);
        subSubL = new LinearLayout.LayoutParams(-2, -2);
        subSubL.topMargin = ResTools.getDimenInt(R.dimen.ximalaya_card_item_margin_top);
        inSb.addView(tagView, subSubL);
        // The tag row starts GONE and takes no space; no code in this class makes it visible.
        tagView.setVisibility(GONE);

        //expand
        LinearLayout.LayoutParams expandLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        expandButton = new ExpandButton(getContext());
        inSb.addView(expandButton, expandLp);
        // Expand taps and taps on the card itself share onClick, which tells them apart by the
        // view argument.
        expandButton.setOnClickListener(this);

        content.addView(inSb, inContentL);

        //follow
        int size = ResTools.dpToPxI(36);
        followButton = new AudioCircleView(getContext(), 2);
        followButton.initView();
        followButton.setCircleSize(size);
        followButton.setCenterDrawable(new ColorDrawable(Color.argb(25, Color.red(Color.WHITE),
                Color.green(Color.WHITE), Color.blue(Color.WHITE))));
        lp = new LayoutParams(size, size);
        lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        lp.rightMargin = itemMarginL / 2;
        // Routing the follow button's actions through this card lets handleAction add this album's
        // id and category to action 384 before it reaches the outer observer.
        followButton.observer = this;

        rightLayout.addView(followButton, lp);

        onThemeChange();
        setOnClickListener(this);

        // From here on, each THEME_CHANGED event reaches notify and re-runs onThemeChange.
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
    }

    private void onThemeChange() {
        coverImage.onThemeChange();
        backgroundImage.onThemeChange();
        int textColor = ResTools.getColor("constant_white");
        titleView.setTextColor(textColor);
        // Subtitle and tag use the title colour at alpha 128, about half opacity.
        subtitleView.setTextColor(Color.argb(128, Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
        tagView.setTextColor(Color.argb(128, Color.red(textColor), Color.green(textColor), Color.blue(textColor)));

        followButton.onThemeChange();

        // Both gradient stops are black. The left stop has alpha 128 and the right stop alpha 230,
        // so the mask darkens from half to nearly opaque toward the right edge.
        int colorTrans = Color.parseColor("#00000000");
        colorTrans = Color.argb(128, Color.red(colorTrans),
                Color.green(colorTrans), Color.blue(colorTrans));
        int colorAlpha = Color.parseColor("#e6000000");
        colorAlpha = Color.argb(230, Color.red(colorAlpha),
                Color.green(colorAlpha), Color.blue(colorAlpha));
        int[] colors = {colorTrans, colorAlpha};
        GradientDrawable mask =
                new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        mask.setBounds(0, 0, getWidth(), getHeight());
        gradientView.setImageDrawable(mask);
        expandButton.onThemeChange();
    }

    /**
     * Static, and it initialises margin itself when margin is still 0, so it gives the same result
     * before and after the first card is built.
     */
    public static int getItemWidth() {
        if (margin == 0) {
            margin = ResTools.dpToPxI(5);
        }
        return (int) (HardwareUtil.screenWidth * 0.68f + margin);
    }

    @Override
    public final void onClick(View view) {
        // Without a bound item there is no album to open or expand, so taps are ignored.
        if (item == null)
            return;
        if (view == this) {
            // Sets the shared uploader's source to "reco" for a recommended album and clears it
            // for any other, before the open action is sent.
            if (item.album != null && item.album.recommended) {
                EventLogUploader.getInstance().source = "reco";
            } else {
                EventLogUploader.getInstance().source = null;
            }
            // Prefers item.album and falls back to converting item.detail when the album is
            // absent.
            AudioBase album = item.album != null ? item.album.toAudioBase() :
                    AudioItemHelper.toAudioBase(item.detail);
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.ALBUM_INFO, album);
            params.put(ParamKeys.ALBUM_OPEN_FLAG, true);
            observer.handleAction(413, params, null);
            // params is recycled as soon as handleAction returns, so the observer must not keep a
            // reference to it.
            params.recycle();
            // Tells the subscription model which album id was opened.
            AudioModelManager.Holder.getInstance().subscriptionModel.onAlbumOpened(album.getId());
        }
        if (view == expandButton) {
            AudioBase album = item.album != null ? item.album.toAudioBase() :
                    AudioItemHelper.toAudioBase(item.detail);
            ActionParams actionParams = ActionParams.obtain();
            actionParams.put(ParamKeys.EXPAND_ALBUM_INFO, album);
            actionParams.put(ParamKeys.SOURCE_TYPE, 1);
            observer.handleAction(414, actionParams, null);
            actionParams.recycle();
            // The flag flips after the action is sent, whatever the observer returns, and the
            // button is then set to match.
            expanded = !expanded;
            expandButton.setExpanded(expanded, true);
        }
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams params, ActionParams results) {
        if (actionId == 384) {
            // If a track from this album is already playing, action 384 is consumed here and never
            // forwarded.
            AudioTrack track = AudioServiceClient.getInstance().getCurrentAudioTrack();
            if (AudioServiceClient.getInstance().isPlaying() && track != null &&
                    StringUtils.equals(track.getAlbumId(), item.albumId)) {
                return true;
            }
            // Otherwise the caller's params gain this card's album id, source type 2 and a
            // category.
            params.put(ParamKeys.ALBUM_ID, item.albumId);
            params.put(ParamKeys.SOURCE_TYPE, 2);
            // The category comes from item.album, then from item.detail when that is empty, and
            // otherwise stays empty. For example, an album with category "" and a detail with
            // "news" gives "news".
            String category = item.album != null ? item.album.getCategory() : "";
            if (StringUtils.isEmpty(category)) {
                category = item.detail != null ? item.detail.category : "";
            }
            params.put(ParamKeys.ALBUM_CATEGORY, category);
        }
        // All actions reach the outer observer, 384 with the added fields, except 384 while this
        // album is playing.
        return observer.handleAction(actionId, params, results);
    }

    @Override
    public final void notify(NotificationEvent notificationEvent) {
        // Only theme changes are handled; other ids are ignored.
        if (notificationEvent.id == NotificationIds.THEME_CHANGED) {
            onThemeChange();
        }
    }
}
