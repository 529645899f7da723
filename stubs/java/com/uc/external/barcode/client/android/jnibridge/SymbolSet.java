// Stand-in for the native barcode scanner's JNI symbol set (client.android.jnibridge.SymbolSet, a
// ZBar bridge): the symbols of the last scan.
package com.uc.external.barcode.client.android.jnibridge;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.List;

/**
 * The symbols a scan found.
 */
public final class SymbolSet extends AbstractCollection<Symbol> {
    private final List<Symbol> mSymbols;

    public SymbolSet(List<Symbol> symbols) {
        mSymbols = symbols;
    }

    @Override
    public Iterator<Symbol> iterator() {
        return mSymbols.iterator();
    }

    @Override
    public int size() {
        return mSymbols.size();
    }
}
