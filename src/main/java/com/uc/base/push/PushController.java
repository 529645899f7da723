/*
 * Drives push registration and settings from the app side, passing each decision to the push
 * service as a numbered command through PushSwitchChecker.sendCommand. notify handles framework
 * events: MESSAGE_07 registers the messenger callback, receivers and alias, checks the
 * notification switch, sends the config bundle and sets started, after which foreground and
 * network events may call checkRegistration. handleMessage turns UI commands into service
 * commands. registerCount is shared by these paths: checkRegistration stops asking for
 * re-registration once it passes 20, and 21 is used to block it outright.
 */
package com.uc.base.push;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.uc.base.NetworkState;
import com.uc.base.push.client.PushSwitchChecker;
import com.uc.base.push.daemon.DaemonJobService;
import com.uc.base.push.daemon.manager.DaemonSingleton;
import com.uc.base.push.dispatcher.IPushMessengerCallback;
import com.uc.base.push.innerpop.InnerPushPopupManager;
import com.uc.base.push.message.PushMessageCodec;
import com.uc.base.push.sdkadapter.ISDKRegister;
import com.uc.base.push.sdkadapter.SdkRegisterFactory;
import com.uc.base.secure.SecureConstants;
import com.uc.base.system.NetworkUtil;
import com.uc.base.system.SystemUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.business.us.IUsBaseDataChangeListerner;
import com.uc.business.us.UcParamService;
import com.uc.business.us.UsRequestManager;
import com.uc.framework.MessageIds;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.BaseController;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.base.ReceiverRegistrar;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.ConfigManager;
import com.uc.model.DeviceStore;
import com.uc.util.base.log.Log;
import com.uc.util.base.thread.ThreadManager;

import java.util.HashMap;

public final class PushController extends BaseController implements IUsBaseDataChangeListerner {
    private static ReceiverRegistrar receiverRegistrar;
    private static IPushMessengerCallback.Stub messengerCallback;
    InnerPushPopupManager popupManager;
    //是否已初始化
    private boolean started;
    //回调是否已注册
    private boolean callbackRegistered;
    //注册检查次数
    private int registerCount = 0;
    //通知开关检测结果
    volatile Boolean switchStatus = false;
    //针对命令的广播
    private BroadcastReceiver cmdReceiver = null;
    //消息相关接收器
    private BroadcastReceiver pushReceiver = new InAppPushReceiver(this);

    /**
     * Builds the manager on first call from the controller's context, window manager, dispatcher
     * and panel manager, and returns that same instance afterwards.
     */
    static InnerPushPopupManager getPopupManager(PushController controller) {
        if (controller.popupManager == null) {
            controller.popupManager = new InnerPushPopupManager(controller.mContext, controller.mWindowManager,
                    controller.mDispatcher, controller.mPanelManager);
        }
        return controller.popupManager;
    }

    /**
     * Writes under the same key that the AppOps check in notify writes.
     */
    static void saveNotificationSwitch(boolean on) {
        DeviceStore.setBoolean("45DCAB9F2D1CF9F55C784D7023DA7738", on);
    }

    public PushController(ControllerContext controllerContext) {
        super(controllerContext);
        // Registering here lets every later base data change re-send the config and re-register
        // the alias through onBaseDataChange.
        UsRequestManager.getInstance().addBaseDataChangeListener(this);
    }

