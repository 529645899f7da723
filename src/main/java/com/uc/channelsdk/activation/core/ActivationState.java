/*
 * Process-wide activation state, created eagerly through the nested Holder, holding pending links,
 * a version observer and the StatsReporter that the back-view code uses to record show and click
 * events; its inherited config is read as an ActivationConfig for colors.
 */
package com.uc.channelsdk.activation.core;

import com.uc.channelsdk.activation.export.Bridge;
import com.uc.channelsdk.base.business.BaseBusiness;
import com.uc.channelsdk.base.business.stat.StatsReporter;

import java.util.List;

public final class ActivationState extends BaseBusiness {
    public List pendingLinks;
    public Bridge.PackageVersionObserver versionObserver;
    public StatsReporter statistics = new StatsReporter();

    public static final class Holder {
        /**
         * Built when Holder is first loaded, so every getInstance call returns this same object.
         */
        private static ActivationState instance = new ActivationState();

        public static ActivationState getInstance() {
            return instance;
        }
    }
}
