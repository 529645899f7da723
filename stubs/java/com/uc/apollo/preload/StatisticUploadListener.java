// Stand-in for the UC video engine's com.uc.apollo.preload.StatisticUploadListener (Apollo player
// SDK): receives the preloader's statistics.
package com.uc.apollo.preload;

import java.util.HashMap;

/**
 * Receives one preload statistics record; returns whether it was taken.
 */
public interface StatisticUploadListener {
    boolean onUpload(HashMap map);
}
