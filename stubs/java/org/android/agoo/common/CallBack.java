// Stand-in for the Agoo push SDK (org.android.agoo.common): the callback of Agoo calls.
package org.android.agoo.common;

/**
 * Gets the outcome of an Agoo bind or unbind.
 */
public interface CallBack {
    void onSuccess();

    void onFailure(String errorCode, String errorMessage);
}
