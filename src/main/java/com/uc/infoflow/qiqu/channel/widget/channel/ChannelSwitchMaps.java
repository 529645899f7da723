/*
 * Declares an empty package-private final class with no members.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

final class ChannelSwitchMaps {

}
