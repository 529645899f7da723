// Stand-in for the UC video engine's com.uc.apollo.Statistic (Apollo player SDK): where the engine
// hands its play statistics.
package com.uc.apollo;

import java.util.HashMap;

/**
 * Holds the receiver of the engine's play statistics.
 */
public final class Statistic {
    private static IVideoViewStatistic sVideoStatistic;

    /** Receives one statistics record; returns whether it was taken. */
    public interface IVideoViewStatistic {
        boolean upload(HashMap map);
    }

    private Statistic() {
    }

    public static synchronized void setVideoStatistic(IVideoViewStatistic statistic) {
        sVideoStatistic = statistic;
    }

    /** Hands a record to the receiver; false when there is none. */
    public static boolean upload(HashMap map) {
        IVideoViewStatistic statistic;
        synchronized (Statistic.class) {
            statistic = sVideoStatistic;
        }
        return statistic != null && statistic.upload(map);
    }
}
