/*
 * Decodes images in the Lentp format, which is recognised by a three-byte signature at the start
 * of the stream, and falls back to normal decoding otherwise. A stream without mark support is
 * read fully into memory: on a signature match LentpDec decodes the bytes, and otherwise the base
 * class decodes from a newly opened stream. A markable stream has its signature peeked and then
 * reset: a match reads and decodes the bytes, and a mismatch computes size and rotation, resets
 * the stream and decodes it through a(). The stream is closed on every path, and
 * considerExactScaleAndOrientaiton returns bitmaps unchanged.
 */
package com.uc.base.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.reflect.ReflectionHelper;
import com.uc.base.util.io.IoUtils;
import com.uc.base.util.temp.LentpDec;
import com.uc.util.BitmapUtils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

// Lentp 图像解码器
public final class LentpImageDecoder extends com.nostra13.universalimageloader.core.decode.BaseImageDecoder {

    public LentpImageDecoder() {
        // false turns off the base decoder's logging.
        super(false);
    }
    // Lentp 文件的魔数
    private static final byte[] lentpMagic = {76, 69, 80};

    // Lentp 图像解码器的异常
    private static class NotLentpException extends RuntimeException {}

    // 解码图像
    @Override
    public Bitmap decode(com.nostra13.universalimageloader.core.decode.ImageDecodingInfo info) {
        Bitmap bitmap = null;
        // Held as Object so resetStream can replace it, and the finally block then closes
        // whichever stream is current.
        Object is = null;
        try {
            try {
                is = getImageStream(info);
                if (is != null) {
                    if (!(((InputStream) is).markSupported())) {
                        byte[] buf = readStreamBytes((InputStream) is);
                        // A stream of three bytes or fewer gives a null bitmap here and does not
                        // fall back to the base decoder.
                        if ((buf != null) && (lentpMagic.length < buf.length)) {
                            // A mismatch throws NotLentpException, which is caught below. The base
                            // decode then opens the image again from info, because this stream has
                            // already been read to the end.
                            if (!matchesHeader(buf, lentpMagic)) throw new NotLentpException();
                            bitmap = LentpDec.getBitmap(buf);
                        }
                    } else {
                        // The mark limit is the signature length, and reset returns the stream to
                        // its start before either decode path reads it.
                        byte[] magic = new byte[lentpMagic.length];
                        ((InputStream) is).mark(lentpMagic.length);
                        ((InputStream) is).read(magic, 0, lentpMagic.length);
                        ((InputStream) is).reset();
                        if (matchesHeader(magic, lentpMagic)) {
                            byte[] buf = readStreamBytes((InputStream) is);
                            if ((buf != null) && (lentpMagic.length < buf.length))
                                bitmap = LentpDec.getBitmap(buf);
                        } else {
                            // Size and rotation are read from the stream first. resetStream then
                            // moves back to the start or supplies a new stream, and it is assigned
                            // to is so the finally block closes the right one.
                            ImageFileInfo imageInfo = defineImageSizeAndRotation((InputStream) is, info);
                            is = resetStream((InputStream) is, info);
                            bitmap = a((InputStream) is, prepareDecodingOptions(imageInfo.imageSize, info));
                        }
                    }
                }
            } catch (NotLentpException ex) {
                bitmap = super.decode(info);
            }
        } catch (Throwable t) {
            // 未声明的受检异常原样抛出
            throw LentpImageDecoder.<RuntimeException>sneakyThrow(t);
        } finally {
            IoUtils.safeClose((InputStream) is);
        }
        return bitmap;
    }

    // 进一步处理解码后的图像
    @Override
    protected Bitmap considerExactScaleAndOrientaiton(Bitmap imageBitmap, com.nostra13.universalimageloader.core.decode.ImageDecodingInfo decodingInfo, int rotation, boolean flipHorizontal) {
        // Returning the input skips the base class's exact scaling and EXIF rotation for every
        // bitmap this decoder produces.
        return imageBitmap;
    }