    @Override
    public final void notify(NotificationEvent event) {
        if (event.id == NotificationIds.MESSAGE_07) {

            // registerCount only grows while the network is available, so offline startups do not
            // use up the allowed checks.
            if (NetworkUtil.isNetworkAvailable()) {
                registerCount++;
            }
            // The messenger callback is created and registered once per controller; later
            // MESSAGE_07 events skip this step.
            if (!callbackRegistered) {
                callbackRegistered = true;
                messengerCallback = new PushRegisterCallback(this);
                PushServiceConnection.getInstance().registerCallback(messengerCallback);
            }
            //注册推送alias
            registerAlias(null);
            //消息接受器
            IntentFilter pushFilter = new IntentFilter();
            pushFilter.addAction("com.UCMobile.taobao.push");
            pushFilter.addAction("com.notify.data.change");
            pushFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            pushFilter.addAction("android.intent.action.PACKAGE_REMOVED");
            // A registration failure goes to ExceptionHandler and does not stop the rest of
            // startup.
            try {
                AppContextHolder.getApplicationContext().registerReceiver(pushReceiver, pushFilter);
            } catch (Exception ex) {
                ExceptionHandler.processFatalException(ex);
            }

            IntentFilter cmdFilter = new IntentFilter();
            cmdFilter.addAction("com.uc.infoflow.qiqu.push.cmd.CALLBACK");
            cmdReceiver = new PushCmdCallbackBroadcastReceiver();
            try {
                AppContextHolder.getApplicationContext().registerReceiver(cmdReceiver, cmdFilter);
            } catch (Exception ex) {
                ExceptionHandler.processFatalException(ex);
            }

            //检查通知开关状态
            Context context = mContext;
            try {
                // With AppOps support the switch is read and stored directly; otherwise, or if the
                // check throws, the toast probe in showToastFallback is used.
                if (SystemUtil.supportsAppOps(context)) {
                    boolean notificationsAllowed = SystemUtil.checkAppOp(context, "OP_POST_NOTIFICATION");
                    DeviceStore.setBoolean("45DCAB9F2D1CF9F55C784D7023DA7738", notificationsAllowed);
                } else {
                    showToastFallback(context);
                }
            } catch (Throwable throwable) {
                showToastFallback(context);
            }

            //向推送service发送配置参数
            sendConfigBundle();
            WaStatTracker.reportDeviceId();
            // started gates the foreground and network branches below, so checkRegistration is
            // never reached from them before this startup work has run.
            started = true;

            // With push turned off, registerCount becomes 21, one past the limit, so
            // checkRegistration only logs until the toggle in handleMessage resets it to 0.
            boolean pushEnabled = DeviceStore.getBoolean("1C76DC43E3317A9771373ACD8729473A", true);
            if (!pushEnabled) {
                registerCount = 21;
            }
        } else if (event.id == NotificationIds.MESSAGE_08) {
            PushSwitchChecker.sendCommand(mContext, 25, null);
        } else if (event.id == NotificationIds.APP_FOREGROUND_CHANGED) {
            //已经初始化之后
            if (started && event.extObj instanceof Boolean && !(Boolean) event.extObj) {
                // Only a Boolean false value, after startup, triggers a check; other values are
                // ignored.
                checkRegistration();
            }
        } else if (event.id == NotificationIds.NETWORK_CHANGED) {
            //已经初始化之后
            if (event.extObj instanceof NetworkState && started) {
                NetworkState state = (NetworkState) event.extObj;
                boolean is = state.isConnected;
                // Only a connected state triggers a check; disconnects are ignored.
                if (is) {
                    //当程序联网时后,查询注册信息
                    checkRegistration();
                }
            }
        } else if (event.id == NotificationIds.N_WEATHER_UPDATED) {
            Bundle bundle = new Bundle();
            // extObj must be a two-element array of a Parcelable weather object and a String city;
            // null or any other length sends nothing.
            Object[] objs = (Object[]) event.extObj;

            if (objs != null && objs.length == 2) {
                bundle.putParcelable("weather", (Parcelable) objs[0]);
                bundle.putString("city", (String) objs[1]);
                PushSwitchChecker.sendCommand(mContext, 19, bundle);
            }
        } else if (event.id == NotificationIds.MESSAGE_31) {
            // The full config bundle is sent again before command 29.
            sendConfigBundle();
            PushSwitchChecker.sendCommand(mContext, 29, null);
        }
    }

    @Override
    public final void onBaseDataChange(int type, int code, HashMap map) {
        // The dn value becomes the alias; when it is missing or empty, registerAlias falls back to
        // the stored UBIDn value.
        String alias = (String) map.get("dn");
        Log.i("pushDev", "PushController :dn下发:" + alias);
        if (NetworkUtil.isNetworkAvailable()) {
            registerCount++;
        }
        sendConfigBundle();
        registerAlias(alias);
    }

    private void checkRegistration() {
        Log.i("pushDev", "PushController :检查注册!");
        // Trace: with registerCount at 20 the check still sends commandId352, whose handler raises
        // it to 21 while online, so the next check only logs.
        if (registerCount > 20) {
            Log.i("pushDev", "PushController :检查次数超过上限!");
        } else {
            sendMessage(MessageIds.commandId352);
        }
    }

