// Stand-in for the Agoo push SDK (com.taobao.agoo): IRegister, the callback of an app registration.
package com.taobao.agoo;

/**
 * Gets the device token of a registration, or its error code.
 */
public abstract class d {
    public abstract void onSuccess(String deviceToken);

    /** Failure with the error code. */
    public abstract void kP(String errorCode);
}
