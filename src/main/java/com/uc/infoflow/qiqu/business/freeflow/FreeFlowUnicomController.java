/*
 * Handles the unicom free-flow path. It keeps the phone number, order state and a host-to-proxy
 * map in DeviceStore, checks orders and fetches the proxy map over signed HTTP requests, and uses
 * the map to rewrite or recognise URLs. An order becomes active through commandId416, an
 * order-page cookie read or a server check. updateOrderStateFromCookie and checkUnicomOrder then
 * call fetchProxyAddress, whose HostMapCallback replaces hostMap in memory and in storage. Static
 * helpers read the same DeviceStore keys, so FreeFlowController and OrderResultCallback can query
 * state without an instance.
 */
package com.uc.infoflow.qiqu.business.freeflow;

import android.os.Message;
import android.webkit.CookieManager;

import com.uc.base.net.RequestTask;
import com.uc.base.util.assistant.UCCallback;
import com.uc.base.util.shellnetwork.URLUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.business.us.UcParamService;
import com.uc.framework.MessageIds;
import com.uc.framework.core.ControllerContext;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.model.DeviceStore;
import com.uc.util.base.log.Log;

import java.util.HashMap;
import java.util.Map;

public final class FreeFlowUnicomController extends BaseFreeFlowHandler {
    private static boolean DEBUG = true;
    private UrlSigner signer = new UrlSigner();
    /**
     * Maps source host to proxy host; null until loadHostMap runs or HostMapCallback delivers a
     * map.
     */
    Map hostMap = null;

    public FreeFlowUnicomController(ControllerContext dio) {
        super(dio);
        // These three ids are the ones FreeFlowController forwards to this handler.
        this.mMessages.add(Integer.valueOf(MessageIds.commandId420));
        this.mMessages.add(Integer.valueOf(MessageIds.commandId421));
        this.mMessages.add(Integer.valueOf(MessageIds.commandId422));
    }

    @Override // com.uc.infoflow.qiqu.business.freeflow.BaseFreeFlowHandler
    public final boolean handlesMessage(int messageId) {
        return this.mMessages.contains(messageId);
    }

    @Override // com.uc.infoflow.qiqu.business.freeflow.BaseFreeFlowHandler
    public final void handleMessage(Message message) {
        // Only commandId421 does work on the async path; the other accepted ids are ignored here.
        if (MessageIds.commandId421 == message.what) {
            updateOrderStateFromCookie();
        }
    }

    @Override // com.uc.infoflow.qiqu.business.freeflow.BaseFreeFlowHandler
    public final Object handleMessageSync(Message message) {
        Object obj = null;
        if (MessageIds.commandId420 == message.what) {
            if (message.peekData() != null) {
                String string = message.peekData().getString("198B8E2C6427FDAB2F69852B8DACCD8D");
                String str = null;
                if (StringUtils.isNotEmpty(string)) {
                    loadHostMap();
                    if (isOrderActive() && this.hostMap != null && StringUtils.isNotEmpty(string)) {
                        String hostFromUrl = URLUtil.getHostFromUrl(string);
                        if (StringUtils.isNotEmpty(hostFromUrl)) {
                            String proxyHost = (String) this.hostMap.get(hostFromUrl);
                            if (StringUtils.isNotEmpty(proxyHost)) {
                                str = string.replace(hostFromUrl, proxyHost);
                            }
                        }
                    }
                }
                // With DEBUG on, a success returns early after logging and a failure falls through
                // to return null, so the result matches the non-debug path.
                if (DEBUG) {
                    if (str != null) {
                        Log.d("freeflow_dev", "changeURLSuccess " + string + " to " + str);
                        return str;
                    }
                    Log.d("freeflow_dev", "changeURLFail " + string + " to " + str);
                }
                obj = str;
            }
        } else if (MessageIds.commandId422 == message.what && message.peekData() != null) {
            String string2 = message.peekData().getString("198B8E2C6427FDAB2F69852B8DACCD8D");
            if (StringUtils.isNotEmpty(string2)) {
                boolean z = false;
                if (StringUtils.isNotEmpty(string2)) {
                    String hostFromUrl2 = URLUtil.getHostFromUrl(string2);
                    if (this.hostMap != null && !this.hostMap.isEmpty()) {
                        if (this.hostMap.keySet().contains(hostFromUrl2) || this.hostMap.values().contains(hostFromUrl2)) {
                            z = true;
                        }
                    }
                }
                obj = Boolean.valueOf(z);
            }
        }
        return obj;
    }

