/*
 * Supplies the built-in policy that routes message type 0xe00000 to
 * ThirdPartNotificationClickHandler. PushHandlerService applies it after any configured factory,
 * so for that type configured handlers are called first.
 */
package com.uc.base.push.dispatcher;

import com.uc.base.push.handler.ThirdPartNotificationClickHandler;

import java.util.ArrayList;

class InnerDefaultHandlerPolicyFactory
    implements PushHandlerPolicyFactory
{

    public ArrayList createPolicies()
    {
        ArrayList arraylist;
        arraylist = new ArrayList();
        PushHandlerPolicy pushhandlerpolicy = new PushHandlerPolicy();
        pushhandlerpolicy.className = ThirdPartNotificationClickHandler.class.getName();
        pushhandlerpolicy.messageTypes = (new int[] {
            0xe00000
        });
        arraylist.add(pushhandlerpolicy);
        return arraylist;
    }
}
