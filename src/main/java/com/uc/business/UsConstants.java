package com.uc.business;

public final class UsConstants {
    
    /** Seconds in a day */
    public static int SECONDS_PER_DAY = 24 * 60 * 60;
    
    /**
     * 600 seconds.
     */
    public static short RETRY_INTERVAL_SECONDS = 10 * 60;

    /**
     * Computed during class initialization from SECONDS_PER_DAY, which must be declared above it:
     * 86400 * 7 = 604800.
     */
    public static int SECONDS_PER_WEEK = SECONDS_PER_DAY * 7;
    
    public static int SECONDS_PER_HOUR = 60 * 60;
    
    public static short SHORT_TIMEOUT_SECONDS = 30;
    
    public static short MEDIUM_INTERVAL_SECONDS = 10 * 60;
    
    /** Bounds and default of a US server's update period (seconds). */
    public static int MIN_TIMES = 10 * 60;

    public static int MAX_TIMES = SECONDS_PER_WEEK;

    public static int DEFAULT_TIMES = SECONDS_PER_DAY;

    /** How long after arriving a mode-1 server falls due (seconds). */
    public static int TIME_OFFSET = 10 * 60;

}
