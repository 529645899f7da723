package com.telnenor.tunion.core.coreservice.net.callback;

import com.telnenor.tunion.core.coreservice.net.http.Requirement;
import com.telnenor.tunion.core.coreservice.net.listener.ResponseListener;

/**
 * A response listener whose subclasses take the answer in deliverResponse and the error in
 * onError.
 */
public abstract class ResponseCallback extends ResponseListener {
    @Override
    public final void onResponse(Object response) {
        deliverResponse(response);
    }

    @Override
    public final void onErrorResponse(Requirement error) {
        onError(error);
    }

    public abstract void deliverResponse(Object response);

    public abstract void onError(Requirement error);
}
