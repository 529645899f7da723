/*
 * Callback that receives the outcome of one asynchronous DatabaseHelper operation.
 */
package com.uc.framework.database;

public interface DaoObserver {
    /**
     * 异步操作的返回结果
     *
     * 当DatabaseHelper没有设置通知线程的Executor时，本方法会在Dao的线程上去执行，
     * 否则会在通知线程的Executor上执行
     */
    void onResult(Object result);
}
