/*
 * Defines fourteen byte state codes numbered from a static counter, alongside two notification
 * ids.
 */
package com.uc.infoflow.qiqu.business.media.state;

import com.uc.framework.NotificationIds;

public class PlayerStateCodes {
    private static final String TAG = PlayerStateCodes.class.getName();
    // The notifications the player's views listen for, under the names they use.
    public static final int NETWORK_CHANGED = NotificationIds.NETWORK_CHANGED;
    public static final int INTERRUPT_PLAYBACK = NotificationIds.PLAYBACK_INTERRUPTED;
    private static byte counter = 0;
    
    /**
     * Static initializers run top to bottom, so STATE_1 is 0 and STATE_14 is 13. Inserting or
     * reordering a field here shifts every code after it.
     */
    public static final byte STATE_1 = nextValue();
    public static final byte STATE_2 = nextValue();
    public static final byte STATE_3 = nextValue();
    public static final byte STATE_4 = nextValue();
    public static final byte STATE_5 = nextValue();
    public static final byte STATE_6 = nextValue();
    public static final byte STATE_7 = nextValue();
    public static final byte STATE_8 = nextValue();
    public static final byte STATE_9 = nextValue();
    public static final byte STATE_10 = nextValue();
    public static final byte STATE_11 = nextValue();
    public static final byte STATE_12 = nextValue();
    public static final byte STATE_13 = nextValue();
    public static final byte STATE_14 = nextValue();
    
    // Hands out sequential codes in declaration order.
    private static byte nextValue() {
    	// Post-increment returns the value before counting up, which is why numbering starts at 0.
    	return counter++;
    }
}
