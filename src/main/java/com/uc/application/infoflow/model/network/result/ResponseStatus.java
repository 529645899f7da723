package com.uc.application.infoflow.model.network.result;

import org.json.JSONObject;

/**
 * The "status" and "message" of a response envelope; status 0 is success.
 */
public final class ResponseStatus {
    public int status;
    public String message;

    public ResponseStatus() {
    }

    /**
     * Reads the envelope from the raw text as far as it goes: a missing status or text that is
     * not JSON gives status -1, with the raw text as message.
     */
    public ResponseStatus(String rawText) {
        try {
            JSONObject json = new JSONObject(rawText);
            this.status = json.optInt("status", -1);
            this.message = json.optString("message", rawText);
        } catch (Exception e) {
            this.status = -1;
            this.message = rawText;
        }
    }
}
