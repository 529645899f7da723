/*
 * Handles a parsed link: when asked to update the back view it either builds and shows a labelled
 * back tab through the shared BackViewManager or dismisses the current view, and then optionally
 * forwards the link to the registered parse listener. Showing the labelled tab records a show
 * event and schedules a task that later swaps it for a smaller arrow-only tab, cancelling any
 * earlier pending swap. Both tabs return to the source app when clicked, and their colors come
 * from the ActivationConfig held by the ActivationState singleton.
 */
package com.uc.channelsdk.activation.core.backview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.uc.channelsdk.activation.core.ActivationState;
import com.uc.channelsdk.activation.core.StatsParams;
import com.uc.channelsdk.activation.export.ActivationConfig;
import com.uc.channelsdk.activation.export.Bridge;
import com.uc.channelsdk.activation.export.UCLink;
import com.uc.channelsdk.base.task.TaskScheduler;
import com.uc.channelsdk.base.util.LogUtils;

import java.util.HashMap;

public final class LinkListenerDispatcher {
    public Bridge.UCLinkParseListener callback;
    private BackViewManager manager;

    public LinkListenerDispatcher(BackViewManager backViewManager) {
        this.manager = backViewManager;
    }

    /**
     * updateBackView governs the view work and notifyListener the callback independently; a null
     * link skips the view work but is still passed to a set callback when notifyListener is true.
     */
    public final void handleLink(final UCLink uCLink, boolean notifyListener, boolean updateBackView) {
        if (updateBackView && uCLink != null) {
            if (uCLink.showBackView) {
                final BackViewManager backViewManager = this.manager;
                final String sourceAppName = uCLink.sourceAppName;
                // Half-rounded tab with a back chevron and the source app's name.
                View labelView = new View(backViewManager.context) {
                    @Override
                    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                        // Width is the clamped text width plus 16 dp for the chevron and half of
                        // 25 dp for the rounded end; at 160 dpi a 100-px name is clamped to 60,
                        // giving 60 + 16 + 12 = 88 by 25 px. The measure specs are ignored.
                        int chevronPadding = (int) BackViewManager.dpToPx(16.0f, backViewManager.context);
                        int halfArc = ((int) BackViewManager.dpToPx(25.0f, backViewManager.context)) / 2;
                        Paint paint = new Paint();
                        paint.setTextSize(BackViewManager.dpToPx(15.0f, backViewManager.context));
                        // The fallback label is measured when there is no name, matching the text
                        // onDraw prints.
                        float measureText = paint.measureText(sourceAppName != null ? sourceAppName : "返回");
                        float maxTextWidth = BackViewManager.dpToPx(60.0f, backViewManager.context);
                        float minTextWidth = BackViewManager.dpToPx(30.0f, backViewManager.context);
                        if (measureText > maxTextWidth) {
                            measureText = maxTextWidth;
                        } else if (measureText < minTextWidth) {
                            measureText = minTextWidth;
                        }
                        setMeasuredDimension((int) (measureText + ((float) (chevronPadding + halfArc))), (int) BackViewManager.dpToPx(25.0f, backViewManager.context));
                    }

                    @Override
                    protected final void onDraw(Canvas canvas) {
                        super.onDraw(canvas);
                        Paint paint = new Paint();
                        paint.setAntiAlias(true);
                        paint.setColor(((ActivationConfig) ActivationState.Holder.getInstance().config).backgroundColor);
                        paint.setStyle(Paint.Style.FILL);
                        Path path = new Path();
                        path.moveTo(0.0f, 0.0f);
                        path.lineTo((float) getMeasuredWidth(), 0.0f);
                        // The arc box is the rightmost 25 dp of the view at full height, swept
                        // from -90 to 90 degrees to round the right end.
                        path.addArc(new RectF(((float) getMeasuredWidth()) - BackViewManager.dpToPx(25.0f, backViewManager.context), 0.0f, (float) getMeasuredWidth(), (float) getMeasuredHeight()), -90.0f, 180.0f);
                        path.lineTo(0.0f, (float) getMeasuredHeight());
                        path.lineTo(0.0f, 0.0f);
                        path.close();
                        canvas.drawPath(path, paint);
                        float dpToPx = BackViewManager.dpToPx(16.0f, backViewManager.context);
                        float measuredHeight = (float) getMeasuredHeight();
                        paint.setColor(((ActivationConfig) ActivationState.Holder.getInstance().config).foregroundColor);
                        // Both strokes stay in the 16 dp left strip: from two thirds of it at a
                        // quarter of the height to one third at mid height, then back to two
                        // thirds at three quarters height, forming a left-pointing chevron.
                        canvas.drawLine((dpToPx / 3.0f) * 2.0f, measuredHeight / 4.0f, dpToPx / 3.0f, measuredHeight / 2.0f, paint);
                        canvas.drawLine(dpToPx / 3.0f, measuredHeight / 2.0f, (dpToPx / 3.0f) * 2.0f, (measuredHeight / 4.0f) * 3.0f, paint);
                        paint.setTextSize(BackViewManager.dpToPx(15.0f, backViewManager.context));
                        paint.setTextAlign(Paint.Align.LEFT);
                        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                        // Centres the text box vertically; ascent is negative, so subtracting it
                        // moves from the box top down to the baseline.
                        float baseline = (((float) getMeasuredHeight()) - (fontMetrics.descent - fontMetrics.ascent)) / 2.0f - fontMetrics.ascent;
                        String text;
                        if (sourceAppName == null) {
                            text = "返回";
                        } else {
                            // Names wider than 60 dp and longer than four characters become their
                            // first three characters plus "...", so an eleven-character name is
                            // cut to three letters; a wide name of four characters or fewer is
                            // drawn whole.
                            text = paint.measureText(sourceAppName) > BackViewManager.dpToPx(60.0f, backViewManager.context) && sourceAppName.length() > 4 ? sourceAppName.substring(0, 3) + "..." : sourceAppName;
                        }
                        paint.setColor(((ActivationConfig) ActivationState.Holder.getInstance().config).foregroundColor);
                        // Text starts at x = 16 dp, just past the chevron strip.
                        canvas.drawText(text, dpToPx, baseline, paint);
                    }
                };
                // Set before show so the scheduled swap and the arrow tab's click can read the
                // current link.
                backViewManager.link = uCLink;
                labelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Uses the link captured with this tab rather than backViewManager.link.
                        backViewManager.returnToSourceApp(uCLink);
                    }
                });
                backViewManager.show(labelView);
                // The show event adds the source app name to the shared link parameters.
                HashMap buildStatsParams = StatsParams.buildStatsParams(uCLink);
                buildStatsParams.put("src_app_nm", sourceAppName);
                ActivationState.Holder.getInstance().statistics.record("a_sw_bk", buildStatsParams);
                // Cancelling the previous swap means only the most recent labelled tab gets
                // replaced.
                TaskScheduler.cancel(backViewManager.pendingTask);
                // When the scheduled task runs, the labelled tab is replaced by an arrow-only one.
                backViewManager.pendingTask = new Runnable() {
                    @Override
                    public final void run() {
                        // A dismiss in the meantime clears view and link, so the swap is skipped
                        // and no tab reappears.
                        if (backViewManager.view != null && backViewManager.link != null) {
                            View arrowView = new View(backViewManager.context) {
                                @Override
                                protected final void onDraw(Canvas canvas) {
                                    super.onDraw(canvas);
                                    Paint paint = new Paint();
                                    paint.setAntiAlias(true);
                                    paint.setColor(((ActivationConfig) ActivationState.Holder.getInstance().config).backgroundColor);
                                    paint.setStyle(Paint.Style.FILL);
                                    Path path = new Path();
                                    path.moveTo(0.0f, 0.0f);
                                    path.lineTo((float) (getMeasuredWidth() / 8), 0.0f);
                                    // The fill arc spans the whole 25 dp square, swept from -90 to
                                    // 90 degrees.
                                    path.addArc(new RectF(0.0f, 0.0f, (float) getMeasuredWidth(), (float) getMeasuredHeight()), -90.0f, 180.0f);
                                    path.lineTo(0.0f, (float) getMeasuredHeight());
                                    path.lineTo(0.0f, 0.0f);
                                    path.close();
                                    canvas.drawPath(path, paint);
                                    paint.setColor(((ActivationConfig) ActivationState.Holder.getInstance().config).foregroundColor);
                                    // Coordinates use integer division: a 75-px width gives 75 / 9
                                    // = 8, so the chevron runs between x = 32 and x = 16.
                                    canvas.drawLine((float) ((getMeasuredWidth() / 9) * 4), (float) (getMeasuredHeight() / 4), (float) ((getMeasuredWidth() / 9) * 2), (float) (getMeasuredHeight() / 2), paint);
                                    canvas.drawLine((float) ((getMeasuredWidth() / 9) * 2), (float) (getMeasuredHeight() / 2), (float) ((getMeasuredWidth() / 9) * 4), (float) ((getMeasuredHeight() / 4) * 3), paint);
                                }

                                @Override
                                protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                                    setMeasuredDimension((int) BackViewManager.dpToPx(25.0f, backViewManager.context), (int) BackViewManager.dpToPx(25.0f, backViewManager.context));
                                }
                            };
                            arrowView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    // Reads the manager's link at click time, not a link captured
                                    // when the tab was built.
                                    backViewManager.returnToSourceApp(backViewManager.link);
                                }
                            });
                            backViewManager.show(arrowView);
                        }
                    }
                };
                TaskScheduler.postWithTimeout(backViewManager.pendingTask);
            } else {
                // A link that asks for no back view removes any current one.
                this.manager.dismiss();
            }
        }
        // Runs whether or not the back view was touched above.
        if (this.callback != null && notifyListener) {
            LogUtils.debug("ChannelSDK", "call back host to process UCLink " + uCLink);
            this.callback.onParseFinish(uCLink);
        }
    }
}
