/*
 * Shows an audio card with a header row (a title, a status label and a "more" link) and a row of
 * up to three track slots, and hands the card's track list to the shared audio service. bind fills
 * the header from the article and binds the first three tracks of its audio list to slot views,
 * choosing the style of the first slot by whether the first track's title contains "UC". Each slot
 * listens to the audio service for events on its own track and forwards clicks and most actions up
 * to the card's observer, so setUiObserver needs to run before any slot is clicked. onSwitchToPlay
 * loads the play list built by the last bind into the service.
 */
package com.uc.infoflow.qiqu.channel.widget.oldximalayacard;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.application.infoflow.model.bean.card.AlbumTrack;
import com.uc.application.infoflow.model.bean.card.ImageInfo;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.audios.AudioItemHelper;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.infoflow.qiqu.channel.fontsize.InfoFlowTextView;
import com.uc.infoflow.qiqu.channel.widget.audio.AudioCardPlayer;
import com.uc.infoflow.qiqu.channel.widget.audio.IAudioPlayCallbackListener;

import java.util.ArrayList;
import java.util.List;

public final class OldXimalayaCard extends LinearLayout
    implements IOldXmlyCardBaseWidget
{
    /**
     * One track slot: a square cover, a title of up to two lines and a one-line origin, stacked
     * vertically. It reads the card's itemWidth, style constants and observer, so it exists only
     * inside a card.
     */
    private final class CardItemView extends LinearLayout
        implements android.view.View.OnClickListener, IAudioPlayCallbackListener, IUiObserver
    {

        private AudioCardPlayer player;
        /**
         * Slot index from 0 to 2, fixed at construction; it is sent with clicks and added to
         * forwarded 384 actions.
         */
        private int position;
        private TextView titleText;
        /**
         * Set by bindTrack and compared with the audio ids passed to the service callbacks below.
         */
        private String trackId;
        private String albumId;
        private TextView originText;
        private XmlyCardWidget coverView;

        /**
         * A null track changes no field or view, so a reused slot keeps showing its previous
         * track.
         */
        public final void bindTrack(AlbumTrack albumtrack, String articleTitle)
        {
        	
            if(albumtrack != null)
            {
                trackId = albumtrack.id;
                albumId = albumtrack.albumId;
               // Style 1 plays through the player, other styles show the cover widget
               if(style ==1)
               {
            	   
            	   // Only the style-1 item is expected to have a player. The player field is never
            	   // assigned in this class, so this call is skipped while it is unset.
            	   if(player != null)
            	       player.setAudio(AudioItemHelper.convertSize(albumtrack.size), albumtrack.id, articleTitle, position);
               }else{
	                // Makes this slot the observer held by the cover widget; handleAction below
	                // then tags or consumes what arrives from it.
	                coverView.uiObserver = this;
	                ImageInfo imageinfo = albumtrack.poster;
	                // Without a poster URL the cover is not rebound and keeps whatever it showed
	                // before.
	                if(imageinfo != null && imageinfo.url != null)
	                    coverView.bindData(albumtrack, itemWidth, itemWidth);
               }
                titleText.setText(albumtrack.title);
                originText.setText(albumtrack.brandName);
            }
        }

        /**
         * Re-reads the theme colours for both text lines and passes the change on to the player
         * and the cover when they exist.
         */
        public final void onThemeChange()
        {
            titleText.setTextColor(ResTools.getColor("default_grayblue"));
            originText.setTextColor(ResTools.getColor("default_gray50"));
            if(player != null)
                player.onThemeChange();
            if(coverView != null)
                coverView.onThemeChange();
        }

        @Override
        public final void onClick(View view)
        {
            // Packs the slot's shown texts and ids and sends action 419 to the card's observer.
            // The observer is read at click time, so the card's setUiObserver must have run first.
            ActionParams actionparams = ActionParams.obtain();
            actionparams.put(ParamKeys.ORIGIN, originText.getText());
            actionparams.put(ParamKeys.TITLE, titleText.getText());
            actionparams.put(ParamKeys.POSITION, Integer.valueOf(position));
            actionparams.put(ParamKeys.TRACK_ID, trackId);
            actionparams.put(ParamKeys.ALBUM_ID, albumId);
            observer.handleAction(419, actionparams, null);
        }

        @Override
        public final void onVpsStartCallback(String audioId)
        {
            // Every registered slot receives callbacks for every audio, so the id check keeps the
            // covers of other slots unchanged.
            if(AudioItemHelper.isSameAudio(audioId, trackId) && coverView != null)
                coverView.setPlayState(2);
        }

        @Override
        public final void onAudioPrepareCallBack(String audioId)
        {
        }

        @Override
        public final void onAudioPlayCallBack(String audioId)
        {
            if(AudioItemHelper.isSameAudio(audioId, trackId) && coverView != null)
                coverView.setPlayState(1);
        }

        @Override
        public final void onAudioPauseCallBack(String audioId)
        {
            if(AudioItemHelper.isSameAudio(audioId, trackId) && coverView != null)
                coverView.setPlayState(3);
        }

        @Override
        public final void onAudioCompleteCallBack(String audioId)
        {
            if(AudioItemHelper.isSameAudio(audioId, trackId))
                ;
        }

        @Override
        public final void onAudioErrorCallBack(String audioId, int errorCode, int extra)
        {
        }

        @Override
        public final void onAudioIdChange(String audioId, String newAudioId)
        {
        }

        @Override
        public final boolean handleAction(int actionId, ActionParams actionparams, ActionParams actionparams1)
        {
            // flag true means the action is consumed here; false passes it to the card's observer
            // with the same arguments. Only 385 is consumed, so every other id, including 384
            // after tagging, reaches the observer.
            boolean flag = true;
            switch(actionId)
            {
            case 384:
                // Adds this item's position, then passes the action on to the card's observer
                actionparams.put(ParamKeys.POSITION, Integer.valueOf(position));
                flag = false;
                break;

            case 385:
                // Missing params or keys fall back to 0. Example: POSITION 2 with PLAY_STATE 3
                // calls reportCardClick(2, 2). PLAY_STATE 2 or no value reports nothing, and the
                // action is still consumed.
                int clickPosition =  actionparams != null && actionparams.get(ParamKeys.POSITION) != null ? ((Integer)actionparams.get(ParamKeys.POSITION)).intValue() : 0;
                int playState = actionparams == null || actionparams.get(ParamKeys.PLAY_STATE) == null ? 0 : ((Integer)actionparams.get(ParamKeys.PLAY_STATE)).intValue();
                if(playState == 1)
                {
                    StatsReporter.getInstance();
                    StatsReporter.reportCardClick(0, clickPosition);
                } else
                if(playState == 3)
                {
                    StatsReporter.getInstance();
                    StatsReporter.reportCardClick(2, clickPosition);
                }
                break;

            default:
                flag = false;
                break;
            }
            if(flag)
                return true;
            else
                return observer.handleAction(actionId, actionparams, actionparams1);
        }

        /**
         * Starts as style 1 but is always overwritten by the constructor. bindTrack uses it to
         * send the track either to the player or to the cover.
         */
        private int style = AUDIO_CARD_STYLE1;
        /**
         * Reads the card's itemWidth for the square cover, so the card has to compute itemWidth
         * before it creates any slot.
         */
        public CardItemView(Context context, int style, int position)
        {
            super(context);
            this.position = position;
            this.style = style;
            setOrientation(VERTICAL);
            // 1 is Gravity.CENTER_HORIZONTAL, which centres the cover and both text lines in the
            // slot.
            setGravity(1);
            LayoutParams layoutparams = new LayoutParams(itemWidth, itemWidth);
            coverView = new XmlyCardWidget(getContext());
            addView(coverView, layoutparams);
            titleText = new TextView(getContext());
            titleText.setEllipsize(android.text.TextUtils.TruncateAt.END);
            titleText.setMaxLines(2);
            titleText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension is applied as raw pixels.
            titleText.setTextSize(0, ResTools.getDimenInt(R.dimen.ximalaya_card_item_title_textsize));
            // -2 is WRAP_CONTENT for both width and height.
            android.widget.LinearLayout.LayoutParams layoutparams1 = new LayoutParams(-2, -2);
            layoutparams1.topMargin = ResTools.dpToPxI(12F);
            addView(titleText, layoutparams1);
            originText = new TextView(getContext());
            originText.setEllipsize(android.text.TextUtils.TruncateAt.END);
            originText.setMaxLines(1);
            originText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            originText.setTextSize(0, ResTools.getDimenInt(R.dimen.ximalaya_card_item_origin_textsize));
            android.widget.LinearLayout.LayoutParams layoutparams2 = new LayoutParams(-2, -2);
            layoutparams2.topMargin = ResTools.dpToPxI(2.0F);
            addView(originText, layoutparams2);
            setOnClickListener(this);
            // Each of the four slots registers itself, so one audio event reaches all of them, and
            // each filters it by its own trackId.
            AudioServiceClient.getInstance().addPlayCallbackListener(this);
        }
    }


    /**
     * Style 1 sends a bound track to the player; any other style draws it in the cover widget.
     */
    private static final int AUDIO_CARD_STYLE1 = 1;
    private static final int AUDIO_CARD_STYLE2 = 2;
    /**
     * Distinct URLs of the tracks bound since the last unbind. The contains checks in bind keep
     * duplicates out, and unbind empties the list.
     */
    private List urlList;
    private LinearLayout headerRow;
    private TextView statusView;
    private TextView moreView;
    private LinearLayout itemRow;
    /**
     * Replaced on each bind and handed to the audio service by onSwitchToPlay.
     */
    private List playList;
    /**
     * Width in pixels of each slot, and the side of its square cover, shared with every
     * CardItemView.
     */
    private int itemWidth;
    /**
     * ucItem and altItem both show the first track at position 0. bind keeps exactly one of them
     * visible, so at most three slots show at once.
     */
    private CardItemView ucItem;
    private CardItemView altItem;
    private CardItemView extraItem1;
    private CardItemView extraItem2;
    private int itemMargin;
    /**
     * Read by every CardItemView when it forwards clicks and actions; set by setUiObserver.
     */
    IUiObserver observer;
    private InfoFlowTextView titleView;

    public OldXimalayaCard(Context context)
    {
        super(context);
        urlList = new ArrayList();
        playList = new ArrayList();
        itemMargin = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
        setOrientation(VERTICAL);
        setPadding(0, 0, 0, ResTools.getDimenInt(R.dimen.ximalaya_card_margin_bottom));
        headerRow = new LinearLayout(getContext());
        headerRow.setPadding(itemMargin, 0, itemMargin, 0);
        // 0 is HORIZONTAL, which places title, status and more link side by side.
        headerRow.setOrientation(0);
        addView(headerRow, new LayoutParams(-1, -2));
        titleView = new InfoFlowTextView(getContext());
        titleView.setEllipsize(android.text.TextUtils.TruncateAt.END);
        titleView.setLineSpacing(ResTools.dpToPxF(4F), 1.0F);
        titleView.setMaxLines(1);
        titleView.setPadding(0, ResTools.getDimenInt(R.dimen.ximalaya_card_title_padding), 0, ResTools.getDimenInt(R.dimen.ximalaya_card_title_padding));
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(-2, -2);
        layoutparams.gravity = Gravity.CENTER_VERTICAL;
        headerRow.addView(titleView, layoutparams);
        statusView = new TextView(getContext());
        statusView.setText(ResTools.getUCString(R.string.ximalaya_card_offlined));
        statusView.setTextSize(0, ResTools.getDimenInt(R.dimen.commen_textsize_12dp));
        android.widget.LinearLayout.LayoutParams layoutparams2 = new android.widget.LinearLayout.LayoutParams(-2, -2);
        layoutparams2.gravity = Gravity.CENTER_VERTICAL;
        layoutparams2.leftMargin = ResTools.dpToPxI(4F);
        // Weight 1 gives the status label the row's spare width, which pushes the more link to the
        // right end.
        layoutparams2.weight = 1.0F;
        headerRow.addView(statusView, layoutparams2);
        moreView = new TextView(getContext());
        moreView.setText(ResTools.getUCString(R.string.ximalaya_card_more));
        moreView.setTextSize(0, ResTools.getDimenInt(R.dimen.commen_textsize_15dp));
        moreView.setOnClickListener(new CardClickListener(this));
        android.widget.LinearLayout.LayoutParams layoutparams1 = new android.widget.LinearLayout.LayoutParams(-2, -2);
        layoutparams1.gravity = Gravity.CENTER_VERTICAL;
        headerRow.addView(moreView, layoutparams1);
        itemRow = new LinearLayout(getContext());
        itemRow.setPadding(ResTools.getDimenInt(R.dimen.ximalaya_card_item_padding), 0, ResTools.getDimenInt(R.dimen.ximalaya_card_item_padding), 0);
        android.widget.LinearLayout.LayoutParams layoutparams3 = new android.widget.LinearLayout.LayoutParams(-1, -2);
        layoutparams3.topMargin = ResTools.getDimenInt(R.dimen.ximalaya_card_item_top_margin);
        addView(itemRow, layoutparams3);
        // Worked example: a 1080 px window with a 36 px margin gives (1080 - 252) / 3 = 276 px per
        // slot, and integer division drops any remainder. It is computed before the slots below
        // because their constructors read it.
        itemWidth = (HardwareUtil.windowWidth - ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12) * 7) / 3;
        ucItem = new CardItemView(getContext(), AUDIO_CARD_STYLE1, 0);
        android.widget.LinearLayout.LayoutParams layoutparams4 = new android.widget.LinearLayout.LayoutParams(itemWidth, -2);
        // Each slot gets itemMargin on both sides, from the same dimension that is subtracted in
        // itemWidth.
        layoutparams4.leftMargin = layoutparams4.rightMargin = itemMargin;
        itemRow.addView(ucItem, layoutparams4);
        altItem = new CardItemView(getContext(), AUDIO_CARD_STYLE2, 0);
        android.widget.LinearLayout.LayoutParams layoutparams5 = new android.widget.LinearLayout.LayoutParams(itemWidth, -2);
        layoutparams5.leftMargin = layoutparams5.rightMargin = itemMargin;
        itemRow.addView(altItem, layoutparams5);
        // Starts hidden, so only ucItem fills the first slot until bind picks one.
        altItem.setVisibility(View.GONE);
        extraItem1 = new CardItemView(getContext(), AUDIO_CARD_STYLE2, 1);
        android.widget.LinearLayout.LayoutParams layoutparams6 = new android.widget.LinearLayout.LayoutParams(itemWidth, -2);
        layoutparams6.leftMargin = layoutparams6.rightMargin = itemMargin;
        itemRow.addView(extraItem1, layoutparams6);
        extraItem2 = new CardItemView(getContext(), AUDIO_CARD_STYLE2, 2);
        android.widget.LinearLayout.LayoutParams layoutparams7 = new android.widget.LinearLayout.LayoutParams(itemWidth, -2);
        layoutparams7.leftMargin = layoutparams7.rightMargin = itemMargin;
        itemRow.addView(extraItem2, layoutparams7);
    }

    @Override
    public final void setUiObserver(IUiObserver iuiobserver)
    {
        observer = iuiobserver;
    }

    @Override
    public final void onThemeChanged()
    {
        titleView.setTextColor(ResTools.getColor("default_grayblue"));
        statusView.setTextColor(ResTools.getColor("constant_green"));
        // A green rectangle sized from 2 dp and 15 dp, drawn to the left of the status text with 4
        // dp of padding.
        ShapeDrawable shapedrawable = CustomizedUiUtils.getRectShapeDrawableWithWH(ResTools.getColor("constant_green"), ResTools.dpToPxI(2.0F), ResTools.dpToPxI(15F));
        statusView.setCompoundDrawables(shapedrawable, null, null, null);
        statusView.setCompoundDrawablePadding(ResTools.dpToPxI(4F));
        moreView.setTextColor(ResTools.getColor("default_gray50"));
        if(ucItem != null)
            ucItem.onThemeChange();
        if(altItem != null)
            altItem.onThemeChange();
        if(extraItem1 != null)
            extraItem1.onThemeChange();
        if(extraItem2 != null)
            extraItem2.onThemeChange();
    }

    @Override
    public final void bind(int position, BaseChannelArticle basechannelarticle)
    {
        // Expects an Article whose info holds a non-empty audios list of AlbumTrack items, since
        // element 0 is read without a size check.
        Article article = (Article)basechannelarticle;
        titleView.setText(article.getSecondaryInfo().title);
        List list = article.getInfo().audios;
        AlbumTrack albumtrack = (AlbumTrack)list.get(0);
        if(albumtrack != null)
        {
            // Example: a first title "UC Radio" shows ucItem in player style, and "Morning News"
            // shows altItem in cover style. contains is case-sensitive, so "uc" goes to altItem.
            if(albumtrack.title.contains("UC"))
            {
                ucItem.setVisibility(View.VISIBLE);
                altItem.setVisibility(View.GONE);
                ucItem.bindTrack(albumtrack, article.getSecondaryInfo().title);
            } else
            {
                ucItem.setVisibility(View.GONE);
                altItem.setVisibility(View.VISIBLE);
                altItem.bindTrack(albumtrack, article.getSecondaryInfo().title);
            }
            if(!urlList.contains(albumtrack.url))
                urlList.add(albumtrack.url);
        }
        // Items 1 and 2 are rebound only when the list reaches them. With fewer tracks they are
        // hidden.
        if(list.size() > 1)
        {
            extraItem1.setVisibility(View.VISIBLE);
            extraItem1.bindTrack((AlbumTrack)list.get(1), article.getSecondaryInfo().title);
            if(!urlList.contains(((AlbumTrack)list.get(1)).url))
                urlList.add(((AlbumTrack)list.get(1)).url);
        } else
        {
            extraItem1.setVisibility(View.GONE);
        }
        if(list.size() > 2)
        {
            extraItem2.setVisibility(View.VISIBLE);
            extraItem2.bindTrack((AlbumTrack)list.get(2), article.getSecondaryInfo().title);
            if(!urlList.contains(((AlbumTrack)list.get(2)).url))
                urlList.add(((AlbumTrack)list.get(2)).url);
        } else
        {
            extraItem2.setVisibility(View.GONE);
        }
        // Built from the whole audios list, not only the three shown tracks. article.id + "" turns
        // the id field into a string.
        playList = AudioItemHelper.buildPlayList(list, article.getId(), article.id + "");
        statusView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void unbind()
    {
        // Only the URL list is reset; the views keep their last content and playList stays until
        // the next bind.
        urlList.clear();
    }

    @Override
    public final void onSwitchToPlay()
    {
        // Loads the last bound play list from its first entry; before any bind it is the empty
        // list made in the constructor.
        AudioServiceClient.getInstance().updatePlaylist(playList, 0);
    }

    @Override
    public final boolean processCommand(int commandId, ActionParams actionparams, ActionParams actionparams1)
    {
        // No commands are handled here; returning false leaves each one to the caller.
        return false;
    }

}
