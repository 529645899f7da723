/*
 * Declares nothing of its own, so instances carry only inherited AudioContent state.
 */
package com.uc.infoflow.qiqu.business.audios.model.network.bean;

public final class AudioTitleItem extends AudioContent {
}
