// Stand-in for the main class of the weex dex module ("starkwx"), which the app's DexLoader
// resolves by name to load the module.
package com.uc.weex.internal.impl;

import com.uc.weex.WeexManager;

/**
 * The weex module's engine implementation: the stand-in engine is {@link WeexManager} itself, so
 * this class only marks the module as loadable.
 */
public final class WeexManagerImpl extends WeexManager {
}
