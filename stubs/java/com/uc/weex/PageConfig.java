// Stand-in for com.uc.weex.PageConfig (UC's Weex page SDK): how one page is created.
package com.uc.weex;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of one Weex page.
 */
public class PageConfig {
    public String pageName;
    public WeexPageClient client;
    public int width;
    public int height;
    /** Options handed to the page's script. */
    public Map options = new HashMap();
}
