/*
 * Holds two network flags; the constructor takes isWifi before isConnected.
 */
package com.uc.base;

public final class NetworkState {
    public boolean isConnected;
    public boolean isWifi;

    public NetworkState(boolean isWifi, boolean isConnected) {
        this.isWifi = isWifi;
        this.isConnected = isConnected;
    }

    public final String toString() {
        return "isWifi = " + isWifi + " isConnected : " + isConnected;
    }
}
