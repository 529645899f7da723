/*
 * Declares an empty final class with no members.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer;

public final class MediaPlayerPlaceholder {}
