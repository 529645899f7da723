/*
 * Coordinates two kinds of dispatcher request and delivers their results to the listeners
 * registered for each kind. request(type) starts a new DispatcherRequestExecutor with a
 * RequestFactory that builds AssignRequests, using localServer false for type 1 and true for type
 * 2. A pending flag for each type stops a second executor from being started while one is running.
 * The executor reports back through onDispatcherReqExecuted or onDispatcherReqFailed, and both
 * clear the flag in updateState before handing a BusinessResult to that type's listener list. Type
 * 2 is also started from notify() when the "localfoxy_list" config is updated and ready, and type
 * 1 is started again from onBusinessResult while the last type-1 request has not succeeded.
 */
package com.uc.business.dispatcher;

import com.uc.base.system.NetworkUtil;
import com.uc.business.BusinessUtils;
import com.uc.business.DispatcherManager;
import com.uc.business.BusinessIds;
import com.uc.business.IBusinessListener;
import com.uc.business.IBusinessRequest;
import com.uc.business.us.UsConfigHelper;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationEvent;
import com.uc.util.base.log.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * 调度业务service
 * 操作和结果均为异步请求
 *
 */
public final class DispatcherBusinessService implements IBusinessListener, DispatcherRequestExecutor.IExecutorCallback, INotify {
    
    /**
     * 单例实现
     */
    private static DispatcherBusinessService instance = new DispatcherBusinessService();
    /**
     * Returns the one eagerly created instance; the private constructor prevents any other.
     */
    public static DispatcherBusinessService getInstance() {
        return instance;
    }
    
    /**
     * 一类业务监听器
     */
    private ArrayList listeners = new ArrayList();
    
    /**
     * 二类业务监听器
     */
    private ArrayList secondaryListeners = new ArrayList();
    
    /**
     * 一类业务请求中标记
     */
    private boolean type1Pending = false;
    
    /**
     * 上次一类业务结果
     */
    private boolean lastSucceeded = false;
    
    /**
     * 网络状态是否已初始化
     */
    private boolean initialized = false;
    
    /**
     * updateState sets this back to 0 after every finished request.
     */
    private long requestStartTime = 0;
    
    /**
     * Set once, on the first updateState: 0 when no network is available, 2 on Wi-Fi, and 1 on any
     * other available network.
     */
    private int baseNetState = 0;
    
    /**
     * Copied from baseNetState after each finished request.
     */
    private int netState = 0; 
    
    /**
     * 二类业务请求中标记
     */
    private boolean type2Pending = false;
    
    /**
     * Cleared whenever updateState finds the network available.
     */
    private boolean networkFlag = false;
    
    private DispatcherBusinessService(){
        
    }
    
    /**
     * 发起调度请求
     */
    public final boolean request(int type) {
        // The method returns true either when a request was just started or when one of the same
        // type is already in flight.
        boolean success = false;
        
        // Types other than 1 and 2 match no case, so the method returns false without starting
        // anything.
        switch(type){
            case 1:
                // 一类业务
                do {
                    // 请求中，返回true
                    if (type1Pending) {
                        // An in-flight request counts as success, so callers are not told false
                        // just because a request is already running.
                        success = true;
                        break;
                    }
                    
                    // 发起请求
                    RequestFactory factory = new RequestFactory();
                    factory.localServer = false;
                    // A fresh executor is created for every request. The pending flag is set only
                    // when start() accepted the first submission, so after a refused start the
                    // same type can be requested again at once.
                    success = DispatcherManager.getInstance().createExecutor(factory).start(1, this);
                    if (success) {
                        type1Pending = true;
                    }
                }while(false);
                break;
            case 2:
                do {
                    if (type2Pending) {
                        success = true;
                        break;
                    }
                    
                    // 发起请求
                    RequestFactory factory = new RequestFactory();
                    // Type 2 sends localserver="1"; type 1 sends "0".
                    factory.localServer = true;
                    success = DispatcherManager.getInstance().createExecutor(factory).start(2, this);
                    if (success) {
                        type2Pending = true;
                    }
                }while(false);
                break;
        }
        
        return success;
    }
    
    /**
     * 更新状态
     * @param success
     */
    private void updateState(boolean success, int requestType){
        // Called on both success and failure, before listeners are notified, so a listener that
        // calls request() from its callback finds the pending flag already cleared.
        boolean active = NetworkUtil.isNetworkAvailable();
        boolean wifiActive = NetworkUtil.isWifiNetwork();
        if (active) {
            networkFlag = false;
        }
        // The base state is captured only on the first call. Example: if the first call sees
        // Wi-Fi, baseNetState becomes 2, and a later call on mobile data still sets netState to 2.
        if (!initialized) {
            initialized = true;
            if (!active) {
                baseNetState = 0;
            }
            else if (wifiActive) {
                baseNetState = 2;
            }
            else {
                baseNetState = 1;
            }
        }
        requestStartTime = 0;
        netState = baseNetState;
        switch(requestType) {
            case 1:
                // Only type 1 records its outcome, and onBusinessResult reads that outcome to
                // decide whether to request type 1 again.
                type1Pending = false;
                lastSucceeded = success;
                break;
            case 2:
                type2Pending = false;
                break;
        }
    }
    
