/*
 * Chat input bar built as a vertical layout. A 1-pixel divider sits above a horizontal row holding
 * a 50dp switch icon, a weighted two-line text field and a 64dp send label. A switch click goes to
 * the listener's onSwitchMenuClick. A touch down on the field first asks the listener's
 * onInputTextClick. Send clicks and text changes are handled by separate listener classes built
 * with this bar. The bar registers for theme changes and restyles colours, drawables and padding
 * through onThemeChange.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.ui.widget.EditText;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

public final class ChatMenuBar extends LinearLayout implements View.OnClickListener, INotify {
    /**
     * Fixed at 300 in the constructor and exposed publicly. No code in this file reads it.
     */
    public final int maxInputLength;
    protected View divider;
    protected ImageView switchButton;
    public InputEditText inputEditText;
    TextView sendButton;
    /**
     * The listener is set from outside. The touch handler checks it for null, but the switch click
     * does not.
     */
    public OnSendButtonListener sendButtonListener;
    private LinearLayout inputRow;
    private int switchButtonWidth;
    private int sendButtonWidth;

    public ChatMenuBar(Context context) {
        super(context);
        maxInputLength = 300;
        switchButton = new ImageView(this.getContext());
        switchButton.setScaleType(ImageView.ScaleType.CENTER);
        switchButton.setClickable(true);
        switchButton.setOnClickListener(this);
        this.setOrientation(VERTICAL);
        divider = new View(getContext());
        // This means full width and 1 pixel high.
        LayoutParams divLP = new LayoutParams(-1, 1);
        this.addView(divider, divLP);

        inputRow = new LinearLayout(this.getContext());
        inputRow.setOrientation(HORIZONTAL);
        switchButtonWidth = (int) Utilities.convertDipToPixels(this.getContext(), 50.0F);
        LayoutParams switchLP = new LayoutParams(switchButtonWidth, -1);
        inputRow.addView(switchButton, switchLP);
        sendButtonWidth = (int) Utilities.convertDipToPixels(this.getContext(), 64.0F);

        inputEditText = new InputEditText(getContext());
        // Input type 1 is the plain text class. Together with setSingleLine(false) and two max
        // lines, the field wraps to at most two visible lines.
        inputEditText.setInputType(1);
        inputEditText.setSingleLine(false);
        inputEditText.setMaxLines(2);
        inputEditText.requestFocus();
        inputEditText.setTag(Integer.valueOf(1001));
        inputEditText.setCustomStyle(true);
        inputEditText.setTextSize(0, (int) Utilities.convertDipToPixels(this.getContext(), 15.0F));
        inputEditText.addTextChangedListener(new SearchTextWatcher(this));
        // Zero width with weight 1 gives the field all width left after the two fixed-width
        // buttons. Its height comes from a dimension resource.
        LayoutParams textLP = new LayoutParams(0, ResTools.getDimenInt(R.dimen.infoflow_toolbar_item_comment_height));
        textLP.weight = 1.0F;
        textLP.gravity = Gravity.CENTER_VERTICAL;
        inputRow.addView(inputEditText, textLP);

        sendButton = new TextView(getContext());
        sendButton.setText(ResTools.getUCString(R.string.wemedia_private_message_send));
        sendButton.setTextSize(0, (int) Utilities.convertDipToPixels(this.getContext(), 15.0F));
        sendButton.setGravity(Gravity.CENTER);
        sendButton.setOnClickListener(new SendButtonClickListener(this));
        LayoutParams sendLP = new LayoutParams(sendButtonWidth, -1);
        inputRow.addView(sendButton, sendLP);

        // Zero height with weight 1 lets the row take all vertical space below the 1-pixel
        // divider.
        LayoutParams rowLP = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0F);
        this.addView(inputRow, rowLP);
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
        // This call comes last because it styles the divider, switch button, send button and text
        // field, which must all exist by then.
        onThemeChange();
    }

    @Override
    public final void onClick(View view) {
        if (view == switchButton) {
            // This assumes sendButtonListener is already set. There is no null check on this path.
            sendButtonListener.onSwitchMenuClick();
            return;
        }

    }

    @Override
    public final void notify(NotificationEvent event) {
        if (event.id == NotificationIds.THEME_CHANGED) {
            onThemeChange();
            return;
        }
    }

    /**
     * Re-reads every themed resource. It also resets the field's 8dp side padding after replacing
     * its background drawable.
     */
    private void onThemeChange() {
        divider.setBackgroundColor(ResTools.getColor("default_gray10"));
        switchButton.setImageDrawable(ResTools.getDrawable("article_icon.png"));
        sendButton.setTextColor(ResTools.getColor("default_grayblue"));
        ShapeDrawable background = CustomizedUiUtils.getRoundRectShapeDrawable(ResTools.getDimenInt(R.dimen.picviewer_toolbar_comment_corner), ResTools.getColor("constant_black10"));
        inputEditText.setBackgroundDrawable(background);
        inputEditText.setPadding((int) Utilities.convertDipToPixels(this.getContext(), 8.0F), 0, (int) Utilities.convertDipToPixels(this.getContext(), 8.0F), 0);
        inputEditText.setTextColor(ResTools.getColor("default_grayblue"));
    }

    /**
     * Callbacks from the bar. If onInputTextClick returns false, the touch down on the text field
     * is consumed before it reaches the field.
     */
    public interface OnSendButtonListener {
        boolean onInputTextClick();

        void onSendButtonClick(String text);

        void onSwitchMenuClick();
    }

    /**
     * Inner, non-static class, so it reads the enclosing bar's current sendButtonListener on each
     * touch.
     */
    public final class InputEditText extends EditText {

        public InputEditText(Context context) {
            super(context);
            this.setCustomStyle(true);
        }

        @Override
        public final boolean onTouchEvent(MotionEvent event) {
            boolean handled;
            // A touch down is consumed when the listener rejects the input click
            if (event.getAction() == MotionEvent.ACTION_DOWN && sendButtonListener != null && !sendButtonListener.onInputTextClick()) {
                handled = true;
            } else {
                handled = false;

                // Any exception from the base touch handling is caught, and the event is then
                // reported as not handled.
                try {
                    handled = super.onTouchEvent(event);
                } catch (Exception e) {
                    ;
                }
            }

            return handled;
        }
    }
}
