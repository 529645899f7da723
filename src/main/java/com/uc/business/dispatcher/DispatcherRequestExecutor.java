/*
 * Sends one dispatcher request across three server addresses read in the constructor, trying the
 * main address first and then two secondary ones. start() resets to the first address and submits
 * a request built by the IExecutorProcessor through a new SimpleBusinessHandler that reports back
 * to this object. A transport failure moves on to the next address. Running past the last address,
 * or receiving a reply that DispatcherResponse cannot parse, leads to retry(), which starts again
 * from the first address up to maxRetryCount more times. Once the success or final-failure
 * callback has fired, the finished flag makes the executor ignore every later handler event, so
 * each instance serves one request.
 */
package com.uc.business.dispatcher;

import com.uc.business.IBusinessHandlerListener;
import com.uc.business.IBusinessRequest;
import com.uc.business.ServerAddressManager;
import com.uc.business.SimpleBusinessHandler;
import com.uc.util.base.log.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 请求执行器，按顺序请求dispatcher直到成功为止；
 * 全部地址失败后重新发起请求，最多重试maxRetryCount次
 * start()请求
 * 请求完成（成功或失败）后终止请求
 * 请求中重复调用start()不起作用
 *
 */
public final class DispatcherRequestExecutor implements IBusinessHandlerListener {
    /**
     * 请求处理器
     */
    public static interface IExecutorProcessor{
        /**
         * 构造请求 
         */
        IBusinessRequest createRequest(String host);
    }
    
    /**
     * 回调
     */
    public static interface IExecutorCallback{
        
        /**
         * 已成功，本次请求结束
         * @param requestType 请求类型
         * @param result 返回数据
         */
        void onDispatcherReqExecuted(int requestType, HashMap result);
        
        /**
         * 请求失败，本次请求结束
         */
        void onDispatcherReqFailed(int requestType, DispatcherRequestExecutor executor);
    }
    
    /**
     * 全部失败后可重试次数
     */
    private static int maxRetryCount = 2;
    
    /**
     * 请求处理器
     */
    private IExecutorProcessor processor;
    
    /**
     * 配置请求地址
     */
    private ArrayList dispatcherAddrList = new ArrayList();
    
    /**
     * 当前地址项下标
     */
    private int addrIndex = -1;
    
    /**
     * 请求终止标记
     */
    private boolean finished = false;
    
    /**
     * 已重试次数
     */
    private int retryCount = 0;
    
    /**
     * 请求中标记
     */
    private boolean requesting = false;
    
    /**
     * 请求回调
     */
    private IExecutorCallback callback;
    
    /**
     * 构造
     */
    public DispatcherRequestExecutor(IExecutorProcessor processor) {
        // A null processor is stored as given; start() then returns false.
        this.processor = processor;
        
        // 获取三个地址
        ServerAddressManager addrManager = ServerAddressManager.getInstance();
        // The order of these additions is the order in which addresses are tried: index 0 first,
        // then 1, then 2.
        dispatcherAddrList.add(addrManager.getServerAddr("MainDispAddr"));
        dispatcherAddrList.add(addrManager.getServerAddr("SubDispAddr1"));
        dispatcherAddrList.add(addrManager.getServerAddr("SubDispAddr2"));
    }
    
    /**
     * 开始请求
     */
    final boolean start(int requestType, IExecutorCallback callback) {
        // While a request is in progress, calling start() again does nothing and still returns
        // true.
        boolean success = true;
        
        do {
            if (!requesting) {
                // With no processor there is no way to build a request, so start() fails and
                // requesting stays false.
                if (processor == null) {
                    success = false;
                    break;
                }
                
                // 记录回调
                this.callback = callback;
                
                // 设置起始地址下标
                addrIndex = 0;
                
                // 请求当前地址
                success = requestCurrentAddr(requestType);
                
                // requesting is set only when the handler accepted the submission.
                if (success) {
                    requesting = true;
                }
            }
        }while(false);
        
        return success;
    }
    
