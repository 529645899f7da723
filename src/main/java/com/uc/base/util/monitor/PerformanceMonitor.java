/*
 * Keeps startup timing and memory readings in one lazily created instance that all the static
 * methods read and update. setStartTime fixes the start once, calculateTimeAndMemory moves a
 * last-checkpoint time, and getPerformanceKPI reports the gap between them together with the
 * current RSS. The memory getters store each reading so that checkJavaHeap can compare the next
 * reading against it. Integer tags map to timestamps that are consumed when read. clearInstance
 * discards all per-instance state, but the static heap description survives it.
 */
package com.uc.base.util.monitor;

import com.uc.base.util.device.HardwareUtil;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;
import com.uc.util.base.thread.ThreadManager;

import java.util.HashMap;

public final class PerformanceMonitor {
    private static final String     BENCHMARK_FILE_PATH = "/benchmark/benchmarklog_ucnews.txt";
    private static final String     BENCHMARK_FOLDER_PATH = "/benchmark/";
    private static final String     TAG = "PerformanceMonitor";

    private static PerformanceMonitor sMonitor;
    /**
     * Maximum heap the runtime may use, in MB, read once when the class loads.
     */
    private static final double mTotalJavaHeap = (double) (Runtime.getRuntime().maxMemory() / (1024.0 * 1024.0));
    private static String mJavaHeapDescription;
    long               mStartTime        = 0L;
    long               mLastTime         = 0L;
    private boolean    mIsStarting       = false;
    private boolean    mIsStartedUp = false;

    private long       mLastVMRSSMemory  = 0;
    private long       mLastVMDataMemory = 0;
    private String     mBenchmarkTime          = "";
    private String     mBenchmarkVMRSSMemory   = "";
    private String     mBenchmarkVMDataMemory  = "";
    private int        mLastRssSize;
    private long mLastJavaHeapSize;
    
    private int        mIndex;
    
    /**
     * Raw map with boxed Integer keys and Long values. Entries stay until getTimestmapByTag
     * removes them.
     */
    private HashMap mTimestmapRecord = new HashMap();

    /**
     * Created on first use. After clearInstance, the next call builds a new instance with the
     * start time, checkpoints and recorded tags all reset.
     */
    public static PerformanceMonitor getInstance() {
        if (sMonitor == null) {
            sMonitor = new PerformanceMonitor();
        }

        return sMonitor;
    }

    public static void clearInstance() {
        sMonitor = null;
    }
    
    public static long recordTimestmapByTag(int tag) {
    	final long currentTimestamp = System.currentTimeMillis();
    	getInstance().mTimestmapRecord.put(tag, currentTimestamp);
    	return currentTimestamp;
    }
   
    /**
     * 
     * @param tag
     * @return 如果没有找到对应的tag，则返回0
     */
    public static long getTimestmapByTag(int tag) {
    	// remove makes each timestamp readable once, so a second read of the same tag returns 0.
    	final Long timestamp = (Long) getInstance().mTimestmapRecord.remove(tag);
    	if (timestamp == null) {
    		return 0;
    	}
    	return timestamp;
    }
    
    public static int getOcupiedMemory() {
        PerformanceMonitor monitor = PerformanceMonitor.getInstance();        
        monitor.mLastRssSize = HardwareUtil.getOcupiedRssMemory();
        return monitor.mLastRssSize; 
    }
    
    public static long getJavaHeapSize() {
        PerformanceMonitor monitor = PerformanceMonitor.getInstance();        
        monitor.mLastJavaHeapSize = HardwareUtil.getJavaHeapSize();
        return monitor.mLastJavaHeapSize; 
    }
    
    public static void setStartTime(long startTime) {
        PerformanceMonitor monitor = PerformanceMonitor.getInstance();
        // Only the first call after the instance is created takes effect. Later calls are ignored
        // until clearInstance.
        if (!monitor.mIsStarting) {
            monitor.mStartTime = startTime;
            monitor.mLastTime = startTime;
            monitor.mIsStarting = true;
        }
    }

