// Stand-in for the UC video engine's com.uc.apollo.media.SimpleMediaPlayerListener (Apollo player
// SDK): a listener base with empty methods.
package com.uc.apollo.media;

/**
 * Listener base with empty methods; subclasses override what they need.
 */
public class SimpleMediaPlayerListener extends MediaPlayerListenerAdapter {
}
