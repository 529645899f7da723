// Stand-in for Alipay's device-security RPC types (com.alipay.tscenter): the bug track log service.
package com.alipay.tscenter.biz.rpc.deviceFp;

/**
 * Remote service that collects gzip+base64 bug track logs and answers JSON with "success".
 */
public interface BugTrackMessageService {
    String logCollect(String zippedMessage);
}
