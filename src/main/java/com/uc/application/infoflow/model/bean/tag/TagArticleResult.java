package com.uc.application.infoflow.model.bean.tag;

import java.util.ArrayList;
import java.util.List;

/**
 * The articles of a tag (video tag pages): the channel key they are kept under, the page's articles
 * (Article) with the server's extra text, the index to continue from and the channel type.
 */
public final class TagArticleResult {
    public String channelKey;
    public final Data data = new Data();
    public int lastIndex;
    public int channelType;

    public boolean isEmpty() {
        return data.articles == null || data.articles.isEmpty();
    }

    public static final class Data {
        public List articles = new ArrayList();
        public String extra;
    }
}
