/*
 * Collects string params and renders them as one backtick-separated string that ends in the suffix
 * fixed at creation. create is the only way to build one, putParams merges maps in, with later
 * values replacing earlier ones for the same key, and getValue produces the text.
 */
package com.wa.base.wa;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class WaKeyValueBuilder {

    private HashMap params;

    private String suffix;

    private WaKeyValueBuilder(final String lastState) {
        this.params = new HashMap();
        this.suffix = lastState;
    }

    public static WaKeyValueBuilder create(final String lastState) {
        return new WaKeyValueBuilder(lastState);
    }

    /**
     * Example: params {a=1} with suffix "s" give "`a=1`s"; with no params only the suffix remains.
     * Pairs come out in HashMap order, not insertion order, and a key or value that is not a
     * String fails the cast.
     */
    final String getValue() {
        final StringBuilder builder = new StringBuilder();
        for (final Map.Entry entry : (Set<Map.Entry>) this.params.entrySet()) {
            builder.append("`").append((String) entry.getKey()).append("=").append((String) entry.getValue());
        }
        if (builder.length() > 0) {
            builder.append("`");
        }
        builder.append(this.suffix);
        return builder.toString();
    }

    /**
     * Returns this for chaining; a null map makes HashMap.putAll throw NullPointerException.
     */
    public final WaKeyValueBuilder putParams(final HashMap data) {
        this.params.putAll(data);
        return this;
    }
}
