/*
 * Builds one audio track card: a blurred cover backdrop behind a title panel, the square cover
 * with a centred play button, and a row with album icon, album name, play count and delete button.
 * A binder fills the package-visible fields (article, trackList, audioId and the text and image
 * views) and sets uiObserver and clickListener. The click handlers read these fields to rebuild
 * the playlist on AudioServiceClient, start or pause playback, or send an open-album action. When
 * the cover image loads, onDrawableChange turns it into the background. onThemeChange reapplies
 * every color and drawable, and it runs once at the end of construction.
 */
package com.uc.infoflow.qiqu.channel.widget.yousheng.audiocard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.application.infoflow.model.bean.card.AlbumTrack;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.MessageIds;
import com.uc.framework.ui.customview.widget.CircleImageView;
import com.uc.framework.ui.widget.RoundRectImageView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.audios.AudioItemHelper;
import com.uc.infoflow.qiqu.business.audios.model.AudioModelManager;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.channel.fontsize.InfoFlowTextView;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.INetImageObserver;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;
import com.uc.infoflow.qiqu.channel.widget.generalcard.InfoflowCardDeleteButton;
import com.uc.infoflow.qiqu.channel.widget.video.StackBlur;

import java.util.List;

public class AudioCardView extends LinearLayout implements View.OnClickListener, INetImageObserver {
    /**
     * Id of the track this card plays; onClick compares it with the current audio to choose
     * between pausing and playing.
     */
    String audioId;
    private InfoflowCardDeleteButton deleteButton;
    private RoundRectImageView blurBackgroundView;
    Article article;
    IUiObserver uiObserver;
    /**
     * Set by the binder. Only the delete button's listener forwards to it.
     */
    View.OnClickListener clickListener;
    private ImageView shadowView;
    NetImageWrapper coverImage;
    NetImageWrapper albumIconImage;
    AudioIconCardView playButton;
    InfoFlowTextView trackTitleView;
    TextView countView;
    TextView albumNameView;
    private LinearLayout infoContainer;
    private TextView headTitleView;
    /**
     * Raw list of AlbumTrack items. Element 0 supplies the album id and title for album actions,
     * and the whole list becomes the playlist.
     */
    List trackList;

