/*
 * Bridges the freeflow.* JavaScript calls to native receivers through MessageDispatcher messages.
 * recordVerifyInfo forwards a phone number and carrier type. retrieveUserInfo synchronously
 * queries the stored registration data and returns it as a JSON string. The public sendVerifyInfo
 * sends the same pair together with a listener that carries the caller's key, refer and callId.
 * The three methods share the same Bundle key strings, so a key changed in one place must be
 * changed in all of them to keep writer and reader matched.
 */
package com.uc.infoflow.qiqu.base.jsinject.jsapi;

import android.os.Bundle;
import android.os.Message;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.base.jsinject.JSApiManager;
import com.uc.infoflow.qiqu.base.jsinject.JSApiResult;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * freeflow API.
 *
 */
public final class FreeflowHandler extends BaseJsHandler implements JSApiManager.IJsSdkHandler {
    
    @Override
    public JSApiResult execute(String api, JSONObject params, int callId, String refer) {
        JSApiResult result = null;
        if ("freeflow.recordVerifyinfo".equals(api)) {
            result = recordVerifyInfo(params);
        } else if ("freeflow.retriveUserInfo".equals(api)) {
            result = retrieveUserInfo();
        }
        return result;
    }


    /**
     * 立刻发送下发的信息。
     *
     * @param params   下发的信息
     */
    public static void sendVerifyInfo(final JSONObject params,
                                      final int callId,
                                      final String refer,
                                      final String key) {
        // Parse failures are logged as fatal but do not stop the method. The message is still
        // sent, with a null phone number and carrier type 0.
        String phoneNumber = null;
        int carrierType = 0;
        try {
            phoneNumber = params.getString("phonenum");
            carrierType = StringUtils.parseInt(params.getString("carrierType"), 0);
        } catch (JSONException e) {
            ExceptionHandler.processFatalException(e);
        }
        // 立即发送
        GridSelectionListener freeFlowListener = new GridSelectionListener(key, refer, callId);
        Message msg = Message.obtain();
        msg.what = MessageIds.commandId417;
        msg.obj = freeFlowListener;
        Bundle bundle = new Bundle();
        bundle.putString("F8168FFD8080478BBFFE139E1D00CE99", phoneNumber);
        bundle.putInt("9CAE8425025C11DE1076308B6E01DF07", carrierType);
        msg.setData(bundle);
        MessageDispatcher.getInstance().sendMessage(msg);
    }

    /**
     * 记录下发的注册信息
     */
    private static JSApiResult recordVerifyInfo(final JSONObject params) {
        JSApiResult result;
        if (params != null) {
            String phoneNumber = null;
            int carrierType = 0;
            try {
                phoneNumber = params.getString("phonenum");
                carrierType = StringUtils.parseInt(params.getString("carrierType"), 0);
            } catch (JSONException e) {
                // A missing phonenum or carrierType stops here with INVALID_PARAM, so nothing is
                // forwarded.
                ExceptionHandler.processFatalException(e);
                return new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "");
            }

            Message storeMsg = Message.obtain();
            storeMsg.what = MessageIds.commandId416;
            Bundle bundle = new Bundle();
            bundle.putString("F8168FFD8080478BBFFE139E1D00CE99", phoneNumber);
            bundle.putInt("9CAE8425025C11DE1076308B6E01DF07", carrierType);
            storeMsg.setData(bundle);
            // The message is dispatched with sendMessageImmediately and the call is answered OK at
            // once. The reply does not depend on what the receiver does with the data.
            MessageDispatcher.getInstance().sendMessageImmediately(storeMsg);
            result = new JSApiResult(JSApiResult.JsResultStatus.OK, "");
        } else {
            result = new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "");
        }
        return result;
    }

    /**
     * 返回当前用户的流量包信息等。
     */
    private static JSApiResult retrieveUserInfo() {
        String phoneNumber = "";
        String imei = "";
        String imsi = "";
        int carrierType = 0;
        int orderState = -1;
        List<Integer> supportList = null;
        int currentCarrierType = 0;
        // 查询registerInfo
        Object registerInfo = MessageDispatcher.getInstance()
                .queryMessageSync(MessageIds.commandId415);
        // If the query returns anything but a Bundle, including null, every field keeps its
        // default. That means empty phone, imei and imsi, carrier types 0, orderState -1 and an
        // empty supportPackage array.
        if (registerInfo instanceof Bundle) {
            Bundle registerBundle = (Bundle) registerInfo;
            phoneNumber = registerBundle.getString("F8168FFD8080478BBFFE139E1D00CE99", "");
            carrierType = registerBundle.getInt("9CAE8425025C11DE1076308B6E01DF07", 0);
            orderState = registerBundle.getInt("6970317FC974E52B7A46A661E2984F21", -1);
            supportList = registerBundle
                    .getIntegerArrayList("B570443DF71BF6AAD7F5DD9A52EDF4A4");
            imei = registerBundle.getString("6656EB2DDC522D8A8F7EAB4029C5C019", "");
            imsi = registerBundle.getString("EFA113B7727D2F886E68129C250F6B07", "");
            currentCarrierType = registerBundle.getInt("F16BE57B3A196C4CFC315D8F577BEAF0", 0);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phonenum", phoneNumber);
            // carrierType and currentCarrierType are sent as strings (2 becomes "2"), while
            // orderState stays a number.
            jsonObject.put("carrierType", String.valueOf(carrierType));
            jsonObject.put("orderState", orderState);
            JSONArray supportArray = new JSONArray();
            if (supportList != null && supportList.size() > 0) {
                for (Integer spt : supportList) {
                    supportArray.put(spt.intValue());
                }
            }
            jsonObject.put("supportPackage", supportArray);
            jsonObject.put("imei", imei);
            jsonObject.put("imsi", imsi);
            jsonObject.put("currentCarrierType", String.valueOf(currentCarrierType));

        } catch (JSONException e) {
            ExceptionHandler.processFatalException(e);
        }

        // The payload is the serialized text of the object rather than the JSONObject itself,
        // unlike the JSONObject payloads other handlers pass.
        return new JSApiResult(JSApiResult.JsResultStatus.OK, jsonObject.toString());
    }
}
