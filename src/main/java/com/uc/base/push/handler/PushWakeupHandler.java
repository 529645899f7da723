/*
 * Keeps the push process waking itself through three schedules. Message 4 is re-sent through the
 * dispatcher after a configured number of minutes. An AlarmManager broadcast is set for the next
 * configured or business hour. A periodic sync runs on an app account registered at startup.
 * Message 1 sets up all three, and messages 4 and 5 re-arm the looper or the alarm while handling,
 * so each wakeup schedules the next. Messages 4, 5, 28 and 6 all end in
 * PushSwitchChecker.checkSwitch.
 */
package com.uc.base.push.handler;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.uc.base.push.LifeCycleHelper;
import com.uc.base.push.PushAlarmBizManager;
import com.uc.base.push.PushCore;
import com.uc.base.push.PushParamModel;
import com.uc.base.push.PushStatistics;
import com.uc.base.push.dispatcher.PushHandler;
import com.uc.base.push.dispatcher.PushManager;
import com.uc.base.push.syssync.SyncAccountHelper;
import com.uc.base.push.client.PushSwitchChecker;
import com.uc.base.system.SystemUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.string.StringUtils;
import com.uc.syncapi.R;
import com.uc.util.base.log.Log;

import java.util.Calendar;
import java.util.Random;
import java.util.TreeSet;

public class PushWakeupHandler extends PushHandler {

    /**
     * Reused for every alarm computation; buildNextAlarmTime clears it and resets it to the
     * current time on each call.
     */
    private Calendar calendar = Calendar.getInstance();

