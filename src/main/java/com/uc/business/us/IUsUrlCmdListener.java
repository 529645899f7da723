/*
 * Callback that receives a URL command as name, command and parameter strings.
 */
package com.uc.business.us;

public interface IUsUrlCmdListener {
	void onGetUsUrlCmd(String name, String cmd, String param);
}
