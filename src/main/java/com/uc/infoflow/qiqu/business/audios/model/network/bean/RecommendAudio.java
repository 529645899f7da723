package com.uc.infoflow.qiqu.business.audios.model.network.bean;

/**
 * A list row that recommends an album: clicking it opens that album, counted as entered from a
 * recommendation.
 */
public final class RecommendAudio extends AudioItem {
    private final AudioBase audio;

    public RecommendAudio(AudioBase audio) {
        this.audio = audio;
    }

    public final AudioBase getAudio() {
        return audio;
    }
}
