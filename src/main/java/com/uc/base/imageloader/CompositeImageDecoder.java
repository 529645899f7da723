/*
 * Chooses a decoder for each image URI and keeps every decoder in a field that is filled on first
 * use. URIs starting with "http" go to the Lentp decoder. Other URIs are tried as JSON, and one
 * with a non-empty FUNCTION_TYPE string gets null here. A local file ending in .apk goes to the
 * icon decoder. Other local files first try the extra decoder when EXIF parameters are requested,
 * then, by extension, either the Lentp decoder for jpg/jpeg/tif or the default decoder with Lentp
 * as its fallback.
 */
package com.uc.base.imageloader;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.decode.ImageDecoder;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ImageUtil;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

// 组合图像解码器，实现 ImageDecoder
public final class CompositeImageDecoder implements ImageDecoder {
    // 保存默认图像解码器实例
    private DefaultImageDecoder defaultDecoder;

    // 保存 Lentp 图像解码器实例
    private LentpImageDecoder lentpDecoder;

    // 保存额外图像解码器实例
    private ExtraImageDecoder extraDecoder;

    // 保存 APK 图标解码器实例
    private ApkIconDecoder apkDecoder;

    /**
     * The Lentp decoder is shared by three branches of decode and is created the first time any of
     * them needs it.
     */
    private LentpImageDecoder getLentpDecoder() {
        if (lentpDecoder == null) {
            lentpDecoder = new LentpImageDecoder();
        }
        return lentpDecoder;
    }

    @Override
    public Bitmap decode(com.nostra13.universalimageloader.core.decode.ImageDecodingInfo decodingInfo) {
        Bitmap bitmap = null;
        if ((decodingInfo != null) && (decodingInfo.getImageUri() != null)) {
            String url = decodingInfo.getImageUri();

            String lowUrl = url.toLowerCase(Locale.getDefault());
            // 如果是网络路径，则默认使用 Lentp 进行解码
            if (lowUrl.startsWith("http") || lowUrl.startsWith("https")) {
                bitmap = getLentpDecoder().decode(decodingInfo);
            } else {
                // 非网络路径，尝试解析为 JSON
                JSONObject jdata = null;
                try {
                    jdata = new JSONObject(url);
                } catch (JSONException e) {

                }
                String functype = null;

                // 带有 FUNCTION_TYPE 的请求不在此解码
                if (jdata != null) {
                    try {
                        // A JSON URI without this key throws here and is also treated as a local
                        // file.
                        functype = jdata.getString("FUNCTION_TYPE");
                    } catch (JSONException e) {
                        functype = null;
                    }
                }

                // A non-empty FUNCTION_TYPE skips every branch below, so decode returns null for
                // that request.
                if (!StringUtils.isNotEmpty(functype)) {
                    // 本地数据
                    String filename = ImageDownloader.Scheme.FILE.crop(decodingInfo.getImageUri());
                    String lowFilename = filename.toLowerCase(Locale.getDefault());

                    // APK 文件使用 ApkIconDecoder 去解码
                    if (lowFilename.endsWith(".apk")) {
                        if (apkDecoder == null) {
                            apkDecoder = new ApkIconDecoder();
                        }
                        bitmap = apkDecoder.decode(decodingInfo);
                    } else {
                        // 解码信息带有该标志时先使用额外解码器

                        if (decodingInfo.shouldConsiderExifParams()) {
                            if (extraDecoder == null) {
                                extraDecoder = new ExtraImageDecoder();
                            }
                            bitmap = extraDecoder.decode(decodingInfo);
                        }

                        // ".tif" is grouped with the JPEG extensions, both for choosing the Lentp
                        // decoder and for the EXIF step.
                        boolean isJpg = lowFilename.endsWith(".jpg") || lowFilename.endsWith(".jpeg") || lowFilename.endsWith(".tif");

                        // Both the Lentp and default paths below run only when the extra decoder
                        // was skipped or returned null.
                        if (bitmap == null) {
                            // 如果是 JPG，使用 Lentp 解码
                            if (isJpg) {
                                bitmap = getLentpDecoder().decode(decodingInfo);
                            } else {
                                // 默认使用 DefaultImageDecoder 解码
                                if (defaultDecoder == null) {
                                    defaultDecoder = new DefaultImageDecoder();
                                }
                                bitmap = defaultDecoder.decode(decodingInfo);
                                if (bitmap == null) {
                                    // 再次尝试使用 Lentp 解码
                                    bitmap = getLentpDecoder().decode(decodingInfo);
                                }
                            }
                        } else {
                            // 如果是 JPG，处理 EXIF 信息
                            if (isJpg) {
                                // A bitmap from the extra decoder goes through ImageUtil's EXIF
                                // handling with the file path only for JPEG-like names. Other
                                // extensions are returned unchanged.
                                bitmap = ImageUtil.handleExifBitmapIfNeed(filename, bitmap);
                            }
                        }
                    }
                }
            }
        }
        return bitmap;
    }
}
