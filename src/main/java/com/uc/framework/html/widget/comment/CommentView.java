/*
 * Shows all comments of one article in a list, feeding CommentBaseAdapter from an ArticleState.
 * Pending items go to the first group, loaded items to the second group (sorted), and images to
 * the third. The constructor seeds the adapter from the given Comment beans and from the unsent
 * comments kept by CommentModel, then sends action 440 to the outer observer. The view passes
 * itself as observer to its list and adapter. Actions from rows therefore reach handleAction,
 * which turns 434 into a refresh and forwards every other id outward.
 */
package com.uc.framework.html.widget.comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.uc.application.infoflow.model.bean.card.Comment;
import com.uc.framework.html.article.ArticleState;
import com.uc.framework.html.article.CommentData;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.skinmgmt.ISkinCallback;
import com.uc.infoflow.qiqu.business.comment.CommentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 详细评论页面
 */
public final class CommentView extends RelativeLayout implements IUiObserver, ISkinCallback
{
    private String articleId;
    private IUiObserver uiObserver;
    public AllCommentListView listView;
    private CommentBaseAdapter adapter;

    public CommentView(Context context, IUiObserver observer, String articleId, List comments)
    {
        super(context);
        uiObserver = observer;

        // comment and data
        listView = new AllCommentListView(getContext(), this);
        // Passes this rather than the outer observer, so row actions go through handleAction
        // first.
        adapter = new CommentBaseAdapter(getContext(), this);
        listView.setAdapter(adapter);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(listView, params);

        onThemeChange();

        setData(articleId, comments);
        if (uiObserver != null && !TextUtils.isEmpty(articleId))
        {
            ActionParams actionParams = ActionParams.obtain();
            actionParams.put(ParamKeys.TARGET, this);
            actionParams.put(ParamKeys.ARTICLE_ID, articleId);
            // Sent after setData, so any seeded rows are already in the adapter when the action
            // goes out; it carries this view as target and the article id.
            uiObserver.handleAction(440, actionParams, null);
            actionParams.recycle();
        }
    }

    private void setData(String articleId, List comments)
    {
        this.articleId = articleId;
        // loading stays true, so applyModel shows the IDEL state for this seed rather than the
        // no-more-data state.
        ArticleState state = new ArticleState();
        state.loading = true;
        if (comments != null)
        {
            List commentDatas = new ArrayList();
            for (Comment comment : (List<Comment>)comments)
            {
                CommentData commentData = new CommentData();
                commentData.articleId = articleId;
                commentData.id = comment.id;
                commentData.likeCount = comment.upCount;
                commentData.commentCount = comment.replyCount;
                commentData.summary = comment.nickName;
                commentData.author = comment.avatar;
                commentData.content = comment.content;
                // Every converted bean gets itemType 2 and the article id, and the result becomes
                // the pending list that applyModel puts in the first group.
                commentData.itemType = 2;
                commentDatas.add(commentData);
            }
            state.pending = commentDatas;
        }
        state.loaded = CommentModel.ModelHolder.getInstance().getUnsentComments(this.articleId);
        // applyModel runs only when the seed or the unsent list has entries; otherwise the adapter
        // stays empty until a load answers.
        if ((state.pending != null && state.pending.size() > 0) || (state.loaded != null && state.loaded.size() > 0))
        {
            applyModel(state);
        }
    }

    /**
     * Sends 434 to the outer observer, not to this.handleAction, so the refresh request does not
     * loop back here. Without an observer or an article id, the list shows the network-error state
     * at once.
     */
    public final void loadComments(boolean refresh)
    {
        if (uiObserver != null && !TextUtils.isEmpty(articleId))
        {
            ActionParams actionParams = ActionParams.obtain();
            actionParams.put(ParamKeys.ARTICLE_ID, articleId);
            actionParams.put(ParamKeys.IS_REFRESH, refresh);
            actionParams.put(ParamKeys.TARGET, this);
            uiObserver.handleAction(434, actionParams, null);
            actionParams.recycle();
            listView.setState(BaseCommentListView.State.LOADING);
        }
        else
        {
            listView.setState(BaseCommentListView.State.NETWORK_ERROR);
        }
    }

    public final void applyModel(ArticleState state)
    {
        List groupHot = null;
        List groupNew = null;
        List groupRelated = null;
        if (state != null)
        {
            // A comment present in more than one of these lists ends up in the lowest-numbered
            // group, since updateItems moves comments toward group 0 but never away.
            adapter.updateItems(state.pending, 0, false);
            adapter.updateItems(state.loaded, 1, true);
            adapter.updateItems(state.images, 2, false);
        }

        if (state != null)
        {
            groupHot = state.pending;
            groupNew = state.loaded;
            groupRelated = state.images;
        }
        // comment view
        listView.setEmpty(false);
        if (state != null && !state.loading)
        {
            if (adapter.getCount() == 0)
            {
                listView.setEmpty(true);
            }
            else
            {
                listView.setState(BaseCommentListView.State.NO_MORE_DATA);
            }
        }
        // While loading or without a state, this state is set instead: IDEL when any incoming
        // list has entries, otherwise NETWORK_ERROR.
        else if ((groupRelated != null && groupRelated.size() > 0) || (groupHot != null && groupHot.size() > 0) ||
                (groupNew != null && groupNew.size() > 0))
        {
            listView.setState(BaseCommentListView.State.IDEL);
        }
        else
        {
            listView.setState(BaseCommentListView.State.NETWORK_ERROR);
        }
    }

    /**
     * Action 434 from inside triggers a refresh and counts as handled. Any other id goes to the
     * outer observer, and is reported as unhandled when there is no observer.
     */
    @Override
    public final boolean handleAction(int actionId, ActionParams params, ActionParams result)
    {
        boolean consumed = false;
        switch (actionId)
        {
            case 434:
                loadComments(true);
                consumed = true;
                break;
        }
        if (!consumed)
        {
            return uiObserver != null && uiObserver.handleAction(actionId, params, result);
        }
        return true;
    }

    @Override
    public final void onThemeChange()
    {
        listView.onThemeChanged();
    }

    /**
     * Puts the row at commentIndex offset pixels below the top of the list.
     */
    @SuppressLint("NewApi")
    public final void scrollToPosition(int commentIndex, int offset)
    {
        if (listView != null)
        {
            listView.setSelectionFromTop(commentIndex, offset);
        }
    }
}
