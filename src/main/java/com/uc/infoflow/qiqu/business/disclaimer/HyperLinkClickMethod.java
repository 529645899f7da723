/*
 * Handles link clicks in the license text, replacing the default link handling so clicked URLs are
 * reported to a listener instead of being opened. Touch and the ENTER or DPAD_CENTER keys are
 * handled. A touch press selects the link under the finger, and the release reports that link's
 * URL. A key press reports the URL only when the current selection, limited to the visible lines,
 * covers exactly one clickable span. Any case not handled here goes to LinkMovementMethod.
 */
package com.uc.infoflow.qiqu.business.disclaimer;

import android.text.Layout;
import android.text.NoCopySpan;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

public final class HyperLinkClickMethod extends LinkMovementMethod {
    /**
     * Read from the text to treat a selection-less state as "at the end". Nothing in this class
     * places this span.
     */
    private static final Object SELECTION_MARKER = new NoCopySpan.Concrete();
    /**
     * Receives URLSpan URLs. When it is null, link presses are still consumed on touch, but
     * nothing is reported.
     */
    onHyperLinkClickListener listener = null;

    public interface onHyperLinkClickListener {
        void onHyperLinkClicked(String url);
    }

    @Override
    public final boolean onKeyDown(TextView textView, Spannable spannable, int keyCode, KeyEvent keyEvent) {
        int handled = 1;
        boolean result = false;
        switch (keyCode) {
            // Key code 23 is DPAD_CENTER and 66 is ENTER. Only the first press counts, not
            // auto-repeats.
            case 23:
            case 66:
                if (keyEvent.getRepeatCount() == 0) {
                    Layout layout = textView.getLayout();
                    int totalPaddingTop = textView.getTotalPaddingTop() + textView.getTotalPaddingBottom();
                    int scrollY = textView.getScrollY();
                    // The bottom of the visible text is the view height plus scroll, minus the
                    // combined top and bottom padding. For example, 500 + 100 − 20 gives 580.
                    int scrollY2 = (textView.getHeight() + textView.getScrollY()) - totalPaddingTop;
                    int lineForVertical = layout.getLineForVertical(scrollY);
                    int lineForVertical2 = layout.getLineForVertical(scrollY2);
                    int lineStart = layout.getLineStart(lineForVertical);
                    int lineEnd = layout.getLineEnd(lineForVertical2);
                    int selectionStart = Selection.getSelectionStart(spannable);
                    int selectionEnd = Selection.getSelectionEnd(spannable);
                    int min = Math.min(selectionStart, selectionEnd);
                    int max = Math.max(selectionStart, selectionEnd);
                    // With no selection and the marker present, the selection becomes an empty
                    // range at the end of the text.
                    if (min < 0) {
                        if (spannable.getSpanStart(SELECTION_MARKER) >= 0) {
                            min = spannable.length();
                            max = min;
                        }
                    }
                    // A selection past the last visible line, or before the first, is turned into
                    // an empty range that matches no span.
                    if (min > lineEnd) {
                        min = Integer.MAX_VALUE;
                        max = Integer.MAX_VALUE;
                    }
                    if (max < lineStart) {
                        min = -1;
                        max = -1;
                    }
                    if (!(min == max)) {
                        ClickableSpan[] clickableSpanArr = spannable.getSpans(min, max, ClickableSpan.class);
                        // Zero or several spans under the selection, or a non-URL span, leave
                        // handled as 0, and the key goes on to the default handling.
                        if (clickableSpanArr.length != 1) {
                            handled = 0;
                        } else if (listener != null && (clickableSpanArr[0] instanceof URLSpan)) {
                            listener.onHyperLinkClicked(((URLSpan) clickableSpanArr[0]).getURL());
                        } else {
                            handled = 0;
                        }
                        if (handled != 0) {
                            result = true;
                            break;
                        }
                    }
                }
            // Reached both by unhandled ENTER or DPAD_CENTER keys, which have no break, and by
            // every other key.
            default:
                result = super.onKeyDown(textView, spannable, keyCode, keyEvent);
                break;
        }
        return result;
    }

    @Override
    public final boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Only ACTION_DOWN (0) and ACTION_UP (1) are mapped to text. Moves and cancels go straight
        // to super.
        if (action == 1 || action == 0) {
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            // The touch point is moved into text coordinates by subtracting padding and adding
            // scroll. For example, x 50 with left padding 10 and scrollX 0 gives 40.
            int totalPaddingLeft = x - textView.getTotalPaddingLeft();
            int totalPaddingTop = y - textView.getTotalPaddingTop();
            totalPaddingLeft += textView.getScrollX();
            int scrollY = totalPaddingTop + textView.getScrollY();
            Layout layout = textView.getLayout();
            int offsetForHorizontal = layout.getOffsetForHorizontal(layout.getLineForVertical(scrollY), totalPaddingLeft);
            ClickableSpan[] clickableSpanArr = spannable.getSpans(offsetForHorizontal, offsetForHorizontal, ClickableSpan.class);
            if (clickableSpanArr.length != 0) {
                // On release, only the URL is reported. The span's own onClick is not called here.
                if (action == 1) {
                    if (listener != null && (clickableSpanArr[0] instanceof URLSpan)) {
                        listener.onHyperLinkClicked(((URLSpan) clickableSpanArr[0]).getURL());
                    }
                } else if (action == 0) {
                    // On press, the whole span is selected so it shows as highlighted while held.
                    Selection.setSelection(spannable, spannable.getSpanStart(clickableSpanArr[0]), spannable.getSpanEnd(clickableSpanArr[0]));
                }
                return true;
            }
            // A press or release away from any link clears the highlight before default handling.
            Selection.removeSelection(spannable);
        }
        return super.onTouchEvent(textView, spannable, motionEvent);
    }
}
