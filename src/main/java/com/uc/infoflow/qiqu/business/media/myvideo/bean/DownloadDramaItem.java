/*
 * Stores one downloaded video's id, type, address and title, and maps the four values to Struct
 * tags 1 to 4. The text fields are held as UTF-8 ByteStrings.
 */
package com.uc.infoflow.qiqu.business.media.myvideo.bean;

import com.uc.base.data.core.Bean;
import com.uc.base.data.core.ByteString;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;

public final class DownloadDramaItem extends Bean
{
	/**
	 * A null argument clears the field, and serializeTo then skips it.
	 */
	public final void setUri(String uri) 
	{
		this.uri = uri == null ? null : ByteString.copyFromUtf8(uri);
	}
	public final void setTitle(String title)
	{
		this.title = title == null ?  null : ByteString.copyFromUtf8(title);
	}
	public DownloadDramaItem() 
	{
		typeId = 1;
	}
	protected final Struct createStruct() 
	{
		return new Struct(Quake.USE_DESCRIPTOR ? "DownloadDramaItem" : "", 1);
	}
	/**
	 * Ints are always written, so an id or type that was never set goes out as 0; ByteString
	 * fields are written only when non-null.
	 */
	protected final boolean serializeTo(Struct struct) 
	{
		struct.setInt(1, Quake.USE_DESCRIPTOR ? "videoId" : "", videoId);
		if (uri != null)
		{
			struct.setByteString(2, Quake.USE_DESCRIPTOR ? "uri" : "", uri);
		}
		if (title != null) 
		{
			struct.setByteString(3, Quake.USE_DESCRIPTOR ? "title" : "", title);
		}
		struct.setInt(4, Quake.USE_DESCRIPTOR ? "videoType" : "", videoType);
		return true;
	}
	/**
	 * A null struct counts as success and leaves the fields unchanged. A more deeply nested struct
	 * walks up to its type-1 ancestor, and parsing fails when there is none.
	 */
	protected final boolean parseFrom(Struct struct) 
	{
		boolean ret = true;
		if (struct != null) 
		{
			if (struct.getType() > 1)
			{
				do 
				{
					struct = struct.getParent();
					if (struct == null) 
					{
						return false;
					}
				} 
				while (struct.getType() != 1);
			}
			videoId = struct.getInt(1);
			uri = struct.getByteString(2);
			title = struct.getByteString(3);
			videoType =  struct.getInt(4);
		}
		return ret;
	}
	protected final Quake createQuake(int paramInt) {
		DownloadDramaItem instance1 = null;
		switch (getId(paramInt)) {
		case 1:
			if (paramInt == 1) {
				instance1 = new DownloadDramaItem();
			}
			break;
		}
		return instance1;
	}
	protected final int typeId;
	int videoId;
	private ByteString title;
	private ByteString uri;
	int videoType;
}
