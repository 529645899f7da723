/*
 * Infoflow list card for audio tracks that wraps one ParentedCardView and fills it from an Article
 * on bind. bind checks the data type and gives the view the card's observer and a click listener.
 * It copies the first track's title, cover, album details and id, plus the full track list, into
 * the view, and registers the built playlist with AudioServiceClient. Theme changes are forwarded
 * to the view, and unbind does no clean-up.
 */
package com.uc.infoflow.qiqu.channel.widget.yousheng.audiocard;

import android.content.Context;
import android.widget.FrameLayout;

import com.uc.application.infoflow.model.bean.card.AlbumTrack;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.audios.AudioItemHelper;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;
import com.uc.infoflow.qiqu.channel.widget.ximalayacard.XimalayaPlayingIndicator;

import java.util.List;

public final class AudioInfoFlowCard extends AbstractInfoFlowCard {
    private AudioCardView contentView;

    public AudioInfoFlowCard(Context context) {
        super(context);
    }

    @Override
    public final void initViews(Context context) {
        // ParentedCardView returns this card as the delete button's container, where a plain
        // AudioCardView would return null.
        this.contentView = new ParentedCardView(this, getContext());
        addView(this.contentView, new FrameLayout.LayoutParams(-1, -2));
    }

    @Override
    public final void bind(int position, BaseChannelArticle baseChannelArticle) {
        // Any other data is rejected with an exception.
        boolean valid = baseChannelArticle != null && (baseChannelArticle instanceof Article) && CardTypes.AUDIO_TRACK == baseChannelArticle.getCardType();
        if (valid) {
            AudioCardView audioCardView = this.contentView;
            audioCardView.uiObserver = this.observer;
            AudioCardView audioCardView2 = this.contentView;
            Article article2 = (Article) baseChannelArticle;
            List list = article2.getInfo().audios;
            if (!(list == null || list.isEmpty())) {
                audioCardView2.article = article2;
                // Falls back to the default head string when the secondary title is empty.
                audioCardView2.setTitle(StringUtils.isNotEmpty(article2.getSecondaryInfo().title) ? article2.getSecondaryInfo().title : ResTools.getUCString(R.string.audio_personal_track_head));
                AlbumTrack albumTrack = (AlbumTrack) list.get(0);
                audioCardView2.coverImage.setImageUrl(albumTrack.poster != null ? albumTrack.poster.url : null);
                audioCardView2.trackTitleView.setText(albumTrack.title);
                AlbumTrack.ArticleAlbum articleAlbum = albumTrack.album;
                // When the track has no album, the album name, icon and count are left untouched
                // and keep any earlier values.
                if (articleAlbum != null) {
                    audioCardView2.albumNameView.setText(articleAlbum.title);
                    audioCardView2.albumIconImage.setImageUrl(articleAlbum.brandIcon);
                    audioCardView2.countView.setText(AudioItemHelper.formatCount(articleAlbum.playCount));
                }
                audioCardView2.audioId = albumTrack.id;
                audioCardView2.trackList = list;
                // The indicator inside the play button is keyed by the track's id.
                XimalayaPlayingIndicator ximalayaPlayingIndicator = audioCardView2.playButton.cardView;
                if (albumTrack != null) {
                    ximalayaPlayingIndicator.setAlbumId(albumTrack.id);
                }
                // Each bind with audio sets the service playlist. Playback itself starts only from
                // the card's click handlers.
                AudioServiceClient.getInstance().setPlaylist(AudioItemHelper.buildAudioItems(audioCardView2.trackList, article2.getId(), String.valueOf(article2.channelId)));
            }
            this.contentView.clickListener = createClickListener(baseChannelArticle);
            return;
        }
        // The message names the actual card type, or "null", followed by the expected audio type.
        throw new RuntimeException("Invalid card data. DataType:" + (baseChannelArticle == null ? "null" : String.valueOf(baseChannelArticle.getCardType())) + " CardType:" + CardTypes.AUDIO_TRACK);
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        this.contentView.onThemeChange();
    }

    @Override
    public final void unbind() {
    }

    @Override
    public final int getCardType() {
        return CardTypes.AUDIO_TRACK;
    }
}
