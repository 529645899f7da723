/*
 * Saves web images to the save directory by copying the image loader's disk-cache file rather than
 * downloading again. saveImageWithStat reports the save, then posts a SaveImageTask. saveImage
 * does the copy and, on success, posts an ImageSaveTask with the new path. buildSavePath picks the
 * target file name.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.net.Uri;

import com.uc.base.system.SystemPaths;
import com.uc.base.util.file.FileTypeJudge;
import com.uc.base.util.file.FileUtils;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.channel.util.InfoFlowImageLoader;
import com.uc.util.base.thread.ThreadManager;

import java.io.File;
import java.io.IOException;

public final class ImageSaveManager
{
  private static ImageSaveManager instance;
  /**
   * Passed as the second value of the save-picture stat report.
   */
  public int mode;
  boolean saving = false;

  private ImageSaveManager()
  {
  }

  public static ImageSaveManager getInstance()
  {
    if (instance == null)
      instance = new ImageSaveManager();
    return instance;
  }

  public final void saveImageWithStat(String imageUrl)
  {
    int i = this.mode;
    // Null or empty URLs are ignored, with no stat report.
    if (!StringUtils.isEmpty(imageUrl))
    {
      WaStatTracker.getInstance();
      WaStatTracker.reportSavePic(0, i);
      ThreadManager.post(1, new SaveImageTask(this, imageUrl, true));
    }
  }

  public final boolean saveImage(String imageUrl)
  {
	  InfoFlowImageLoader.getInstance();
	  File cacheFile = InfoFlowImageLoader.getDiskCacheFile(imageUrl);
		  // Without a cached file nothing is copied and false is returned; a failed copy also
		  // returns false and sends no notification.
		  if (cacheFile.exists())
		  {
		      String savePath = buildSavePath(imageUrl, cacheFile);
		      try
		      {
		        FileUtils.copy(cacheFile, new File(savePath));
		        notifyImageSaved(savePath);
		        return true;
		      }
		      catch (Exception ioException)
		      {
		      }
		    }
	      return false;
	  }
  

	  final void notifyImageSaved(String path)
	  {
	    ThreadManager.post(2, new ImageSaveTask(this, path));
	  }
	

  public static String buildSavePath(String imageUrl, File cacheFile)
  {
    Uri uri = Uri.parse(imageUrl);
    String savePath = SystemPaths.getSaveDir() + uri.getLastPathSegment();
    // The extension check is case-sensitive, so a segment ending ".PNG" still gets a suffix
    // appended.
    if ((!savePath.endsWith(".png")) && 
      (!savePath.endsWith(".jpg")) && 
      (!savePath.endsWith(".jpeg")) && 
      (!savePath.endsWith(".gif")) && 
      (!savePath.endsWith(".tif")) && 
      (!savePath.endsWith(".bmp")))
    {
      // For a last segment "photo", the path ends in photo.gif when the cached file's content is
      // detected as GIF, and photo.jpg otherwise, including when cacheFile is null.
      if (cacheFile != null)
      {
        String filePath = cacheFile.getPath();
        FileTypeJudge.FileType type = FileTypeJudge.getType(filePath);
          if (FileTypeJudge.FileType.GIF.equals(type))
          {
              savePath = savePath + ".gif";
              return savePath;
          }
      }
      savePath = savePath + ".jpg";
    }
    return savePath;
  }
}