    public AudioCardView(Context context) {
        super(context);
        // Vertical, so the cover frame stacks above the album row.
        setOrientation(1);
        // size first holds the top padding, then the square image size, and later the delete
        // button size; each use reads the value assigned just before it.
        int size = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
        setPadding(ResTools.dpToPxI(5.0f), size, ResTools.dpToPxI(5.0f), ResTools.dpToPxI(3.0f));
        FrameLayout frameLayout = new FrameLayout(getContext());
        addView(frameLayout, new LinearLayout.LayoutParams(-1, -2));
        size = (int) ResTools.getDimen(R.dimen.infoflow_item_small_image_height);
        this.blurBackgroundView = new RoundRectImageView(getContext());
        this.blurBackgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.blurBackgroundView.setRoundRectType();
        this.blurBackgroundView.setBorderRadius(ResTools.dpToPxI(2.0f));
        // The backdrop and the info panel share these params. Both span the width at the image
        // height with a 5dp top margin and are anchored top-left (gravity 51).
        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(-1, size);
        panelParams.gravity = 51;
        panelParams.topMargin = ResTools.dpToPxI(5.0f);
        frameLayout.addView(this.blurBackgroundView, panelParams);
        this.infoContainer = new LinearLayout(getContext());
        this.infoContainer.setOrientation(1);
        // The right padding reserves the cover's width plus 12dp, so the titles never run under
        // the cover drawn at the right of the same frame.
        this.infoContainer.setPadding(ResTools.dpToPxI(8.0f), ResTools.dpToPxI(8.0f), ResTools.dpToPxI(12.0f) + size, 0);
        frameLayout.addView(this.infoContainer, panelParams);
        this.headTitleView = new TextView(getContext());
        this.headTitleView.getPaint().setFakeBoldText(true);
        this.headTitleView.setTextSize(0, ResTools.dpToPxF(11.0f));
        this.headTitleView.setGravity(3);
        this.headTitleView.setSingleLine();
        this.headTitleView.setEllipsize(TextUtils.TruncateAt.END);
        this.headTitleView.setText(ResTools.getUCString(R.string.audio_personal_track_head));
        LinearLayout.LayoutParams headTitleParams = new LinearLayout.LayoutParams(-1, -2);
        headTitleParams.gravity = 3;
        headTitleParams.topMargin = ResTools.dpToPxI(6.0f);
        this.infoContainer.addView(this.headTitleView, headTitleParams);
        this.trackTitleView = new InfoFlowTextView(getContext());
        this.trackTitleView.setLines(2);
        this.trackTitleView.setEllipsize(TextUtils.TruncateAt.END);
        this.trackTitleView.setGravity(3);
        this.trackTitleView.setLineSpacing(0.0f, 1.1f);
        LinearLayout.LayoutParams trackTitleParams = new LinearLayout.LayoutParams(-2, -2);
        trackTitleParams.topMargin = ResTools.dpToPxI(8.0f);
        this.infoContainer.addView(this.trackTitleView, trackTitleParams);
        this.shadowView = new ImageView(getContext());
        // The shadow is a fixed 108dp square pinned top-right with the cover's 5dp margin. It is
        // added before the cover, so it is drawn beneath it.
        int shadowSize = ResTools.dpToPxI(108.0f);
        FrameLayout.LayoutParams shadowParams = new FrameLayout.LayoutParams(shadowSize, shadowSize);
        shadowParams.gravity = 53;
        shadowParams.rightMargin = ResTools.dpToPxI(5.0f);
        frameLayout.addView(this.shadowView, shadowParams);
        RoundRectImageView roundRectImageView = new RoundRectImageView(getContext());
        roundRectImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        roundRectImageView.setRoundRectType();
        roundRectImageView.setBorderRadius(ResTools.dpToPxI(2.0f));
        this.coverImage = new NetImageWrapper(getContext(), roundRectImageView, false);
        this.coverImage.setBitmapSize(size, size);
        // The observer receives onDrawableChange whenever the cover loads, and that feeds the
        // blurred backdrop.
        this.coverImage.setImageObserver(this);
        FrameLayout.LayoutParams coverParams = new FrameLayout.LayoutParams(size, size);
        coverParams.gravity = 53;
        coverParams.rightMargin = ResTools.dpToPxI(5.0f);
        frameLayout.addView(this.coverImage, coverParams);
        int buttonSize = ResTools.dpToPxI(36.0f);
        this.playButton = new AudioIconCardView(getContext(), ResTools.dpToPxI(32.0f), ResTools.dpToPxF(0.5f));
        this.playButton.setPadding(ResTools.dpToPxI(3.0f), ResTools.dpToPxI(3.0f), ResTools.dpToPxI(3.0f), ResTools.dpToPxI(3.0f));
        FrameLayout.LayoutParams playParams = new FrameLayout.LayoutParams(buttonSize, buttonSize);
        playParams.gravity = 53;
        // Centres the button on the cover. Both are pinned top-right and the cover sits 5dp from
        // the right, so the button is inset by half the size difference plus the same 5dp. For a
        // 100px cover and a 36px button, that is 32px from the cover's top and right edges.
        playParams.rightMargin = (size - buttonSize) / 2;
        playParams.rightMargin += ResTools.dpToPxI(5.0f);
        playParams.topMargin = (size - buttonSize) / 2;
        frameLayout.addView(this.playButton, playParams);
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        relativeLayout.setGravity(16);
        addView(relativeLayout, new LinearLayout.LayoutParams(-2, -2));
        this.albumIconImage = new NetImageWrapper(getContext(), new CircleImageView(getContext()), false);
        int iconSize = ResTools.dpToPxI(20.0f);
        // Fixed ids let the RelativeLayout rules below place the name to the right of the icon and
        // the count to the right of the name.
        this.albumIconImage.setId(69905);
        this.albumIconImage.setBitmapSize(iconSize, iconSize);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        iconParams.leftMargin = ResTools.dpToPxI(8.0f);
        iconParams.addRule(9);
        iconParams.addRule(15);
        relativeLayout.addView(this.albumIconImage, iconParams);
        this.albumNameView = new TextView(getContext());
        this.albumNameView.getPaint().setFakeBoldText(true);
        this.albumNameView.setTextSize(0, (float) ResTools.dpToPxI(11.0f));
        this.albumNameView.setSingleLine();
        this.albumNameView.setGravity(3);
        this.albumNameView.setEllipsize(TextUtils.TruncateAt.END);
        // Capped at half the window width, so a long album name ellipsizes and leaves room for the
        // count.
        this.albumNameView.setMaxWidth(HardwareUtil.windowWidth / 2);
        this.albumNameView.setId(69906);
        this.albumNameView.setPadding(ResTools.dpToPxI(8.0f), ResTools.dpToPxI(8.0f), 0, ResTools.dpToPxI(8.0f));
        RelativeLayout.LayoutParams albumNameParams = new RelativeLayout.LayoutParams(-2, -2);
        albumNameParams.addRule(1, 69905);
        albumNameParams.addRule(15);
        relativeLayout.addView(this.albumNameView, albumNameParams);
        this.countView = new TextView(getContext());
        this.countView.setTextSize(0, (float) ResTools.dpToPxI(11.0f));
        this.countView.setSingleLine();
        this.countView.setGravity(3);
        this.countView.setEllipsize(TextUtils.TruncateAt.END);
        this.countView.setPadding(0, ResTools.dpToPxI(8.0f), 0, ResTools.dpToPxI(8.0f));
        RelativeLayout.LayoutParams countParams = new RelativeLayout.LayoutParams(-2, -2);
        countParams.addRule(1, 69906);
        countParams.leftMargin = ResTools.dpToPxI(8.0f);
        countParams.addRule(15);
        relativeLayout.addView(this.countView, countParams);
        size = ResTools.getDimenInt(R.dimen.infoflow_delete_size);
        RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(size, size);
        // Pinned to the row's right edge and centred vertically.
        deleteParams.addRule(11);
        deleteParams.rightMargin = ResTools.dpToPxI(8.0f);
        deleteParams.addRule(15);
        getDeleteButton().setPadding(0, ResTools.dpToPxI(8.0f), 0, ResTools.dpToPxI(8.0f));
        relativeLayout.addView(getDeleteButton(), deleteParams);
        // The delete button already exists at this point, so the themed branch for it also runs.
        onThemeChange();
        // The card body, the play button and both album views share onClick, which tells them
        // apart by identity. The delete button has its own listener.
        setOnClickListener(this);
        this.playButton.setOnClickListener(this);
        this.albumNameView.setOnClickListener(this);
        this.albumIconImage.setOnClickListener(this);
    }

