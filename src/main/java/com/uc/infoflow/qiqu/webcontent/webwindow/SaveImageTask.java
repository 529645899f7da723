/*
 * Runnable that saves an image in one of two ways, chosen by constructor. The URL form with
 * copyFromCache true hands the URL to ImageSaveManager.saveImage. The bitmap form writes a JPEG to
 * the save directory and then reports the file's path through notifyImageSaved.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.graphics.Bitmap;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ImageUtil;

public final class SaveImageTask implements Runnable
{
	final Bitmap bitmap;
    final String fileName;
    final ImageSaveManager callback;
    /** Set by the URL form: the image is copied from the image loader's disk cache. */
    final String imageUrl;
    final boolean copyFromCache;

	public SaveImageTask(final ImageSaveManager imagesavemanager, final Bitmap bitmap, final String fileName)
    {
        super();
        callback = imagesavemanager;
        this.bitmap = bitmap;
        this.fileName = fileName;
        this.imageUrl = null;
        this.copyFromCache = false;
    }

    public SaveImageTask(ImageSaveManager manager, String imageUrl, boolean copyFromCache)
    {
        this.callback = manager;
        this.bitmap = null;
        this.fileName = null;
        this.imageUrl = imageUrl;
        this.copyFromCache = copyFromCache;
    }
	
    @Override
    public final void run()
    {
        // The cache path returns straight away. With the URL form and copyFromCache false, bitmap
        // is null, so run does nothing.
        if (copyFromCache)
        {
            callback.saveImage(imageUrl);
            return;
        }
        // Skips a null or recycled bitmap and an empty file name. The path is getSaveDir() joined
        // directly to the name plus .jpg; for example, name "a" gives getSaveDir() + "a.jpg".
        if(bitmap != null && !bitmap.isRecycled() && !StringUtils.isEmpty(fileName))
        {
            String s = com.uc.base.system.SystemPaths.getSaveDir() + fileName + ".jpg";
            ImageUtil.saveBitmap(s, bitmap, android.graphics.Bitmap.CompressFormat.JPEG);
            callback.notifyImageSaved(s);
        }
    }
}
