// Stand-in for com.uc.weex.Callback (UC's Weex page SDK, not served by any registry): answers a
// page's script call.
package com.uc.weex;

/**
 * Hands a result back to the script that made a call.
 */
public interface Callback {
    void invoke(Object data);
}
