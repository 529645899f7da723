/*
 * Builds the fixed routing table for push messages: a list of policies, each naming a handler
 * class and the integer message types it takes. Handlers are referenced by their fully qualified
 * class name string, so building the list creates no handler objects. A message type can appear in
 * more than one policy: type 1 is listed for six handlers, and types 14 and 16 for both the
 * lock-screen and suspension handlers. The list keeps insertion order and holds twelve policies in
 * all.
 */
package com.uc.base.push;

import com.uc.base.push.dispatcher.PushHandlerPolicy;
import com.uc.base.push.dispatcher.PushHandlerPolicyFactory;
import com.uc.base.push.handler.OngoingNotifiHandler;
import com.uc.base.push.handler.PushDaemonHandler;
import com.uc.base.push.handler.PushForReplyHandler;
import com.uc.base.push.handler.PushLockScreenHander;
import com.uc.base.push.handler.PushMiscHandler;
import com.uc.base.push.handler.PushNotificationEventHandler;
import com.uc.base.push.handler.PushSuspensionHandler;
import com.uc.base.push.handler.PushTipBizHandler;
import com.uc.base.push.handler.PushWakeupHandler;
import com.uc.base.push.handler.SDKErrorHandler;
import com.uc.base.push.handler.SDKMessageHandler;
import com.uc.base.push.handler.SDKRegisterHandler;

import java.util.ArrayList;

public class DefaultPushHandlerPolicyFactory implements PushHandlerPolicyFactory {
    @Override
    public ArrayList createPolicies() {
        ArrayList policies = new ArrayList();
        // The variable is reused, so each block must create a new PushHandlerPolicy before setting
        // fields; otherwise it would overwrite the entry already added to the list.
        PushHandlerPolicy pushHandlerPolicy = new PushHandlerPolicy();
        pushHandlerPolicy.className = SDKRegisterHandler.class.getName();
        // Values in the 15728640 range appear only in the three SDK handler policies; this one
        // also takes types 2 and 3.
        pushHandlerPolicy.messageTypes = new int[]{2, 3, 15728643, 15728645, 15728644, 15728653};
        policies.add(pushHandlerPolicy);
        pushHandlerPolicy = new PushHandlerPolicy();
        pushHandlerPolicy.className = SDKMessageHandler.class.getName();
        pushHandlerPolicy.messageTypes = new int[]{15728640, 15728641, 15728642};
        policies.add(pushHandlerPolicy);
        pushHandlerPolicy = new PushHandlerPolicy();
        pushHandlerPolicy.className = PushWakeupHandler.class.getName();
        pushHandlerPolicy.messageTypes = new int[]{1, 4, 5, 6, 28};
        policies.add(pushHandlerPolicy);
        pushHandlerPolicy = new PushHandlerPolicy();
        pushHandlerPolicy.className = PushNotificationEventHandler.class.getName();
        pushHandlerPolicy.messageTypes = new int[]{7, 8};
        policies.add(pushHandlerPolicy);
        pushHandlerPolicy = new PushHandlerPolicy();
        pushHandlerPolicy.className = PushDaemonHandler.class.getName();
        pushHandlerPolicy.messageTypes = new int[]{1, 9, 10};
        policies.add(pushHandlerPolicy);
        pushHandlerPolicy = new PushHandlerPolicy();
        pushHandlerPolicy.className = PushMiscHandler.class.getName();
        pushHandlerPolicy.messageTypes = new int[]{1, 11};
        policies.add(pushHandlerPolicy);
        pushHandlerPolicy = new PushHandlerPolicy();
        pushHandlerPolicy.className = PushLockScreenHander.class.getName();
        pushHandlerPolicy.messageTypes = new int[]{1, 13, 14, 15, 16, 18, 17, 22};
        policies.add(pushHandlerPolicy);
        pushHandlerPolicy = new PushHandlerPolicy();
        pushHandlerPolicy.className = OngoingNotifiHandler.class.getName();
        pushHandlerPolicy.messageTypes = new int[]{1, 19, 20, 21, 25, 29};
        policies.add(pushHandlerPolicy);
        pushHandlerPolicy = new PushHandlerPolicy();
        pushHandlerPolicy.className = PushForReplyHandler.class.getName();
        // Type 12 is listed only here.
        pushHandlerPolicy.messageTypes = new int[]{12};
        policies.add(pushHandlerPolicy);
        pushHandlerPolicy = new PushHandlerPolicy();
        pushHandlerPolicy.className = PushSuspensionHandler.class.getName();
        // Types 14 and 16 are shared with the lock-screen policy above.
        pushHandlerPolicy.messageTypes = new int[]{27, 1, 26, 14, 16};
        policies.add(pushHandlerPolicy);
        pushHandlerPolicy = new PushHandlerPolicy();
        pushHandlerPolicy.className = PushTipBizHandler.class.getName();
        pushHandlerPolicy.messageTypes = new int[]{24, 23};
        policies.add(pushHandlerPolicy);
        pushHandlerPolicy = new PushHandlerPolicy();
        pushHandlerPolicy.className = SDKErrorHandler.class.getName();
        // The error handler takes a single type that no other policy lists.
        pushHandlerPolicy.messageTypes = new int[]{15728654};
        policies.add(pushHandlerPolicy);
        return policies;
    }
}
