/*
 * A list preset with five log keys, kept in insertion order.
 */
package com.uc.infoflow.qiqu.business.test;

import java.util.ArrayList;

final class WaLogcatKeys extends ArrayList {
    WaLogcatKeys() {
        add("lt");
        add("ct");
        add("ev_ct");
        add("ev_ac");
        add("ev_vl");
    }
}
