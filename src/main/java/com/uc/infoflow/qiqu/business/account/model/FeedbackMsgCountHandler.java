package com.uc.infoflow.qiqu.business.account.model;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.business.BaseBusinessRequest;
import com.uc.business.IBusinessHandlerListener;
import com.uc.business.IBusinessRequest;
import com.uc.business.SimpleBusinessHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the feedback server how many replies to the user's feedback are unread (the user center's
 * feedback badge) and hands the count to its listener.
 */
public final class FeedbackMsgCountHandler implements IBusinessHandlerListener {
    public SimpleBusinessHandler businessHandler = new SimpleBusinessHandler();
    public IFeedBackMsgRequestListener requestListener;

    public FeedbackMsgCountHandler() {
        this.businessHandler.addListener(this);
    }

    /** Receives the unread feedback count, or the failure of the query. */
    public interface IFeedBackMsgRequestListener {
        void onGetFeedBackMsgCountSuccess(int count);

        void onGetFeedBackMsgCountFailed();
    }

    /** The count query; its form body carries no fields. */
    public final class FeedbackRequest extends BaseBusinessRequest {
        @Override
        public final byte[] serialize() {
            return new byte[0];
        }
    }

    /** The answer is a JSON object whose "unread_count" is the number of unread replies. */
    @Override
    public final void onBusinessRequestFinished(IBusinessRequest request, byte[] data) {
        if (this.requestListener == null) {
            return;
        }
        try {
            int count = new JSONObject(new String(data == null ? new byte[0] : data, "UTF-8")).getInt("unread_count");
            this.requestListener.onGetFeedBackMsgCountSuccess(count);
        } catch (JSONException | java.io.UnsupportedEncodingException e) {
            ExceptionHandler.processSilentException(e);
            this.requestListener.onGetFeedBackMsgCountFailed();
        }
    }

    @Override
    public final void onBusinessRequestFailed(int errorCode, String errorMessage, IBusinessRequest request) {
        if (this.requestListener != null) {
            this.requestListener.onGetFeedBackMsgCountFailed();
        }
    }
}
