/*
 * Builds the body of a dispatcher assign request. An attribute-only XML element is filled from the
 * app fields, the device fields and several values read from DeviceStore, then encoded as UTF-8.
 * That XML is M8-encoded with the common key, Base64-encoded and wrapped as the data attribute of
 * an outer assign element. serialize() keeps its result in cachedBytes, so localServer and both
 * parameter objects must be filled before its first call, and later changes to them are not seen.
 */
package com.uc.business.dispatcher;

import android.util.Base64;

import com.uc.base.system.NetworkUtil;
import com.uc.base.system.SystemHelper;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.endecode.M8EncryptionHandler;
import com.uc.business.BaseBusinessRequest;
import com.uc.business.model.UbiAppInfo;
import com.uc.business.model.UbiDeviceInfo;
import com.uc.infoflow.qiqu.ConfigManager;
import com.uc.model.DeviceStore;

import java.io.UnsupportedEncodingException;

/**
 * 调度请求
 */
public final class AssignRequest extends BaseBusinessRequest {

    /**
     * 请求内容
     */
    private byte[] cachedBytes = null;
    
    
    /**
     * 设备参数
     */
    UbiDeviceInfo clientParams = new UbiDeviceInfo();
    
    /**
     * 应用参数
     */
    UbiAppInfo assignParams = new UbiAppInfo();
    
    /**
     * 对应请求串中的localserver字段
     */
    boolean localServer = false;
    
    private boolean reassign;
    
    private String lastServer;
    
    /* (non-Javadoc)
     * @see com.uc.business.IBusinessRequest#serialize()
     */
    public final byte[] serialize() {
        byte[] result;
        // A non-null cache holds the wrapped bytes from an earlier call, so the encoding work is
        // skipped and the same array is returned.
        if (cachedBytes != null) {
            // 已缓存，直接返回
            result = cachedBytes;
        }
        else {
            byte[] m8Buf = M8EncryptionHandler.m8Encode(buildAssignXml(), M8EncryptionHandler.COMMON_M8_KEY);
            // NO_WRAP keeps the Base64 text on one line with no line breaks, so it stays inside
            // the single attribute value.
            byte[] base64Buf = Base64.encode(m8Buf, Base64.NO_WRAP);
            
            // 拼接格式: <assign data=base64(M8加密数据)/>
            byte[] prefix = "<assign data=\"".getBytes();
            byte[] suffix = "\" />".getBytes();
            // Worked size: the prefix is 14 bytes and the suffix is 4, so a 40-character Base64
            // payload gives a 58-byte result.
            result = new byte[prefix.length + base64Buf.length + suffix.length];
            int pos = 0;
            System.arraycopy(prefix, 0, result, pos, prefix.length);
            pos += prefix.length;
            System.arraycopy(base64Buf, 0, result, pos, base64Buf.length);
            pos += base64Buf.length;
            System.arraycopy(suffix, 0, result, pos, suffix.length);
            // This overwrites the plain XML that buildAssignXml stored in the same field, so later
            // calls return the wrapped form.
            cachedBytes = result;
        }
        return result;
    }

    /**
     * 生成调度请求串
     */
    private byte[] buildAssignXml(){
        StringBuilder sb = new StringBuilder();
        // Each attribute is written as name="value" followed by a space, and values are appended
        // exactly as they are held.
        sb.append("<assign ").append("sn=\"").append(assignParams.sn).append("\" ").append("version=\"")
          .append(assignParams.version).append("\" ").append("subver=\"").append(assignParams.subver)
          .append("\" ").append("platform=\"").append("ucmobile").append("\" ").append("m_bid=\"")
          .append(assignParams.bid).append("\" ").append("m_pfid=\"").append(assignParams.pfid).append("\" ");
        ConfigManager.ConfigHolder.getInstance();
        // A network type of 0 is sent as "proxy" and every other type as "net". The network name
        // is lower-cased before it is written.
        sb.append("m_bseq=\"").append("170728152022".substring(0, 12)).append("\" ")
        	.append("m_dn=\"").append(DeviceStore.getStringValue("UBIDn")).append("\" ")
        	.append("useragent=\"").append(clientParams.userAgent).append("\" ")
        	.append("netname=\"").append(SystemHelper.getInstance().getNetName().toLowerCase()).append("\" ")
        	.append("nettype=\"").append((NetworkUtil.getNetworkType() == 0) ? "proxy" : "net").append("\" ")
        	.append("prd=\"").append(assignParams.prd).append("\" ")
        	.append("lang=\"").append(DeviceStore.getStringValue("UBISiLang")).append("\" ")
            .append("btype=\"").append(assignParams.btype).append("\" ")
            .append("bmode=\"").append(assignParams.bmode).append("\" ")
            .append("pver=\"").append(assignParams.pver).append("\" ")
            .append("newserver=\"").append("\" ");
        // Both fields are reset just before they are written, so the body always carries an empty
        // last_server and reassign="false".
        reassign = false;
        lastServer = "";
        
        // RequestFactory sets localServer to false for type-1 requests and to true for type-2
        // requests, which gives "0" and "1" here.
        sb.append("localserver=\"").append((localServer)? "1" : "0").append("\" ");
        sb.append("last_server=\"").append(lastServer).append("\" ");
        sb.append("reassign=\"").append((reassign)? "true" : "false").append("\" ");
        sb.append("utdid=\"").append(DeviceStore.getStringValue("UBIUtdId")).append("\" ");
        sb.append("aid=\"").append(DeviceStore.getStringValue("UBIAid")).append("\" ");
        sb.append("bidf=\"").append(assignParams.bidf).append("\" ");
        
        sb.append("/>");
        
        try {
            // The plain XML is stored in the cache and returned for serialize to encode. If the
            // UTF-8 lookup throws, the exception handler is called and the field keeps whatever it
            // already held.
            cachedBytes = sb.toString().getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            ExceptionHandler.processFatalException(e);
        }
        return cachedBytes;
    }
}
