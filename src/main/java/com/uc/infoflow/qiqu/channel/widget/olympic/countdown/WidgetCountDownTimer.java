package com.uc.infoflow.qiqu.channel.widget.olympic.countdown;

/**
 * Timer to show the count down of widget
 */
final class WidgetCountDownTimer extends CountDownTimer2 {
    /**
     * The widget being managed
     */
    final CountDownWidget widget;

    /**
     * Initialize the instance
     *
     * @param widget            The widget to update
     * @param millisInFuture    The countdown length in millis
     * @param countDownInterval The interval along the way to receive
     */
    WidgetCountDownTimer(CountDownWidget widget, long millisInFuture, long countDownInterval) {
        // An interval above 1000 ms adds 15 ms to the length in the base constructor.
        super(millisInFuture, countDownInterval);
        this.widget = widget;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        widget.updateDisplay(millisUntilFinished);
    }

    @Override
    public final void onFinish() {
        // The listener runs before the fields are cleared, so it still sees the last displayed
        // values.
        if (widget.endListener != null) {
            widget.endListener.onEnd(widget); // Notify the listener
        }
        // Clear the display
        widget.days = 0;
        widget.hours = 0;
        widget.minutes = 0;
        widget.seconds = 0;
        widget.invalidate();
    }
}
