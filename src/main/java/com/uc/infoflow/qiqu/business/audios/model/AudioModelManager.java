/*
 * Creates one instance of each audio model and links them together. A single shared instance is
 * handed out through the nested Holder, whose static initializer builds it the first time Holder
 * is used.
 */
package com.uc.infoflow.qiqu.business.audios.model;

public final class AudioModelManager {
    public LocalAudioModel dataModel = new LocalAudioModel();
    public AudioListModel subscribeModel = new AudioListModel();
    public AudioSubscribeModel subscriptionModel = new AudioSubscribeModel();
    public AudioListModel2 audioListModel = new AudioListModel2();
    public AudioSearchModel searchModel = new AudioSearchModel();

    public static final class Holder {
        private static final AudioModelManager INSTANCE;

        public static AudioModelManager getInstance() {
            return INSTANCE;
        }

        static {
            INSTANCE = new AudioModelManager();
        }
    }

    public static AudioModelManager getInstance() {
        return Holder.getInstance();
    }

    AudioModelManager() {
        // Field initializers have already run at this point, so these lines link AudioListModel to
        // the local and subscription models, and link the subscription model back to it.
        this.subscribeModel.localModel = this.dataModel;
        this.subscribeModel.netModel = this.subscriptionModel;
        this.subscriptionModel.cachedItem = this.subscribeModel;
    }
}
