package com.uc.framework.ui.widget.chatinput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.comment.ArticleCommentsJobTest;
import com.uc.infoflow.qiqu.business.qiqu.ArticleDetailWindow2;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Back while the comment input's emotion panel is open closes the panel and keeps the page
 * (MSG_QIQU_BACK_PRESSED, commandId454). (A class of its own: the page is opened from the feed,
 * which a second start in one process draws only from its cache.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticleEmotionPanelBackJobTest {

    @Test
    public void backClosesTheOpenEmotionPanelFirst() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            ArticleCommentsJobTest.signIn();
            ArticleDetailWindow2 top = ArticleCommentsJobTest.openArticle(app);
            app.tap(top, ResTools.getUCString(R.string.infoflow_toolbar_comment));
            ChatInputView input = RunningApp.find(top, ChatInputView.class);
            java.lang.reflect.Field button = ChatInputView.class.getDeclaredField("emotionButton");
            button.setAccessible(true);
            ((android.view.View) button.get(input)).performClick();
            app.idle();
            assertEquals(android.view.View.VISIBLE, input.emotionPanel.getVisibility());

            app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            app.idle();
            assertTrue(input.emotionPanel.getVisibility() != android.view.View.VISIBLE);
            assertTrue("the page stays", app.core().adManager.getTopWindow() == top);
        } finally {
            app.stop();
        }
    }
}
