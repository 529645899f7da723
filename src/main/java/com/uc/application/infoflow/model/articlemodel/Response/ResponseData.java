package com.uc.application.infoflow.model.articlemodel.Response;

import org.json.JSONObject;

public final class ResponseData {
    public String articleId;
    public JSONObject data;
    public String mContent;
    public String subtitle;
    public long time;
    public String title;
    public UserInfo user;
    public int resultFlag = 0;
    public int mStatusCode = -1;
    public int authorType = 0;
    public int upCount = 0;
    public int hotType = 0;
    public String message = "";

    public static final class UserInfo {
        public String avatar;
        public String nickname;
    }

    public ResponseData() {
    }

    /**
     * Reads status and message from "result" and content and author fields from "data". Without
     * "result", mStatusCode stays -1 and message stays "".
     */
    public ResponseData(JSONObject jSONObject) {
        JSONObject optJSONObject = jSONObject.optJSONObject("result");
        JSONObject optJSONObject2 = jSONObject.optJSONObject("data");
        if (optJSONObject != null) {
            this.mStatusCode = optJSONObject.optInt("status");
            this.message = optJSONObject.optString("message");
        }
        if (optJSONObject2 != null) {
            this.mContent = optJSONObject2.optString("content");
            // Whenever "data" is present, a "user" object is expected inside it.
            JSONObject optJSONObject3 = optJSONObject2.optJSONObject("user");
            this.user = new UserInfo();
            this.user.nickname = optJSONObject3.optString("nickname");
            this.user.avatar = optJSONObject3.optString("faceimg");
            this.user.nickname = optJSONObject3.optString("city");
            this.articleId = optJSONObject2.optString("id");
            this.time = optJSONObject2.optLong("time");
            this.authorType = optJSONObject2.optInt("author_type");
            this.upCount = optJSONObject2.optInt("up_cnt");
            this.hotType = optJSONObject2.optInt("hot_type");
        }
        // The raw "data" object is kept, and it is null when absent.
        this.data = optJSONObject2;
    }
}
