/*
 * Holds the fixed values the sync code shares: a data version and product id, the UTF-8 charset, a
 * separator for item paths, and protocol enumerations for item behavior, trigger and sync
 * direction. It also holds the device platform and type strings that SyncItem starts from, and
 * numeric result and event codes. All of these are constants; only the separator is built from
 * bytes when the class loads.
 */
package com.uc.syncapi.constdef;

public final class CloudSyncConst {
    public static final int CLOUD_SYNC_DATA_VERSION = 2;
    public static final int PRODUCT_ID = 1;
    public static final String CHARSET = "UTF-8";
    // the separator of every item's path;
    public static final String PATH_SEPERATOR_PB = new String(new byte[]{
            (byte) 0x7f, (byte) 0x7f});
    // protocol
    public static final int PROTO_BEHAVIOR_REPLACE = 1;
    /**
     * Behavior values 1 to 3 stand for replace, discard and copy, in that order.
     */
    public static final int PROTO_BEHAVIOR_DISCARD = 2;
    public static final int PROTO_BEHAVIOR_COPY = 3;
    /**
     * Trigger types 1 to 3 say how a sync was started: automatically, by a scene, or not
     * automatically.
     */
    public static final int PROTO_TRIGGER_TYPE_AUTO = 1;
    public static final int PROTO_TRIGGER_TYPE_SCENE = 2;
    public static final int PROTO_TRIGGER_TYPE_NON_AUTO = 3;
    public static final String SESSION_NULL = "";
    /**
     * Sync types 1 to 3 are normal sync, one-way to the server, and one-way to the client.
     */
    public static final int PROTO_SYNC_TYPE_NORMAL = 1;
    public static final int PROTO_SYNC_TYPE_SIGLE_2SERV = 2;
    public static final int PROTO_SYNC_TYPE_SIGLE_2CLIENT = 3;
    public static final int LAST = 1;
    public static final int NOT_LAST = 0;
    public static final int META_FLAG_ON = 1;
    public static final int DEFAULT_ANCHOR_NEED_CHECK = -1;
    public static final int MAX_COUNT = 512;
    // platform type.
    public static final String DEVICE_PLATFORM_ANDROID = "android";
    /**
     * The platform is fixed to the android value, and SyncItem sets mDevicePlatform to the same
     * string by default.
     */
    public static final String DEVICE_PLATFORM = DEVICE_PLATFORM_ANDROID;
    // Device Type;
    public static final String DEVICE_TYPE_PAD = "pad";
    /**
     * SyncItem sets every item to phone through DEVICE_TYPE_PHONE directly, so changing
     * DEVICE_TYPE alone does not change that default.
     */
    public static final String DEVICE_TYPE_PHONE = "phone";
    public static final String DEVICE_TYPE_TV = "tv";
    public static final String DEVICE_TYPE_PC = "pc";
    // default value;
    public static final String DEVICE_TYPE = DEVICE_TYPE_PHONE;
    /**
     * These three error codes stand apart from the RET_CODE families below.
     */
    public static final int ERROR_NO_DATA = 5001;
    public static final int ERROR_IO = 5002;
    public static final int ERROR = 5003;
    // result code
    public static final int RET_CODE_UNKNOW = 0;
    // no network or network fail
    public static final int RET_CODE_NETWORK_ERROR = 1;
    /**
     * Codes 0 to 4 are general outcomes. The families below are grouped by thousands digit: 1xxx
     * sync, 2xxx content, 3xxx command and 4xxx client.
     */
    public static final int RET_CODE_TASK_REMOVE = 2;
    public static final int RET_CODE_COMMAND_REF_ERROR = 3;
    public static final int RET_CODE_CLIENT_DECODE_ERROR = 4;
    // command result code
    public static final int RET_CODE_COMMAND_SUCC = 3200;
    /**
     * Within the command family, 32xx codes report the outcome of an operation and 35xx codes
     * report errors.
     */
    public static final int RET_CODE_COMMAND_EXIST = 3201;
    public static final int RET_CODE_COMMAND_DEL_NO_EXIST = 3202;
    public static final int RET_CODE_COMMAND_MOVE_NO_EXIST = 3207;
    public static final int RET_CODE_COMMAND_MOVE_NO_CHANGE = 3208;
    public static final int RET_CODE_COMMAND_SERVER_ERROR = 3500;
    public static final int RET_CODE_COMMAND_ERROR_PROTO = 3501;
    public static final int RET_CODE_COMMAND_ERROR_UNKNOW = 3502;
    // content result code
    public static final int RET_CODE_CONTENT_SUCC = 2200;
    /**
     * Content codes: 2200 is success, 23xx codes name special handling such as slow sync, data
     * deletion, one-way sync or retry, and 25xx codes are server errors.
     */
    public static final int RET_CODE_CONTENT_SLOW_SYNC = 2331;
    public static final int RET_CODE_CONTENT_DEL_DATA = 2332;
    public static final int RET_CODE_CONTENT_DEL_DATA_SIGLE_SYNC = 2333;
    public static final int RET_CODE_CONTENT_SIGLE_SYNC = 2334;
    public static final int RET_CODE_CONTENT_RETRY = 2320;
    public static final int RET_CODE_SERVER_ERROR_INTERNAL = 2501;
    public static final int RET_CODE_SERVER_ERROR_PACKAGE = 2503;
    // sync result code
    public static final int RET_CODE_SYNC_SUCC = 1200;
    public static final int RET_CODE_SYNC_FORWARD = 1302;
    public static final int RET_CODE_SYNC_SHOW = 1310;
    // auth
    public static final int RET_CODE_SYNC_AUTH_INVALID = 1400;
    /**
     * Auth codes are 140x and server-side sync codes are 150x. The values do not have to be
     * declared in numeric order, as 1501 declared before 1500 shows.
     */
    public static final int RET_CODE_SYNC_AUTH_EXPIRED = 1401;
    public static final int RET_CODE_SYNC_AUTH_ERROR_INTERNAL = 1402;
    public static final int RET_CODE_SYNC_NO_RET = 1501;
    public static final int RET_CODE_SYNC_SERV_INTERNAL_ERROR = 1500;
    public static final int RET_CODE_SYNC_DATA_TYPE_REPEAT = 1502;
    // client error
    public static final int RET_CODE_CLIENT_RETRY_LIMIT = 4001;
    /**
     * Client codes: 4000 is the receive limit, 4001 the retry limit and 4002 a failure to add a
     * task.
     */
    public static final int RET_CODE_CLIENT_ADD_TASK_ERROR = 4002;
    public static final int RET_CODE_CLIENT_RECEIVE_LIMIT = 4000;

    // Cloudsync event success.
    public static final int TYPE_CLOUD_SYNC_SUCCESS = 101;
    // Cloudsync event failure.
    public static final int TYPE_CLOUD_SYNC_FAILURE = 102;
    // Cloudsync event started.
    public static final int TYPE_CLOUD_SYNC_STARTED = 103;
    // Cloudsync event authentication failure.
    public static final int TYPE_CLOUD_SYNC_AUTHENTICATE_FAILURE = 104;
    // Cloudsync event not login.
    public static final int TYPE_CLOUD_SYNC_NOTLOGIN = 105;
    /**
     * Event types 101 to 105 report a sync starting, succeeding, failing, failing authentication
     * or not being logged in. Types 1001 and 1002 stand for preparing all types and forcing a
     * refresh.
     */
    public static final int TYPE_CLOUD_SYNC_PREPARE_FOR_ALL_TYPE = 1001;
    // Force cloudsync refresh.
    public static final int TYPE_CLOUD_SYNC_REFRESH = 1002;
}
