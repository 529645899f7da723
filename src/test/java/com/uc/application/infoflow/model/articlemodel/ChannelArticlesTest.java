package com.uc.application.infoflow.model.articlemodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.uc.application.infoflow.model.ModelTestHost;
import com.uc.application.infoflow.model.articlemodel.Response.InfoFlowResponse;
import com.uc.application.infoflow.model.articlemodel.params.ChannelArticleRequestParam;
import com.uc.application.infoflow.model.bean.card.LinkCard;
import com.uc.application.infoflow.model.bean.channelarticles.MultiCardArticle;
import com.uc.application.infoflow.model.bean.channelarticles.SpecialArticle;
import com.uc.application.infoflow.model.bean.channelarticles.TaggedImagesCard;
import com.uc.application.infoflow.model.network.framework.InfoFlowNetConstDef;
import com.uc.application.infoflow.model.network.request.ChannelArticleRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 5: a channel's articles come from the feed server through InfoFlowChannelArticleModel and
 * InfoFlowMixArticleRequest into the channel's card list on refresh (new); a channel the server
 * refuses ends as a network error; triple-image articles are paired into one card each; a copied
 * param sends its own fields, and a special's header card gives back all it took.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelArticlesTest {
    @Rule
    public final ModelTestHost mHost = new ModelTestHost();
    private InfoFlowResponse mResponse;

    private InfoFlowResponse request(long channelId, InfoFlowNetConstDef.ChannelMethodType method) throws Exception {
        mResponse = null;
        ChannelArticleRequestParam param = new ChannelArticleRequestParam();
        param.channelId = channelId;
        param.methodType = method;
        InfoFlowChannelArticleModel.getInstance().requestChannelArticles(param, new IInfoFlowChannelArticleDataCallback() {
            @Override
            public void onChannelArticleDataCallback(long id, InfoFlowResponse response) {
                mResponse = response;
            }

            @Override
            public void onFirstTimeChannelArticleDataCallback(long id, InfoFlowResponse response) {
                mResponse = response;
            }
        });
        ModelTestHost.await(() -> mResponse != null);
        assertNotNull(mResponse);
        return mResponse;
    }

    @Test
    public void refreshFillsTheChannel() throws Exception {
        InfoFlowResponse refreshed = request(101L, InfoFlowNetConstDef.ChannelMethodType.NEW);
        assertSame(InfoFlowResponse.StateCode.OK, refreshed.state);
        // the page's ten articles and its scenes card (one card for the special's videos)
        assertEquals(11, InfoFlowChannelArticleModel.getInstance().getChannelData(101L).getArticleCount());
    }

    @Test
    public void loadMoreAppendsTheOlderPage() throws Exception {
        request(102L, InfoFlowNetConstDef.ChannelMethodType.NEW);
        InfoFlowResponse more = request(102L, InfoFlowNetConstDef.ChannelMethodType.HISTORY);
        assertSame(InfoFlowResponse.StateCode.OK, more.state);
        // two pages of ten articles and the newest page's wemedia recommendation (one card)
        assertEquals(21, InfoFlowChannelArticleModel.getInstance().getChannelData(102L).getArticleCount());
    }

    @Test
    public void unpairedTripleImageArticleStaysInTheChannel() throws Exception {
        for (String id : new String[]{"104_0", "104_1", "104_2"}) {
            mHost.server.article(id).put("style_type", 50);
        }
        request(104L, InfoFlowNetConstDef.ChannelMethodType.NEW);
        ChannelArticleList channel = InfoFlowChannelArticleModel.getInstance().getChannelData(104L);
        // the first two become one card (with the second's id); the third stays on its own after it
        assertTrue(channel.getArticleAt(0) instanceof MultiCardArticle);
        assertEquals("104_1", channel.getArticleAt(0).getId());
        assertEquals("104_2", channel.getArticleAt(1).getId());
        assertEquals(9, channel.getArticleCount());
    }

    @Test
    public void aCopyOfASentParamSendsTheMethodSetOnIt() {
        ChannelArticleRequestParam param = new ChannelArticleRequestParam();
        ChannelArticleRequest.createChannelArticle(param, null).getRequestUrl();
        ChannelArticleRequestParam copy = param.copyParam();
        copy.methodType = InfoFlowNetConstDef.ChannelMethodType.HISTORY;
        assertTrue(ChannelArticleRequest.createChannelArticle(copy, null).getRequestUrl().contains("method=his"));
    }

    @Test
    public void aSpecialRebuiltFromItsHeaderCardKeepsItsTitleImageLink() {
        SpecialArticle special = new SpecialArticle();
        special.getInfo().titleImageLink = new LinkCard();
        SpecialArticle rebuilt = new SpecialArticle();
        TaggedImagesCard.fromArticle(special).toArticle(rebuilt);
        assertSame(special.getTitleImageLink(), rebuilt.getTitleImageLink());
    }

    @Test
    public void serverFailureEndsAsNetworkError() throws Exception {
        InfoFlowResponse failed = request(999L, InfoFlowNetConstDef.ChannelMethodType.NEW);
        assertSame(InfoFlowResponse.StateCode.NET_ERROR, failed.state);
    }
}