    // 使用给定的 BitmapFactory.Options 从输入流中解码位图
    protected Bitmap a(InputStream imageStream, BitmapFactory.Options decodeOptions) {
        // Null options are replaced by defaults, so decodeOptions can be read safely below.
        if (decodeOptions == null) {
            decodeOptions = new BitmapFactory.Options();
        }
        BitmapUtils.DecodeOptions decOptions = new BitmapUtils.DecodeOptions();
        InputStream targetStream = imageStream;

        // 检查输入流类型，优化解码选项
        if (imageStream instanceof FileInputStream) {
            decOptions.checkFileStream = false;
        } else {
            if (imageStream instanceof BufferedInputStream) {
                InputStream internalStream = (InputStream) ReflectionHelper.getSuperClassReflectFieldValue(imageStream, "in");
                // The inner file stream is used only when the buffer holds no unread bytes (both
                // streams report the same available count). If earlier peeking had left bytes in
                // the buffer, decoding the inner stream would skip them.
                if (internalStream instanceof FileInputStream && hasNoBufferedBytes(imageStream, internalStream)) {
                    decOptions.checkFileStream = false;
                    targetStream = internalStream;
                }
            }
        }

        // 设置其他解码选项
        decOptions.cacheInMemory = false;
        // The options carry density and any out sizes set earlier, and they are passed to
        // BitmapUtils both inside decOptions and as separate arguments.
        decOptions.options = decodeOptions;

        // 解码位图
        return BitmapUtils.decodeStream(AppContextHolder.getResources(), targetStream, 
                                                   decOptions,
                                                   decodeOptions.inDensity, new Rect(), 
                                                   decodeOptions.outWidth, decodeOptions.outHeight);
    }

    // 判断缓冲流中是否没有尚未读出的缓冲字节
    private static boolean hasNoBufferedBytes(InputStream outer, InputStream inner) {
        try {
            // If available() fails, false keeps decoding on the buffered stream.
            return outer.available() == inner.available();
        } catch (IOException e) {
            return false;
        }
    }

    // 判断字节数组 s 是否以指定的魔数开头
    private static boolean matchesHeader(byte[] s, byte magic[]) {
        // Bytes are compared from the last index to the first, stopping at the first mismatch. An
        // array shorter than magic, for example one of length 2 against 3, returns false.
        boolean b = false;
        if (magic.length <= s.length) {
            int i = magic.length - 1;
            b = true;
            while ((i >= 0) && (b = (s[i] == magic[i]))) {
                i--;
            }
        }
        return b;
    }

    // 复制数组的前 l 个字节到新数组中
    private static byte[] copyOf(byte[] source, int l) {
        // When l is larger than the source, the extra bytes are left as zero. When it is smaller,
        // the copy is cut to l bytes.
        byte[] ret = new byte[l];
        System.arraycopy(source, 0, ret, 0, Math.min(source.length, l));
        return ret;
    }

    // 从输入流中读取字节流
    private static byte[] readStreamBytes(InputStream inputStream) {
        byte[] output = null;
        if (inputStream != null) {
            final int maxLength = Integer.MAX_VALUE;
            byte[] buffer = new byte[0];
            int outputSize = 0;
            do {

                if (outputSize == buffer.length) {
                    // Each time the buffer is full it grows by its current length plus 1024,
                    // capped at Integer.MAX_VALUE. Sizes go 0 → 1024 → 3072 → 7168.
                    int length = outputSize + Math.min(maxLength - outputSize, buffer.length + 1024);
                    if (buffer.length < length) {
                        buffer = copyOf(buffer, length);
                    }
                }
                try {
                    int readBytes = inputStream.read(buffer, outputSize, buffer.length - outputSize);
                    // At end of stream the buffer is trimmed to the bytes actually read, so an
                    // empty stream returns a zero-length array and not null.
                    if (readBytes < 0) {
                        if (buffer.length != outputSize) {
                            buffer = copyOf(buffer, outputSize);
                        }
                        break;
                    }
                    outputSize += readBytes;
                } catch (IOException e) {
                    // A read error is reported silently and no bytes are returned.
                    ExceptionHandler.processSilentException(e);
                    return null;

                }

            } while (outputSize < maxLength);
            output = buffer;

        }
        return output;
    }

    /**
     * The cast to T is unchecked and erased, so any Throwable passes out of the method without
     * being declared. The return type only lets callers write "throw sneakyThrow(t)".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
