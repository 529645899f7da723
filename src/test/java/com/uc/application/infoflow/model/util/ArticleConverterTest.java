package com.uc.application.infoflow.model.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.uc.application.infoflow.model.ModelTestHost;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The card type an article gets: its style's type when the article has what that card draws,
 * else its item type's rules, else (with no style) the fallbacks text-and-thumbnail, text,
 * picture; one that fits none is not shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ArticleConverterTest {
    @Rule
    public final ModelTestHost mHost = new ModelTestHost();

    private static int typeOf(String title, int style, int thumbnails) throws Exception {
        JSONObject json = new JSONObject().put("id", "a").put("title", title).put("item_type", 0).put("style_type", style);
        JSONArray links = new JSONArray();
        for (int i = 0; i < thumbnails; i++) {
            links.put(new JSONObject().put("url", "http://127.0.0.1/" + i + ".jpg"));
        }
        json.put("thumbnails", links);
        BaseChannelArticle card = ArticleConverter.getInstance().resolve(Article.fromJson(json, false), false);
        return card == null ? -1 : card.getCardType();
    }

    @Test
    public void theStylesCardIsTakenOnlyWhenTheArticleHasWhatItDraws() throws Exception {
        assertEquals(CardTypes.idConst06, typeOf("t", 1, 1));
        assertEquals(CardTypes.idConst08, typeOf("t", 5, 3));
        // a style whose card needs more than the article has falls back to its item type's rules
        assertEquals(CardTypes.idConst05, typeOf("t", 1, 0));
        assertEquals(CardTypes.idConst06, typeOf("t", 5, 1));
    }

    @Test
    public void anArticleWithNoStyleTakesTheFirstFallbackItFits() throws Exception {
        assertEquals(CardTypes.idConst06, typeOf("t", 0, 2));
        assertEquals(CardTypes.idConst05, typeOf("t", 0, 0));
        assertEquals(CardTypes.idConst09, typeOf("", 0, 1));
        assertEquals(-1, typeOf("", 0, 0));
        // an unknown style gets no fallback
        assertEquals(-1, typeOf("", 999, 1));
    }
}
