/*
 * Holds the outcome of one request: either a parsed result with an optional cache entry, or a
 * Requirement error, built only through the two factories.
 */
package com.telnenor.tunion.core.coreservice.net.http;

/**
 * The read answer of a request: its result, or the error.
 */
public final class Response {
    public interface Listener {
        void onResponse(Object response);
    }

    public interface ErrorListener {
        void onErrorResponse(Requirement error);
    }

    public final Object result;
    public final Object cacheEntry;
    public final Requirement error;

    private Response(Object result, Object cacheEntry, Requirement error) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = error;
    }

    public static Response success(Object result, Object cacheEntry) {
        return new Response(result, cacheEntry, null);
    }

    public static Response error(Requirement error) {
        return new Response(null, null, error);
    }

    /**
     * Success is judged only by a null error, so success(null, null) still counts as success, with
     * a null result.
     */
    public boolean isSuccess() {
        return error == null;
    }
}
