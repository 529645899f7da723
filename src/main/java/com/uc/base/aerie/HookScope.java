/*
 * Failure scope for reflection hooks: both a missing reflection target and a failed reflective
 * access are logged as errors through AndroidHack's logger, then answered with false.
 */
package com.uc.base.aerie;

final class HookScope implements Reflect.Scope {
    @Override
    public boolean handleHackError(Reflect.ReflectErrors.ReflectNotFoundException e) {
        AndroidHack.logger.e("Failure Handler: receive assert failure!", e);
        CrashReporter crashReporter = AndroidHack.crashReporter;
        return false;
    }

    @Override
    public boolean handleAccessError(Reflect.ReflectErrors.ReflectException e) {
        AndroidHack.logger.e("Failure Handler: receive access exception!", e);
        CrashReporter crashReporter = AndroidHack.crashReporter;
        return false;
    }
}