	public PushWakeupHandler(Context context, PushManager pushManager) {
		super(context, pushManager);
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg == null) {
			return;
		}
		Bundle bundle = msg.getData();
		switch (msg.what) {
		case 1:
            scheduleLooper();
            // -1 never equals a valid hour, so no hour is excluded from the first pick.
            scheduleAlarm(-1); // 首次进入时,按当前节点进行处理
            Context context = mContext;
            String accountName = mContext.getResources().getString(R.string.app_name);
            try {
                String packageName = context.getPackageName();
                String accountAuthority = SyncAccountHelper.getAuthority(context, null);
                // The account is registered only when the name, package and authority are all
                // non-empty; the package name serves as the account type.
                if (!TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(packageName) &&
                        !TextUtils.isEmpty(accountAuthority)) {
                    Account account = new Account(accountName, packageName);
                    ((AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE)).
                            addAccountExplicitly(account, null, null);
                    ContentResolver.setIsSyncable(account, accountAuthority, 1);
                    ContentResolver.setSyncAutomatically(account, accountAuthority, true);
                    // The period is 3600 seconds, so sync runs at most about once an hour.
                    ContentResolver.addPeriodicSync(account, accountAuthority, new Bundle(), 3600);
                }
            } catch (Throwable th) {
            }
			break;
		case 4:
			// The looper tick: it re-arms itself through scheduleLooper on every delivery.
			LifeCycleHelper.onLifeCycleTick();
            scheduleLooper();
            PushSwitchChecker.checkSwitch();
			break;
		case 5:
            // next_time is the hour this alarm was aimed at. Passing it back excludes that hour
            // from the next pick. If the alarm fires at 7:59 for hour 8, the current hour is 7,
            // and without the exclusion hour 8 would be picked again. A missing value gives -1,
            // which skips notifyAlarm.
            long nextAlarm = bundle == null ? -1 : bundle.getLong("next_time", -1);
            if (nextAlarm != -1){
                PushAlarmBizManager.getInstance().notifyAlarm((int) nextAlarm);
            }
            Log.i("pushDev", "PushWakeupHandler: " + "闹钟接收时间:" + nextAlarm);
            scheduleAlarm(nextAlarm);
            PushCore statusSetting = PushCore.Holder.INSTANCE;
            Log.d("PushCoreStatusSetting", "recordAlarmTriggerOnline: 1");
            statusSetting.addCount("A5F79E33687823E9081DDF1789E2CB1E", 0, 1);
            LifeCycleHelper.onLifeCycleTick();
            PushSwitchChecker.checkSwitch();
			break;
        case 28:
            Log.i("p_daemon", "RECV_ACCOUNT_SYNC_EVENT");
            PushCore.Holder.INSTANCE.recordSyncWakeup(1);
            PushStatistics.reportWakeup("2");
            PushSwitchChecker.checkSwitch();
            Log.i("pushDev", "PushWakeupHandler: " + "账号同步唤醒!!!!!!!!!!!!");
            break;
        case 6:
            PushStatistics.reportWakeup("1");
            PushSwitchChecker.checkSwitch();
            Log.i("pushDev", "PushWakeupHandler: " + "JobScheduler唤醒!!!!!!!!!!!!");
            break;
		}
	}

	/**
	 * 调度心跳服务
	 * */
	private void scheduleLooper(){
        // The interval is in minutes: 30 gives 30 * 60 * 1000 = 1800000 ms. Pending message 4 is
        // removed first so only one looper message waits, and a non-positive interval schedules
        // nothing.
        int time = StringUtils.parseInt(PushParamModel.getString("push_looper_service_invl"));

        if(time > 0){
            Log.i("pushDev", "PushWakeupHandler: " + "时间间隔为:" + time);
            mManager.dispatcher.mHandler.removeMessages(4);
            Message message = Message.obtain();
            message.what = 4;
            mManager.dispatcher.sendDelayed(message, time * 60 * 1000);
        }
    }

	/**
	 * 调度闹钟唤醒服务
	 * */
	private void scheduleAlarm(long trigTime) {
        Log.i("pushDev", "PushWakeupHandler: " + "start getTriggerTime");
        long[] times = buildNextAlarmTime(trigTime);

        // times[0] is -1 only when no configured or business hours exist, in which case no alarm
        // is set.
        if (times[0] != -1) {
            Context context = AppContextHolder.getApplicationContext();
            Context broadcastContext = AppContextHolder.getApplicationContext();
            Bundle bundle = new Bundle();
            bundle.putLong("trig_time", times[1]);
            bundle.putLong("next_time", times[2]);
            // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier alarm intent. The
            // next_time extra uses the same key that message 5 reads back.
            PendingIntent broadcast = PendingIntent.getBroadcast(broadcastContext, 0,
                    PushSwitchChecker.buildBroadcastIntent(broadcastContext, 5, bundle),
                    PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(broadcast);
            Log.i("pushDev", "PushWakeupHandler: " + "发起闹钟");
            SystemUtil.setAlarm(alarmManager, times[0], broadcast);
        }
    }

    /**
     * Returns {trigger millis, current hour, chosen hour}. Configured hours and business alarmIds
     * are merged in a TreeSet, which sorts them and drops duplicates.
     */
    private long[] buildNextAlarmTime(long cuAlarmHour) {
        long[] times = new long[3];
        int[] hours = getHours();

        PushAlarmBizManager bizManager = PushAlarmBizManager.getInstance();

        // 收集所有需要作用的时间点
        TreeSet<Integer> hourSet = new TreeSet<Integer>();
        if (hours != null) {
            for (int hour : hours) {
                hourSet.add(hour);
            }
        }
        hourSet.addAll(bizManager.alarmIds);
        hours = new int[hourSet.size()];
        int i = 0;
        for (int h : hourSet) {
            hours[i] = h;
            i++;
        }

        if (hours.length == 0) {
            times[0] = -1;
            return times;
        }

        i = 0;
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        while (i < hours.length) {
            sb.append(hours[i] + ",");
            i++;
        }
        sb.append("]");
        Log.i("pushDev", "PushWakeupHandler: " + "getTriggerTime : " + sb.toString());

        calendar.clear();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int nextAlarmHour = -1;
        int length = hours.length;
        int i2 = 0;
        while (i2 < length) {
            int h = hours[i2];
            // Picks the first sorted hour strictly after the current hour that is not cuAlarmHour.
            // With {8, 12, 20} at 13:xx, this gives 20 today.
            if (cuAlarmHour != h && h - currentHour > 0) {
                nextAlarmHour = h;
                break;
            }
            i2++;
        }
        // No later hour today: take the earliest hour and move the calendar forward one day with
        // field 5 (Calendar.DATE). With {8, 12, 20} at 21:xx, this gives 8 tomorrow.
        if (nextAlarmHour < 0) {
            nextAlarmHour = hours[0];
            calendar.add(5, 1);
        }
        times[1] = currentHour;
        times[2] = nextAlarmHour;
        calendar.set(Calendar.HOUR_OF_DAY, nextAlarmHour);
        // The minute is random in 0-29, and seconds and milliseconds stay as they were at the
        // current time.
        calendar.set(Calendar.MINUTE, new Random().nextInt(30));
        times[0] = calendar.getTimeInMillis();
        Log.i("pushDev", "PushWakeupHandler: " + "选取下一个闹钟小时:" + nextAlarmHour + " 格林时间为 : " + times[0]);
        return times;
    }


    private int[] getHours() {
        // Expects colon-separated hours, such as "8:12:20" giving {8, 12, 20}. Any part that is
        // unparsable or outside 0-23 rejects the whole list with null, leaving only business
        // hours.
        String time = PushParamModel.getString("push_alarm_trigger_time");
        if (StringUtils.isEmpty(time)) {
            return null;
        }
        String[] hours = time.split(":");
        if (hours == null || hours.length <= 0) {
            return null;
        }
        int[] result = new int[hours.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = StringUtils.parseInt(hours[i], -1);
            if (result[i] < 0 || result[i] > 23) {
                return null;
            }
        }
        return result;
    }

}
