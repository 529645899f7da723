package com.uc.framework.netapiwrapper;

/**
 * Request 请求队列策略
 */
public interface IRequestPolicy {

    /**
     * 投递一个Request
     */
    void submit(NetRequest request);

    /**
     * request成功结束
     *
     * @param request request对象
     */
    void notifySuccess(NetRequest request);

    /**
     * request 错误结束
     *
     * @param error   错误内容
     * @param request request 对象
     */
    void notifyError(ErrorResponse error, NetRequest request);

    /**
     * Request  是否应该重新请求
     *
     * @param error   错误内容
     * @param retryCount 已重试次数
     * @return true 重新请求 false 不再重新请求
     */
    boolean shouldRetry(ErrorResponse error, int retryCount);
}
