/*
 * Collects and draws a four-digit numeric code without a text field. A digit key appends to the
 * code buffer and delete removes the last digit, each followed by a redraw. onDraw paints the
 * digits centered in four equal slots, a blinking cursor in the next empty slot while focused, and
 * an underline under every slot, then reschedules CursorBlinker so the cursor toggles every 800
 * ms. inputListener hears once when the first digit arrives and again each time the fourth digit
 * completes the code, which is also when the soft keyboard is hidden.
 */
package com.uc.infoflow.qiqu.business.account.personal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.FontPaint;
import com.uc.infoflow.qiqu.R;

/**
 * 验证码输入控件
 */
public final class VerificationCodeInputView extends View {
    /**
     * onKeyDown keeps this at most four characters, each '0'–'9', though other code can still
     * change it through the public field.
     */
    public StringBuilder code;
    public InputListener inputListener;
    /**
     * Set by the first digit and never reset, so onInputStart fires at most once per view, even if
     * the code is cleared and typed again.
     */
    private boolean startNotified = false;
    private FontPaint textPaint;
    private int charWidth;
    private int charSpacing;
    /**
     * Computed on the first draw and then cached; 0 means not yet computed, so a height change
     * after the first draw keeps the old baseline.
     */
    private float baseline;
    private int textSize;
    private CursorBlinker cursorBlinker;
    private boolean cursorVisible;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public VerificationCodeInputView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
        code = new StringBuilder(4);
        textPaint = new FontPaint((byte) 0);
        charSpacing = ResTools.getDimenInt(R.dimen.personal_login_verifycode_textspacing);
        charWidth = ResTools.getDimenInt(R.dimen.personal_login_verifycode_textwidth);
        textSize = ResTools.getDimenInt(R.dimen.personal_login_verifycode_textsize);
        cursorBlinker = new CursorBlinker();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Taking focus on touch makes this view the target of key events; the soft keyboard is
        // requested 100 ms after ACTION_DOWN through ShowSoftInputRunnable.
        if (!hasFocus()) {
            requestFocus();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                postDelayed(new ShowSoftInputRunnable(this), 100);
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public final InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // TYPE_CLASS_NUMBER asks the input method for a numeric keyboard; the connection itself
        // comes from View's default implementation.
        outAttrs.inputType = EditorInfo.TYPE_CLASS_NUMBER;
        return super.onCreateInputConnection(outAttrs);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean didWork;
        // Delete on an empty code, digits once four are entered, and every other key all fall
        // through to the super call.
        if (keyCode == KeyEvent.KEYCODE_DEL && code.length() > 0) {
            code.deleteCharAt(code.length() - 1);
            invalidate();
            didWork = true;
        } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9 && code.length() < 4) {
            // keyCode - KEYCODE_0 gives the digit value: for example, KEYCODE_7 (14) - KEYCODE_0
            // (7) = 7, which is appended as the int 7 and so as the character '7'.
            code.append(keyCode - KeyEvent.KEYCODE_0);
            invalidate();
            // onInputOver fires every time the code reaches four digits, including after deleting
            // the last digit and typing it again.
            if (code.length() >= 4) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
                if (inputListener != null) {
                    inputListener.onInputOver();
                }
            }
            // This check runs after the append, so a length of 1 means this key produced the first
            // digit.
            if (!startNotified && code.length() == 1 && inputListener != null) {
                startNotified = true;
                inputListener.onInputStart();
            }
            didWork = true;
        } else {
            didWork = super.onKeyDown(keyCode, event);
        }
        return didWork;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int captchaWidth = 0;

        canvas.save();
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        int bottomMargin = ResTools.getDimenInt(R.dimen.personal_login_verifycode_line_top_margin);
        // The height available to the text is the view height minus half the underline's top
        // margin, using integer division; for example, 120 - 40/2 = 100.
        float parentHeight = getHeight() - bottomMargin / 2;
        if (baseline == 0) {
            // Centers the text box vertically: with parentHeight 100 and textHeight 40, textMargin
            // is 30 and the baseline is 100 - 30 - bottom, so the glyph bottom sits 30 px above
            // the limit.
            float textMargin = (parentHeight - textHeight) / 2.0f;
            baseline = parentHeight - textMargin - fontMetrics.bottom;
        }

        if (code.length() > 0) {
            textPaint.setColor(ResTools.getColor("default_grayblue"));
            captchaWidth = code.length();
            char[] captchaCharArray = code.toString().toCharArray();
            int baseline = (int) this.baseline;
            for (int i = 0; i < captchaCharArray.length; i++) {
                // Slot i's center is (charWidth + charSpacing)·i + charWidth/2; with width 40 and
                // spacing 20, digit 2 is drawn at x = 60·2 + 20 = 140, which CENTER alignment
                // treats as the glyph's middle.
                canvas.drawText(captchaCharArray, i, 1, (charWidth + charSpacing) * i + (charWidth / 2), baseline, textPaint);
            }
        }
        canvas.restore();

        canvas.save();
        // captchaWidth holds the digit count, so the cursor sits in the first empty slot and is
        // not drawn once all four slots are filled or the view loses focus.
        if (hasFocus() && captchaWidth < 4) {
            if (cursorVisible) {
                textPaint.setColor(ResTools.getColor("constant_yellow"));
                textPaint.setStrokeWidth(ResTools.getDimen(R.dimen.personal_login_verifycode_cursor_width));
                int x = (charWidth + charSpacing) * captchaWidth + (charWidth / 2);
                int baseline = (int) this.baseline;
                // The cursor is a vertical line that rises cursor_height pixels from the baseline.
                canvas.drawLine(x, baseline, x, baseline - ResTools.getDimenInt(R.dimen.personal_login_verifycode_cursor_height), textPaint);
            }
        }
        canvas.restore();

        canvas.save();
        // Underlines are drawn for all four slots at y equal to the line's top margin, each
        // charWidth long, whatever the code length.
        for (int i = 0; i < 4; i++) {
            textPaint.setColor(ResTools.getColor("default_gray50"));
            textPaint.setStrokeWidth(ResTools.getDimen(R.dimen.personal_login_verifycode_strokewidth));
            int lineTop = ResTools.getDimenInt(R.dimen.personal_login_verifycode_line_top_margin);
            int startX = (charWidth + charSpacing) * i;
            int endX = startX + charWidth;
            canvas.drawLine(startX, lineTop, endX, lineTop, textPaint);
        }
        canvas.restore();
        // Removing before posting keeps exactly one blink pending; every redraw, including the one
        // a blink triggers, restarts the 800 ms wait, so typing delays the next toggle.
        removeCallbacks(cursorBlinker);
        postDelayed(cursorBlinker, 800);
    }

    /**
     * Flips cursorVisible and redraws; that redraw posts the next blink, which keeps the cycle
     * going for as long as the view is drawn.
     */
    final class CursorBlinker implements Runnable {
        /**
         * 切换光标的显示状态
         */
        @Override
        public final void run() {
            cursorVisible = !cursorVisible;
            invalidate();
        }
    }

    /**
     * 输入监听器
     */
    public interface InputListener {
        void onInputStart();

        void onInputOver();
    }
}
