package com.uc.infoflow.qiqu.business.audios.model.network.bean;

import com.uc.base.util.string.StringUtils;
import com.uc.framework.netapiwrapper.BytesConverter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 响应解析基类，空响应返回 null
 */
public abstract class ResponseParser implements BytesConverter {

    public abstract Object parse(byte[] data);

    @Override
    public Object convert(byte[] data, int responseCode) {
        // Decoded with the platform default charset. An empty body returns null without calling
        // parse.
        String jsonStr = new String(data);
        if (StringUtils.isEmpty(jsonStr)) {
            return null;
        }
        // Whether or not the body parses as JSON, parse always receives the original bytes.
        try {
            JSONObject json = new JSONObject(jsonStr);
            json.optInt("error_no");
        } catch (JSONException e) {
            // 非 JSON 内容也交给 parse 处理
        }
        return parse(data);
    }
}
