/*
 * Shows the replies under one comment of the user's post in a window without a toolbar and gets
 * its data from an IUiObserver. requestComments asks the observer as action 436. Results come back
 * through showComments or showCommentList, which may merge in the signed-in user's locally kept
 * replies and then set the list's empty and loading states. handleAction consumes actions 434 and
 * 435 and forwards the rest. Leaving the window in state 6 reports the comment id as action 437.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.uc.base.util.endecode.Md5Utils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow;
import com.uc.framework.AbstractWindow2;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.SlotLayout;
import com.uc.framework.html.article.CommentData;
import com.uc.framework.html.widget.comment.BaseCommentListView;
import com.uc.framework.html.widget.comment.CommentAdapter;
import com.uc.framework.html.widget.comment.ReplyListView;
import com.uc.framework.ui.widget.chatinput.IChatInputWindow;
import com.uc.framework.ui.widget.toolbar.ToolBar;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.infoflow.qiqu.business.comment.CommentModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MyPostMsgCommentWindow extends AbstractWindow2 implements IChatInputWindow, IUiObserver {
    /**
     * Set by createContentView and must already be non-null when the constructor adds the list to
     * it.
     */
    private RelativeLayout container;
    private CommentAdapter commentAdapter;
    private ReplyListView commentListView;
    private CommentData commentData;
    /**
     * Receives every request; when null, requestComments shows a network error instead.
     */
    private IUiObserver observer;

    public MyPostMsgCommentWindow(Context context, IDefaultWindowCallBacks callBack, IUiObserver iUiObserver, CommentData commentData) {
        super(context, callBack, AbstractWindow.WindowLayerType.USE_BASE_AND_BAR_LAYER);
        this.observer = iUiObserver;
        this.commentListView = new ReplyListView(getContext(), this);
        this.commentAdapter = new CommentAdapter(getContext(), this);
        this.commentListView.setAdapter(this.commentAdapter);
        this.container.addView(this.commentListView, new RelativeLayout.LayoutParams(-1, -1));
        this.commentListView.setComment(commentData);
        onThemeChange();
        // Assigned after setComment and onThemeChange, so anything reading this field during those
        // calls sees null.
        this.commentData = commentData;
    }

    @Override
    protected final View createContentView() {
        this.container = new RelativeLayout(getContext());
        SlotLayout.SlotLayoutParams param = new SlotLayout.SlotLayoutParams(-1);
        param.type = 1;
        // A bottom margin of one toolbar height leaves that strip below the content free.
        param.bottomMargin = ResTools.getDimenInt(R.dimen.infoflow_toolbar_height);
        this.mBaseLayer.addView(this.container, param);
        return this.container;
    }

    @Override
    protected final ToolBar createToolBar() {
        return null;
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        this.commentListView.onThemeChanged();
    }

    /**
     * Sends this window as target, the comment and the force flag. The pooled params are recycled
     * right after handleAction returns, so handlers must not keep them.
     */
    public final void requestComments(boolean isForceUpdate) {
        if (this.observer != null) {
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.TARGET, this);
            params.put(ParamKeys.COMMENT, this.commentData);
            params.put(ParamKeys.FORCE_UPDATE, isForceUpdate);
            this.observer.handleAction(436, params, null);
            params.recycle();
        } else {
            this.commentListView.setState(BaseCommentListView.State.NETWORK_ERROR);
        }
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams actionParams, ActionParams extraRequest) {
        boolean preHandled;
        switch (actionId) {
            // Action 434 re-requests with a forced update and then falls through to 435, so both
            // are consumed here and never reach the observer.
            case 434:
                requestComments(true);
            case 435:
                preHandled = true;
                break;
            default:
                preHandled = false;
                break;
        }
        if (preHandled) {
            return true;
        }
        // Any other action goes to the observer, and its answer becomes this method's result.
        return this.observer.handleAction(actionId, actionParams, extraRequest);
    }

    public final void showComments(List comments, boolean hasMore, boolean articleComments) {
        showCommentList(comments, hasMore, false, articleComments);
    }

    public final void showCommentList(List comments, boolean hasMore, boolean newData, boolean fromArticle) {
        List<CommentData> commentList;
        // The merge runs only while the adapter is still empty and the batch is not from the
        // article, so later pages are not merged again.
        if (this.commentAdapter.getCount() == 0 && !fromArticle) {
            // merge the current user's locally kept comments on this thread into the list
            CommentModel commentModel = CommentModel.ModelHolder.getInstance();
            String articleId = this.commentData.articleId;
            String commentId = this.commentData.id;
            commentList = new ArrayList();
            AccountInfo user = AccountManager2.getInstance().getAccount(false);
            // A local reply qualifies when its articleId matches, its source equals this comment's
            // id and its link equals the MD5 of the signed-in uid, ignoring case. Any missing
            // piece skips the merge.
            if (!(commentModel.comments == null || TextUtils.isEmpty(articleId) || TextUtils.isEmpty(commentId) || user == null || TextUtils.isEmpty(user.mUid))) {
                String uid = Md5Utils.getMD5(user.mUid);
                for (CommentData comment : (List<CommentData>) commentModel.comments) {
                    if (comment.articleId != null && comment.articleId.equals(articleId) && comment.source != null && comment.source.equals(commentId) && uid.equalsIgnoreCase(comment.link)) {
                        comment.read = true;
                        commentList.add(comment);
                    }
                }
            }
            if (commentList.size() > 0) {
                if (comments == null) {
                    comments = new ArrayList();
                    comments.addAll(commentList);
                } else {
                    // Drops local replies that equal a server reply (by CommentData.equals) before
                    // appending them to the caller's list in place. For example, 3 server replies
                    // and 2 local ones, one of them a duplicate, give 4 items, which are then
                    // sorted with CommentTimeComparator.
                    for (CommentData comment2 : (List<CommentData>) comments) {
                        commentList.remove(comment2);
                    }
                    comments.addAll(commentList);
                }
                Collections.sort(comments, new CommentTimeComparator(this));
            }
        }
        if (comments != null) {
            this.commentAdapter.updateItems(comments, 2, newData);
        }
        // Cleared first, then set again only when no more pages exist and the adapter holds
        // nothing.
        this.commentListView.setEmpty(false);
        if (!hasMore) {
            if (this.commentAdapter.getCount() == 0) {
                this.commentListView.setEmpty(true);
            } else {
                this.commentListView.setState(BaseCommentListView.State.NO_MORE_DATA);
            }
        }
        // This runs after the hasMore branch, so the state set there is replaced: a null or empty
        // batch ends in NETWORK_ERROR, and any items end in IDEL.
        if (comments == null || comments.size() <= 0) {
            this.commentListView.setState(BaseCommentListView.State.NETWORK_ERROR);
        } else {
            this.commentListView.setState(BaseCommentListView.State.IDEL);
        }
    }

    @Override
    public final String getArticleId() {
        return this.commentData.articleId;
    }

    @Override
    public final int getDaoliuType() {
        return 123456;
    }

    @Override
    public final String getCurrentUrl() {
        return "default";
    }

    @Override
    protected final void dispatchStateChange(byte stateType) {
        super.dispatchStateChange(stateType);
        if (6 == stateType && this.observer != null) {
            ActionParams actionParams = ActionParams.obtain();
            // Here the COMMENT key holds only the id, whereas requestComments puts the whole
            // CommentData under it.
            actionParams.put(ParamKeys.COMMENT, this.commentData.id);
            this.observer.handleAction(437, actionParams, null);
            actionParams.recycle();
        }
    }
}