    public final void updateOrderStateFromCookie() {
        // This configured URL's cookies are read, with a built-in default when the setting is
        // unset.
        String ucParam = UcParamService.getInstance().getUcParam("free_flow_unicom_order_url");
        if (StringUtils.isEmpty(ucParam)) {
            ucParam = "http://order.example?channelId=GZFS";
        }
        String cookie = CookieManager.getInstance().getCookie(ucParam);
        HashMap hashMap = new HashMap();
        if (StringUtils.isNotEmpty(cookie)) {
            // Cookie text "a=1; b=2" becomes {a=1, b=2}; parts that do not split into exactly two
            // pieces, such as a value containing '=', are dropped.
            String[] splitAndTrim = StringUtils.splitAndTrim(cookie, ";");
            if (splitAndTrim != null && splitAndTrim.length > 0) {
                for (String str : splitAndTrim) {
                    String[] splitAndTrim2 = StringUtils.splitAndTrim(str, "=");
                    if (splitAndTrim2 != null && splitAndTrim2.length == 2) {
                        hashMap.put(splitAndTrim2[0], splitAndTrim2[1]);
                    }
                }
            }
        }
        String str2 = (String) hashMap.get("unicom_phonenum");
        String str3 = (String) hashMap.get("unicom_state");
        // A missing or non-numeric state parses to 0, which keeps isOrderActive false.
        int parseInt = StringUtils.parseInt(str3, 0);
        FreeFlowLogger.log("dev_test_freeflow", "FreeFlowUnicomController handleMessage MSG_UNICOM_UPDATE_ORDER_STATE_BY_COOKIE: [phonenum: " + str2 + ", state: " + str3 + "]");
        // Only a non-empty phone number updates storage and switches the provider type to 2;
        // without it the stored values stay as they were.
        if (StringUtils.isNotEmpty(str2)) {
            DeviceStore.setIntValue("3D0E0CF9DC73726B6F11988B05066D39", 2);
            DeviceStore.setStringValue("A184C07EB3EE9B1E758E541FDB277EDC", str2);
            DeviceStore.setIntValue("81ADDEFE8D9DBC2D5344BA68E15942F0", parseInt);
        }
        // Fetches the proxy map only when the order is active and no map is held in memory.
        if (isOrderActive() && (this.hostMap == null || this.hostMap.size() <= 0)) {
            fetchProxyAddress();
        }
    }

    /**
     * Active means a non-empty stored phone number and any non-zero order state.
     */
    public static boolean isOrderActive() {
        int intValue = DeviceStore.getIntValue("81ADDEFE8D9DBC2D5344BA68E15942F0", 0);
        return StringUtils.isNotEmpty(DeviceStore.getStringValue("A184C07EB3EE9B1E758E541FDB277EDC", null)) && intValue != 0;
    }

