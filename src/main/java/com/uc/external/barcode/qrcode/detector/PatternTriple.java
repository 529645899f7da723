/*
 * Holds three sized points copied from slots 0, 1 and 2 of an array, which needs at least three
 * entries.
 */
package com.uc.external.barcode.qrcode.detector;

public final class PatternTriple {

  final SizedPoint first;
  final SizedPoint second;
  final SizedPoint third;

  public PatternTriple(SizedPoint[] arrayOfFinderPattern) {
    this.first = arrayOfFinderPattern[0];
    this.second = arrayOfFinderPattern[1];
    this.third = arrayOfFinderPattern[2];
  }
}
