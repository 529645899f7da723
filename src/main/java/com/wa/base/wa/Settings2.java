package com.wa.base.wa;

/**
 * The stats event builder under the name Settings2; all of it is WaEntryBuilder.
 */
public final class Settings2 extends WaEntryBuilder<Settings2> {
}
