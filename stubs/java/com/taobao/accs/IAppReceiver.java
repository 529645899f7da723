// Stand-in for the Taobao ACCS push SDK (com.taobao.accs): the receiver of the app binding result.
package com.taobao.accs;

/**
 * Gets the result of {@link ACCSManager#bindApp}; 200 is success.
 */
public interface IAppReceiver {
    void onBindApp(int errorCode);
}
