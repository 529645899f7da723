/*
 * Shows the dislike reasons in a dialog and handles the user's pick. show builds a
 * GradientBackgroundDialog holding a NoInterestLayout. handleAction answers action 101, which
 * carries the chosen reasons, and passes any other action to the observer. reportDislike stops
 * media playback and schedules ReportDislikeTask with a delay of 300. That task runs the base
 * removal, sends the dislike request and dismisses the dialog, and DislikeDismissListener then
 * tells the listener.
 */
package com.uc.infoflow.qiqu.channel.controller.dislike;

import android.widget.LinearLayout;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.ArticleBase;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.network.NetworkRequestQueue;
import com.uc.application.infoflow.model.network.request.DislikeRequest;
import com.uc.framework.ui.widget.dialog.BaseButtonDialog;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;
import com.uc.infoflow.qiqu.channel.widget.nointerest.NoInterestLayout;
import com.uc.util.base.thread.ThreadManager;

import java.util.Collections;
import java.util.List;

public final class DialogDislikeHandler extends AbsDislikeHandler {

    private BaseButtonDialog dialog;
    /**
     * Set on the first successful show and never cleared here, so each instance shows its dialog
     * at most once.
     */
    private boolean shown;
    /**
     * False when the dialog is shown and true once action 101 is handled. DislikeDismissListener
     * passes it to the listener.
     */
    boolean dismissedByUser;

    /**
     * A null article, or a null or empty reason list, sends nothing. The item type is 0 unless the
     * article is an ArticleBase.
     */
    static void sendDislikeRequest(BaseChannelArticle baseChannelArticle, List reasonIds) {
        if (baseChannelArticle != null) {
            int itemType = 0;
            if (baseChannelArticle instanceof ArticleBase) {
                itemType = ((ArticleBase) baseChannelArticle).getContent().itemType;
            }
            if (reasonIds != null && reasonIds.size() > 0) {
                DislikeRequest request = DislikeRequest.create(baseChannelArticle.getId(), baseChannelArticle.getCategory(), reasonIds, itemType);
                NetworkRequestQueue.getInstance().submit(request);
            }
        }
    }

    /**
     * Static path for ReportDislikeTask into the base reportDislike. Calling reportDislike
     * directly would run this class's override again and schedule the task once more.
     */
    static void reportDislikeAsBase(DialogDislikeHandler handler, List list) {
        handler.callSuperReportDislike(list);
    }

    public DialogDislikeHandler(AbsDislikeHandler.DislikeConfig dislikeConfig) {
        super(dislikeConfig);
    }

    public void show() {
        if (!shown && this.anchorView != null) {
            // A null article gives null reasons and a non-Article gives an empty list. Either way
            // the dialog is not shown.
            List reasons = cardInfo.article == null ? null : cardInfo.article instanceof Article ? ((Article) cardInfo.article).getInfo().dislikeInfos : Collections.emptyList();
            if (reasons != null && reasons.size() != 0) {
                this.dialog = new GradientBackgroundDialog(this, this.mContext);
                this.dialog.addContentView(new NoInterestLayout(this.mContext, this, null, reasons, false, false), new LinearLayout.LayoutParams(-1, -2));
                this.dialog.setOnCancelListener(new DialogCancelListener(this));
                this.dialog.setOnDismissListener(new DislikeDismissListener(this));
                this.dialog.show();
                this.shown = true;
                this.dismissedByUser = false;
                if (this.listener != null) {
                    this.listener.onShow();
                }
            }
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean handleAction(int i, ActionParams aPVar, ActionParams aPVar2) {
        boolean result = true;
        switch (i) {
        // The reasons may be missing. The flag is set either way, so the listener sees true even
        // when nothing was reported.
        case 101:
            List list = (List) aPVar.get(ParamKeys.KEY_DISLIKE_REASONS);
            if (list != null) {
                reportDislike(list);
            }
            this.dismissedByUser = true;
            break;
        default:
            result = false;
        }
        if (!result) {
            return this.observer.handleAction(i, aPVar, aPVar2);
        }
        return true;
    }

    protected void reportDislike(List list) {
        MediaPlayerManager.getInstance().stopPlayback(2);
        // The base removal, the request and the dismissal run only after the delay. The stat is
        // sent right away with the reason count, which is 0 for a null list.
        ThreadManager.postDelayed(2, new ReportDislikeTask(this, list), 300);
        WaStatTracker.getInstance();
        WaStatTracker.reportDislikeDialog(true, list == null ? 0 : list.size(), position);
    }

    private void callSuperReportDislike(List list) {
        super.reportDislike(list);
    }
}
