// Stand-in for the Agoo push SDK (org.android.agoo.accs): the Agoo service's bind callbacks.
package org.android.agoo.accs;

import org.android.agoo.common.CallBack;

/**
 * The callbacks of the pending Agoo bind ({@code dEL}) and unbind ({@code dEM}).
 */
public final class AgooService {
    public static volatile CallBack dEL;
    public static volatile CallBack dEM;

    private AgooService() {
    }
}
