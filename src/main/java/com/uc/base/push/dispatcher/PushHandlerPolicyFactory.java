/*
 * Supplies handler policies; applyPolicies skips a null list and invalid entries.
 */
package com.uc.base.push.dispatcher;

import java.util.ArrayList;

public interface PushHandlerPolicyFactory
{

    public abstract ArrayList createPolicies();
}
