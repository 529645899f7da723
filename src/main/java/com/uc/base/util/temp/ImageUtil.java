/*
 * Decodes, transforms, saves, fetches and deletes Android bitmaps through static helpers that
 * share no state. Local files are decoded in two passes: a bounds-only pass feeds
 * computeSampleSize, then the sampled result goes to handleExifBitmapIfNeed, which reads the EXIF
 * orientation via getExifInfo and redraws the bitmap through a flip-then-rotate matrix. Network
 * images come from a blocking HTTP GET, Base64 strings are decoded in memory, and getDominantColor
 * runs palette quantization inline on the support library's builder and palette fields. Deletion
 * tries the media store first, falls back to the file system, then asks the media scanner to
 * refresh the paths.
 */
package com.uc.base.util.temp;

import android.content.ContentResolver;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.provider.MediaStore.Images.Media;
import android.support.v7.graphics.ColorCutQuantizer;
import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;
import android.util.Base64;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.file.FileUtils;
import com.uc.base.util.string.StringUtils;
import com.uc.util.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ImageUtil {
   private static final int GET_IMAGE_TIMEOUT = 5000;
   private static final int THUMBNAIL_SIZE = 300;

   /**
    * Uses a 300 by 300 budget, so the sampled decode keeps at most about 90000 pixels before any
    * EXIF rotation.
    */
   public static Bitmap createImageThumbnail(String filePath) {
      return createImageThumbnail(filePath, 300, 300);
   }

   /**
    * Reads only the header. Returns null when the file is absent; otherwise returns a two-element
    * {width, height} array holding whatever bounds the decoder left in the options, even if
    * decoding threw.
    */
   public static int[] getImageSize(String filePath) {
      int[] imageSize = null;
      if(FileUtils.isFileExists(filePath)) {
         Options options = new Options();
         options.inJustDecodeBounds = true;

         try {
            BitmapFactory.decodeFile(filePath, options);
         } catch (Throwable e) {
            ExceptionHandler.processSilentException(e);
         }

         imageSize = new int[]{options.outWidth, options.outHeight};
      }

      return imageSize;
   }

   public static Bitmap createImageThumbnail(String filePath, int defaultWidth, int defaultHeight) {
      Bitmap bitmap = null;

      // Any failure is swallowed, so the result is null or the last bitmap produced before the
      // failure.
      try {
         Options options = new Options();
         options.inJustDecodeBounds = true;
         // This pass allocates no pixels and only fills outWidth and outHeight, which the
         // sample-size computation needs.
         BitmapFactory.decodeFile(filePath, options);
         // The pixel budget is width times height, and -1 turns off the minimum-side limit.
         // Example: a 4000x3000 file with a 300x300 budget gets inSampleSize 16 and decodes to
         // about 250x187.
         options.inSampleSize = computeSampleSize(options, -1, defaultWidth * defaultHeight);
         // This flag must be reset before the second decode, otherwise that decode would again
         // return no bitmap.
         options.inJustDecodeBounds = false;
         bitmap = BitmapFactory.decodeFile(filePath, options);
         // The sampled bitmap is recycled here when it has to be rotated or flipped, so only the
         // returned reference is valid.
         bitmap = handleExifBitmapIfNeed(filePath, bitmap);
      } catch (Throwable e) {
         ExceptionHandler.processSilentException(e);
      }

      return bitmap;
   }

   /**
    * Maps the EXIF orientation tag (1 to 8) to a clockwise rotation and a horizontal flip. An
    * unreadable file leaves orientation 0, which gives no rotation and no flip, and a missing tag
    * reads as 1.
    */
   public static ExifInfo getExifInfo(String imagePath) {
      int rotation = 0;
      ExifInfo exif;
      int orientation = 0;

      try {
         ExifInterface exifInterface = new ExifInterface(imagePath);
         orientation = exifInterface.getAttributeInt("Orientation", 1);
      } catch (IOException e) {
         ExceptionHandler.processSilentException(e);
      }

      // Example: tag 4 (flipped vertically) becomes a horizontal flip plus 180 degrees, and tag 7
      // becomes a flip plus 90 degrees. Values outside 3 to 8 keep rotation 0.
      switch(orientation) {
      case 3:
      case 4:
         rotation = 180;
         break;
      case 5:
      case 8:
         rotation = 270;
         break;
      case 6:
      case 7:
         rotation = 90;
         break;
      default:
         break;
      }

      // The mirrored tags 2, 4, 5 and 7 are exactly those that need a flip in addition to their
      // rotation.
      exif = new ExifInfo(rotation, orientation == 2 || orientation == 4 || orientation == 5 || orientation == 7);
      return exif;
   }

   public static Bitmap handleExifBitmapIfNeed(String fileName, Bitmap bitmap) {
      return handleExifBitmapIfNeed(fileName, bitmap, true);
   }

   /**
    * Returns the bitmap unchanged when no correction is needed. Otherwise a new bitmap is
    * returned, and the input is recycled if recycleBitmap is set.
    */
   public static Bitmap handleExifBitmapIfNeed(String fileName, Bitmap bitmap, boolean recycleBitmap) {
      ExifInfo info = getExifInfo(fileName);
      if(info.rotation != 0 || info.flipHorizontal) {
         bitmap = considerExactScaleAndOrientaiton(bitmap, info, recycleBitmap);
      }

      return bitmap;
   }

   /**
    * A null exifInfo returns the input untouched. When exifInfo is present, a null or zero-sized
    * bitmap returns null.
    */
   public static Bitmap considerExactScaleAndOrientaiton(Bitmap bitmap, ExifInfo exifInfo, boolean recycleBitmap) {
      Bitmap result = bitmap;
      if(exifInfo != null) {
         if(bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return null;
         }

         Matrix m = new Matrix();
         if(exifInfo != null && exifInfo.flipHorizontal) {
            m.postScale(-1.0F, 1.0F);
         }

         // postScale followed by postRotate applies the mirror first and the rotation second,
         // which matches how the flipped tags 5 and 7 were mapped to rotations.
         if(exifInfo != null && exifInfo.rotation != 0) {
            m.postRotate((float)exifInfo.rotation);
         }

         // Filtering is on, so the transformed pixels are interpolated. For 90 or 270 degrees the
         // width and height swap.
         result = BitmapUtils.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
         // Callers that pass true must not touch the input bitmap afterwards.
         if(recycleBitmap) {
            bitmap.recycle();
         }
      }

      return result;
   }

   /**
    * Values up to 8 are rounded up to a power of two, and larger ones up to a multiple of 8.
    * Example: 3 becomes 4, 5 becomes 8, 12 becomes 16, and 17 becomes 24.
    */
   private static int computeSampleSize(Options options, int minSideLength, int maxNumOfPixels) {
      int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
      int roundedSize;
      if(initialSize <= 8) {
         roundedSize = 1;

         while(roundedSize < initialSize) {
            roundedSize <<= 1;
         }
      } else {
         roundedSize = (initialSize + 7) / 8 * 8;
      }

      return roundedSize;
   }

   /**
    * lowerBound is the smallest factor that keeps w*h/factor^2 within maxNumOfPixels. upperBound
    * is the largest factor that keeps both sides at least minSideLength, or 128 when that limit is
    * off. Example: 1200x900 with a budget of 90000 gives ceil(sqrt(12)) = 4.
    */
   private static int computeInitialSampleSize(Options options, int minSideLength, int maxNumOfPixels) {
      double w = (double)options.outWidth;
      double h = (double)options.outHeight;
      int lowerBound = maxNumOfPixels == -1?1:(int)Math.ceil(Math.sqrt(w * h / (double)maxNumOfPixels));
      int upperBound = minSideLength == -1?128:(int)Math.min(Math.floor(w / (double)minSideLength), Math.floor(h / (double)minSideLength));
      // When the two limits conflict, the pixel budget wins.
      if(upperBound < lowerBound) {
         return lowerBound;
      } else {
         // With both limits off the image is decoded at full size; otherwise the active constraint
         // decides.
         return maxNumOfPixels == -1 && minSideLength == -1?1:(minSideLength == -1?lowerBound:upperBound);
      }
   }

   /**
    * Returns null for a null or recycled bitmap or a negative radius. The output is a radius by
    * radius ARGB square holding a circle centred at radius/2 with radius radius/2, and the source
    * is cropped to its centre square before being scaled into it.
    */
   public static Bitmap getCroppedRoundBitmap(Bitmap bitmap, int radius) {
      Bitmap output = null;
      if(bitmap != null && !bitmap.isRecycled() && radius >= 0) {
         output = BitmapUtils.createBitmap(radius, radius, Config.ARGB_8888);
         Canvas canvas = new Canvas(output);
         int w = bitmap.getWidth();
         int h = bitmap.getHeight();
         int left = 0;
         int top = 0;
         if(h > w) {
            // Example: a 100x160 source gets top 30, so rows 30 to 130 form a 100x100 square.
            top = (h - w) / 2;
         } else if(h < w) {
            left = (w - h) / 2;
         }

         Paint paint = new Paint();
         // centered square part of the source
         Rect src = new Rect(left, top, w - left, h - top);
         Rect dst = new Rect(0, 0, radius, radius);
         paint.setAntiAlias(true);
         paint.setFilterBitmap(true);
         paint.setDither(true);
         // Clearing to transparent leaves the corners outside the circle empty.
         canvas.drawARGB(0, 0, 0, 0);
         canvas.drawCircle((float)(radius / 2), (float)(radius / 2), (float)(radius / 2), paint);
         // SRC_IN keeps source pixels only where the circle was painted, which clips the drawn
         // bitmap to the disc.
         paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
         canvas.drawBitmap(bitmap, src, dst, paint);
      }

      return output;
   }

   /**
    * Writes at quality 100, which lossy formats use and PNG ignores. Open, compress, flush and
    * close each have their own catch, so close still runs after a failed compress. A null bitmap
    * writes nothing.
    */
   public static void saveBitmap(String fileName, Bitmap bitmapToSave, Bitmap.CompressFormat compressFormat) {
      if(bitmapToSave != null) {
         FileOutputStream fos = null;
         File file = new File(fileName);

         try {
            // A bare file name has no parent, so getParentFile is null. The catch below absorbs
            // the resulting exception, fos stays null, and nothing is written.
            if(!file.getParentFile().exists()) {
               file.getParentFile().mkdirs();
            }

            fos = new FileOutputStream(file);
         } catch (Throwable e) {
            ExceptionHandler.processFatalException(e);
         }

         if(fos != null) {
            try {
               bitmapToSave.compress(compressFormat, 100, fos);
            } catch (Throwable e) {
               ExceptionHandler.processFatalException(e);
            }

            try {
               fos.flush();
            } catch (IOException e) {
               ExceptionHandler.processFatalException(e);
            }

            try {
               fos.close();
            } catch (Throwable e) {
               ExceptionHandler.processFatalException(e);
            }
         }
      }

   }

   /**
    * Blocks on the network, so on Android it must run off the main thread. Returns null for an
    * empty or malformed URL, a non-HTTP scheme, a non-200 status, a timeout or undecodable data.
    */
   public static Bitmap createImageFromNetworkSync(String imageUrlString) {
      Bitmap bitmap = null;
      if(!StringUtils.isEmpty(imageUrlString)) {
         URLConnection connection = null;

         try {
            URL url = new URL(imageUrlString);
            connection = url.openConnection();
         } catch (Exception e) {
            ExceptionHandler.processHarmlessException(e);
            return bitmap;
         }

         if(connection != null && connection instanceof HttpURLConnection) {
            InputStream input = getInputStreamFromConnection(connection);
            if(input != null) {
               try {
                  bitmap = BitmapFactory.decodeStream(input);
               } catch (Exception e) {
                  ExceptionHandler.processHarmlessException(e);
               } finally {
                  // The stream is closed even when decoding throws.
                  if(input != null) {
                     try {
                        input.close();
                     } catch (Exception e) {
                        ExceptionHandler.processHarmlessException(e);
                     }
                  }

               }
            }
         }
      }

      return bitmap;
   }

   /**
    * Connect and read each wait at most 5000 ms, and redirects are followed. Only status 200
    * yields a stream. Other statuses disconnect and return null, and exceptions also return null.
    */
   private static InputStream getInputStreamFromConnection(URLConnection connection) {
      InputStream is = null;

      try {
         HttpURLConnection httpConnection = (HttpURLConnection)connection;
         httpConnection.setAllowUserInteraction(false);
         httpConnection.setInstanceFollowRedirects(true);
         httpConnection.setConnectTimeout(5000);
         httpConnection.setReadTimeout(5000);
         httpConnection.setRequestMethod("GET");
         httpConnection.connect();
         int response = httpConnection.getResponseCode();
         if(200 == response) {
            is = httpConnection.getInputStream();
         } else {
            httpConnection.disconnect();
         }
      } catch (Exception e) {
         ExceptionHandler.processHarmlessException(e);
      }

      return is;
   }

   /**
    * Walks the folder recursively, deleting files through deleteImage and recursing into
    * subfolders, which are themselves kept. The result is the AND of every deletion, so a single
    * failure makes it false. An empty folder gives true, and a path that is not a directory gives
    * false.
    */
   public static boolean clearImageFolder(Context context, String folderName) {
      boolean result = true;
      File folder = new File(folderName);
      if(folder.isDirectory()) {
         String[] fileNames = folder.list();
         if(fileNames != null) {
            String[] filePaths = new String[fileNames.length];

            for(int i = 0; i < fileNames.length; ++i) {
               File file = new File(folder, fileNames[i]);
               if(file.isDirectory()) {
                  result &= clearImageFolder(context, file.getPath());
               } else {
                  result &= deleteImage(context, file.getPath());
               }

               filePaths[i] = folder.getPath() + File.separator + fileNames[i];
            }

            // Every listed entry, deleted or not, goes to the media scanner so it can update its
            // records for paths that no longer exist.
            MediaScannerConnection.scanFile(context, filePaths, null, null);
         }
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Returns false for an empty path. The media store row is removed first. Only when no row
    * matched, or the query threw, is the file deleted directly, and a return of 0 from
    * FileUtils.deleteFile counts as success.
    */
   public static boolean deleteImage(Context context, String filePath) {
      boolean result = false;
      if(!StringUtils.isEmpty(filePath)) {
         ContentResolver resolver = context.getContentResolver();
         boolean hasDeleted = false;

         try {
            // Matches the store's _data column, which holds the file path, against the exact path
            // string.
            int deletedRows = resolver.delete(Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{filePath});
            hasDeleted = deletedRows != 0;
         } catch (IllegalArgumentException e) {
            ExceptionHandler.processFatalException(e);
         } catch (SQLiteException e) {
            ExceptionHandler.processFatalException(e);
         }

         if(!hasDeleted) {
            File file = new File(filePath);
            int deleteResult = FileUtils.deleteFile(file);
            result = deleteResult == 0;
         } else {
            result = hasDeleted;
         }
      }

      return result;
   }

   /**
    * Base64 flag 0 is the default alphabet, with line breaks allowed. Decoding errors are caught,
    * and bytes that are not an image make decodeByteArray return null.
    */
   public static Bitmap decodeBase64(String input) {
      Bitmap bitmap = null;

      try {
         byte[] decoded = Base64.decode(input, 0);
         bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
      } catch (Exception e) {
         // invalid input yields null
      }

      return bitmap;
   }

   public static BitmapDrawable decodeBase64ToBitmapDrawable(String input) {
      Bitmap bitmap = decodeBase64(input);
      return bitmap != null?new BitmapDrawable(null, bitmap):null;
   }

   /**
    * Draws the source through one combined colour matrix into a new RGB_565 bitmap of the same
    * size, so any transparency is lost. A null source throws.
    */
   public static Bitmap getFilterBitmap(Bitmap sourceBmp, float hue, float saturation, float lum, float scaleValue) {
      int width = sourceBmp.getWidth();
      int height = sourceBmp.getHeight();
      Bitmap result = BitmapUtils.createBitmap(width, height, Config.RGB_565);
      Canvas c = new Canvas(result);
      // Flag 1 turns on anti-aliasing.
      Paint paint = new Paint(1);
      ColorMatrix hueMatrix = new ColorMatrix();
      // Rotating the colours by hue degrees about each of the three axes in turn approximates a
      // hue shift.
      hueMatrix.setRotate(0, hue);
      hueMatrix.setRotate(1, hue);
      hueMatrix.setRotate(2, hue);
      ColorMatrix saturationMatrix = new ColorMatrix();
      saturationMatrix.setSaturation(saturation);
      ColorMatrix lumMatrix = new ColorMatrix();
      lumMatrix.setScale(lum, lum, lum, 1.0F);
      ColorMatrix scaleMatrix = new ColorMatrix();
      scaleMatrix.setScale(scaleValue, scaleValue, scaleValue, 1.0F);
      // postConcat applies each matrix after the previous one: hue, then saturation, then the two
      // scales. Because lum and scaleValue scale the same three channels, they multiply: lum 1.2
      // with scaleValue 0.5 leaves each channel at 0.6 of its value, with alpha unchanged.
      ColorMatrix imageMatrix = new ColorMatrix();
      imageMatrix.postConcat(hueMatrix);
      imageMatrix.postConcat(saturationMatrix);
      imageMatrix.postConcat(lumMatrix);
      imageMatrix.postConcat(scaleMatrix);
      paint.setColorFilter(new ColorMatrixColorFilter(imageMatrix));
      c.drawBitmap(sourceBmp, 0.0F, 0.0F, paint);
      return result;
   }

   // Builds a palette of the bitmap and returns the color of its most populous swatch
   public static int getDominantColor(Bitmap bitmap) {
      // The returned colour depends only on swatch populations. The target scoring below fills the
      // palette's selected swatches. The builder supplies either a bitmap to quantize or
      // ready-made swatches.
      Palette.Builder builder = Palette.from(bitmap);
      List swatches;
      if(builder.mBitmap != null) {
         // scale the bitmap down to the configured area or dimension
         Bitmap scaledBitmap = builder.mBitmap;
         double scaleRatio = -1.0D;
         // An area limit takes precedence over a dimension limit. Example: with an area limit of
         // 30000, a 400x300 bitmap gets ratio 0.25 and is scaled to 100x75. With a maximum
         // dimension of 200, an 800x600 bitmap also gets 0.25 and becomes 200x150.
         if(builder.mResizeArea > 0) {
            int bitmapArea = scaledBitmap.getWidth() * scaledBitmap.getHeight();
            if(bitmapArea > builder.mResizeArea) {
               scaleRatio = (double)builder.mResizeArea / bitmapArea;
            }
         } else if(builder.mResizeMaxDimension > 0) {
            int maxDimension = Math.max(scaledBitmap.getWidth(), scaledBitmap.getHeight());
            if(maxDimension > builder.mResizeMaxDimension) {
               scaleRatio = (double)builder.mResizeMaxDimension / maxDimension;
            }
         }

         // A ratio of -1 means the bitmap is already within limits and is used as is.
         if(scaleRatio > 0.0D) {
            scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap, (int)Math.ceil(scaledBitmap.getWidth() * scaleRatio),
                  (int)Math.ceil(scaleRatio * scaledBitmap.getHeight()), false);
         }

         Rect region = builder.mRegion;
         // The region is rescaled in place by the width ratio, rounded outward and clamped to the
         // scaled size. This changes the builder's own rect.
         if(scaledBitmap != builder.mBitmap && region != null) {
            double scale = (double)scaledBitmap.getWidth() / builder.mBitmap.getWidth();
            region.left = (int)Math.floor(region.left * scale);
            region.top = (int)Math.floor(region.top * scale);
            region.right = Math.min((int)Math.ceil(region.right * scale), scaledBitmap.getWidth());
            region.bottom = Math.min((int)Math.ceil(scale * region.bottom), scaledBitmap.getHeight());
         }

         // Filters are passed as an array, or as null when none are set.
         ColorCutQuantizer quantizer = new ColorCutQuantizer(builder.getPixelsFromBitmap(scaledBitmap), builder.mMaxColors,
               builder.mFilters.isEmpty() ? null : (Palette.Filter[])builder.mFilters.toArray(new Palette.Filter[builder.mFilters.size()]));
         // Only the scaled copy is recycled; the caller's bitmap stays valid.
         if(scaledBitmap != builder.mBitmap) {
            scaledBitmap.recycle();
         }

         swatches = quantizer.mQuantizedColors;
      } else {
         swatches = builder.mSwatches;
      }

      Palette palette = new Palette(swatches, builder.mTargets);
      int targetCount = palette.mTargets.size();
      for(int i = 0; i < targetCount; ++i) {
         Target target = (Target)palette.mTargets.get(i);

         // normalize the positive weights of the target
         int weightCount = target.mWeights.length;
         float weightSum = 0.0F;
         for(int j = 0; j < weightCount; ++j) {
            float weight = target.mWeights[j];
            if(weight > 0.0F) {
               weightSum += weight;
            }
         }

         // Non-positive weights are left out of the sum and keep their values, so they still
         // switch off their term below. Example: weights 1, 2, 1 become 0.25, 0.5, 0.25.
         if(weightSum != 0.0F) {
            int weightLength = target.mWeights.length;
            for(int j = 0; j < weightLength; ++j) {
               if(target.mWeights[j] > 0.0F) {
                  target.mWeights[j] /= weightSum;
               }
            }
         }

         // pick the best scoring swatch for the target
         Map selectedSwatches = palette.mSelectedSwatches;
         float maxScore = 0.0F;
         Palette.Swatch maxScoreSwatch = null;
         int swatchCount = palette.mSwatches.size();
         for(int j = 0; j < swatchCount; ++j) {
            Palette.Swatch swatch = (Palette.Swatch)palette.mSwatches.get(j);
            float[] hsl = swatch.getHsl();
            // In each target range, indexes 0 and 2 are the minimum and maximum and index 1 is the
            // ideal. Colours already claimed by an exclusive target are skipped.
            if(hsl[1] >= target.mSaturationTargets[0] && hsl[1] <= target.mSaturationTargets[2]
                  && hsl[2] >= target.mLightnessTargets[0] && hsl[2] <= target.mLightnessTargets[2]
                  && !palette.mUsedColors.get(swatch.mRgb)) {
               float[] swatchHsl = swatch.getHsl();
               float saturationScore = 0.0F;
               float luminanceScore = 0.0F;
               // Population is scored relative to the dominant swatch, or against 1 when the
               // palette has none.
               int maxPopulation = palette.mDominantSwatch != null ? palette.mDominantSwatch.mPopulation : 1;
               if(target.mWeights[0] > 0.0F) {
                  saturationScore = target.mWeights[0] * (1.0F - Math.abs(swatchHsl[1] - target.mSaturationTargets[1]));
               }

               if(target.mWeights[1] > 0.0F) {
                  luminanceScore = target.mWeights[1] * (1.0F - Math.abs(swatchHsl[2] - target.mLightnessTargets[1]));
               }

               float populationScore;
               if(target.mWeights[2] > 0.0F) {
                  float populationWeight = target.mWeights[2];
                  populationScore = (float)swatch.mPopulation / maxPopulation * populationWeight;
               } else {
                  populationScore = 0.0F;
               }

               float score = populationScore + (saturationScore + luminanceScore);
               // The first eligible swatch is always taken, even with score 0. Later ones replace
               // it only with a strictly higher score, so ties keep the earlier swatch.
               if(maxScoreSwatch == null || score > maxScore) {
                  maxScoreSwatch = swatch;
                  maxScore = score;
               }
            }
         }

         // Marking the colour as used keeps later targets from choosing it.
         if(maxScoreSwatch != null && target.mIsExclusive) {
            palette.mUsedColors.append(maxScoreSwatch.mRgb, true);
         }

         // A target with no eligible swatch maps to null.
         selectedSwatches.put(target, maxScoreSwatch);
      }

      palette.mUsedColors.clear();
      List paletteSwatches = Collections.unmodifiableList(palette.mSwatches);
      List sortedSwatches = new ArrayList<>(paletteSwatches);
      // Sorts a copy in descending order of population.
      Collections.sort(sortedSwatches, new Comparator<Palette.Swatch>() {
         public final int compare(Palette.Swatch color1, Palette.Swatch color2) {
            return color2.mPopulation - color1.mPopulation;
         }

      });
      // Returns 0, which is transparent black, when the palette has no swatches.
      return sortedSwatches.size() > 0 ? ((Palette.Swatch)sortedSwatches.get(0)).mRgb : 0;
   }

   /**
    * Holds the correction that getExifInfo derives from an orientation tag: a clockwise rotation
    * of 0, 90, 180 or 270 degrees, and whether to mirror horizontally first.
    */
   public static class ExifInfo {
      public final boolean flipHorizontal;
      public final int rotation;

      /**
       * Describes an image that needs no correction.
       */
      ExifInfo() {
         this.rotation = 0;
         this.flipHorizontal = false;
      }

      ExifInfo(int rotation, boolean flipHorizontal) {
         this.rotation = rotation;
         this.flipHorizontal = flipHorizontal;
      }
   }
}
