/*
 * Exercises ChatInputView's send path with a recording Host callback attached to a view added to
 * the running app's decor view. Each step sets the edit text, calls the static performSend and
 * advances the main looper by 300 ms. It then checks what the host received and what the view
 * kept. The host's accept flag is the return value of onInputFinished, and the assertions show
 * that the view clears its draft only when that value is true.
 */
package com.uc.framework.ui.widget.chatinput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.uc.infoflow.qiqu.main.RunningApp;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 9, comment input: a send hands the typed text to the host 300 ms later with the stat bus id,
 * source and reply key; the text and reply key are cleared only when the host takes it (a host
 * that needs a login first refuses, and the draft stays); an empty box sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatInputSendTest {

    /** Records what the input hands over; takes the text only when told to. */
    private static final class Host implements ChatInputView.ChatInputViewCallback {
        /**
         * False at first, so the first non-empty send is refused.
         */
        boolean accept;
        String content;
        String category;
        String woid;
        String fid;
        boolean send;

        public void hideInput(String content, String hint) {
        }

        public void showInput() {
        }

        public void restoreToolBar() {
        }

        public void hideToolBar() {
        }

        /**
         * Always true, so a window check cannot be what stops a send here.
         */
        public boolean isCurrentWindow(int window) {
            return true;
        }

        /**
         * Records every argument; the assertions show category receives statPage, woid
         * statPosition and fid inputContent.
         */
        public boolean onInputFinished(String content, boolean send, String category, String woid, String fid) {
            this.content = content;
            this.send = send;
            this.category = category;
            this.woid = woid;
            this.fid = fid;
            return accept;
        }

        public void onInputViewHide() {
        }

        public void needTouchEvent(boolean touchable) {
        }

        public void removeInput(String content, String hint) {
        }

        public void onLayoutChange() {
        }

        public void updateHistoryInputContent(int windowId, String content, String hint) {
        }
    }

    private static void waitForSend() {
        // Advancing the paused main looper's clock runs the delayed hand-over before the
        // assertions read the host.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void sentTextReachesTheHostAndIsClearedOnlyWhenTaken() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            ChatInputView view = new ChatInputView(app.activity, (id, params, result) -> true, 1, true, 0, 0L);
            ((ViewGroup) app.activity.getWindow().getDecorView()).addView(view);
            Host host = new Host();
            view.callback = host;
            view.statPage = "site";
            view.statPosition = "web";
            // The reply key: it reaches the host as fid and is cleared only when a send is
            // accepted.
            view.inputContent = "c42";

            view.inputEditText.setText("");
            ChatInputView.performSend(view);
            waitForSend();
            // The host's fields start null, so null here means onInputFinished was never called.
            assertNull("an empty box sends nothing", host.content);

            view.inputEditText.setText("first draft");
            ChatInputView.performSend(view);
            waitForSend();
            assertEquals("first draft", host.content);
            assertEquals("site", host.category);
            assertEquals("web", host.woid);
            assertEquals("c42", host.fid);
            assertEquals(true, host.send);
            assertEquals("refused: the draft stays", "first draft", view.inputEditText.getText().toString());
            // After the refusal both the typed text and the reply key are unchanged, so the same
            // draft can be sent again.
            assertEquals("c42", view.inputContent);

            host.accept = true;
            ChatInputView.performSend(view);
            waitForSend();
            // Accepted, the text and reply key are cleared to empty strings, not null.
            assertEquals("", view.inputEditText.getText().toString());
            assertEquals("", view.inputContent);
        } finally {
            // Stopped in finally, so the app shuts down even when an assertion fails.
            app.stop();
        }
    }
}
