package com.wa.base.wa;

/**
 * The stats event builder under the name StatBody; all of it is WaEntryBuilder.
 */
public final class StatBody extends WaEntryBuilder<StatBody> {
}
