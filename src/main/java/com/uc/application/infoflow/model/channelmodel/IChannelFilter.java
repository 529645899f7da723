/*
 * Takes a channel list and returns a filtered list.
 */
package com.uc.application.infoflow.model.channelmodel;

import java.util.List;

public interface IChannelFilter {
    List filter(List list);
}
