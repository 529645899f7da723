// Stand-in for Alipay's mobile RPC client (com.alipay.android.phone.mrpc.core): RpcParams.
package com.alipay.android.phone.mrpc.core;

/**
 * Options of the remote services a factory creates; {@code a} is the caller's device identity.
 */
public final class b {
    public String a;
}
