/*
 * Contract for beans that write themselves to a JSONObject and fill themselves from one.
 */
package com.uc.application.infoflow.model.articlemodel.parser;

import org.json.JSONException;
import org.json.JSONObject;

public interface IJSONSerializable
{
    JSONObject serializeTo()
        throws JSONException;

    void parseFrom(JSONObject obj);
}