    /**
     * 监听器注册
     * @param businessType
     * @param listener
     */
    public final void registerBusinessListener(int businessType, IBusinessListener listener) {
        // A listener may be in both lists, because each list is checked only for its own type. A
        // duplicate for the same type, or an unknown type, falls through to the warning.
        if (businessType == BusinessIds.BUSINESS_TYPE_1 && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        else if (businessType == BusinessIds.BUSINESS_TYPE_2 && !secondaryListeners.contains(listener)) {
            secondaryListeners.add(listener);
        }
        else{
            // 类型无效或监听器已注册
            Log.w("gzm_dispatcher_DispatcherBusinessService", "invalid businessType", new Throwable());
        }
    }
    
    /**
     * Data is the map built by DispatcherResponse, so keys are lower-case and values are strings.
     */
    public final void onDispatcherReqExecuted(int requestType, HashMap data) {
        updateState(true, requestType);
        switch(requestType){
            case 1:
                BusinessResult result1 = new BusinessResult(BusinessIds.BUSINESS_TYPE_1);
                result1.mData = data;
                for (Iterator iter = listeners.iterator(); iter.hasNext();) {
                    IBusinessListener listener = (IBusinessListener) iter.next();
                    listener.onBusinessResult(result1);
                }
                
                Object doUpload = data.get("upload_rtt");
                // The value is compared with the string "1", matching the string values the
                // response parser produces.
                boolean upload = "1".equals(doUpload);
                if (upload) {
                    data.get("client_ip");
                }
                break;
            case 2:
                BusinessResult result2 = new BusinessResult(BusinessIds.BUSINESS_TYPE_2);
                result2.mData = data;
                for (Iterator iter = secondaryListeners.iterator(); iter.hasNext();) {
                    IBusinessListener listener = (IBusinessListener) iter.next();
                    listener.onBusinessResult(result2);
                }
                break;
        }
    }

    /**
     * On failure, listeners get a BusinessResult built with an extra byte argument of 0 and no
     * data map.
     */
    public final void onDispatcherReqFailed(int requestType, DispatcherRequestExecutor executor) {
        updateState(false, requestType);
        switch(requestType){
            case 1:
                BusinessResult result1 = new BusinessResult(BusinessIds.BUSINESS_TYPE_1, (byte) 0);
                for (Iterator iter = listeners.iterator(); iter.hasNext();) {
                    IBusinessListener listener = (IBusinessListener) iter.next();
                    listener.onBusinessResult(result1);
                }
                break;
            case 2:
                BusinessResult result2 = new BusinessResult(BusinessIds.BUSINESS_TYPE_2, (byte) 0);
                for (Iterator iter = secondaryListeners.iterator(); iter.hasNext();) {
                    IBusinessListener listener = (IBusinessListener) iter.next();
                    listener.onBusinessResult(result2);
                }
                break;
        }
    }

    /* (non-Javadoc)
     * @see com.uc.business.IBusinessListener#onBusinessResult(com.uc.business.IBusinessListener.BusinessResult)
     */
    public final void onBusinessResult(BusinessResult result) {
        // Null results and results with a non-zero code are ignored. lastSucceeded starts false,
        // so before any type-1 request has succeeded, every result with code 0 starts request(1);
        // if one is already pending, that call has no effect.
        do {
            if (result == null) {break;}
            if (result.resultCode != 0) {break;}
            if (lastSucceeded) {break;}
            
            request(1);
        }while(false);
    }
    
    /**
     * 获得通知结果
     */
    public final void notify(NotificationEvent event) {
        // Type 2 starts only when the event's extObj is a Set containing "localfoxy_list" and
        // UsConfigHelper reports that config ready. Any other event is ignored.
        do {
            if (event == null) {break;}
            if (event.extObj == null) {break;}
            if (!(event.extObj instanceof Set)) {break;}
            Set valSet = (Set) event.extObj;
            // 配置是否已更新
            if (!valSet.contains("localfoxy_list")) {break;}
            
            // 是否已达上报条件
            if (!UsConfigHelper.isConfigReady("localfoxy_list")) {break;}
            
            // 发起UBI业务
            request(2);
        }while(false);
    }
    
    /**
     * 构造请求
     *
     */
    private final class RequestFactory implements DispatcherRequestExecutor.IExecutorProcessor {
        
        /**
         * Copied into every AssignRequest this factory builds, which gives the localserver
         * attribute.
         */
        boolean localServer;
        
        /* (non-Javadoc)
         * @see com.uc.business.dispatcher.DispatcherRequestExecutor.IExecutorProcessor#createRequest(java.lang.String)
         */
        public final IBusinessRequest createRequest(String host) {
            // The executor calls this once for each address it tries, so every attempt gets a new
            // request with an empty byte cache and freshly read device and app data.
            AssignRequest request = new AssignRequest();
            request.setRequestUrl(host);
            request.setPostMethod(true);
            request.localServer = localServer;
            
            // 补充设备相关信息
            BusinessUtils.fillDeviceInfo(request.clientParams);
            
            // 补充应用相关信息
            BusinessUtils.fillAppInfo(request.assignParams);
            
            // 补充头部信息
            BusinessUtils.addDefaultHeaders(request, false);
            
            return request;
        }
    }
}
