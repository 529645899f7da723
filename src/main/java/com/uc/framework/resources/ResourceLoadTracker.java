/*
 * When enabled, times one named load at a time: beginLoad records the name and start time, and an
 * endLoad with the same name adds the name to loadedNames once and the elapsed time to
 * totalLoadTime. A second beginLoad replaces the pending name, so in a nested pair only the inner
 * load counts. For example, beginLoad at 100 ms and endLoad at 130 ms add 30.
 */
package com.uc.framework.resources;

import java.util.ArrayList;
import java.util.List;

public final class ResourceLoadTracker {
    
    private static ResourceLoadTracker instance;
    
    private static boolean enabled = false;
    private List loadedNames = null;
    private List pendingNames = null;
    private long totalLoadTime = 0;
    private String currentName = null;
    private long currentStartTime = 0;
    
    public static ResourceLoadTracker getInstance() {
        if (instance == null) {
            instance = new ResourceLoadTracker();
        }
        return instance;
    }
    
    public static boolean isEnabled() {
        return enabled;
    }
    
    public final void beginLoad(String spec) {
        if (enabled) {
            // For this one name a stack trace is printed, showing which caller started the load.
            if (spec.equals("scrollbar_thumb.9.png")) {
                new Exception("Extra resource loading...").printStackTrace();
            }
            currentName = spec;
            currentStartTime = System.currentTimeMillis();
        }
    }
    
    public final void endLoad(String spec) {
        if (enabled && spec != null && spec.equals(currentName)) {
            if (loadedNames == null) {
                loadedNames = new ArrayList();
            }
            if (!loadedNames.contains(spec)) {
                loadedNames.add(spec);
            }
            totalLoadTime += System.currentTimeMillis() - currentStartTime;
        }
    }
}
