/*
 * Completes an article submission. A true response resets the submit screen to its success view,
 * clears the pending submission and shows a success toast, while false or a network error shows a
 * failure toast. In both cases, if a publish window exists its post list is cleared and reloaded
 * from page 1. The submission window is then refreshed.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.netapiwrapper.ErrorResponse;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.framework.ui.widget.toast.TopBottomToastFactory;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

import java.util.List;

final class SubmitArticleObserver implements Observer {
    final ArticleSubmitPresenter presenter;

    SubmitArticleObserver(ArticleSubmitPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(Object response, List notModifiedDependences) {
        // Assumes the response is a Boolean; onError feeds Boolean.FALSE through this same path.
        boolean succ = ((Boolean) response).booleanValue();
        if (presenter.submissionWindow != null) {
            SubmitViewHolder viewHolder = presenter.submissionWindow;
            if (succ) {
                viewHolder.contentEditText.setText("");
                viewHolder.editorContainer.setVisibility(8);
                viewHolder.sendButton.setVisibility(8);
                viewHolder.successView.setVisibility(0);
                ActionParams params = ActionParams.obtain();
                // Sends VALUE 5 here, where ResetViewClickListener sends 6 with the same action
                // 458.
                params.put(ParamKeys.VALUE, Integer.valueOf(5));
                viewHolder.observer.handleAction(458, params, null);
                params.recycle();
            } else
                ToastManager.getInstance().showText(ResTools.getUCString(R.string.qiqu_submit_article_failed_toast), 0);
            if (succ) {
                presenter.pendingSubmission = null;
                // Type 1 gets a plain 1500 ms toast; any other type gets a 3000 ms top-bottom
                // toast with a jump hint wired to presenter.toastCallback.
                if (presenter.submissionWindow.type == 1) {
                    ToastManager.getInstance().showWithType((byte) 5, ResTools.getUCString(R.string.qiqu_submit_article_succ_toast), 1500, ResTools.getColor("default_grayblue"));
                } else {
                    ToastManager.getInstance().showTopBottomView(TopBottomToastFactory.create(presenter.mContext, ResTools.getColor("default_grayblue"), ResTools.getUCString(R.string.qiqu_submission_succ_jump_hint_toast), ResTools.getUCString(R.string.qiqu_submit_article_succ_toast), presenter.toastCallback), 3000);
                }
            }
            if (presenter.publishWindow != null)
            {
                MyPostMsgWindow myPostMsgWindow = presenter.publishWindow;
                // The page is reset to 1 and the old items dropped before loadPosts(false), so the
                // reload starts from the first page with an empty list.
                myPostMsgWindow.page = 1;
                CommentListContainer listview1 = myPostMsgWindow.postMsgListView;
                if (listview1.adapter != null)
                {
                   listview1.adapter.setItems(null);
                   listview1.itemList = null;
                }
                myPostMsgWindow.loadPosts(false);
            }
            // Runs after a failure too, not only after success.
            presenter.submissionWindow.refresh(true);
        }
    }

    @Override
    public final void onError(ErrorResponse errorResponse, List notModifiedDependences) {
        onSuccess(Boolean.FALSE, notModifiedDependences);
    }
}
