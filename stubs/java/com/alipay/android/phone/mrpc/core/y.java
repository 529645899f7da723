// Stand-in for Alipay's mobile RPC client (com.alipay.android.phone.mrpc.core): RpcFactory.
package com.alipay.android.phone.mrpc.core;

/**
 * Creates a client of a remote service interface.
 */
public interface y {
    <T> T a(Class<T> service, b params);
}
