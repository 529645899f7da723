/*
 * Handles taps on a comment's like control. The first tap on a bound comment marks the row liked,
 * turns the icon and count yellow, and sends action 444 with the comment. Later taps, or taps with
 * no comment bound, show a toast instead.
 */
package com.uc.framework.html.widget.comment;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class LikeClickListener implements View.OnClickListener
{
    final CommentItemView footer;

    LikeClickListener(CommentItemView footer)
    {
        this.footer = footer;
    }

    @Override
    public final void onClick(View v)
    {
        if (!footer.liked && footer.comment != null)
        {
            // Marked before anything else, so a second tap takes the toast branch.
            CommentItemView.markLiked(footer);
            Drawable likeDrawable = CustomizedUiUtils.getDyeDrawable("qiqu_like_32.png", "constant_yellow");
            if (likeDrawable != null)
            {
                ResTools.setImageViewDrawable(footer.likeIcon, likeDrawable);
            }
            footer.likeCountView.setTextColor(ResTools.getColor("constant_yellow"));
            int likeCount = footer.comment.likeCount;
            footer.likeCountView.setVisibility(View.VISIBLE);
            // The shown count is the stored count plus one, so 7 shows as 8; comment.likeCount
            // itself is not changed here.
            footer.likeCountView.setText(String.valueOf(likeCount + 1));
            ActionParams actionParams = ActionParams.obtain();
            actionParams.put(ParamKeys.TARGET, footer.comment);
            footer.observer.handleAction(444, actionParams, null);
            actionParams.recycle();
        }
        else
        {
            ToastManager.getInstance().showText(ResTools.getUCString(R.string.comment_relike_toast), 0);
        }
    }
}
