// Stand-in for the Tencent QQ Open SDK (com.tencent.tauth): the callback of sign-in and share calls.
package com.tencent.tauth;

/**
 * Gets the outcome of a QQ sign-in or share: a JSON result, an error or a cancel.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(b error);

    void onCancel();
}
