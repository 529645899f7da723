/*
 * Reports an ad event by posting work to its own HandlerThread. That work builds a FeedbackRequest
 * holding the item, the callback and an ActionRule, then sends it to one shared FeedbackHandler as
 * message 2. ActionRule decides which of the creative's URL lists the handler is given, so the
 * action code the caller passes selects which reports go out.
 */
package com.uc.infoflow.qiqu.business.advertisement.afp.feedback;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.uc.infoflow.qiqu.business.advertisement.afp.content.model.Creative;
import com.uc.infoflow.qiqu.business.advertisement.base.feedback.AbsFeedbackManager;
import com.uc.infoflow.qiqu.business.advertisement.base.feedback.FeedbackHandler;
import com.uc.infoflow.qiqu.business.advertisement.base.feedback.IBaseFeedBackRule;
import com.uc.infoflow.qiqu.business.advertisement.base.feedback.IOnFeedbackResult;
import com.uc.infoflow.qiqu.business.advertisement.base.model.AdItem;

import java.util.List;

/**
 * AFP feedback: reports a click (action 0), a show (2) or an image download (5) of a creative to
 * the creative's own report URLs through a FeedbackHandler on its own thread.
 */
public final class FeedbackManager implements AbsFeedbackManager {
    private static final int MSG_FEEDBACK = 2;
    private final Handler mThreadHandler;
    /**
     * Created lazily and read or written only inside tasks run on mThreadHandler's thread, so
     * every access happens on that one thread.
     */
    private FeedbackHandler mFeedbackHandler;

    public FeedbackManager() {
        HandlerThread thread = new HandlerThread("AfpFeedback");
        thread.start();
        mThreadHandler = new Handler(thread.getLooper());
    }

    @Override
    public void feedback(final AdItem adItem, final int action, final IOnFeedbackResult callback) {
        mThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mFeedbackHandler == null) {
                    mFeedbackHandler = new FeedbackHandler();
                }
                // FeedbackRequest is an inner class of FeedbackHandler, so each request is created
                // through the handler instance it will be sent to.
                FeedbackHandler.FeedbackRequest request = mFeedbackHandler.new FeedbackRequest();
                request.adItem = adItem;
                request.callback = callback;
                request.rule = new ActionRule(action);
                // Message.obtain takes a message from Android's pool instead of allocating a new
                // one.
                Message message = Message.obtain();
                message.what = MSG_FEEDBACK;
                message.obj = request;
                mFeedbackHandler.sendMessage(message);
            }
        });
    }

    /** Picks the creative's URL list for one feedback action. */
    static final class ActionRule implements IBaseFeedBackRule {
        final int mAction;

        ActionRule(int action) {
            mAction = action;
        }

        @Override
        public List getHttpUrls(AdItem adItem) {
            // Items that are not Creative objects, and action codes other than 0, 2 and 5, yield
            // null instead of a list.
            if (!(adItem instanceof Creative)) {
                return null;
            }
            Creative creative = (Creative) adItem;
            switch (mAction) {
                case 0:
                    return creative.clickUrls;
                case 2:
                    return creative.impressionUrls;
                case 5:
                    return creative.downloadUrls;
                default:
                    return null;
            }
        }
    }
}
