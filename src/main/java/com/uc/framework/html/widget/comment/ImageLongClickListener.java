/*
 * Reports a long press on a reply image by sending action 505 with that image's URL through the
 * row's observer.
 */
package com.uc.framework.html.widget.comment;

import android.view.View;

import com.uc.framework.ui.widget.chatinput.ChatImageView;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class ImageLongClickListener implements View.OnLongClickListener
{
    final CommentItemView2 itemView;
    final ChatImageView imageView;

    ImageLongClickListener(CommentItemView2 itemView, ChatImageView imageView)
    {
        this.itemView = itemView;
        this.imageView = imageView;
    }

    @Override
    public final boolean onLongClick(View v)
    {
        ActionParams actionParams = ActionParams.obtain();
        // The URL is read at press time, so it follows whatever the adapter last bound; returning
        // true consumes the long press.
        actionParams.put(ParamKeys.IMAGE_URL, imageView.mUrl);
        itemView.uiObserver.handleAction(505, actionParams, null);
        actionParams.recycle();
        return true;
    }
}
