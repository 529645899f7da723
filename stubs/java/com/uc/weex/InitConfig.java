// Stand-in for com.uc.weex.InitConfig (UC's Weex page SDK): what the app gives the engine at start.
package com.uc.weex;

import java.util.ArrayList;
import java.util.List;

/**
 * Start settings of the Weex engine.
 */
public class InitConfig {
    public ImageLoaderAdapter imageLoaderAdapter;
    /** Script framework path; "assets://" names an app asset. */
    public String jsFrameworkPath;
    public ClassLoader classLoaderForDefaultSoLoader;
    public List<String> extraSoSourcePath = new ArrayList<String>();
    public boolean needInitV8;
    public boolean ownV8So;
    /** The app's statistics receiver (a com.uc.weex.WeexStatistics). */
    public Object weexStatistics;
    public WeexClient weexClient;
}
