package com.wa.base.wa;

/**
 * The stats event builder under the name WaBodyBuilder; all of it is WaEntryBuilder.
 */
public final class WaBodyBuilder extends WaEntryBuilder<WaBodyBuilder> {
}
