package com.wa.base.wa;

/**
 * The stats event builder under the name WaStatBuilder; all of it is WaEntryBuilder.
 */
public final class WaStatBuilder extends WaEntryBuilder<WaStatBuilder> {
}
