/*
 * Holds one shared list of log keys, filled from WaLogcatKeys at class load.
 */
package com.uc.infoflow.qiqu.business.test;

import java.util.ArrayList;

public final class U3LoadCallback {
    static final ArrayList logKeys = new WaLogcatKeys();
}
