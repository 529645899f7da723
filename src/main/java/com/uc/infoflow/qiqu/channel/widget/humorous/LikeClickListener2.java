/*
 * Click handler for liking a hot comment. A repeat like, or a missing comment, only shows a toast.
 * Otherwise it marks the comment liked, dyes the icon and count yellow, shows the count plus one,
 * and reports the comment to the observer as action 444.
 */
package com.uc.infoflow.qiqu.channel.widget.humorous;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

// 点击喜欢的监听
final class LikeClickListener2 implements View.OnClickListener {
    final HotCommentView owner;

    LikeClickListener2(HotCommentView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (owner.liked || owner.comment == null) {
            ToastManager.getInstance().showText(ResTools.getUCString(R.string.comment_relike_toast), 0);
        } else {
            HotCommentView.markLiked(owner);
            Drawable likeDrawable = CustomizedUiUtils.getDyeDrawable("qiqu_like_32.png", "constant_yellow");
            // If the dyed drawable cannot be built, the icon keeps its old image, but the count
            // still turns yellow.
            if (likeDrawable != null) {
                ResTools.setImageViewDrawable(owner.likeIcon, likeDrawable);
            }
            owner.likeCount.setTextColor(ResTools.getColor("constant_yellow"));
            int likeCount = owner.comment.likeCount;
            owner.likeCount.setVisibility(0);
            // Shows the stored count plus one, e.g. 12 is shown as 13; comment.likeCount itself is
            // not changed here.
            owner.likeCount.setText(String.valueOf(likeCount + 1));
            ActionParams actionParams = ActionParams.obtain();
            actionParams.put(ParamKeys.KEY_COMMENT, owner.comment);
            owner.uiObserver.handleAction(444, actionParams, null);
            actionParams.recycle();
        }
    }
}
