package com.uc.application.infoflow.model.network.follow;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One follow or unfollow of the follow request: the target's type (1 we-media author, 2 topic),
 * its id and whether to follow it.
 */
public final class FollowItem {
    public final int type;
    public final String id;
    public final boolean follow;

    public FollowItem(int type, String id, boolean follow) {
        this.type = type;
        this.id = id;
        this.follow = follow;
    }

    /** {"type":..,"id":..,"follow":..}; null without an id. */
    public JSONObject toJsonObject() {
        if (id == null || id.length() == 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("type", type);
            json.put("id", id);
            json.put("follow", follow);
            return json;
        } catch (JSONException e) {
            return null;
        }
    }
}
