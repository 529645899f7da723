/*
 * Types a notify item for the we-media model.
 */
package com.uc.infoflow.qiqu.channel.widget.model;

import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

public final class WemediaNotifyItem extends NotifyItem {}
