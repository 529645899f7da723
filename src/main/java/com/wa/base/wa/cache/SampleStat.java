/*
 * Holds a mutable double value with a sample count, printed as value(n=count); e.g. 2.5 with 4
 * gives "2.5(n=4)".
 */
package com.wa.base.wa.cache;

public final class SampleStat {
    int count;
    public double value;

    public SampleStat(double value, int count) {
        this.value = value;
        this.count = count;
    }

    public final void set(int n, double v) {
        this.count = n;
        this.value = v;
    }

    @Override
    public final String toString() {
        return this.value+"(n="+this.count+")";
    }
}
