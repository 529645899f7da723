package com.wa.base.wa;

/**
 * The stats event builder under the name g; all of it is WaEntryBuilder.
 */
public final class g extends WaEntryBuilder<g> {
}
