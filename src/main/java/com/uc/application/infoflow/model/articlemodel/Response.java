package com.uc.application.infoflow.model.articlemodel;

import com.uc.application.infoflow.model.network.framework.InfoFlowNetConstDef;
import com.uc.application.infoflow.model.network.result.NetworkError;

import java.util.List;

import org.json.JSONObject;

/**
 * Results of the info-flow requests as their listeners hand them on: the feed's response and
 * paging state, and the results of the write requests.
 */
public final class Response {
    private Response() {
    }

    /** Status of a server answer: 0 (or the request's own success code) and its message. */
    public static class Result {
        public int mStatusCode;
        public String message;
        /** The answer's "data" object (the new comment as the server stored it). */
        public Object extraData;
        /** Id of the comment replied to; empty for a top-level comment. */
        public String parent;
    }

    /** Outcome of sending a comment; the sender fills in what it sent. */
    public static final class CommentResult extends Result {
        public String commentId;
        public String articleId;
        public String mContent;
        public String extraInfo;
        public String statusMessage;
        public int sendType;

        public CommentResult() {
        }

        /** Reads the status and the new comment's id from the server's answer. */
        public CommentResult(JSONObject answer) {
            if (answer != null) {
                this.mStatusCode = answer.optInt("status");
                this.statusMessage = answer.optString("message");
                this.message = this.statusMessage;
                JSONObject data = answer.optJSONObject("data");
                this.commentId = data != null ? data.optString("id") : "";
            }
        }
    }

    /** Answer of the wemedia update check: the first item's type and update count. */
    public static final class UpdateResult extends Result {
        public Item item;

        public static final class Item {
            public int type;
            public Info info;

            public static final class Info {
                public int updateCount;
            }
        }
    }

    /**
     * Outcome of one channel feed request; state separates OK from NET_ERROR.
     */
    public static final class InfoFlowResponse {
        public boolean hasData;
        public List items;
        public StateCode state;
        /**
         * These defaults survive only with the no-arg constructor, because the others overwrite every
         * field.
         */
        public boolean hasMore = true;
        public int pageIndex = -1;
        public long timestamp = 0;
        public int count = 0;
        public Object payload = null;
        /**
         * This stays -1000 unless the response was built for NET_ERROR with an error code.
         */
        public int mErrorCode = -1000;
        public InfoFlowNetConstDef.ChannelMethodType methodType = null;
        public int requestId = 0;
        /** Whether a NEW request was started by the app itself rather than by the user. */
        public boolean isAutoLoad;
        /** How the user asked for a NEW request (the load operation reported), 0 when unknown. */
        public int refreshMode;
        /** Whether the articles came from the local cache, and how long the request took (ms). */
        public boolean fromCache;
        public long costTime;

        public enum StateCode {
            NET_ERROR,
            OK
        }

        public InfoFlowResponse(StateCode stateCode, InfoFlowNetConstDef.ChannelMethodType channelMethodType, int requestId, boolean hasMore, int pageIndex, long timestamp, int count, Object payload) {
            this.state = stateCode;
            this.methodType = channelMethodType;
            this.requestId = requestId;
            this.hasMore = hasMore;
            this.pageIndex = pageIndex;
            this.timestamp = timestamp;
            this.count = count;
            this.payload = payload;
        }

        /**
         * requestId is fixed to 0 and payload to null. The error code is kept only when the state is
         * NET_ERROR.
         */
        private InfoFlowResponse(StateCode stateCode, InfoFlowNetConstDef.ChannelMethodType channelMethodType, boolean hasMore, int pageIndex, long timestamp, int count, int errorCode) {
            this(stateCode, channelMethodType, 0, hasMore, pageIndex, timestamp, count);
            if (StateCode.NET_ERROR == stateCode) {
                this.mErrorCode = errorCode;
            }
        }

        public InfoFlowResponse(StateCode stateCode, InfoFlowNetConstDef.ChannelMethodType channelMethodType, int requestId, boolean hasMore, int pageIndex, long timestamp, int count) {
            this(stateCode, channelMethodType, requestId, hasMore, pageIndex, timestamp, count, null);
        }

        public InfoFlowResponse() {
        }

        public static InfoFlowResponse ofSuccess(InfoFlowNetConstDef.ChannelMethodType channelMethodType, int requestId, boolean hasMore, int pageIndex, long timestamp, int count) {
            return new InfoFlowResponse(StateCode.OK, channelMethodType, requestId, hasMore, pageIndex, timestamp, count);
        }

        /**
         * networkError must be non-null; its errorCode becomes mErrorCode.
         */
        public static InfoFlowResponse ofError(NetworkError networkError, InfoFlowNetConstDef.ChannelMethodType channelMethodType, boolean hasMore, int pageIndex, long timestamp, int count) {
            return new InfoFlowResponse(StateCode.NET_ERROR, channelMethodType, hasMore, pageIndex, timestamp, count, networkError.errorCode);
        }
    }

    /**
     * Paging state of a feed response. The defaults assume more pages and no known index (-1) or time
     * (0).
     */
    public static final class ResponseMeta {
        public boolean hasMore = true;
        public int lastIndex = -1;
        public long timestamp = 0;
        public InfoFlowNetConstDef.ChannelMethodType methodType;
        public int pageSize;
        public String sourceTag;
        public long sequence = 0;
    }

    /**
     * Error payload; mStatusCode stays -1 until set.
     */
    public static final class ErrorInfo {
        public ErrorDetail detail;
        public String message;
        public int mStatusCode = -1;

        public static final class ErrorDetail {
            public ErrorExtra extra;
            public int type;

            public static final class ErrorExtra {
                public int code;
            }
        }
    }

    public static final class ResponseData {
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
            public String city;
        }

        public ResponseData() {
        }

        /**
         * Reads status and message from "result" and content and author fields from "data". Without
         * "result", mStatusCode stays -1 and message stays "".
         */
        public ResponseData(JSONObject json) {
            JSONObject resultJson = json.optJSONObject("result");
            JSONObject dataJson = json.optJSONObject("data");
            if (resultJson != null) {
                this.mStatusCode = resultJson.optInt("status");
                this.message = resultJson.optString("message");
            }
            if (dataJson != null) {
                this.mContent = dataJson.optString("content");
                // Whenever "data" is present, a "user" object is expected inside it.
                JSONObject userJson = dataJson.optJSONObject("user");
                this.user = new UserInfo();
                this.user.nickname = userJson.optString("nickname");
                this.user.avatar = userJson.optString("faceimg");
                this.user.city = userJson.optString("city");
                this.articleId = dataJson.optString("id");
                this.time = dataJson.optLong("time");
                this.authorType = dataJson.optInt("author_type");
                this.upCount = dataJson.optInt("up_cnt");
                this.hotType = dataJson.optInt("hot_type");
            }
            // The raw "data" object is kept, and it is null when absent.
            this.data = dataJson;
        }
    }
}
