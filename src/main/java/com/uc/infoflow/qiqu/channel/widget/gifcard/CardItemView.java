/*
 * Builds one card cell: a media player view on top and a tag/title text view below it, stacked
 * vertically. The static create method picks the player subclass from the style type, and
 * MultiGifCard then fills the cell with image, tag, title and label data and reuses it across
 * binds.
 */
package com.uc.infoflow.qiqu.channel.widget.gifcard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;

public final class CardItemView extends LinearLayout {
    MediaPlayerBase playerView;
    TagTextView infoView;

    /**
     * Private, so instances come only from create, which fills both package-visible view fields
     * before returning.
     */
    private CardItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public static CardItemView create(Context context, int styleType) {
        CardItemView cardItemView = new CardItemView(context);
        // Every style gets the same player height, computed once and cached by MediaPlayerBase.
        int height = MediaPlayerBase.getCachedWidth();

        Context innerContext = cardItemView.getContext();
        if (styleType == 51) {
            cardItemView.playerView = new GifPlayerView(innerContext);
        } else if (styleType == 52) {
            cardItemView.playerView = new ImageOnlyPlayerView(innerContext);
        } else if (styleType == 50) {
            cardItemView.playerView = new ImagePlayerView(innerContext);
        } else {
            // Style 52 and any unrecognised style both get the image-only player.
            cardItemView.playerView = new ImageOnlyPlayerView(innerContext);
        }
        cardItemView.addView(cardItemView.playerView, -1, height);

        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(-1, -2);
        llp.bottomMargin = ResTools.getDimenInt(R.dimen.infoflow_common_dimen_5);
        llp.leftMargin = ResTools.getDimenInt(R.dimen.infoflow_common_dimen_2);
        llp.rightMargin = llp.leftMargin;

        cardItemView.infoView = new TagTextView(cardItemView.getContext());
        cardItemView.addView(cardItemView.infoView, llp);
        return cardItemView;
    }

    public final void setLabel(String label) {
        MediaPlayerBase playerView = this.playerView;
        // The image-only player creates no title view, so for it this method does nothing.
        if (playerView.titleView != null) {
            if (TextUtils.isEmpty(label)) {
                playerView.titleView.setVisibility(View.GONE);
            } else {
                playerView.titleView.setText(label);
                playerView.titleView.setVisibility(View.VISIBLE);
            }
        }
    }
}
