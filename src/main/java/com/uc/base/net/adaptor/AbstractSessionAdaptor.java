/*
 * Abstract base that hands its config and feeder straight to BaseSessionAdaptor.
 */
package com.uc.base.net.adaptor;

public abstract class AbstractSessionAdaptor extends BaseSessionAdaptor {
    public AbstractSessionAdaptor(SessionConfig config, SessionFeeder feeder) {
        super(config, feeder);
    }
    
}
