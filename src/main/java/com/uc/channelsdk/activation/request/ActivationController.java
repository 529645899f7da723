/*
 * Creates activation requests wired to its own match handler and link dispatcher, with itself as
 * their listener. When a response carries a session token and the controller is enabled, the token
 * is sent on at once as a PostInfoRequest through a cached task dispatcher.
 */
package com.uc.channelsdk.activation.request;

import android.content.Context;

import com.uc.channelsdk.activation.core.ActivationState;
import com.uc.channelsdk.activation.core.backview.LinkListenerDispatcher;
import com.uc.channelsdk.activation.install.InstallStore;
import com.uc.channelsdk.activation.export.ActivationConfig;
import com.uc.channelsdk.activation.export.Bridge;
import com.uc.channelsdk.base.business.BusinessContext;
import com.uc.channelsdk.base.business.TaskDispatcher;
import com.uc.channelsdk.base.util.StringUtils2;

public final class ActivationController implements ActivateRequest.Listener{

    public static boolean initialized = false;

    public Bridge.ChannelMatchHandler matchHandler;
    public LinkListenerDispatcher linkParser;
    public boolean enabled = false;
    
    public Context context;
    public final InstallStore installStore;

    public TaskDispatcher taskDispatcher;
    private String channelCode;

    public ActivationController(Context context) {
        super();
        this.context = context;
        // The install store shares this controller's context.
        this.installStore = new InstallStore(this.context);
        this.taskDispatcher = new TaskDispatcher(TaskDispatcher.MODE_CACHED);
    }

    /**
     * The request takes its context from BusinessContext, not from this controller's context
     * field.
     */
    public ActivateRequest createRequest(int activationType, boolean byUser) {
        ActivateRequest request = new ActivateRequest(
                BusinessContext.ContextInfo.getInstance().context, activationType,
                byUser);
        request.matchHandler = this.matchHandler;
        request.linkHandler = this.linkParser;
        request.owner = this;

        return request;
    }


	@Override
	public boolean isEnabled() {
        // The global config must be an ActivationConfig, or the cast throws.
        ActivationConfig config = (ActivationConfig) ActivationState.Holder.getInstance().config;
        return config.enabled;
	}

	/**
	 * Returns false only for an empty code. A non-empty code returns true even when it is not
	 * sent. While enabled is false, the code just sits in channelCode until the next call replaces
	 * it.
	 */
	@Override
	public boolean applyChannelCode(String info) {
		if(StringUtils2.isEmpty(info))
			return false;
        this.channelCode = info;
        if (!StringUtils2.isEmpty(this.channelCode)) {
            boolean enabled = this.enabled;
            if (enabled) {
                processChannelCode();
            }
        }
		return true;
	}
    /**
     * Clearing channelCode after submitting means each stored code is posted once.
     */
    private void processChannelCode() {
        if (!StringUtils2.isEmpty(this.channelCode)) {
            PostInfoRequest request = new PostInfoRequest(this.context, this.channelCode);
            this.taskDispatcher.submit(request);
            this.channelCode = null;
        }
    }
    
}
