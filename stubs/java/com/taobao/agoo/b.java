// Stand-in for the Agoo push SDK (com.taobao.agoo): ICallback, the callback of an alias call.
package com.taobao.agoo;

/**
 * Gets the outcome of a set-alias request; {@code dxL} is the alias asked for.
 */
public abstract class b {
    public String dxL;

    public abstract void onSuccess();

    /** Failure with the error code. */
    public abstract void kP(String errorCode);
}
