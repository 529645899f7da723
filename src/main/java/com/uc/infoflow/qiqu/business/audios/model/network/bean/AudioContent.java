package com.uc.infoflow.qiqu.business.audios.model.network.bean;

/**
 * An audio item that has a title and an introduction: the common base of albums and tracks.
 */
public class AudioContent extends AudioItem {
    protected String title;
    protected String intro;

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getIntro() {
        return intro;
    }

    public final void setIntro(String intro) {
        this.intro = intro;
    }
}
