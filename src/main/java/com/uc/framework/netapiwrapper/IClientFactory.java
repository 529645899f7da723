/*
 * Makes a client bound to the listener that receives its results; a null return makes NetRequest
 * throw.
 */
package com.uc.framework.netapiwrapper;

public interface IClientFactory {

    IClient createClient(INetListener listener);
}
