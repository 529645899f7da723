// Stand-in for the UC video engine's com.uc.apollo.preload.PreloadListener (Apollo player SDK):
// events of one preload.
package com.uc.apollo.preload;

/**
 * Receives the events of the preload with the given id.
 */
public interface PreloadListener {
    void onInfo(String id, int what, int extra);
}
