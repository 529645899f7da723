/*
 * Starts a RunningApp and builds an HtmlPageView whose observer records each action id and the
 * node passed under ParamKeys.KEY_NODE. It feeds the view HtmlPageData with two paragraphs and one
 * image marker that points at index 0 of a one-item image list. It then walks the view tree with
 * RunningApp.collect to read the texts inside HorizontalBar lines and find the single
 * NetImageWrapper, and checks the image's layout size. Last, it taps the second text to see the
 * observer called. The app is stopped in a finally block.
 */
package com.uc.framework.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.uc.application.infoflow.model.bean.card.ArticleImageItem;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.html.data.HtmlPageData;
import com.uc.framework.html.node.TextNode;
import com.uc.framework.html.widget.HorizontalBar;
import com.uc.framework.html.widget.HtmlPageView;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;
import com.uc.infoflow.qiqu.main.RunningApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 9: in the running app, the article page view analyses an article's HTML and lays it out as
 * views: a text view per paragraph, an image view sized from the article's image list with its
 * aspect ratio kept, all in a scroll view when the page has no comment section; a tap on a text
 * hands its node to the observer (action 428).
 */
@RunWith(RobolectricTestRunner.class)
public class HtmlPageJobTest {

    @Test
    public void articleHtmlIsRenderedIntoTextAndImageViews() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            final List<Integer> actions = new ArrayList<>();
            final List<Object> nodes = new ArrayList<>();
            // The observer returns true for every action. When params is null it records null, so
            // both lists stay the same length.
            HtmlPageView page = new HtmlPageView(app.activity, (id, params, result) -> {
                actions.add(id);
                nodes.add(params != null ? params.get(ParamKeys.KEY_NODE) : null);
                return true;
            });
            ArticleImageItem image = new ArticleImageItem();
            // A 100 by 50 image, so the view is expected at 100 dp wide and half that high.
            image.width = 100;
            image.height = 50;
            image.url = "http://127.0.0.1/img/a.jpg";
            List images = new ArrayList();
            images.add(image);
            HtmlPageData data = new HtmlPageData();
            data.content = "<p>Hello <span>world</span></p><p>Look<!--{img:0}-->after it</p>";
            data.images = images;
            page.setPageData(data);

            // With no comment section the page holds a single child, the scroll view.
            assertEquals(1, page.getChildCount());
            assertTrue("no comment section: the article scrolls on its own",
                    page.getChildAt(0) instanceof ScrollView);
            List<HorizontalBar> lines = new ArrayList<>();
            RunningApp.collect(page, HorizontalBar.class, lines);
            List<TextView> texts = new ArrayList<>();
            // Takes only the direct TextView children of each line, in tree order, which follows
            // the order of the paragraphs.
            for (HorizontalBar line : lines) {
                for (int i = 0; i < line.getChildCount(); i++) {
                    if (line.getChildAt(i) instanceof TextView) {
                        texts.add((TextView) line.getChildAt(i));
                    }
                }
            }
            List<String> shown = new ArrayList<>();
            for (TextView text : texts) {
                // Trimmed so leading or trailing spaces in a text do not affect the match.
                shown.add(text.getText().toString().trim());
            }
            assertEquals("[Hello world, Look, after it]", shown.toString());

            List<NetImageWrapper> imageViews = new ArrayList<>();
            RunningApp.collect(page, NetImageWrapper.class, imageViews);
            assertEquals(1, imageViews.size());
            ViewGroup.LayoutParams lp = imageViews.get(0).getLayoutParams();
            // 100 dp converted with the app's density. The height must be width / 2 to keep the
            // 100:50 ratio, so 300 px wide gives 150 px high.
            int width = ResTools.dpToPxI(100);
            assertEquals(width, lp.width);
            assertEquals(width / 2, lp.height);

            // The second text is Look, the text before the image marker.
            texts.get(1).performClick();
            assertEquals(Integer.valueOf(428), actions.get(actions.size() - 1));
            assertEquals("Look", ((TextNode) nodes.get(nodes.size() - 1)).content);
        } finally {
            app.stop();
        }
    }
}
