/*
 * Links a handler class name to the message types it receives.
 */
package com.uc.base.push.dispatcher;

public final class PushHandlerPolicy
{

    public PushHandlerPolicy()
    {
    }

    public String className;
    public int messageTypes[];
}
