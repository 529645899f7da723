package com.uc.channelsdk.activation.export;

import android.content.Context;

import com.uc.channelsdk.activation.core.ActivationHost;
import com.uc.channelsdk.activation.core.ActivationState;
import com.uc.channelsdk.activation.core.backview.BackViewManager;
import com.uc.channelsdk.base.business.BusinessContext;

/**
 * Entry of the channel activation SDK for the host app: init with the app's ActivationConfig,
 * the common request parameters, and the activation host (controller and link dispatcher) that
 * the host hooks its callbacks into.
 */
public final class Bridge {

    private static Bridge sInstance;

    /** The activation host; activationHost is the same object. */
    public ActivationHost host;
    public ActivationHost activationHost;

    /** Told of each channel match the activation server answers. */
    public abstract static class ChannelMatchHandler {
        public abstract void onChannelMatched(ChannelMatchResult result);
    }

    /** Told of each parsed deep link. */
    public interface UCLinkParseListener {
        void onParseFinish(UCLink ucLink);
    }

    /** Lets the host decide what counts as a new or a replace install. */
    public interface PackageVersionObserver {
        boolean isNewInstall();

        boolean isReplaceInstall();
    }

    private Bridge(Context context) {
        this.host = new ActivationHost(context, new BackViewManager(context));
        this.activationHost = this.host;
    }

    /**
     * Keeps the context and the config for every request and stat of the SDK and creates the
     * activation host.
     */
    public static synchronized void init(Context context, ActivationConfig config) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        BusinessContext businessContext = BusinessContext.ContextInfo.getInstance();
        businessContext.context = appContext;
        businessContext.appKey = config.appKey;
        ActivationState state = ActivationState.Holder.getInstance();
        state.config = config;
        state.statistics.config.appKey = config.appKey;
        state.statistics.config.context = appContext;
        sInstance = new Bridge(appContext);
    }

    /** Null until init ran. */
    public static synchronized Bridge getInstance() {
        return sInstance;
    }

    /** A common parameter sent with each activation request (bid, ch, utdid ...). */
    public static void setParam(String key, String value) {
        ActivationState.Holder.getInstance().addParam(key, value);
    }
}
