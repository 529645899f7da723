package com.uc.infoflow.qiqu.base.upgrade.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The components (such as the video decoder library) whose upgrade info the upgrade check asks
 * for: those still to ask for, those in a running request and those answered.
 */
public final class ComponentUpgradeManager {
    public final List<UpgradeInfo> pendingComponents = new ArrayList<>();
    public final List<UpgradeInfo> requestingComponents = new ArrayList<>();
    public final List<UpgradeInfo> finishedComponents = new ArrayList<>();

    private static final class Holder {
        private static final ComponentUpgradeManager INSTANCE = new ComponentUpgradeManager();
    }

    public static ComponentUpgradeManager getInstance() {
        return Holder.INSTANCE;
    }

    /** Sets the components that the next check asks for. */
    public void updateComponents(List<UpgradeInfo> components) {
        pendingComponents.clear();
        pendingComponents.addAll(components);
    }
}
