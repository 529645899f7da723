/*
 * Singleton that keeps a hot-news list fresh and rotates which item is current. Updates are
 * triggered by alarms at the ALARM_HOURS, network reconnection, screen-on events, the hourly
 * updateRunnable and forced polls. updateHotNews sends at most one HTTP request through
 * HotNewsNetListener and HotNewsDataProcessor, whose completion arrives at onSuccess. Polling
 * advances currentIndex to the next unread item at most every 30 minutes through pollRunnable, and
 * both kinds of change are reported to policyListener. Poll and update times live in shared
 * preferences, so the throttle and the update check read stored times.
 */
package com.uc.base.push.business;

import android.text.TextUtils;

import com.uc.application.infoflow.model.network.api.ApiRequest;
import com.uc.base.NetworkState;
import com.uc.base.net.IRequest;
import com.uc.base.net.RequestTask;
import com.uc.base.push.PushAlarmBizManager;
import com.uc.base.system.NetworkUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.SharedPreferencesUtil;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.util.base.log.Log;
import com.uc.util.base.thread.ThreadManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class HotNewsPushController implements PushAlarmBizManager.IOnAlarmListener, HotNewsDataProcessor.IHotNewsNetListener, INotify {
    /**
     * Hours of day in ascending order at which updates are due; the search in shouldUpdate relies
     * on this ordering.
     */
    public static final int[] ALARM_HOURS = {8, 13, 18};
    private static HotNewsPushController INSTANCE = new HotNewsPushController();
    private static final String INFOFLOW_HOT_LASTNEWS_ID = "E67F8DA8BE03D9FE";
    private static final String INFOFLOW_HOT_LASTPOLL_TIME = "FEBA28CD12CD8952";
    private static final String INFOFLOW_HOT_LASTUPDATE_TIME = "CAEB29F7F6D498A3";
    private static final String INFOFLOW_HOT_POLL_INDEX = "F8E1D9896FF0AFCB";
    private static final String INFOFLOW_HOT_SP = "9BD80703F5BB04B00389D85B5455715B";
    private static final String TAG = "OngoingNoti";
    /**
     * Gates pollNextHotNew and stop; while false, polls do nothing.
     */
    public boolean running;
    /**
     * Index into hotNews of the item currently shown; reset to 0 on stop and on each successful
     * update.
     */
    public int currentIndex;
    public String currentNewsId;
    /**
     * Both runnables are rescheduled only while non-null; stop removes their pending posts and
     * nulls them, which ends both timers.
     */
    public Runnable pollRunnable;
    public Runnable updateRunnable;
    public List<HotNewsItem> hotNews;
    public IPolicy.IHotNewPolicy policyListener;

    private HotNewsPushController() {}

    public static HotNewsPushController getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing unless running. Besides clearing state, it detaches the processor's listener,
     * unregisters from each alarm hour's list and drops both notification observers, so alarms,
     * notifications and the processor stop calling back here.
     */
    public final void stop() {
        if (this.running) {
            this.running = false;
            if (this.updateRunnable != null) {
                ThreadManager.removeRunnable(this.updateRunnable);
                this.updateRunnable = null;
            }
            if (this.pollRunnable != null) {
                ThreadManager.removeRunnable(this.pollRunnable);
                this.pollRunnable = null;
            }
            HotNewsDataProcessor.getInstance().listener = null;
            this.currentIndex = 0;
            this.currentNewsId = "";
            this.hotNews = null;
            PushAlarmBizManager pushAlarmBizManager = PushAlarmBizManager.getInstance();
            int[] hours = ALARM_HOURS;
            int length = hours.length;
            for (int i = 0; i < length; i++) {
                int hour = hours[i];
                // Hours outside 0..23 are skipped; the list is put back under the same hour after
                // this controller is removed from it.
                if (hour >= 0 && hour <= 23) {
                    ArrayList listeners = (ArrayList) pushAlarmBizManager.alarmListeners.get(hour);
                    if (listeners != null) {
                        if (listeners.contains(this)) {
                            listeners.remove(this);
                        }
                        pushAlarmBizManager.alarmListeners.put(hour, listeners);
                    }
                }
            }
            NotificationCenter.getInstance().removeObserver(this, NotificationIds.NETWORK_CHANGED);
            NotificationCenter.getInstance().removeObserver(this, NotificationIds.SCREEN_STATE_CHANGED);
        }
    }

    public final void setHotNews(List<HotNewsItem> list) {
        this.hotNews = list;
        if (this.policyListener != null) {
            this.policyListener.onHotNewUpdate();
        }
    }

    @Override
    public final void onSuccess() {
        // Records the update time that shouldUpdate later compares against the latest alarm hour.
        SharedPreferencesUtil.putLongValue(AppContextHolder.getApplicationContext(), INFOFLOW_HOT_SP, INFOFLOW_HOT_LASTUPDATE_TIME, System.currentTimeMillis());
        Log.i(TAG, "HotNewsPolicy : onSuccess");
        if (HotNewsDataProcessor.getInstance().hotNews != null && HotNewsDataProcessor.getInstance().hotNews.size() > 0) {
            Log.i(TAG, "HotNewsPolicy : first article title : " + ((HotNewsItem) HotNewsDataProcessor.getInstance().hotNews.get(0)).title);
        }
        SharedPreferencesUtil.putIntValue(AppContextHolder.getApplicationContext(), INFOFLOW_HOT_SP, INFOFLOW_HOT_POLL_INDEX, 0);
        this.currentIndex = 0;
        // The id of the item being shown is saved as the last news id before the rotation state is
        // reset.
        SharedPreferencesUtil.putStringValue(AppContextHolder.getApplicationContext(), INFOFLOW_HOT_SP, INFOFLOW_HOT_LASTNEWS_ID, this.currentNewsId);
        this.currentNewsId = "";
        // A last poll time of -1 makes the next pollNextHotNew skip its 30-minute wait and advance
        // immediately.
        SharedPreferencesUtil.putLongValue(AppContextHolder.getApplicationContext(), INFOFLOW_HOT_SP, INFOFLOW_HOT_LASTPOLL_TIME, -1L);
        // 1800000 ms is 30 minutes, the same interval pollNextHotNew throttles to.
        scheduleNextPoll(1800000L);
        setHotNews(HotNewsDataProcessor.getInstance().hotNews);
        WaStatTracker.getInstance();
        WaStatTracker.reportNstatRefresh(1);
    }

    /**
     * Each matching item is flagged read and the whole list is re-saved through HotNewsModel, so
     * the flag persists and pollNextHotNew will skip that item.
     */
    public final void markReaded(String newsId) {
        if (this.hotNews != null && !TextUtils.isEmpty(newsId)) {
            for (HotNewsItem hotNewsItem : this.hotNews) {
                if (newsId.equals(hotNewsItem.id)) {
                    hotNewsItem.readed = true;
                    HotNewsModel.getInstance().saveNewsList(this.hotNews);
                }
            }
        }
    }

    public final void pollNextHotNew() {
        pollNextHotNew(false, false);
    }

    /**
     * force ignores the throttle; updateIfUnchanged requests a forced update when there is nothing
     * new to rotate to. Whatever the outcome, the next poll is scheduled while running.
     */
    public final void pollNextHotNew(boolean force, boolean updateIfUnchanged) {
        long delay = 1800000L;
        if (this.running) {
            boolean waiting;
            Log.i(TAG, "HotNewsPolicy : pollNextHotNew");
            if (!force) {
                long lastPollTime = SharedPreferencesUtil.getLongValue(AppContextHolder.getApplicationContext(), INFOFLOW_HOT_SP, INFOFLOW_HOT_LASTPOLL_TIME, -1L);
                if (lastPollTime == -1L) {
                    waiting = false;
                } else {
                    long elapsed = System.currentTimeMillis() - lastPollTime;
                    // Example: a last poll 10 minutes ago gives elapsed 600000, so delay becomes
                    // 1200000 and this call only reschedules. A negative elapsed, from a clock
                    // moved back, counts as expired.
                    if (elapsed < 1800000L && elapsed > 0L) {
                        delay = 1800000L - elapsed;
                        waiting = true;
                    } else {
                        waiting = false;
                    }
                }
            } else {
                waiting = false;
            }
            if (!waiting) {
                boolean changed;
                if (this.hotNews == null || this.hotNews.size() <= 0) {
                    changed = false;
                } else {
                    int next = this.currentIndex;
                    if (!(this.hotNews == null || this.hotNews.size() == 0)) {
                        // Example: with 3 items, currentIndex 0, item 1 read and item 2 unread,
                        // start is 0 and the scan checks 1 and stops at 2; an out-of-range
                        // currentIndex is clamped first.
                        int start = Math.min(Math.max(next, 0), this.hotNews.size() - 1);
                        // Move to the next unread item, wrapping around; stays on start if all are read
                        next = (start + 1) % this.hotNews.size();
                        while (next != start) {
                            if (!this.hotNews.get(next).readed) {
                                break;
                            }
                            next = (next + 1) % this.hotNews.size();
                        }
                    }
                    // An unchanged index, meaning every other item is read or the list has one
                    // item, counts as no change.
                    if (next != this.currentIndex) {
                        this.currentIndex = next;
                        SharedPreferencesUtil.putIntValue(AppContextHolder.getApplicationContext(), INFOFLOW_HOT_SP, INFOFLOW_HOT_POLL_INDEX, this.currentIndex);
                        SharedPreferencesUtil.putLongValue(AppContextHolder.getApplicationContext(), INFOFLOW_HOT_SP, INFOFLOW_HOT_LASTPOLL_TIME, System.currentTimeMillis());
                        changed = true;
                    } else {
                        changed = false;
                    }
                }
                if (changed) {
                    if (this.policyListener != null) {
                        this.policyListener.onHotNewUpdate();
                    }
                    WaStatTracker.getInstance();
                    WaStatTracker.reportNstatRefresh(2);
                } else if (updateIfUnchanged) {
                    // There is nothing new to show, so fetch a fresh list regardless of the
                    // alarm-hour check.
                    updateHotNews(true);
                }
            }
            scheduleNextPoll(delay);
        }
    }

    /**
     * Removing before reposting avoids stacking duplicate polls; nothing happens when pollRunnable
     * is null.
     */
    private void scheduleNextPoll(long delay) {
        if (this.pollRunnable != null) {
            ThreadManager.removeRunnable(this.pollRunnable);
            ThreadManager.postDelayed(2, this.pollRunnable, delay);
        }
    }

    public final void scheduleUpdate(long delay) {
        if (this.updateRunnable != null) {
            ThreadManager.removeRunnable(this.updateRunnable);
            ThreadManager.postDelayed(2, this.updateRunnable, delay);
        }
    }

    /**
     * Sends a request only when all of these hold: the call is forced or due per shouldUpdate, the
     * network is up, and neither the processor nor the net listener reports a request in flight.
     * It always reschedules itself one hour (3600000 ms) ahead when updateRunnable is set.
     */
    final void updateHotNews(boolean force) {
        boolean shouldRequest = false;
        boolean sent = false;
        Log.i(TAG, "HotNewsPolicy : updateHotNews start force : " + force);
        if (force || shouldUpdate(SharedPreferencesUtil.getLongValue(AppContextHolder.getApplicationContext(), INFOFLOW_HOT_SP, INFOFLOW_HOT_LASTUPDATE_TIME, 0L))) {
            shouldRequest = true;
        }
        if (shouldRequest && NetworkUtil.isNetworkConnected()) {
            HotNewsDataProcessor processor = HotNewsDataProcessor.getInstance();
            if (!processor.requesting) {
                String recommendId;
                long grabTime;
                if (processor.hotNews == null || processor.hotNews.size() <= 0) {
                    recommendId = "";
                    grabTime = 0L;
                } else {
                    // The first cached item's grab time and recommend id seed the request; an
                    // empty list sends 0 and an empty id.
                    HotNewsItem firstItem = (HotNewsItem) processor.hotNews.get(0);
                    recommendId = firstItem.recommendId;
                    grabTime = StringUtils.parseLong(firstItem.grabTime);
                }
                ApiRequest apiRequest = HotNewsDataProcessor.createRequest(grabTime);
                Capability capability = new Capability();
                capability.apiRequest = apiRequest;
                capability.recommendId = recommendId;
                HotNewsNetListener netListener = HotNewsNetListener.getInstance();
                if (!netListener.requesting) {
                    netListener.request = capability;
                    // The request reports body results to the net listener itself, which forwards
                    // them to the processor assigned below once the request is sent.
                    netListener.request.listener = netListener;
                    RequestTask requestTask = new RequestTask(netListener);
                    requestTask.setMetricsTAG("Infoflow");
                    // Wi-Fi gets 10-second connect and socket timeouts, other networks 15 seconds.
                    if (NetworkUtil.isWifiNetwork()) {
                        requestTask.setConnectionTimeout(10000);
                        requestTask.setSocketTimeout(10000);
                    } else {
                        requestTask.setConnectionTimeout(15000);
                        requestTask.setSocketTimeout(15000);
                    }
                    String finalRequestUrl = netListener.request.getFinalRequestUrl();
                    // With an empty URL nothing is sent and neither requesting flag is set, so a
                    // later call can try again.
                    if (!TextUtils.isEmpty(finalRequestUrl)) {
                        IRequest httpRequest = requestTask.getHttpRequest(finalRequestUrl);
                        httpRequest.setMethod("GET");
                        httpRequest.setContentType("application/json");
                        httpRequest.setAcceptEncoding("gzip");
                        requestTask.sendRequest(httpRequest);
                        netListener.requesting = true;
                        netListener.listener = processor;
                        sent = true;
                    }
                }
                if (sent) {
                    processor.requesting = true;
                }
            }
            Log.i(TAG, "HotNewsPolicy : updateHotNews sendRequest force : " + force);
        } else {
            Log.i(TAG, "HotNewsPolicy : updateHotNews ignore force : " + force);
        }
        scheduleUpdate(3600000L);
    }

    // Whether the given time lies before the most recent alarm hour
    private static boolean shouldUpdate(long lastUpdateTime) {
        int slot;
        Calendar instance = Calendar.getInstance();
        instance.clear();
        instance.setTimeInMillis(System.currentTimeMillis());
        // Calendar field 11 is HOUR_OF_DAY, 5 is DAY_OF_MONTH, and 12 to 14 are minute, second and
        // millisecond.
        int hour = instance.get(11);
        int index = 0;
        // The loop finds the first alarm hour not earlier than now. At 15:xx it stops at index 2
        // (18), so the slot is 1 and the cutoff is 13:00 today. At 07:xx index 0 does not match,
        // so the cutoff is 18:00 the previous day. At 20:xx it runs off the end, so the cutoff is
        // 18:00 today.
        while (index < ALARM_HOURS.length && hour > ALARM_HOURS[index]) {
            index++;
        }
        if (index == ALARM_HOURS.length) {
            slot = ALARM_HOURS.length - 1;
        } else if (ALARM_HOURS[index] != hour) {
            if (index == 0) {
                instance.add(5, -1);
                slot = ALARM_HOURS.length - 1;
            } else {
                slot = index - 1;
            }
        } else {
            slot = index;
        }
        // Minutes, seconds and milliseconds are zeroed, so the cutoff falls exactly on the hour.
        instance.set(12, 0);
        instance.set(13, 0);
        instance.set(14, 0);
        instance.set(11, ALARM_HOURS[slot]);
        return lastUpdateTime < instance.getTimeInMillis();
    }

    @Override
    public final void onAlarm(int hour) {
        // The alarm hour is used only for logging; the regular shouldUpdate check decides whether
        // to fetch.
        Log.i(TAG, "HotNewsPolicy : onAlarm curHour : " + hour);
        updateHotNews(false);
    }

    @Override
    public final void notify(NotificationEvent event) {
        // Reconnecting triggers an update check; a screen-on event (a true Boolean) first rotates
        // the item, then checks for an update.
        if (event.id == NotificationIds.NETWORK_CHANGED) {
            if (((NetworkState) event.extObj).isConnected) {
                updateHotNews(false);
            }
        } else if (event.id == NotificationIds.SCREEN_STATE_CHANGED && (event.extObj instanceof Boolean) && ((Boolean) event.extObj).booleanValue()) {
            pollNextHotNew(false, false);
            updateHotNews(false);
        }
    }
}
