/*
 * Idle-time watchdog for the ActivityThread handler hook. Whenever its message queue goes idle, it
 * reads ActivityThread.mH by reflection, then reads that handler's callback through the given
 * field handle. If the callback is not AndroidHack's hook, it logs the callback's class and
 * reports a failure through the given scope.
 */
package com.uc.base.aerie;

import android.os.Handler;
import android.os.MessageQueue;

final class IdleHandlerHook implements MessageQueue.IdleHandler {

    final Reflect.FieldHandle handlerCallbackField;
    final Reflect.Scope failureHandler;

    IdleHandlerHook(Reflect.FieldHandle field, Reflect.Scope handler) {
        this.handlerCallbackField = field;
        this.failureHandler = handler;
    }

    @Override
    public boolean queueIdle() {
        try {
            Handler handler = (Handler) HookTargets.ActivityThreadRefs.mHField.get(AndroidHack.getActivityThread());
            Handler.Callback callback = (Handler.Callback) handlerCallbackField.get(handler);
            // the callback of ActivityThread.mH is no longer ours
            if (!(callback instanceof AndroidHack.ActivityThreadHandlerHook)) {
                StringBuilder detail = new StringBuilder("idleCheck => mH.mCallback ");
                if (callback == null) {
                    detail.append("null");
                } else {
                    detail.append(callback.getClass().getName());
                }
                AndroidHack.logger.w(detail.toString());
                AndroidHack.reportIdleFailure(failureHandler);
            }
        } catch (Reflect.ReflectErrors.ReflectException ex) {
            AndroidHack.logger.e("ActivityThread.mH check failed!", ex);
        } catch (Exception ex) {
            AndroidHack.logger.e("ActivityThread.mH check failed!", ex);
        }
        // Returning true keeps this idle handler registered, so the check runs again at each idle;
        // reflection errors are only logged and never end the checks.
        return true;
    }
}
