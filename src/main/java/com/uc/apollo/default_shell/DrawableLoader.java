/*
 * Process-wide singleton that turns encoded image bytes into Bitmaps or Drawables. It chooses a
 * NinePatchDrawable when the decoded bitmap carries a nine-patch chunk and a plain BitmapDrawable
 * otherwise. setResources supplies the Resources passed to both drawable kinds; until it is called
 * they receive null.
 */
package com.uc.apollo.default_shell;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.SparseArray;

import java.io.ByteArrayInputStream;

public  final  class DrawableLoader {
	private static DrawableLoader instance = null;
	private SparseArray bitmapCache = null ;
	private SparseArray drawableCache = null ;
	private Resources resources = null ;
	private  DrawableLoader(){}
	
	public void setResources(Resources res)
	{
		resources = res;
	}
	private static Bitmap decodeStream(byte[] bytes) {
		// Null bytes yield null without a decode attempt; the Rect receives any padding found
		// while decoding.
		return bytes != null ? BitmapFactory.decodeStream(new ByteArrayInputStream(bytes), new Rect(), new BitmapFactory.Options()) : null;
	}
	
	public static DrawableLoader getInstance()
	{
		// The instance is created on the first call and the same one is returned afterwards.
		if (instance == null)
		{
			instance = new DrawableLoader() ;
		}
		return instance ;
	}
	
	public static Bitmap decodeBitmap(byte[] bytes)
	{
		return decodeStream(bytes);
	}
	
	public Drawable toDrawable(byte[] bytes) {
		Drawable drawable = null;
		// Null bytes give a null drawable rather than an exception.
		if (bytes != null) {
		   Bitmap m_bitmap = decodeStream(bytes);
		   // A non-null chunk means the image carries nine-patch stretch data, which the
		   // NinePatchDrawable uses to stretch only the marked regions.
		   if (m_bitmap.getNinePatchChunk() != null) {
		          Rect pading = new Rect();
		          drawable = new NinePatchDrawable(resources ,m_bitmap, m_bitmap.getNinePatchChunk(),pading, null);
		   } else {
		         drawable = new BitmapDrawable(resources, m_bitmap);
		   }
		}
		return drawable;
	}
  
}
