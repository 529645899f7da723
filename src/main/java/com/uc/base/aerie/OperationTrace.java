/*
 * Measures elapsed wall-clock time from construction through a series of named phases. Each phase
 * call reports the time since the previous mark. logFinal reports the total since the start and
 * then restarts the clock.
 */
package com.uc.base.aerie;

import com.uc.base.aerie.log.Logger;

/**
 * 用于统计操作耗时. 初始化时会记录起始时间.
 * 
 * @see OperationTrace#logPeriod(String)
 * @see OperationTrace#logFinal()
 */
public final class OperationTrace {
    /**
     * Output is skipped when null, but timing still advances and values are still returned.
     */
    private Logger logger;
    /**
     * A null tag is printed as an empty prefix.
     */
    private String tag;
    private long startTime;
    /**
     * End of the latest phase; logPeriod and logPeriodError measure from here.
     */
    private long lastTime;
    private long currentTime;

    /**
     * 构造函数.
     * 
     * @param logger 要记录的日志的输出目标.
     * @param tag 该统计的名字.
     */
    public OperationTrace(Logger logger, String tag) {
        this.logger = logger;
        this.tag = tag;
        startTime = System.currentTimeMillis();
        lastTime = startTime;
        // All three marks start equal, so the first phase and the first final both measure from
        // construction.
        currentTime = startTime;
        if (this.logger != null)
            this.logger.d((this.tag == null ? "" : this.tag) + " begin!");
    }

    /**
     * 记录一个时间间隔(阶段).
     * 
     * @param message 想要输出的消息.
     * @return 到上一次记录或到初始化为止所经过的时间.
     */
    public final long logPeriod(String message) {
        currentTime = System.currentTimeMillis();
        // Example: built at 1000 ms and called at 1250 ms, this returns 250.
        long period = currentTime - lastTime;
        if (logger != null)
            logger.d((tag == null ? "" : tag) + " period time: " + period
                    + "ms! " + message);
        // Moving the mark makes consecutive phases adjacent; a next call at 1400 ms returns 150,
        // not 400.
        lastTime = currentTime;
        return period;
    }

    /**
     * 记录一个时间间隔(阶段), 并以警告级别输出附带的异常.
     * 
     * @param message 想要输出的消息.
     * @param e 要输出的异常.
     * @return 到上一次记录或到初始化为止所经过的时间.
     */
    public final long logPeriodError(String message, Throwable e) {
        currentTime = System.currentTimeMillis();
        // Same timing as logPeriod, but the line goes out at warning level with the throwable
        // attached.
        long period = currentTime - lastTime;
        if (logger != null)
            logger.w((tag == null ? "" : tag) + " period time: " + period
                    + "ms! " + message, e);
        lastTime = currentTime;
        return period;
    }

    /**
     * 记录一个终结的时间. 在调用该方法后, 将回到 Trace 初始化的状态.
     * 
     * @return 到上一次调用该方法或到初始化为止所经过的时间.
     */
    public final long logFinal() {
        currentTime = System.currentTimeMillis();
        // Measured from the start, not the last phase. Continuing the example, a call at 1500 ms
        // returns 500.
        long period = currentTime - startTime;
        if (logger != null)
            logger.d((tag == null ? "" : tag) + " final time: " + period
                    + "ms! ");
        // Resetting both marks means the next phase or final measures from this call.
        startTime = currentTime;
        lastTime = currentTime;
        return period;
    }
}
