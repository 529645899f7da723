// Stand-in for the Alibaba member sign-in SDK (com.ali.auth.third): the answer of a member server call.
package com.ali.auth.third.core.model;

/**
 * Code, message and value of a call; code 3000 is success.
 */
public final class RpcResponse<T> {
    public int code;
    public String message;
    public T returnValue;
}