    /**
     * 请求当前地址
     * @param requestType
     * @return false - 请求失败，true - 请求中，等待用户回调
     */
    private boolean requestCurrentAddr(int requestType){
        // Returns false when the index is outside the list (the index is then set to -1), when the
        // processor returns no request, or when the handler refuses the submission.
        boolean success = true;
        
        do {
            if ((addrIndex < 0) || (addrIndex >= dispatcherAddrList.size())) {
                success = false;
                addrIndex = -1;
                break;
            }
            
            String host = (String) dispatcherAddrList.get(addrIndex);
            
            // 构造请求
            IBusinessRequest request = processor.createRequest(host);
            if (request == null) {
                success = false;
                break;
            }
            // The type is stored on the request because the handler callbacks recover it from
            // there; the executor does not keep it.
            request.setRequestType(requestType);
            
            // 发起请求
            SimpleBusinessHandler handler = new SimpleBusinessHandler();
            // A new handler is used for each attempt, with this executor as its listener.
            handler.addListener(this);
            success = handler.submitRequest(request);
        }while(false);
        
        return success;
    }
    
    /* (non-Javadoc)
     * @see com.uc.business.IBusinessHandlerListener#onBusinessRequestFinished(com.uc.business.IBusinessRequest, byte[])
     */
    public final void onBusinessRequestFinished(IBusinessRequest request, byte[] data) {
        // After a success or a final failure, late replies from earlier attempts are dropped here.
        do {
            if (finished) {
                break;
            }
            // requesting is cleared before parsing, so a retry() on a bad reply can pass start()'s
            // in-progress guard and submit again.
            requesting = false;
            if (processor == null) {
                break;
            }
            // Without a request object the type defaults to 0, and 0 is the type passed to the
            // callbacks.
            int requestType = 0;
            if (request != null) {
                requestType = request.getRequestType();
            }
            DispatcherResponse response = new DispatcherResponse();
            boolean success = response.deserialize(data);
            // A parsed reply ends the executor, and the decoded map is handed to the callback.
            if (success) {
                // 请求成功
                finished = true;
                if (callback != null) {
                    callback.onDispatcherReqExecuted(requestType, response.data);
                }
            }
            else {
                // 回包校验失败
                retry(requestType);
            }
        }while(false);
    }

    /* (non-Javadoc)
     * @see com.uc.business.IBusinessHandlerListener#onBusinessRequestFailed(int, java.lang.String, com.uc.business.IBusinessRequest)
     */
    public final void onBusinessRequestFailed(int errorCode, String errorMsg,
            IBusinessRequest request) {
        // requesting is left set while other addresses remain, so outside calls to start() stay
        // no-ops during the failover.
        do {
            if (finished) {
                break;
            }
            int requestType = 0;
            if (request != null) {
                requestType = request.getRequestType();
            }
            
            // 依次请求下个地址，直到请求发起成功
            while (true) {
                // Each pass moves to the next address, and the loop continues while a submission
                // is refused immediately. Example: a failure on index 0 tries index 1; if that
                // submission is refused, index 2 is tried; if that is also refused, index 3 is out
                // of range and control goes to retry().
                boolean success;
                do {
                    // 请求下个地址
                    addrIndex++;
                    
                    // 参数校验
                    if ((addrIndex < 0) || (addrIndex >= dispatcherAddrList.size())) {
                        success = false;
                        Log.e("gzm_dispatcher_DispatcherRequestExecutor", "mDispatcherAddrList len error !", new Throwable());
                        // The index is reset to 0 here, although start() in retry() sets it to 0
                        // itself.
                        addrIndex = 0;
                        break;
                    }
                    
                    success = true;
                }while(false);
                
                if (!success) {
                    // 重试
                    requesting = false;
                    retry(requestType);
                    break;
                }
                else if (requestCurrentAddr(requestType)) {
                    break;
                }
            }
        }while(false);
    }
    
    /**
     * 再次尝试请求新地址
     */
    private void retry(int requestType){
        // Each pass uses up one retry and restarts from the first address, and a refused start()
        // uses another. With maxRetryCount 2, the address list is walked at most three times
        // before onDispatcherReqFailed. retryCount is never reset, so bad replies and transport
        // failures draw on the same budget.
        do {
            if (retryCount < maxRetryCount) {
                retryCount++;
                if (start(requestType, callback)) {
                    break;
                }
                continue;
            }
            finished = true;
            if (callback != null) {
                callback.onDispatcherReqFailed(requestType, this);
            }
            break;
        }while(true);
    }

}