    /**
     * Creates the delete button on first call and returns the same instance afterwards, so the
     * constructor's two calls and DeleteButtonClickListener all refer to one view. Its data source
     * hands back getParentContainer().
     */
    final View getDeleteButton() {
        if (this.deleteButton == null) {
            this.deleteButton = new AudioDeleteButton(this, getContext(), new DeleteButtonDataSource(this));
            this.deleteButton.setThemeBackground(ResTools.getXxhdpiDrawable("infoflow_delete.png", "default_grayblue"));
            this.deleteButton.setAlpha(0.15f);
            this.deleteButton.setOnClickListener(new DeleteButtonClickListener(this));
        }
        return this.deleteButton;
    }

    /**
     * Rebuilds the head title through setTitle from its plain text, which drops old spans and
     * recolors a leading '#'. An empty title is left as it is. The shadow is drawn at alpha 76 of
     * 255, about 30 percent.
     */
    public final void onThemeChange() {
        setTitle(this.headTitleView.getText().toString());
        this.trackTitleView.setTextColor(ResTools.getColor("default_grayblue"));
        this.albumNameView.setTextColor(ResTools.getColor("default_grayblue"));
        this.countView.setTextColor(ResTools.getColor("default_gray50"));
        this.infoContainer.setBackgroundDrawable(CustomizedUiUtils.getRoundRectShapeDrawable(ResTools.dpToPxI(2.0f), ResTools.getAlphaColor(ResTools.getColor("default_background_gray"), 0.9f)));
        this.coverImage.onThemeChange();
        this.albumIconImage.onThemeChange();
        Drawable drawable = ResTools.getDrawable("shadow.9.png");
        drawable.setAlpha(76);
        this.shadowView.setBackgroundDrawable(drawable);
        this.playButton.onThemeChanged();
        if (this.deleteButton != null) {
            this.deleteButton.setBackgroundDrawable(ResTools.getXxhdpiDrawable("infoflow_delete.png", "default_grayblue"));
        }
    }

