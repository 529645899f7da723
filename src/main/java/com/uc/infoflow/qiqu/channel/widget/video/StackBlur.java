/*
 * Blurs a bitmap in place with a stack blur of radius 8. A horizontal pass reads each row from the
 * pixel array and writes blurred channels into separate r, g and b arrays. A vertical pass then
 * reads those arrays column by column and writes the result back into the pixel array, keeping
 * each pixel's original alpha. Both passes keep a 17-slot ring of samples and running sums, so
 * each output pixel costs constant work. Any exception, such as writing pixels into an immutable
 * bitmap, yields null instead of the bitmap.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.graphics.Bitmap;

public final class StackBlur {
    // Stack blur with a fixed radius of 8; the bitmap is blurred in place, null is returned on failure.
    public static Bitmap blur(Bitmap original) {
        try {
            int w = original.getWidth();
            int h = original.getHeight();
            int[] currentPixels = new int[w * h];
            original.getPixels(currentPixels, 0, w, 0, 0, w, h);
            int wm = w - 1;
            int hm = h - 1;
            int wh = w * h;
            int[] r = new int[wh];
            int[] g = new int[wh];
            int[] b = new int[wh];
            int[] vmin = new int[Math.max(w, h)];
            // Samples are weighted 1, 2, ..., 9, ..., 2, 1, which adds up to 81, so the largest
            // channel sum is 255 * 81 = 20655. The table covers 0..20735 and turns a sum into its
            // average by lookup, e.g. dv[81 * 200] = 200.
            int[] dv = new int[20736];
            for (int i = 0; i < 20736; i++) {
                dv[i] = i / 81;
            }
            // 17 = 2 * 8 + 1 slots, one per sample in the window, each holding red, green and
            // blue.
            int[][] stack = new int[17][3];
            int yw = 0;
            int yi = 0;
            for (int y = 0; y < h; y++) {
                int rinsum = 0;
                int ginsum = 0;
                int binsum = 0;
                int routsum = 0;
                int goutsum = 0;
                int boutsum = 0;
                int rsum = 0;
                int gsum = 0;
                int bsum = 0;
                // Builds the window for x = 0. Indices left of the row are clamped to the first
                // pixel and indices right of it to the last (wm), so edge pixels repeat.
                for (int i = -8; i <= 8; i++) {
                    int p = currentPixels[Math.min(wm, Math.max(i, 0)) + yi];
                    int[] sir = stack[i + 8];
                    sir[0] = (0xff0000 & p) >> 16;
                    sir[1] = (0xff00 & p) >> 8;
                    sir[2] = p & 0xff;
                    int rbs = 9 - Math.abs(i);
                    rsum += sir[0] * rbs;
                    gsum += sir[1] * rbs;
                    bsum += rbs * sir[2];
                    // Samples right of center form the incoming half (insum). The center and left
                    // samples form the outgoing half (outsum), which the slide subtracts next.
                    if (i > 0) {
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                    } else {
                        routsum += sir[0];
                        goutsum += sir[1];
                        boutsum += sir[2];
                    }
                }
                int stackpointer = 8;
                for (int x = 0; x < w; x++) {
                    r[yi] = dv[rsum];
                    g[yi] = dv[gsum];
                    b[yi] = dv[bsum];
                    rsum -= routsum;
                    gsum -= goutsum;
                    bsum -= boutsum;
                    // (stackpointer + 9) % 17 is the oldest, leftmost slot. Its values leave
                    // outsum, and the slot is reused for the pixel entering on the right.
                    int[] sir = stack[(stackpointer - 8 + 17) % 17];
                    routsum -= sir[0];
                    goutsum -= sir[1];
                    boutsum -= sir[2];
                    // The clamped right-edge index depends only on x, so it is computed on the
                    // first row and reused for every later row.
                    if (y == 0) {
                        vmin[x] = Math.min(x + 8 + 1, wm);
                    }
                    int p = currentPixels[vmin[x] + yw];
                    sir[0] = (0xff0000 & p) >> 16;
                    sir[1] = (0xff00 & p) >> 8;
                    sir[2] = p & 0xff;
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                    rsum += rinsum;
                    gsum += ginsum;
                    bsum += binsum;
                    // After advancing, the slot at the new pointer is the new center, which moves
                    // from the incoming half to the outgoing half.
                    stackpointer = (stackpointer + 1) % 17;
                    sir = stack[stackpointer];
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                    rinsum -= sir[0];
                    ginsum -= sir[1];
                    binsum -= sir[2];
                    yi++;
                }
                yw += w;
            }
            for (int x = 0; x < w; x++) {
                int rinsum = 0;
                int ginsum = 0;
                int binsum = 0;
                int routsum = 0;
                int goutsum = 0;
                int boutsum = 0;
                int rsum = 0;
                int gsum = 0;
                int bsum = 0;
                // yp starts 8 rows above the top, and Math.max clamps those rows to row 0.
                int yp = w * -8;
                for (int i = -8; i <= 8; i++) {
                    yi = Math.max(0, yp) + x;
                    int[] sir = stack[i + 8];
                    sir[0] = r[yi];
                    sir[1] = g[yi];
                    sir[2] = b[yi];
                    int rbs = 9 - Math.abs(i);
                    rsum += r[yi] * rbs;
                    gsum += g[yi] * rbs;
                    bsum += b[yi] * rbs;
                    if (i > 0) {
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                    } else {
                        routsum += sir[0];
                        goutsum += sir[1];
                        boutsum += sir[2];
                    }
                    // yp stops advancing at the last row, so in short bitmaps the lower half of
                    // the window repeats the bottom row. With h = 3 (hm = 2), yp reaches row 2
                    // after i = 1 and stays there.
                    if (i < hm) {
                        yp += w;
                    }
                }
                int stackpointer = 8;
                yi = x;
                for (int y = 0; y < h; y++) {
                    // Alpha is taken from the untouched original pixel; only the color channels
                    // are replaced by the averaged sums.
                    currentPixels[yi] = (0xff000000 & currentPixels[yi]) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];
                    rsum -= routsum;
                    gsum -= goutsum;
                    bsum -= boutsum;
                    int[] sir = stack[(stackpointer - 8 + 17) % 17];
                    routsum -= sir[0];
                    goutsum -= sir[1];
                    boutsum -= sir[2];
                    if (x == 0) {
                        // Unlike in the horizontal pass, the cached value is already a row offset
                        // (multiplied by w), computed during the first column.
                        vmin[y] = Math.min(y + 9, hm) * w;
                    }
                    int p = vmin[y] + x;
                    sir[0] = r[p];
                    sir[1] = g[p];
                    sir[2] = b[p];
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                    rsum += rinsum;
                    gsum += ginsum;
                    bsum += binsum;
                    stackpointer = (stackpointer + 1) % 17;
                    sir = stack[stackpointer];
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                    rinsum -= sir[0];
                    ginsum -= sir[1];
                    binsum -= sir[2];
                    yi += w;
                }
            }
            original.setPixels(currentPixels, 0, w, 0, 0, w, h);
            return original;
        } catch (Exception e) {
            return null;
        }
    }
}
