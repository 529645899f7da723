/*
 * Drives the disclaimer flow: it creates and fills the disclaimer window, shows it as an overlay,
 * and reacts to the user's choice. handleMessage receives the command with a Task to run on
 * confirm and a string resource id in arg1. On the first request it builds the window, turns that
 * resource's HTML into styled text, and checks the no-more-tips box by default. onConfirmed
 * removes the overlay, saves the checkbox state under a DeviceStore key, and runs the Task.
 * isDisclaimerRequired reads that same key, together with a feature switch, to decide whether the
 * disclaimer must be shown. Cancel and go-back both send commandId330.
 */
package com.uc.infoflow.qiqu.business.disclaimer;

import android.os.Message;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;

import com.uc.base.system.config.FeatureSwitch;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow;
import com.uc.framework.MessageIds;
import com.uc.framework.ModuleRevision;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.lifecycle.Task;
import com.uc.model.DeviceStore;

/**
 * 协议窗口的控制器。
 */
public final class DisclaimerController extends ModuleRevision implements DisclaimerWindow.IDisclaimerWindowCallback {

    /**
     * Runs after the user confirms. It is replaced by each command message that carries a Task and
     * kept when obj is anything else.
     */
    private Task onConfirmTask;
    private DisclaimerWindow window;
    /**
     * Taken from arg1. It names the string resource whose HTML becomes the license text.
     */
    private int titleResId;

    public DisclaimerController(ControllerContext environment) {
        super(environment);
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == MessageIds.commandId358) {
            if (message.obj instanceof Task) {
                onConfirmTask = (Task) message.obj;
            }
            titleResId = message.arg1;
            // Only the first message builds and fills the window. Later messages just update the
            // task and resource id, then show the existing window again.
            if (window == null) {
                window = new DisclaimerWindow(mContext, this);
                window.initContent();
                if (window.contentView != null) {
                    window.contentView.callback = this;
                }
                DisclaimerWindow disclaimerWindow = window;
                String ucString = ResTools.getUCString(titleResId);

                if (disclaimerWindow.contentView != null) {
                    DisclaimerContentView contentView = disclaimerWindow.contentView;
                    if (contentView.licenseView != null) {
                        LicenseView view = contentView.licenseView;
                        // Each "<p>" is replaced by the indentation string before parsing, so
                        // every paragraph starts indented. If indentation is null or empty, the
                        // raw text is parsed unchanged.
                        SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) Html.fromHtml(
                                view.indentation != null && view.indentation.length() > 0
                                        ? ucString.replaceAll("<p>", view.indentation) : ucString);
                        // 去掉末尾的换行
                        for (int length = spannableStringBuilder.length(); length > 0 && spannableStringBuilder.charAt(length - 1) == 10; length--) {
                            spannableStringBuilder.replace(length - 1, length, "");
                        }
                        URLSpan[] urlSpans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), URLSpan.class);
                        for (URLSpan urlSpan : urlSpans) {
                            int spanStart = spannableStringBuilder.getSpanStart(urlSpan);
                            int spanEnd = spannableStringBuilder.getSpanEnd(urlSpan);
                            spannableStringBuilder.removeSpan(urlSpan);
                            // Each link is swapped for a NoUnderlineURLSpan over the same range,
                            // with the same URL and the license view's link colour.
                            spannableStringBuilder.setSpan(new NoUnderlineURLSpan(urlSpan.getURL(), view.linkColor), spanStart, spanEnd, 0);
                        }
                        RelativeSizeSpan[] relativeSizeSpanArr = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), RelativeSizeSpan.class);
                        // The first size span is treated as a heading: it is centred and drawn in
                        // default_dark. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
                        if (relativeSizeSpanArr.length > 0) {
                            RelativeSizeSpan relativeSizeSpan = relativeSizeSpanArr[0];
                            int spanStart2 = spannableStringBuilder.getSpanStart(relativeSizeSpan);
                            int spanEnd2 = spannableStringBuilder.getSpanEnd(relativeSizeSpan);
                            spannableStringBuilder.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), spanStart2, spanEnd2, 33);
                            spannableStringBuilder.setSpan(new ForegroundColorSpan(ResTools.getColor("default_dark")), spanStart2, spanEnd2, 33);
                        }
                        StyleSpan[] styleSpanArr = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), StyleSpan.class);
                        // The first style span is removed only when a size span was also found.
                        if (relativeSizeSpanArr.length > 0 && styleSpanArr.length > 0) {
                            spannableStringBuilder.removeSpan(styleSpanArr[0]);
                        }
                        // 合并连续的换行
                        int length2 = spannableStringBuilder.length();
                        // Walks backwards from the end. At a '\n' whose previous char is also
                        // '\n', it deletes the previous one, then skips a position. For example,
                        // "a\n\nb" becomes "a\nb". Index 0 is never checked as the second of a
                        // pair.
                        while (--length2 > 0) {
                            if (spannableStringBuilder.charAt(length2) == 10) {
                                if (spannableStringBuilder.charAt(length2 - 1) == 10) {
                                    spannableStringBuilder.replace(length2 - 1, length2, "");
                                }
                                length2--;
                            }
                        }
                        view.contentText.setText(spannableStringBuilder);
                        // Brings newly set text to the top, whatever the previous scroll position
                        // was.
                        view.scrollTo(0, 0);
                    }
                }
                DisclaimerWindow disclaimerWindow2 = window;
                if (disclaimerWindow2.contentView != null) {
                    DisclaimerContentView contentView2 = disclaimerWindow2.contentView;
                    if (contentView2.nomoreCheckBox != null) {
                        // Pre-checked, so confirming without touching the box stores true.
                        contentView2.nomoreCheckBox.setChecked(true);
                    }
                }
            }
            if (window != null) {
                // It lies over the window stacks as an overlay, as the splash does, so nothing
                // under it is reached until it is confirmed.
                windowManager.addOverlayView(window);
            }
        }
    }

    /** 判断用户是否需要确认协议 */
    public static boolean isDisclaimerRequired() {
        // Required only when disclaimerMode is 1 and the flag saved by onConfirmed is absent or
        // false. Confirming with the box unchecked therefore shows the disclaimer again next time.
        return FeatureSwitch.disclaimerMode == 1 &&
                !DeviceStore.getBoolean("026AE6295AE3119D2B5852B2BF6039AE", false);
    }

    @Override
    public final boolean onWindowKeyEvent(AbstractWindow abstractWindow, int keyCode, KeyEvent keyEvent) {
        switch (keyCode) {
            // Key code 4 is BACK. Its ACTION_UP (1) is consumed, while ACTION_DOWN falls through
            // to the default handling.
            case 4:
                if (keyEvent.getAction() == 1) {
                    return true;
                }
            default:
                return super.onWindowKeyEvent(abstractWindow, keyCode, keyEvent);
        }
    }

    @Override
    public final void onGoBackClicked() {
        this.dispatcher.sendMessage(com.uc.framework.MessageIds.commandId330, 0L);
    }

    @Override
    public final void onConfirmed() {
        if (window != null) {
            // The overlay is removed and the choice saved before the task runs, so the task sees
            // the updated flag.
            windowManager.removeOverlayView(window);
            DeviceStore.setBoolean("026AE6295AE3119D2B5852B2BF6039AE", window.isNoMoreTipChecked());
            window.isNoMoreTipChecked();
        }
        if (onConfirmTask != null) {
            onConfirmTask.run();
        }
    }

    @Override
    public final void onCanceled() {
        this.dispatcher.sendMessage(com.uc.framework.MessageIds.commandId330, 0L);
    }
}
