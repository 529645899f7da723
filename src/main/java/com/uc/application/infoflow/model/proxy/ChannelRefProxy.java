/*
 * Holds one counted reference to a channel's article data in the shared
 * InfoFlowChannelArticleModel singleton, and reads that channel's articles through it. The setters
 * move the reference between strong, weak and released states. Each release is passed the same
 * strength flag (true for strong, false for weak) as the retain it balances, so switching channel
 * or strength does not leave the old channel retained. Reads always go to refChannelId, whatever
 * the state.
 */
package com.uc.application.infoflow.model.proxy;

import com.uc.application.infoflow.model.articlemodel.InfoFlowChannelArticleModel;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;

public class ChannelRefProxy {
    private enum State {
        WEAK_REF,
        STRONG_REF,
        DESTROYED
    }

    private long refChannelId;
    /**
     * Starting at DESTROYED makes the constructor's setter call take the DESTROYED branch, so the
     * channel is retained exactly once and nothing is released first.
     */
    private State refState = State.DESTROYED;

    public ChannelRefProxy(long channelId) {
        this(channelId, true);
    }

    public ChannelRefProxy(long channelId, boolean strong) {
        if (strong) {
            setStrongRef(channelId);
        } else {
            setWeakRef(channelId);
        }
    }

    public void setStrongRef(long channelId) {
        switch (refState) {
            case STRONG_REF:
                // When the id is unchanged nothing happens, so repeated calls with the same id do
                // not stack retains on one channel.
                if (channelId != refChannelId) {
                    InfoFlowChannelArticleModel.getInstance().release(refChannelId, true);
                    refChannelId = channelId;
                    InfoFlowChannelArticleModel.getInstance().retain(refChannelId, true);
                }
                break;
            case WEAK_REF:
                // The weak hold is dropped before falling through. For example, moving from weak
                // to strong on channel 5 runs release(5, false) and then retain(5, true).
                InfoFlowChannelArticleModel.getInstance().release(refChannelId, false);
                // fall through
            case DESTROYED:
                refState = State.STRONG_REF;
                refChannelId = channelId;
                InfoFlowChannelArticleModel.getInstance().retain(refChannelId, true);
                break;
        }
    }

    public void setWeakRef(long channelId) {
        switch (refState) {
            case STRONG_REF:
                // Unlike the weak-to-weak case, this converts the hold even when the id is
                // unchanged.
                InfoFlowChannelArticleModel.getInstance().release(refChannelId, true);
                refChannelId = channelId;
                refState = State.WEAK_REF;
                InfoFlowChannelArticleModel.getInstance().retain(refChannelId, false);
                break;
            case WEAK_REF:
                if (channelId != refChannelId) {
                    InfoFlowChannelArticleModel.getInstance().release(refChannelId, false);
                    refChannelId = channelId;
                    InfoFlowChannelArticleModel.getInstance().retain(refChannelId, false);
                }
                break;
            case DESTROYED:
                refState = State.WEAK_REF;
                refChannelId = channelId;
                InfoFlowChannelArticleModel.getInstance().retain(refChannelId, false);
                break;
        }
    }

    public void release() {
        // DESTROYED has no case, so a second release() does nothing. refChannelId is kept, so
        // getCount and getArticle still query that last channel.
        switch (refState) {
            case STRONG_REF:
                InfoFlowChannelArticleModel.getInstance().release(refChannelId, true);
                refState = State.DESTROYED;
                break;
            case WEAK_REF:
                InfoFlowChannelArticleModel.getInstance().release(refChannelId, false);
                refState = State.DESTROYED;
                break;
        }
    }

    public long getRefChannelId() {
        return refChannelId;
    }

    public int getCount() {
        return InfoFlowChannelArticleModel.getInstance().getArticleCount(refChannelId);
    }

    public BaseChannelArticle getArticle(int index) {
        return InfoFlowChannelArticleModel.getInstance().getArticleAt(refChannelId, index);
    }
}
