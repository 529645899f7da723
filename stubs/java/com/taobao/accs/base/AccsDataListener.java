// Stand-in for the Taobao ACCS push SDK (com.taobao.accs.base): a listener of one ACCS service's data.
package com.taobao.accs.base;

/**
 * Gets the answer to a request sent with {@code ACCSManager.sendRequest}.
 */
public interface AccsDataListener {
    /** errorCode 200 is success. */
    void onResponse(String serviceId, String dataId, int errorCode, byte[] response);
}
