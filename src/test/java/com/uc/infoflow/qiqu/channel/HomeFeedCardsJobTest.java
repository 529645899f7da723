package com.uc.infoflow.qiqu.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.uc.application.infoflow.model.articlemodel.InfoFlowChannelArticleModel;
import com.uc.base.util.temp.ResTools;
import com.uc.business.us.UcParamService;
import com.uc.framework.AbstractWindow;
import com.uc.framework.ui.widget.titlebar.TitleBarBackButton;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.widget.PersonalInfoWindow;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.widget.PrivateMessageWindow;
import com.uc.infoflow.qiqu.business.wemedia.subscription.SubscriptionView;
import com.uc.infoflow.qiqu.business.wemedia.subscription.rank.view.HotTipsHeaderView;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelController;
import com.uc.infoflow.qiqu.channel.widget.generalcard.ArticleCard;
import com.uc.infoflow.qiqu.channel.widget.generalcard.TextCard;
import com.uc.infoflow.qiqu.channel.widget.lightinteraction.InfoflowLightInteractionCard;
import com.uc.infoflow.qiqu.channel.widget.olympic.OlympicCountDownCard;
import com.uc.infoflow.qiqu.channel.widget.oldximalayacard.OldXimalayaCard2;
import com.uc.infoflow.qiqu.channel.widget.ximalayacard.XmlyCard;
import com.uc.infoflow.qiqu.webcontent.WebWindowJobTest;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;
import com.uc.infoflow.qiqu.channel.widget.listwidget.InfoFlowListView;
import com.uc.infoflow.qiqu.channel.widget.wemedia.WeMediaRecommendCard;
import com.uc.infoflow.qiqu.main.InfoFlowChannelBottomView;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The home tab from the app's start draws a card for each article the feed server holds in 推荐:
 * text, one-thumbnail, three-thumbnail, big-picture, video and large articles and a special (its
 * header, its articles and its footer), each in its own card family, with the article's title;
 * with light-interaction and audio cards among them, the other cards open their pages; and 科技's
 * newest page ends with the wemedia recommendation (a special of author cards, style 41) drawn as
 * one card of the authors, whose follow labels turn as soon as the reader follows or unfollows
 * its authors on pages over the feed; an author's 关注 opens that author's own page, whose 关注
 * follows it; the drawn back arrows of both pages return to the feed.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedCardsJobTest {

    @Test
    public void homeTabDrawsACardOfEachFamilyForTheServedArticles() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            app.waitFor(() -> InfoFlowChannelArticleModel.getInstance().getArticleCount(100L) >= 14);
            InfoFlowListView list = app.find(InfoFlowListView.class);
            // each adapter position's card, as drawn when it is on screen: its family and texts
            Map<Integer, String> cards = new TreeMap<>();
            for (int position = 0; position < list.getCount(); position++) {
                list.setSelection(position);
                app.idle();
                for (int i = 0; i < list.getChildCount(); i++) {
                    View child = list.getChildAt(i);
                    if (child instanceof AbstractInfoFlowCard && child.getHeight() > 0) {
                        cards.put(list.getPositionForView(child), child.getClass().getSimpleName() + shownTexts(child));
                    }
                }
            }
            Map<String, Integer> drawn = new TreeMap<>();
            for (String card : cards.values()) {
                drawn.merge(card.substring(0, card.indexOf('[')), 1, Integer::sum);
            }
            assertEquals("{ArticleCard=4, ArticleImageCard=2, InfoFlowVideoCard=1, SpecialArticleCard=1, SpecialFooterCard=1,"
                    + " TextCard=2, ThreeImageCard=3}", drawn.toString());
            assertEquals("TextCard[推荐新闻 1]", cards.get(1));
            assertEquals("ArticleCard[推荐新闻 2, 推荐摘要 2]", cards.get(2));
            assertEquals("SpecialArticleCard[推荐专题]", cards.get(11));
            assertEquals("SpecialFooterCard[进入推荐专题 ]", cards.get(14));
        } finally {
            app.stop();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void technologyFeedDrawsTheWemediaRecommendationCard() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            ChannelController home = app.find(ChannelController.class);
            app.waitFor(() -> VideoCardPlayJobTest.hasTab(home, "科技"));
            ChannelTabsJobTest.tab(home, "科技").performClick();
            ChannelTabsJobTest.waitAnimated(app, () -> {
                ListView list = home.getCurrentListView();
                if (home.getCurrentChannelId() != 102L || list == null || list.getAdapter() == null) {
                    return false;
                }
                list.setSelection(list.getAdapter().getCount() - 1);
                WeMediaRecommendCard card = RunningApp.find(list, WeMediaRecommendCard.class);
                return card != null && card.getHeight() > 0;
            });
            WeMediaRecommendCard card = RunningApp.find(home.getCurrentListView(), WeMediaRecommendCard.class);
            assertEquals("[为你推荐的自媒体, 本地自媒体 1, 本地自媒体 1简介, 本地自媒体 1的文章, 关注, 本地自媒体 2, 本地自媒体 2简介,"
                    + " 本地自媒体 2的文章, 关注, 本地自媒体 3, 本地自媒体 3简介, 本地自媒体 3的文章, 关注, 本地自媒体 4, 本地自媒体 4简介,"
                    + " 本地自媒体 4的文章, 关注]", shownTexts(card).toString());
            // each row draws its author's name whole, and its follow button below its two-line summary
            for (int i = 1; i <= 4; i++) {
                TextView name = RunningApp.findText(card, "本地自媒体 " + i);
                View row = (View) name.getParent();
                View summary = RunningApp.findText(row, "本地自媒体 " + i + "的文章");
                View follow = RunningApp.findText(row, "关注");
                assertEquals(name.getText() + " is cut short", 0, name.getLayout().getEllipsisCount(0));
                assertTrue(name.getText() + "'s follow button covers its summary",
                        screenTop(follow) >= screenTop(summary) + summary.getHeight());
            }

            // a link opens the wemedia page over the feed; authors 1 and 2 are followed from their rank rows
            AbstractWindow feed = app.core().adManager.getTopWindow();
            UcParamService.getInstance().setUcParam("wm_server_url_master", app.server.baseUrl());
            app.newIntent(new Intent().putExtra("startupType", "openUrl").putExtra("startupFrom", 8).putExtra("url", "ext:open_wemedia_home"));
            for (int i = 1; i <= 2; i++) {
                String name = "本地自媒体 " + i;
                app.waitFor(() -> app.core().adManager.getTopWindow() instanceof SubscriptionView && rankRow(app, name) != null);
                app.tap(rankRow(app, name), ResTools.getUCString(R.string.infoflow_wemida_rank_list_follow));
                app.waitFor(() -> app.server.followsWemedia(null, name.replace("本地自媒体 ", "wm_")));
            }
            // back on the feed, without a tab switch, the card labels both 主页 (their pages)
            WebWindowJobTest.pressBack(app);
            app.waitFor(() -> app.core().adManager.getTopWindow() == feed);
            assertEquals("[主页, 主页, 关注, 关注]", labels(card).toString());

            // a finger on author 1 in the card opens its page, whose menu unfollows it; back, the card offers its follow again
            app.tapOnScreen(RunningApp.findText(card, "本地自媒体 1"));
            app.waitFor(() -> app.core().adManager.getTopWindow() instanceof PrivateMessageWindow
                    && "本地自媒体 1".contentEquals(((PrivateMessageWindow) app.core().adManager.getTopWindow()).getTargetTitleText().getText()));
            app.tapOnScreen(app.core().adManager.getTopWindow().findViewById(90011));
            Dialog menu = ShadowDialog.getLatestDialog();
            app.tap(menu.getWindow().getDecorView(), ResTools.getUCString(R.string.we_media_standard_menu_cancel_follow));
            app.waitFor(() -> !app.server.followsWemedia(null, "wm_1"));
            WebWindowJobTest.pressBack(app);
            app.waitFor(() -> app.core().adManager.getTopWindow() == feed);
            assertEquals("[关注, 主页, 关注, 关注]", labels(card).toString());

            // a finger on author 3's 关注 opens its own page, which draws its name and introduction, and whose drawn
            // back arrow returns to the feed; opened again, a finger on the page's 关注 follows it and opens the
            // author's home page, whose drawn back arrow returns to the feed, where the card labels it 主页
            PersonalInfoWindow page = null;
            for (int open = 0; open < 2; open++) {
                app.tapOnScreen(RunningApp.findText((View) RunningApp.findText(card, "本地自媒体 3").getParent(), "关注"));
                app.waitFor(() -> app.core().adManager.getTopWindow() instanceof PersonalInfoWindow
                        && RunningApp.findText(app.core().adManager.getTopWindow(), "本地自媒体 3简介") != null);
                page = (PersonalInfoWindow) app.core().adManager.getTopWindow();
                assertEquals("本地自媒体 3", page.getTargetTitleText().getText().toString());
                assertTrue("the introduction is shown", RunningApp.findText(page, "本地自媒体 3简介").isShown());
                if (open == 0) {
                    app.tapOnScreen(RunningApp.find(page, TitleBarBackButton.class));
                    app.waitFor(() -> app.core().adManager.getTopWindow() == feed);
                }
            }
            app.tapOnScreen(RunningApp.findText(page, ResTools.getUCString(R.string.wemedia_follow)));
            app.waitFor(() -> app.server.followsWemedia(null, "wm_3"));
            app.waitFor(() -> app.core().adManager.getTopWindow() instanceof PrivateMessageWindow);
            app.tapOnScreen(RunningApp.find(app.core().adManager.getTopWindow(), TitleBarBackButton.class));
            app.waitFor(() -> app.core().adManager.getTopWindow() == feed);
            assertEquals("[关注, 主页, 主页, 关注]", labels(card).toString());
        } finally {
            app.stop();
        }
    }

    /**
     * With a light-interaction card (style 56), an audio album card (58) and an audio special (68)
     * in 推荐, a finger scroll over them throws nothing, and a finger on another card beside them
     * opens its page, from which back returns to the list; after a trip to the 视频 tab the list
     * draws again with its audio card.
     */
    @Test
    public void withInteractionAndAudioCardsInTheListAnotherCardOpensItsPage() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            ChannelController home = app.find(ChannelController.class);
            FeedPagingJobTest.settle(app, () -> InfoFlowChannelArticleModel.getInstance().getArticleCount(100L) >= 14);
            // 推荐's newest page opens with a light-interaction card and an audio album card, and ends with an audio special
            app.server.publish(100L, "100_album", "推荐专辑");
            app.server.article("100_album").put("style_type", 58).put("audios", app.server.article("201_0").get("audios"));
            app.server.publish(100L, "100_light", "推荐互动");
            app.server.article("100_light").put("style_type", 56);
            app.server.addSpecial(100L, 201L, "推荐听书", 68);
            View page = home.getCurrentTabView();
            FeedPagingJobTest.drag(page, page.getHeight() * 0.2f, page.getHeight() * 0.9f);
            ListView list = home.getCurrentListView();
            FeedPagingJobTest.settle(app, () -> RunningApp.find(list, OldXimalayaCard2.class) != null);

            // a finger scroll brings the text card below them
            FeedPagingJobTest.drag(list, list.getHeight() * 0.8f, list.getHeight() * 0.25f);
            FeedPagingJobTest.settle(app, () -> true);
            openAnotherCardAndBack(app, list, InfoflowLightInteractionCard.class, OldXimalayaCard2.class);
            for (int i = 0; i < 20 && RunningApp.find(list, XmlyCard.class) == null; i++) {
                FeedPagingJobTest.drag(list, list.getHeight() * 0.8f, list.getHeight() * 0.3f);
                FeedPagingJobTest.settle(app, () -> true);
            }
            openAnotherCardAndBack(app, list, XmlyCard.class);
            // a trip to the 视频 tab and back draws the list again, its audio card with it
            View tabs = app.find(InfoFlowChannelBottomView.class);
            app.tap(tabs, ResTools.getUCString(R.string.bottomtab_video));
            FeedPagingJobTest.settle(app, () -> !list.isShown());
            app.tap(tabs, ResTools.getUCString(R.string.bottomtab_home));
            FeedPagingJobTest.settle(app, () -> RunningApp.find(list, XmlyCard.class).isShown());
            // the audio card draws again (its player lost its pictures while away)
            FeedVideoCardPlayJobTest.drawn(RunningApp.find(list, XmlyCard.class));
        } finally {
            app.stop();
        }
    }

    /**
     * A countdown card (style 48) drawn for an article without a subtitle, then, after a pull
     * brings a newer countdown with a subtitle to the top, draws that subtitle.
     */
    @Test
    public void countdownCardDrawsTheSubtitleOfItsNextArticle() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            ChannelController home = app.find(ChannelController.class);
            FeedPagingJobTest.settle(app, () -> InfoFlowChannelArticleModel.getInstance().getArticleCount(100L) >= 14);
            for (String id : new String[] {"100_countdown", "100_countdown_sub"}) {
                app.server.publish(100L, id, "推荐倒计时");
                app.server.article(id).put("style_type", 48).put("countdown_date", System.currentTimeMillis() + 3600000L)
                        .put("subhead", id.endsWith("sub") ? "推荐倒计时副标题" : "");
                View page = home.getCurrentTabView();
                FeedPagingJobTest.drag(page, page.getHeight() * 0.2f, page.getHeight() * 0.9f);
                FeedPagingJobTest.settle(app, () -> InfoFlowChannelArticleModel.getInstance().indexOfArticle(100L, id) >= 0
                        && RunningApp.find(home.getCurrentListView(), OlympicCountDownCard.class) != null);
            }
            TextView subtitle = RunningApp.findText(home.getCurrentListView(), "推荐倒计时副标题");
            assertTrue("the subtitle is shown", subtitle != null && subtitle.isShown());
        } finally {
            app.stop();
        }
    }

    /** The follow labels the card draws, one an author, in the card's order. */
    private static List<String> labels(WeMediaRecommendCard card) {
        List<String> labels = new ArrayList<>();
        for (String text : shownTexts(card)) {
            if (text.equals("关注") || text.equals("主页")) {
                labels.add(text);
            }
        }
        return labels;
    }

    /** The wemedia page's rank row that draws this author's name, or null. */
    private static View rankRow(RunningApp app, String name) {
        List<HotTipsHeaderView> rows = new ArrayList<>();
        RunningApp.collect(app.core().adManager.getTopWindow(), HotTipsHeaderView.class, rows);
        for (HotTipsHeaderView row : rows) {
            if (RunningApp.findText(row, name) != null) {
                return row;
            }
        }
        return null;
    }

    private static int screenTop(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1];
    }

    /** With these cards on screen, a finger on a text card wholly shown opens its page; back returns to the list. */
    private static void openAnotherCardAndBack(RunningApp app, ListView list, Class<?>... shown) throws Exception {
        for (Class<?> type : shown) {
            assertTrue(type.getSimpleName() + " on screen", ((View) RunningApp.find(list, type)).isShown());
        }
        View card = null;
        for (int i = 0; card == null; i++) {
            View child = list.getChildAt(i);
            if ((child instanceof TextCard || child instanceof ArticleCard) && child.getTop() >= 0 && child.getBottom() <= list.getHeight()) {
                card = child;
            }
        }
        AbstractWindow feed = app.core().adManager.getTopWindow();
        app.tapOnScreen(card);
        FeedPagingJobTest.settle(app, () -> app.core().adManager.getTopWindow() instanceof InfoFlowWebWindow);
        WebWindowJobTest.pressBack(app);
        FeedPagingJobTest.settle(app, () -> app.core().adManager.getTopWindow() == feed);
    }

    private static List<String> shownTexts(View card) {
        List<TextView> views = new ArrayList<>();
        RunningApp.collect(card, TextView.class, views);
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            if (view.isShown() && view.getText().length() > 0) {
                texts.add(String.valueOf(view.getText()));
            }
        }
        return texts;
    }
}
