/*
 * Creates a new adapter instance on every call, chosen by an exact, case-sensitive match of the
 * type string.
 */
package com.uc.base.push.sdkadapter;

// Maps a push type name to its register adapter; null for unknown types.
public final class SdkRegisterFactory {
    /**
     * Calling equals on the literals keeps a null type safe: it matches nothing, so the method
     * returns null.
     */
    public static ISDKRegister createRegister(String type) {
        ISDKRegister result = null;
        if ("agoopush".equals(type)) {
            result = new AgooRegisterAdapter();
        } else if ("accspush".equals(type)) {
            result = new AccsRegisterAdapter();
        } else if ("mipush".equals(type)) {
            result = new MiRegisterAdapter();
        } else if ("meizupush".equals(type)) {
            result = new MeizuRegisterAdapter();
        } else if ("huaweipush".equals(type)) {
            result = new HuaweiRegisterAdapter();
        }
        return result;
    }

}
