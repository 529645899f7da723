package com.telnenor.tunion.core.coreservice.net.listener;

import com.telnenor.tunion.core.coreservice.net.http.Requirement;
import com.telnenor.tunion.core.coreservice.net.http.Response;

/**
 * Hears a union request's answer and its error in one object.
 */
public abstract class ResponseListener implements Response.Listener, Response.ErrorListener {
    @Override
    public abstract void onResponse(Object response);

    @Override
    public abstract void onErrorResponse(Requirement error);
}