    public static long getStartTime() {
        PerformanceMonitor monitor = PerformanceMonitor.getInstance();

        return monitor.mStartTime;
    }

    public static long getElapsedTime() {
        PerformanceMonitor monitor = PerformanceMonitor.getInstance();

        // Without a prior setStartTime the start is 0, so this returns the full current epoch time
        // in milliseconds.
        return System.currentTimeMillis() - monitor.mStartTime;
    }

    static void addStartupElapsedStats(double elapsedTime) {
        PerformanceMonitor monitor = PerformanceMonitor.getInstance();
        if (!monitor.mIsStartedUp) {
            monitor.mIsStartedUp = true;
        }
    }

    public static void printMemoryInfo() {
    }

    public static void calculateTimeAndMemory(String tag) {
    	getInstance().mLastTime = System.currentTimeMillis();
    }

    public static String getTimeAndMemory() {
        PerformanceMonitor monitor = PerformanceMonitor.getInstance();

        String tmpStr = "";
        tmpStr += "time:\r\n" + monitor.mBenchmarkTime;
        tmpStr += "\r\nVMRSS memory:\r\n" + monitor.mBenchmarkVMRSSMemory;
        tmpStr += "VMData memory:\r\n" + monitor.mBenchmarkVMDataMemory;

        return tmpStr;
    }

    public static String getPerformanceKPI() {
        PerformanceMonitor monitor = PerformanceMonitor.getInstance();

        // Example: a start of 1000 and a last checkpoint of 3500 give 2.5s. An RSS reading of
        // 51200 prints as 50.0MB, since the division by 1024 treats it as KB.
        double elapase = (monitor.mLastTime - monitor.mStartTime) / 1000.0;
        double mem = getOcupiedMemory() / 1024.0;
        Theme theme = ThemeManager.getInstance().theme;
        String elapseLabel = Theme.getString(R.string.init_elaspe);
        Theme memoryTheme = ThemeManager.getInstance().theme;
        return String.format("%s%.1fs %s%.1fMB", elapseLabel, elapase, Theme.getString(R.string.init_memory), mem);
    }

	public static boolean checkJavaHeap() {
		boolean changed = false;
		final PerformanceMonitor monitor = getInstance();
		// The previous values are read before the getters below overwrite them. As a result, the
		// very first call compares against 0 and normally reports a change.
		long preJavaSize = monitor.mLastJavaHeapSize;
		long deltaJavaSize = getJavaHeapSize() - preJavaSize;
		long preRss = monitor.mLastRssSize;
		long deltaRss = getOcupiedMemory() - preRss;
		// Heap is treated as bytes and RSS as KB, so either one growing by more than 512 KB
		// counts. For example, heap going from 10 MB to 11 MB gives a delta of 1048576, which is
		// above 524288.
		if (deltaJavaSize > 512 * 1024 || deltaRss > 512) {
            mJavaHeapDescription = String.format("%.1f(+%.1f)/%.1f/%.1fMB",
                    monitor.mLastJavaHeapSize / (1024.0 * 1024.0), deltaJavaSize / (1024.0 * 1024.0),
                    mTotalJavaHeap , monitor.mLastRssSize / 1024.0);
			changed = true;
		}
		return changed;
	}

	public static String getJavaHeapDescription() {
		return mJavaHeapDescription;
	}

    public static void saveData() {
        // Posts the work to ThreadManager's worker type 1, so start and last times are read when
        // the runnable executes, not when saveData is called.
        ThreadManager.post(1, new Runnable() {
            @Override
            public void run() {
                PerformanceMonitor monitor = PerformanceMonitor.getInstance();
                addStartupElapsedStats((monitor.mLastTime - monitor.mStartTime) / 1000.0f);
            }
        });
    }
}
