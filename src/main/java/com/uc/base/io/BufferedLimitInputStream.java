/*
 * Wraps an InputStream in one of two modes, chosen by the direct byte. The constructor picks
 * direct mode, where remaining acts as a byte budget: single-byte reads throw EOFException once it
 * reaches zero, while bulk reads just subtract what they received. In the other mode, reads are
 * served from a byte buffer refilled from the source, and byteCounter[0], when set, collects the
 * bytes fetched. Clearing the lowest bit of flags bypasses the buffer for single-byte reads.
 */
package com.uc.base.io;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class BufferedLimitInputStream extends InputStream {
   public static int bufferSize = 1024;
   private byte direct = 0;
   public int remaining = 0;
   private int bufferPos = 0;
   private byte[] buffer = null;
   private InputStream in = null;
   public byte flags = 1;
   public int[] byteCounter = null;

   public BufferedLimitInputStream(InputStream in, int limit) {
      this.remaining = limit;
      this.in = in;
      this.direct = 1;
   }

   public final int read() throws IOException {
      if(this.direct == 1) {
         if(this.remaining <= 0) {
            throw new EOFException();
         }

         --this.remaining;
         // The budget is reduced before reading, so a read that returns -1 still uses up one unit.
         return this.in.read();
      } else if(this.flags != (this.flags | 1)) {
         // lowest flag bit clear: read straight from the source stream
         if(this.byteCounter != null) {
            int[] ret = this.byteCounter;
            ret[0] += 1;
         }

         return this.in.read();
      } else {
         if(this.remaining <= 0) {
            this.bufferPos = 0;
            // A refill restarts at position 0 and makes remaining the count read; a negative count
            // means end of stream and is returned as -1.
            this.remaining = this.in.read(this.buffer, 0, this.buffer.length);
            if(this.remaining > 0 && this.byteCounter != null) {
               this.byteCounter[0] += this.remaining;
            }

            if(this.remaining < 0) {
               return -1;
            }
         }

         --this.remaining;
         return this.buffer[this.bufferPos++] & 255;
      }
   }

   public final int read(byte[] a, int off, int len) throws IOException {
      if(this.direct == 1) {
         int l = this.in.read(a, off, len);
         this.remaining -= l;
         return l;
      } else {
         int readlen = 0;
         // Buffered bytes are served first. For example, with 3 buffered and len 10, 3 are copied
         // and the other 7 come straight from the source, without refilling the buffer.
         if(this.remaining > 0) {
            readlen = Math.min(this.remaining, len);
            System.arraycopy(this.buffer, this.bufferPos, a, off, readlen);
            this.remaining -= readlen;
            this.bufferPos += readlen;
            off += readlen;
            len -= readlen;
         }

         int count;
         int datalen;
         for(datalen = readlen; len > 0; len -= count) {
            count = this.in.read(a, off, len);
            if(count < 0) {
               // At end of stream, -1 is returned only if nothing was copied; otherwise the
               // partial count is returned.
               if(datalen == 0) {
                  datalen = -1;
               }

               return datalen;
            }

            if(this.byteCounter != null) {
               this.byteCounter[0] += count;
            }

            datalen += count;
            off += count;
         }

         return datalen;
      }
   }

   public final boolean markSupported() {
      return false;
   }

   public final void close() throws IOException {
      super.close();
      if(this.in != null) {
         this.in.close();
      }

      this.buffer = null;
      this.in = null;
   }
}
