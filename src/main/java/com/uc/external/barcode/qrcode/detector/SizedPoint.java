/*
 * A result point that also carries a module size, fixed at construction and read only within this
 * package.
 */
package com.uc.external.barcode.qrcode.detector;

import com.uc.external.barcode.ResultPoint;

public final class SizedPoint extends ResultPoint {
  final float moduleSize;

  SizedPoint(float x, float y, float moduleSize) {
    super(x, y);
    this.moduleSize = moduleSize;
  }
}
