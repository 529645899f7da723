/*
 * Decodes a file path ending in .apk into the app icon stored in that archive. decode strips the
 * file scheme from the image URI, checks the extension without regard to case, and passes the path
 * to loadApkIcon. loadApkIcon reads the archive's package info, points its ApplicationInfo at the
 * file and turns the icon drawable into a bitmap. Paths that are not APKs, unreadable archives and
 * icons with no usable size all give null.
 */
package com.uc.base.imageloader;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.nostra13.universalimageloader.core.decode.ImageDecoder;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;

import java.util.Locale;

// APK 图标解码器
public final class ApkIconDecoder implements ImageDecoder {

  // 解码 APK 图标
  @Override
  public Bitmap decode(com.nostra13.universalimageloader.core.decode.ImageDecodingInfo info) {
    Bitmap bitmap = null;

    // 获取图像文件路径
    String imagePath = ImageDownloader.Scheme.FILE.crop(info.getImageUri());
    
    // 获取文件扩展名
    String ext = imagePath.substring(Math.max(0, imagePath.lastIndexOf(".")));
    
    // 判断是否是 APK 文件
    if (ext.toLowerCase(Locale.getDefault()).equals(".apk")) {
      bitmap = loadApkIcon(imagePath);
    }

    return bitmap;
  }

  // 加载 APK 图标
  private static Bitmap loadApkIcon(String path) {
    Bitmap bitmap = null;

    PackageInfo packageInfo = null;
    
    // 获取 APK 的 PackageInfo
    try {
      // 获取 PackageManager
      PackageManager packageManager = AppContextHolder.getApplicationContext().getPackageManager();
      // Flag 1 is PackageManager.GET_ACTIVITIES. Any exception is reported silently and leaves
      // packageInfo null, so the result is null.
      packageInfo = packageManager.getPackageArchiveInfo(path, 1);
    } catch (Exception e) {
      ExceptionHandler.processSilentException(e);
    }
    
    if (packageInfo != null) {
      // 获取 ApplicationInfo
      final ApplicationInfo appInfo = packageInfo.applicationInfo;
      
      // 如果 Android 版本较新，设置 APK 文件路径
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
        // Package info read from an archive does not point at the file. Without these source
        // paths, loadIcon cannot reach the icon resources inside the APK.
        appInfo.sourceDir = path;
        appInfo.publicSourceDir = path;
      }
      
      // 获取 APK 图标
      Drawable appIcon = appInfo.loadIcon(AppContextHolder.getApplicationContext().getPackageManager());
      if (appIcon instanceof BitmapDrawable) {
        // Bitmap icons are used directly.
        bitmap = ((BitmapDrawable) appIcon).getBitmap();
      } else if (appIcon != null && appIcon.getIntrinsicWidth() > 0 && appIcon.getIntrinsicHeight() > 0) {
        // Other drawable types, such as adaptive or vector icons, are drawn into a new bitmap.
        bitmap = Bitmap.createBitmap(appIcon.getIntrinsicWidth(), appIcon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        appIcon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        appIcon.draw(canvas);
      }
    }

    return bitmap;
  }
}
