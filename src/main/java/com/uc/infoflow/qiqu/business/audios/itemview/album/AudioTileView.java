/*
 * Album tile laid out as an 80dp cover on the left, a column of title, subtitle and play count
 * beside it, and a subscribe button at the right edge. Its fields are package-private because
 * AudioCardView fills and recolors them directly. A button tap flips expanded, updates the
 * subscription model, the album's subscribed flag and the toggle, then sends action 414 to
 * uiObserver. Both uiObserver and the album must be set before the first tap.
 */
package com.uc.infoflow.qiqu.business.audios.itemview.album;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.Gravity;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.audios.ExpandButton;
import com.uc.infoflow.qiqu.business.audios.model.AudioModelManager;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AlbumBean;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.infoflow.qiqu.channel.fontsize.InfoFlowTextView;
import com.uc.infoflow.qiqu.channel.widget.yousheng.album.YoushengCoverView;

public final class AudioTileView extends FrameLayout implements View.OnClickListener {
    AlbumBean audio;
    YoushengCoverView coverView;
    boolean expanded;
    TextView subtitleView;
    TextView durationView;
    InfoFlowTextView titleView;
    ExpandButton playButton;
    IUiObserver uiObserver;

    public AudioTileView(Context context) {
        super(context);
        // Cover width, also used as the text column's left margin so the column begins where the
        // cover ends.
        int dpToPxI = ResTools.dpToPxI(80.0f);
        int dimenInt = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
        int dimenInt2 = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
        setPadding(dimenInt, dimenInt / 2, dimenInt, dimenInt / 2);
        this.coverView = new YoushengCoverView(getContext());
        LayoutParams layoutParams = new LayoutParams(dpToPxI, dpToPxI);
        layoutParams.gravity = Gravity.LEFT;
        addView(this.coverView, layoutParams);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The 75dp right padding keeps the text clear of the 68dp-wide button anchored at the
        // right.
        linearLayout.setPadding(dimenInt, 0, ResTools.dpToPxI(75.0f), 0);
        layoutParams = new LayoutParams(-1, -2);
        // 19 is LEFT with CENTER_VERTICAL, so the column is centered vertically in the tile.
        layoutParams.gravity = 19;
        layoutParams.leftMargin = dpToPxI;
        addView(linearLayout, layoutParams);
        this.titleView = new InfoFlowTextView(getContext());
        this.titleView.setExtraSizeDp(-1.0f);
        this.titleView.setMaxLines(2);
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        this.titleView.setGravity(Gravity.LEFT);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
        linearLayout.addView(this.titleView, layoutParams2);
        this.subtitleView = new TextView(getContext());
        // Unit 0 is pixels, so the dimen value is used as is.
        this.subtitleView.setTextSize(0, (float) ResTools.getDimenInt(R.dimen.ximalaya_single_music_card_origin_textsize));
        this.subtitleView.setMaxLines(2);
        this.subtitleView.setGravity(Gravity.LEFT);
        this.subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        this.subtitleView.setLineSpacing(0.0f, 1.1f);
        layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
        layoutParams2.topMargin = ResTools.getDimenInt(R.dimen.ximalaya_card_item_margin_top);
        linearLayout.addView(this.subtitleView, layoutParams2);
        this.durationView = new TextView(getContext());
        this.durationView.setTextSize(0, (float) ResTools.dpToPxI(11.0f));
        this.durationView.setSingleLine();
        this.durationView.setGravity(Gravity.LEFT);
        this.durationView.setEllipsize(TextUtils.TruncateAt.END);
        layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
        layoutParams2.topMargin = ResTools.getDimenInt(R.dimen.ximalaya_card_item_margin_top);
        linearLayout.addView(this.durationView, layoutParams2);
        this.playButton = new ExpandButton(getContext());
        this.playButton.setGravity(Gravity.CENTER);
        layoutParams = new LayoutParams(ResTools.dpToPxI(68.0f), ResTools.dpToPxI(33.0f));
        // 21 is RIGHT with CENTER_VERTICAL.
        layoutParams.gravity = 21;
        addView(this.playButton, layoutParams);
        this.playButton.setOnClickListener(this);
        // Starts with updateToggle(false), which matches expanded's default of false until bind
        // sets both.
        updateToggle(false);
    }

    @Override
    public final void onClick(View view) {
        if (view == this.playButton) {
            // Worked cases: a subscribed album has expanded false, so a tap makes it true, passes
            // false to setItemFlag and clears subscribed. An unsubscribed album goes from true to
            // false, passes true to setItemFlag, reports stat 1 with its title and sets
            // subscribed.
            this.expanded = !this.expanded;
            updateToggle(this.expanded);
            if (this.expanded) {
                AudioModelManager.Holder.getInstance().subscriptionModel.setItemFlag(this.audio, false);
            } else {
                AudioModelManager.Holder.getInstance().subscriptionModel.setItemFlag(this.audio, true);
                StatsReporter.getInstance();
                StatsReporter.reportRecommend(1, this.audio.getTitle());
            }
            // Keeps the bean in step with the toggle, so a later bind of the same bean shows the
            // new state.
            this.audio.subscribed = !this.expanded;
            ActionParams params = ActionParams.obtain();
            // SUBSCRIBED carries the new expanded value, and the album travels along with action
            // type 5.
            params.put(ParamKeys.SUBSCRIBED, Boolean.valueOf(this.expanded));
            params.put(ParamKeys.ALBUM, this.audio);
            params.put(ParamKeys.ACTION_TYPE, Integer.valueOf(5));
            this.uiObserver.handleAction(414, params, null);
            params.recycle();
        }
    }

    public final void updateToggle(boolean z) {
        // Called from the constructor, from AudioCardView.bind and from onClick; every call leaves
        // the button visible.
        this.playButton.setVisibility(View.VISIBLE);
        this.playButton.updateSubscribeState(z, false);
    }
}
