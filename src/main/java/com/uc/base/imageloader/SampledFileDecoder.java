/*
 * Decodes local still-image files, downsampled toward the requested target size. decode strips the
 * file scheme and cuts the path at its last underscore to get the file path. It only handles names
 * ending in png, gif, bmp or webp. It reads the bounds first, lets calculateSampledSize write
 * inSampleSize into the loader's decoding options, then decodes the full file. Other extensions,
 * and any error, give null.
 */
package com.uc.base.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.decode.ImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.uc.base.util.assistant.ExceptionHandler;

import java.util.Locale;

/**
 * 根据目标尺寸对图片进行二次采样压缩
 */
final class SampledFileDecoder implements ImageDecoder {

    public SampledFileDecoder() {
    }

    @Override
    public Bitmap decode(ImageDecodingInfo imageDecodingInfo) {
        Bitmap decodeFile = null;
        String imageDownloadUri = imageDecodingInfo.getImageUri();
        if (imageDownloadUri != null)
        {
            try {
                String path = ImageDownloader.Scheme.FILE.crop(imageDecodingInfo.getImageUri());
                // For example, "/sdcard/a.png_480" yields "/sdcard/a.png". With no underscore,
                // lastIndexOf gives -1, substring throws, and the catch returns null.
                int start = path.lastIndexOf('_');
                String imagePath = path.substring(0, start);
                // The lowercase copy is used only for the extension test; the file is opened with
                // its original-case path.
                String imageType = imagePath.toLowerCase(Locale.getDefault());
                if (imageType.endsWith(".png") || imageType.endsWith(".gif") || imageType.endsWith(".bmp") || imageType.endsWith(".webp")) {
                    BitmapFactory.Options op = new BitmapFactory.Options();
                    op.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imagePath, op); // 只读取图片尺寸
                    ImageSize targetSize = imageDecodingInfo.getTargetSize();
                    BitmapFactory.Options decodingOptions = imageDecodingInfo.getDecodingOptions();
                    calculateSampledSize(op, targetSize, decodingOptions);
                    decodeFile = BitmapFactory.decodeFile(imagePath, imageDecodingInfo.getDecodingOptions());
                }
            } catch (Throwable e) {
                ExceptionHandler.processSilentException(e);
            }
        }
        return decodeFile;
    }

    /**
     * Uses the smaller of the rounded height and width ratios. For example, a 4000-wide, 3000-high
     * image aimed at 1000x1000 gives ratios 3 and 4, so inSampleSize is 3. Images no larger than
     * the target keep 1.
     */
    private static int calculateSampledSize(BitmapFactory.Options origin, ImageSize rqsize, BitmapFactory.Options newOp) {
        int inSampleSize = 1;
        int height = origin.outHeight;
        int width = origin.outWidth;
        if (height > rqsize.getHeight() || width > rqsize.getWidth()) {
            int heightRatio = Math.round((float) height / (float) rqsize.getHeight());
            int widthRatio = Math.round((float) width / (float) rqsize.getWidth());
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        newOp.inSampleSize = inSampleSize;
        return inSampleSize;
    }
}
