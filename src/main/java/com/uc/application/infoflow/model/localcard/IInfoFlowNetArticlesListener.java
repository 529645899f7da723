/*
 * Implementations return the article result for the given channel id and method type.
 */
package com.uc.application.infoflow.model.localcard;

import com.uc.application.infoflow.model.network.framework.InfoFlowNetConstDef;

public interface IInfoFlowNetArticlesListener {
   ChannelArticleResult onReceiveChannelArticles(long channelId, InfoFlowNetConstDef.ChannelMethodType methodType);
}