    /**
     * Registers or unregisters on each push channel: the default one, plus xiaomi on MIUI and
     * huawei on EMUI, using command 2 when the stored push flag (default true) is on and command 3
     * when it is off.
     */
    private static void registerAlias(String alias) {
        boolean pushOn = DeviceStore.getBoolean("1C76DC43E3317A9771373ACD8729473A", true);

        String distinct_id;
        // An empty or null alias falls back to the stored UBIDn id.
        if (TextUtils.isEmpty(alias)) {
            distinct_id = DeviceStore.getStringValue("UBIDn");
        } else {
            distinct_id = alias;
        }

        Bundle args = new Bundle();
        String stringValue = DeviceStore.getStringValue("UBISiBrandId");
        StringBuilder builder = new StringBuilder();
        // ttid is the stored brand id, or the bid config value when none is stored, followed by
        // @ucinfoflow; a brand id abc gives abc@ucinfoflow.
        if (StringUtils.isEmpty(stringValue)) {
            stringValue = ConfigManager.ConfigHolder.getInstance().getConfigString("bid");
        }
        builder.append(stringValue).append("@ucinfoflow");
        args.putString("ttid", builder.toString());

        // Only the register command carries the alias; the unregister bundle holds just the ttid.
        if (pushOn) {
            args.putString("alias", distinct_id);
            PushSwitchChecker.sendCommand(AppContextHolder.getApplicationContext(), 2, args);
            PushStatistics.reportRegister("0");
        } else {
            PushSwitchChecker.sendCommand(AppContextHolder.getApplicationContext(), 3, args);
        }

        if (SystemUtil.isMiui()) {
            Bundle xiaomiArgs = new Bundle();
            xiaomiArgs.putString("buildin_key_channel", "xiaomi");

            // The xiaomi bundle has no ttid, only the channel and, when registering, the alias.
            if (pushOn) {
                xiaomiArgs.putString("alias", distinct_id);
                PushSwitchChecker.sendCommand(AppContextHolder.getApplicationContext(), 2, xiaomiArgs);
                PushStatistics.reportRegister("2");
            } else {
                PushSwitchChecker.sendCommand(AppContextHolder.getApplicationContext(), 3, xiaomiArgs);
            }
        }

        if (SystemUtil.isEmui()) {
            Log.i("pushDev", "PushController :华为EMUI版本为" + SystemUtil.getEmuiVersion());
            Bundle huaweiArgs = new Bundle();
            huaweiArgs.putString("buildin_key_channel", "huawei");
            // The huawei channel registers without an alias and is not unregistered here: with
            // push off, nothing is sent for it.
            if (pushOn) {
                PushSwitchChecker.sendCommand(AppContextHolder.getApplicationContext(), 2, huaweiArgs);
                PushStatistics.reportRegister("5");
            }
        }
    }

    /**
     * Checks the notification switch by showing a zero-sized toast whose ToastHostView posts a
     * ToastShowTask once attached; switchStatus is set to false first, and PushSwitchTimeoutTask
     * stores the switch as off if it is still false after 5000 ms.
     */
    private void showToastFallback(Context context) {
        Log.i("pushDev", "PushController :API较低启用Toast处理方式: ");
        switchStatus = false;
        //显示一个0x0大小的toast，视图能附着说明通知开关已开启
        Toast toast = new Toast(context);
        //容器
        View hostView = new ToastHostView(this, context);
        hostView.setBackgroundDrawable(null);
        hostView.setLayoutParams(new ViewGroup.LayoutParams(0, 0));

        //参数设置
        toast.setView(hostView);
        toast.setDuration(1);
        toast.show();

        //后续处理
        ThreadManager.postDelayed(2, new PushSwitchTimeoutTask(this), 5000);
    }

    /**
     * Initializes the accspush SDK register with debug off and the ACCS auth code; both process
     * entry points call this.
     */
    private static void initSdkRegister() {
        ISDKRegister register = SdkRegisterFactory.createRegister("accspush");
        Bundle args = new Bundle();
        args.putBoolean("debug", false);
        args.putString("auth_code", SecureConstants.ACCS_AUTH_CODE);
        register.initialize(AppContextHolder.getApplicationContext(), args);
    }

