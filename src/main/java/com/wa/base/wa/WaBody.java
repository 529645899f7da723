package com.wa.base.wa;

/**
 * The stats event builder under the name WaBody; all of it is WaEntryBuilder.
 */
public final class WaBody extends WaEntryBuilder<WaBody> {
}