    /**
     * Sends a signed order-status request only when a phone number is stored, but always refreshes
     * the proxy map afterwards.
     */
    public final void checkUnicomOrder(UCCallback uCCallback) {
        String stringValue = DeviceStore.getStringValue("A184C07EB3EE9B1E758E541FDB277EDC", null);
        if (StringUtils.isNotEmpty(stringValue)) {
            UrlSigner urlSigner = this.signer;
            OrderStatusCallback orderStatusCallback = new OrderStatusCallback(this, uCCallback);
            String str = "http://" + FreeFlowUtils.getTransferHost() + "/webapp/shortvideo/10010/isbuy/";
            // Keeps the first ten digits of the millisecond clock, giving seconds: 1234567890123
            // becomes 1234567890.
            long parseLong = Long.parseLong(String.valueOf(System.currentTimeMillis()).toString().substring(0, 10));
            Map params = UrlSigner.buildParams(parseLong, stringValue);
            String sign = urlSigner.sign(parseLong, params);
            // The signed parameters are appended first and the signature is added last under
            // "sign".
            String url = URLUtil.addParamsToUrl(UrlSigner.appendParams(str, params), "sign", sign);
            SignedOrderRequest signedOrderRequest = new SignedOrderRequest(urlSigner, orderStatusCallback);
            RequestTask client = new RequestTask(signedOrderRequest);
            client.send(client.createRequest(url));
        }
        fetchProxyAddress();
    }

    private void fetchProxyAddress() {
        // Loads the stored map first so URL rewriting can use it while the request is pending; the
        // response later replaces it through HostMapCallback.
        loadHostMap();
        UrlSigner urlSigner = this.signer;
        HostMapCallback hostMapCallback = new HostMapCallback(this);
        String ucParam = UcParamService.getInstance().getUcParam("free_flow_unicom_server_host");
        String str = "http://" + (StringUtils.isEmpty(ucParam) ? "order.example" : ucParam) + "/proxy_address/multiple/";
        long parseLong = Long.parseLong(String.valueOf(System.currentTimeMillis()).toString().substring(0, 10));
        // Unlike checkUnicomOrder, this request signs an empty phone value.
        Map params = UrlSigner.buildParams(parseLong, "");
        String sign = urlSigner.sign(parseLong, params);
        String url = URLUtil.addParamsToUrl(UrlSigner.appendParams(str, params), "sign", sign);
        ProxyAddressRequest proxyAddressRequest = new ProxyAddressRequest(urlSigner, hostMapCallback);
        RequestTask client = new RequestTask(proxyAddressRequest);
        client.send(client.createRequest(url));
    }

    private void loadHostMap() {
        // Parses the stored map only while hostMap is null, so a map already set by
        // HostMapCallback is kept.
        if (this.hostMap == null) {
            this.hostMap = HostMapCodec.parseQuery(DeviceStore.getStringValue("8CB8966934486819FC689286EBCB861E", null));
        }
    }

    public static String getPhoneNumber() {
        return DeviceStore.getStringValue("A184C07EB3EE9B1E758E541FDB277EDC", null);
    }

    public static void setPhoneNumber(String str) {
        DeviceStore.setStringValue("A184C07EB3EE9B1E758E541FDB277EDC", str);
    }

    public static void setOrderState(int i) {
        DeviceStore.setIntValue("81ADDEFE8D9DBC2D5344BA68E15942F0", i);
    }

    /**
     * Returns -1 when no order is active or the state is outside 1 to 3, 0 for states 1 and 3, and
     * 2 for state 2.
     */
    public final int getFreeFlowState() {
        int i = -1;
        if (isOrderActive()) {
            int intValue = DeviceStore.getIntValue("81ADDEFE8D9DBC2D5344BA68E15942F0", 0);
            switch (intValue) {
                case 1:
                case 3:
                    i = 0;
                    break;
                case 2:
                    i = 2;
                    break;
            }
        }
        return i;
    }

    public static boolean shouldProxyImage(String str, String str2) {
        if (str != null && str2 != null && InfoFlowUtils.isUnionFreeState() && InfoFlowUtils.getCachedBooleanState() && InfoFlowUtils.isFreeFlowContentSwitchOn() && InfoFlowUtils.sendStringMessage(str2)) {
            String str3 = str;
            if (str3.contains("?")) {
                String[] split = str.split("[?]");
                if (split != null && split.length > 1) {
                    str3 = split[0];
                }
            }
            if (str3.contains(".jpg") || str3.contains(".jpeg") || str3.contains(".png")) {
                return true;
            }
        }
        return false;
    }
}
