/*
 * Decides whether this client reports events, and routes events to their configured tasks. Sampler
 * keeps a daily on/off state. Each period ends at a UTC+8 midnight, and a seeded draw over the
 * stored id, a salt and a day number decides the next period. refresh, reached through tick,
 * advances that state and keeps a shared date string. Dispatcher posts one Job per task to
 * MessageQueue and asks the router's SampleGate, a separate per-call random filter, before posting
 * mode 1 tasks.
 */
package com.wa.base.wa.config;

import com.wa.base.wa.WaEntryBuilder;
import com.wa.base.wa.task.Job;
import com.wa.base.wa.task.TaskFactory;
import com.wa.base.wa.thread.MessageQueue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

public final class EventRouter {
    private Sampler sampler = null;
    public Dispatcher dispatcher = null;

    /**
     * Returns null when no Sampler is set, and dispatch then applies no filtering.
     */
    public final Sampler.SampleGate getSamplingGate() {
        if(sampler == null) {
            return null;
        }
        return sampler.gate;
    }

    public static final class Sampler {
        public final class SampleGate {
            public SampleGate() {
            }

            /**
             * Passes with a chance of about 1/rate when rate is above 1; for example, rate 20
             * passes about 5% of calls. Any rate at or below 1 always passes, because Math.random
             * is below 1.
             */
            public final boolean shouldSample() {
                return Math.random() * rate < 1.0D;
            }

            public Sampler owner;
            public double rate;
        }

        /**
         * ZONE_OFFSET excludes DST. Formatting Date(now + tzOffsetMs)
         * in the device zone therefore gives the date at a fixed 8 h (28800000 ms) east of UTC,
         * whatever the device zone.
         */
        private static long tzOffsetMs = (28800000L - Calendar.getInstance().get(Calendar.ZONE_OFFSET)) + 0L;
        /**
         * Static, so every Sampler reads and overwrites the same date string; it stays null until
         * refresh runs on an active or activating sampler.
         */
        private static String dayKey = null;
        private String salt;
        private SampleGate gate;
        private boolean active;
        private boolean rollover;
        private long lastNanos;
        private long periodNanos;
        private int divisor;


        // starts a new period that ends at the next day boundary (shifted by offsetNanos)
        // and decides from the id, the salt and the day whether this client is sampled
        private boolean rollPeriod(long nanos, long offsetNanos) {
            lastNanos = nanos;
            long periodStartMs = (28800000L + System.currentTimeMillis());
            // Gives the time to the first UTC+8 midnight after now plus offsetNanos. With offset 0
            // at 18:00 UTC+8 this is 6 h. With the 15 min offset at 23:50 it is 24 h 10 min,
            // because 00:05 already lies in the next day.
            periodNanos = 86400000000000L + offsetNanos - (periodStartMs * 1000000L + offsetNanos) % 86400000000000L;
            periodStartMs = periodStartMs + offsetNanos / 1000000;
            // Takes the UTC+8 day number of now plus the offset, plus one, so the draw belongs to
            // the day after the one that is starting.
            long seedDay = periodStartMs / 86400000L+1L;
            String idSaltInput = FileIdProvider.getId() + salt + seedDay;
            // The same id, salt and day always give the same answer, and about one day in divisor
            // is selected. A divisor of 0 would throw ArithmeticException.
            boolean shouldSample = new Random(idSaltInput.hashCode()).nextInt() % divisor == 0;
            return shouldSample;
        }

        public static String getDayKey() {
            return dayKey;
        }

        private synchronized boolean refresh() {
            // The result says whether this moment counts as sampled. this.active is the current
            // period's state, and rollover holds the latest draw, which decides whether the next
            // period is active.
            boolean active = true;
            long nanos = System.nanoTime();
            long ut = System.currentTimeMillis() + tzOffsetMs;

            if (this.active) {
                if(dayKey == null) {
                    dayKey = new SimpleDateFormat("yyyy-MM-dd").format(new Date(ut));
                }
                // Active with a positive draw: when the period ends, the sampler stays on, takes
                // the new date and draws again for the following day.
                if (rollover) {
                    if (nanos - lastNanos > periodNanos) {
                        dayKey = new SimpleDateFormat("yyyy-MM-dd").format(new Date(ut));
                        this.active = true;
                        rollover = rollPeriod(nanos, 0);
                    }
                } else {
                    if (nanos - lastNanos > periodNanos) {
                        this.active = false;
                        rollover = false;
                        active = false;
                    }
                }
            } else {
                // Inactive but selected: the sampler switches on 15 min before the period ends,
                // using the date 15 min ahead, so the coming day starts sampled from its first
                // minute.
                if (rollover) {
                    if (nanos - lastNanos > periodNanos - 900000000000L) {
                        dayKey = new SimpleDateFormat("yyyy-MM-dd").format(new Date(ut+900000L));
                        this.active = true;
                        rollover = rollPeriod(nanos, 900000000000L);    // 900000000000 ns == 15 min
                    } else {
                        active = false;
                    }
                } else {
                    // Inactive and not selected: at period end the sampler only draws again for
                    // the next day, and this call returns false either way.
                    if (nanos - lastNanos >= periodNanos) {
                        this.active = false;
                        rollover = rollPeriod(nanos, 0);
                    }
                    active = false;
                }
            }

            return active;
        }

        public static boolean tick(Sampler sampler) {
            return sampler.refresh();
        }

    }

    public static final class Dispatcher {
        ArrayList tasks;

        public final void dispatch(String event, WaEntryBuilder param, EventRouter r) {
            for(Iterator it = tasks.iterator(); it.hasNext();) {
                Task t = (Task) it.next();
                String host = t.target.host;
                int port = t.target.port;
                if(host == null) {
                    continue;
                }
                if(t.mode == 1) {
                    if(r != null) {
                        Sampler.SampleGate gate = r.getSamplingGate();
                        // A declined draw returns from dispatch, so no later task in the list is
                        // posted for this event either; each mode 1 task makes its own draw.
                        if(gate != null && !gate.shouldSample()) {
                            return;
                        }
                    }
                }
                MessageQueue.post(4, new Job(TaskFactory.getInstance(), t.callable, host, port, t.tag, t.mode, t.priority, t.name, t.args, event, param));
            }

        }

        public static final class Target {
            String host;
            int port;
        }

        public static final class Task {
            EventRouter.Dispatcher.Target target;
            String tag;
            int mode;
            int priority;
            String name;
            List args;
            Callable callable;
        }

    }


}
