package com.uc.application.infoflow.model.articlemodel;

import org.json.JSONObject;

/**
 * Results of the info-flow write requests, as their listeners hand them on.
 */
public final class Response {
    private Response() {
    }

    /** Status of a server answer: 0 (or the request's own success code) and its message. */
    public static class Result {
        public int mStatusCode;
        public String message;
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
}