    /**
     * A null or empty title is ignored and leaves the previous text. A title starting with '#' is
     * colored by spans instead of a text color: for "#Daily", index 0 is yellow and indexes 1 to 5
     * are grayblue. A plain title gets a single grayblue text color.
     */
    final void setTitle(String title) {
        if (!StringUtils.isEmpty(title)) {
            // A leading "#" is highlighted in its own color
            if (title.startsWith("#")) {
                Spannable spannableString = new SpannableString(title);
                spannableString.setSpan(new ForegroundColorSpan(ResTools.getColor("constant_yellow")), 0, 1, 33);
                spannableString.setSpan(new ForegroundColorSpan(ResTools.getColor("default_grayblue")), 1, title.length(), 33);
                this.headTitleView.setText(spannableString);
                return;
            }
            this.headTitleView.setText(title);
            this.headTitleView.setTextColor(ResTools.getColor("default_grayblue"));
        }
    }

    @Override
    public void onDrawableChange(Drawable drawable) {
        if (drawable != null) {
            // The cover, scaled down to an eighth and processed, fills the card background
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            this.blurBackgroundView.setImageBitmap(StackBlur.blur(Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 8, bitmap.getHeight() / 8, false)));
        }
    }

    /**
     * Container that the delete button gets through DeleteButtonDataSource. It is null here, and
     * ParentedCardView returns its owning card.
     */
    protected ViewParent getParentContainer() {
        return null;
    }

    @Override
    public void onClick(View view) {
        // If the service is playing and audioId is the current audio, this pauses. Otherwise it
        // loads trackList as the playlist, plays audioId with source 18 and, when the first track
        // has an album id, reports that album as opened.
        if (view == this.playButton) {
            if (AudioServiceClient.getInstance().isPlaying() && AudioItemHelper.isCurrentAudio(this.audioId)) {
                AudioServiceClient.getInstance().pauseAudios();
            } else {
                playAudioList();
                AudioServiceClient.getInstance().play(this.audioId, 18);
                if (this.trackList != null && !this.trackList.isEmpty() && StringUtils.isNotEmpty(((AlbumTrack) this.trackList.get(0)).albumId)) {
                    AudioModelManager.Holder.getInstance().subscriptionModel.onAlbumOpened(((AlbumTrack) this.trackList.get(0)).albumId);
                }
            }
        } else if (view == this.albumNameView || this.albumIconImage == view) {
            // The album name and icon open the album without the play-from key, so nothing starts
            // playing from here.
            sendPlayAction(false);
        } else {
            // The remaining source is the card body. It opens the album with play-from 18 and
            // starts playback as the play button does, but sends no album-opened report.
            sendPlayAction(true);
            playAudioList();
            AudioServiceClient.getInstance().play(this.audioId, 18);
        }
    }

    /**
     * Does nothing when trackList is null or empty. Otherwise it builds an open-album action from
     * the first track: the album id, the album title (or an empty string when the track has no
     * album) and, when autoPlay is true, a play-from value of 18. The action goes to uiObserver as
     * id 362, so uiObserver must be set before a click reaches here.
     */
    private void sendPlayAction(boolean autoPlay) {
        if (this.trackList != null && !this.trackList.isEmpty()) {
            AlbumTrack albumTrack = (AlbumTrack) this.trackList.get(0);
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.KEY_MESSAGE_ID, MessageIds.MSG_OPEN_AUDIO_ALBUM);
            params.put(ParamKeys.KEY_ALBUM_ID, albumTrack.albumId);
            params.put(ParamKeys.KEY_TITLE, albumTrack.album != null ? albumTrack.album.title : "");
            if (autoPlay) {
                params.put(ParamKeys.KEY_PLAY_FROM, Integer.valueOf(18));
            }
            params.put(ParamKeys.KEY_EXTRA_PARAMS, params);
            this.uiObserver.handleAction(362, params, null);
        }
    }

    /**
     * Replaces the service playlist with items built from trackList, starting at index 0. The
     * article id and channel fall back to empty strings when no article has been bound.
     */
    private void playAudioList() {
        AudioServiceClient.getInstance().updatePlaylist(AudioItemHelper.buildAudioItems(this.trackList, this.article != null ? this.article.getId() : "", this.article != null ? String.valueOf(this.article.channelId) : ""), 0);
    }
}
