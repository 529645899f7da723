/*
 * Click handler for a keyword chip. It puts the link url, the link's position, the value stored in
 * channelId (the article fetch time passed by the card) and the open flags into pooled
 * ActionParams. It then sends them to the card as action 237.
 */
package com.uc.infoflow.qiqu.channel.widget.subchannel;

import android.view.View;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class WordClickListener implements View.OnClickListener {
  final SubChannelCard.WordTextView parentView;
  final SubChannelCard card;
  final String url;
  final int position;
  final long channelId;

  WordClickListener(SubChannelCard.WordTextView view, SubChannelCard card, String url, int position, long channelId) {
    this.parentView = view;
    this.card = card;
    this.url = url;
    this.position = position;
    this.channelId = channelId;
  }

  public final void onClick(View view) {
    ActionParams params = ActionParams.obtain();
    params.put(ParamKeys.URL, url);
    params.put(ParamKeys.POSITION, position);
    params.put(ParamKeys.FETCH_TIME, channelId);
    params.put(ParamKeys.OPEN_MODE, 0);
    params.put(ParamKeys.FORCE_OPEN, false);
    card.handleAction(237, params, null);
    // The params go back to the pool once handleAction returns, so the handler must not keep them.
    params.recycle();
  }
}
