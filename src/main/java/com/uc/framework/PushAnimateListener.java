/*
 * Receives the end or cancellation of a TransitionAnimator push started by showWindow. Both clear
 * the translucent flag set on the pushed window. On end, a PendingAnimationRunnable is also
 * recorded in the stack's pendingRunnables and posted to the stack, so finishTransitions can
 * unpost it if another transition starts first.
 */
package com.uc.framework;

final class PushAnimateListener implements AcrossAnimateListener
{
    final WindowStack windowStack;

    PushAnimateListener(WindowStack ws)
    {
        this.windowStack = ws;
    }

    @Override
    public final void onAnimationEnd()
    {
        if (this.windowStack.currentWindow != null)
        {
            this.windowStack.currentWindow.setTranslucent(false);
        }
        PendingAnimationRunnable pendingAnim = new PendingAnimationRunnable(this);
        this.windowStack.pendingRunnables.add(pendingAnim);

        this.windowStack.post(pendingAnim);
    }

    @Override
    public final void onAnimationStart()
    {
    }

    @Override
    public final void onAnimationCancel()
    {
        if (this.windowStack.currentWindow != null)
        {
            this.windowStack.currentWindow.setTranslucent(false);
        }
    }
}
