package com.wa.base.wa;

/**
 * The stats event builder under the name WaEventBuilder; all of it is WaEntryBuilder.
 */
public final class WaEventBuilder extends WaEntryBuilder<WaEventBuilder> {
}
