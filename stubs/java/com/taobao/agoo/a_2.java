// Stand-in for the Agoo push SDK (com.taobao.agoo): TaobaoRegister's shared device-command listener.
package com.taobao.agoo;

/**
 * The listener of "AgooDeviceCmd" answers ({@code dxK}), made on first use.
 */
public final class a_2 {
    public static volatile com.taobao.agoo.a.a_2 dxK;

    private a_2() {
    }
}