    /**
     * Main-process setup: registers receivers, initializes the SDK, sends command 1 and, on API 21
     * and up, schedules the daemon job.
     */
    public static void initMainProcess() {
        receiverRegistrar = new ReceiverRegistrar(AppContextHolder.getApplicationContext());
        receiverRegistrar.registerReceivers();
        initSdkRegister();
        PushSwitchChecker.sendCommand(AppContextHolder.getApplicationContext(), 1, null);

        if (android.os.Build.VERSION.SDK_INT >= 21) {
            DaemonSingleton.getInstance();
            //定时调度守护任务
            Context applicationContext = AppContextHolder.getApplicationContext();
            try {
                JobScheduler jobScheduler = (JobScheduler) applicationContext
                        .getSystemService(Context.JOB_SCHEDULER_SERVICE);
                // Job id 1 runs DaemonJobService every 1800000 ms (30 minutes) and is kept across
                // reboots; any Throwable while scheduling is swallowed, leaving no job.
                JobInfo.Builder builder = new JobInfo.Builder(1, new ComponentName(applicationContext, DaemonJobService.class));
                builder.setPeriodic(1800000L).setPersisted(true);
                JobInfo jobInfo = builder.build();
                jobScheduler.schedule(jobInfo);
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Other push processes get only the SDK register, without receivers, command 1 or the job.
     */
    public static void initChannelProcess() {
        initSdkRegister();
    }

    /**
     * Gathers UC params and stored settings into one command 11 bundle; most stored strings
     * default to empty, UBICpParam is read without a default, and the first two stored booleans
     * default to true.
     */
    private void sendConfigBundle() {
        Bundle args = new Bundle();
        args.putString("push_alarm_trigger_time", UcParamService.getInstance().getUcParam("push_alarm_trigger_time"));
        args.putString("push_messagebox_switch", UcParamService.getInstance().getUcParam("push_messagebox_switch"));

        args.putBoolean("8465F3D44C9714D91F849A871461B2CA", DeviceStore.getBoolean("8465F3D44C9714D91F849A871461B2CA", true));
        args.putBoolean("1C76DC43E3317A9771373ACD8729473A", DeviceStore.getBoolean("1C76DC43E3317A9771373ACD8729473A", true));
        args.putString("e525c34fa4184d5629f854c866407dc8", DeviceStore.getStringValue("e525c34fa4184d5629f854c866407dc8", ""));
        args.putString("c3e0cecf7555c78b91e14f155970ad09", DeviceStore.getStringValue("c3e0cecf7555c78b91e14f155970ad09", ""));
        args.putString("UBICpParam", DeviceStore.getStringValue("UBICpParam"));
        args.putBoolean("7CA8650BAD6327DA1D068C8AFDEA0088", DeviceStore.getBooleanValue("7CA8650BAD6327DA1D068C8AFDEA0088"));
        args.putString("419B98B8CF875CD2A52451A988099466", DeviceStore.getStringValue("419B98B8CF875CD2A52451A988099466", ""));
        args.putString("DB913E5DBF53B06630D37DCE86D3C31C", DeviceStore.getStringValue("DB913E5DBF53B06630D37DCE86D3C31C", ""));
        args.putString("63D965DAD8D8748A52B1408CBE85A78A", DeviceStore.getStringValue("63D965DAD8D8748A52B1408CBE85A78A", ""));
        args.putString("F873BC01FF99483049FF4853FE60E9DC", DeviceStore.getStringValue("F873BC01FF99483049FF4853FE60E9DC", ""));
        args.putString("0B927AA406CBA8BA03DF96A6D146BB4F", DeviceStore.getStringValue("0B927AA406CBA8BA03DF96A6D146BB4F", ""));

        PushSwitchChecker.sendCommand(mContext, 11, args);
    }

    @Override
    public final void handleMessage(Message msg) {
        // Each branch acts only when msg.obj has the expected type; otherwise nothing is sent, and
        // super.handleMessage runs at the end for every message.
        if (MessageIds.commandId336 == msg.what) {
            if (msg.obj instanceof Boolean) {
                Boolean on = (Boolean) msg.obj;
                Bundle args = new Bundle();
                args.putBoolean("on", on.booleanValue());
                PushSwitchChecker.sendCommand(mContext, 21, args);
            }
        } else if (MessageIds.commandId349 == msg.what) {
            if (msg.obj instanceof String) {
                String storage = (String) msg.obj;
                Bundle idArgs = new Bundle();
                idArgs.putString("id", storage);
                PushSwitchChecker.sendCommand(mContext, 20, idArgs);
            }
        } else if (MessageIds.commandIdToggleOption == msg.what) {
            // Sends the new push flag as command 11, re-registers the alias, and resets
            // registerCount to 0 when on or blocks checks with 21 when off.
            if (msg.obj instanceof Boolean) {
                Boolean on = (Boolean) msg.obj;
                boolean z = on.booleanValue();

                Bundle args = new Bundle();
                args.putBoolean("1C76DC43E3317A9771373ACD8729473A", z);
                PushSwitchChecker.sendCommand(mContext, 11, args);

                // registerAlias reads the push flag from DeviceStore, not from this message.
                registerAlias(null);
                if (z) {
                    registerCount = 0;
                } else {
                    registerCount = 21;
                }
            }
        } else if (MessageIds.commandId352 == msg.what) {
            // This is the message checkRegistration sends; it counts and registers only while the
            // network is available.
            if (com.uc.base.system.NetworkUtil.isNetworkAvailable()) {
                registerCount++;
                registerAlias(null);
            }
        } else if (MessageIds.commandId350 == msg.what) {
            if (msg.obj instanceof Bundle) {
                Bundle ext = (Bundle) msg.obj;
                String msgs = ext.getString("pushMessage");
                String openWith = ext.getString("openWith");
                String msgId = ext.getString("push_msg_id");
                String msgStyle = ext.getString("push_msg_style");

                // openWith "1" together with a non-empty id sends PUSH_RECORD_MARK_READ carrying that id.
                if ("1".equals(openWith)) {
                    if (!TextUtils.isEmpty(msgId)) {
                        Message m = Message.obtain();
                        m.what = MessageIds.PUSH_RECORD_MARK_READ;
                        m.obj = msgId;
                        sendMessage(m);
                    }
                }

                //一个对象的数据转换
                PushMessage pushMessage = PushMessageCodec.fromJson(msgs);
                // Only a message with notification data and a non-empty style whose type is 0 is
                // re-sent, as its raw JSON, with command 7.
                if (pushMessage != null) {
                    if (pushMessage.hasNotificationData()) {
                        //抽取消息样式
                        if (!TextUtils.isEmpty(msgStyle)) {
                            int type = PushNotificationSender.getStyleType(msgStyle);
                            if (type == 0) {
                                Bundle args = new Bundle();
                                args.putString("pushMessage", msgs);
                                PushSwitchChecker.sendCommand(mContext, 7, args);
                            }
                        }
                    }
                }
            }
            // Sent for every commandId350 message, even when obj is not a Bundle or the JSON does
            // not parse.
            sendMessage(MessageIds.PUSH_RECORD_LOAD);
        } else if (MessageIds.commandId373 == msg.what) {
            if (msg.obj instanceof Boolean) {
                Boolean on = (Boolean) msg.obj;
                Bundle args = new Bundle();
                args.putBoolean("on", on.booleanValue());

                PushSwitchChecker.sendCommand(mContext, 27, args);
            }
        } else if (MessageIds.commandId374 == msg.what) {
            if (msg.obj instanceof HashMap) {

                // Both values are cast to String and forwarded as command 11, each under its own
                // storage key.
                String refreshTime = (String) ((HashMap) msg.obj).get("refreshTime");
                String updateInterval = (String) ((HashMap) msg.obj).get("updateInterval");

                Bundle args = new Bundle();
                //保存更新时间
                args.putString("F86ED96EB93C4FA8B2BE4FC53CA1905F", refreshTime);
                //更新间隔
                args.putString("BFE64512827192458BD7C9BE12CCEEC4", updateInterval);

                PushSwitchChecker.sendCommand(mContext, 11, args);
            }
        }

        super.handleMessage(msg);
    }
}
