package com.uc.infoflow.qiqu.business.picview;

import com.uc.framework.core.INotify;
import com.uc.framework.core.MsgDispatcher;

/**
 * Base of the picture viewer's message handlers: the router hands each one its messages and
 * forwards notifications to it; the handler also answers the dispatcher's message list.
 */
public abstract class PicViewControllerBase extends PicViewMessageHandler implements MsgDispatcher.IMessageHandler, INotify {
}
