package com.uc.infoflow.qiqu.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.ListView;

import com.uc.apollo.widget.VideoView;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.business.account.personal.AccountPersonalWindow;
import com.uc.infoflow.qiqu.business.media.mediaplayer.MediaPlayerWindow;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.PlayerCore;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.extend.ContinuePlayManager;
import com.uc.infoflow.qiqu.channel.widget.channel.BrandTitleView;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelController;
import com.uc.infoflow.qiqu.channel.widget.video.InfoFlowVideoCard;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.webcontent.WebWindowJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * A plain video card's video from the app's start, on Wi-Fi: in 娱乐, a tap on the video card's play
 * plays the video in the card; a finger on the card's volume button mutes it and turns the button's
 * icon (drawn unlike the other), a second one unmutes it and turns it back; a finger on the picture
 * and then on the player's full-screen button (where the card's volume button is) plays it on in
 * full screen, the back key back in its card, and it stops when a finger on the avatar opens the user
 * centre over the feed.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedVideoCardPlayJobTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void playOnAVideoCardPlaysTheVideoInItsCard() throws Exception {
        RunningApp app = VideoCardPlayJobTest.start(ConnectivityManager.TYPE_WIFI);
        try {
            InfoFlowVideoCard card = playVideoCard(app);
            VideoCardPlayJobTest.assertPlaysIn(app, card);
            assertNotNull("the video plays in its card", card.findViewById(8888));

            VideoView engine = RunningApp.find(card, VideoView.class);
            View volume = VideoCardPlayJobTest.clickable(card, "MuteToggleClickListener");
            assertTrue("the volume button shows over the playing video", volume.isShown());
            app.tapOnScreen(volume);
            assertEquals("the volume button mutes the video", "true", engine.getOption(VideoView.OPTION_MUTE));
            assertTrue("and shows the silent icon", shows(volume, "volume_silent.png"));
            Bitmap muted = drawn(volume);
            app.tapOnScreen(volume);
            assertEquals("a second tap unmutes it", "false", engine.getOption(VideoView.OPTION_MUTE));
            assertTrue("and turns the icon back", shows(volume, "volume.png"));
            assertFalse("the button is drawn unlike the muted one", drawn(volume).sameAs(muted));
            fullScreenByFinger(app, card);
            assertTrue("the full-screen button opens full screen", app.core().adManager.getCurrentWindow() instanceof MediaPlayerWindow);
            assertTrue("the video plays on in full screen", engine.isPlaying());
            WebWindowJobTest.pressBack(app);
            assertTrue("and back in its card", RunningApp.find(card, VideoView.class) == engine && engine.isPlaying());
            app.tapOnScreen(app.find(BrandTitleView.class).userIcon);
            assertTrue(app.core().adManager.getTopWindow() instanceof AccountPersonalWindow);
            assertFalse("the video stops under the user centre", engine.isPlaying());
            assertTrue("the stopped player's bars no longer listen to the play list",
                    ContinuePlayManager.getInstance().playListListeners.isEmpty());
        } finally {
            app.stop();
        }
    }

    /** In 娱乐, taps the play of the video card (the channel's fifth, article 101_4); returns the card. */
    public static InfoFlowVideoCard playVideoCard(RunningApp app) throws Exception {
        ChannelController home = VideoCardPlayJobTest.channel(app, "娱乐", 101L);
        ListView list = home.getCurrentListView();
        // the page has come fully into view
        ChannelTabsJobTest.waitAnimated(app, () -> list.getCount() > 5 && VideoCardPlayJobTest.fullyShown(list.getChildAt(1)));
        // scroll to it (again, if the channel's refresh has put the list back)
        ChannelTabsJobTest.waitAnimated(app, () -> {
            if (RunningApp.find(list, InfoFlowVideoCard.class) == null) {
                list.setSelection(5);
            }
            return wholeShown(RunningApp.find(list, InfoFlowVideoCard.class));
        });
        InfoFlowVideoCard card = RunningApp.find(list, InfoFlowVideoCard.class);
        VideoCardPlayJobTest.clickable(card, "PlayClickListener").performClick();
        return card;
    }

    /**
     * A finger on the playing card's picture shows the player's bar with its full-screen button
     * (41), then a finger on that button, where the card's volume button is while the bar hides.
     */
    public static void fullScreenByFinger(RunningApp app, View card) {
        View picture = RunningApp.find(card, PlayerCore.class).mediaController;
        int[] at = new int[2];
        picture.getLocationInWindow(at);
        // near the picture's top left corner (its middle holds the pause button)
        long now = SystemClock.uptimeMillis();
        app.activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 20, at[1] + 20, 0));
        app.activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + 20, at[1] + 20, 0));
        // the tap counts once no second one follows; the bar is laid out by the next frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100));
        View button = card.findViewById(41);
        assertTrue("the finger on the picture shows the full-screen button", button.isShown());
        app.tapOnScreen(button);
    }

    /** Whether the image view draws this theme picture. */
    private static boolean shows(View view, String picture) {
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap()
                .sameAs(((BitmapDrawable) ResTools.getDrawable(picture)).getBitmap());
    }

    /** What the view draws. */
    public static Bitmap drawn(View view) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn;
    }

    private static boolean wholeShown(View card) {
        Rect shown = new Rect();
        return card != null && card.getGlobalVisibleRect(shown) && shown.width() == card.getWidth()
                && shown.height() == card.getHeight();
    }
}
