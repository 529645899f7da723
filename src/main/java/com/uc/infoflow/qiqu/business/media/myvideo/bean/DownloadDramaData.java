/*
 * Holds a list of DownloadDramaItem entries and converts it to and from a Struct of type 1. Each
 * item is written under repeated tag 1, and parsing rebuilds the list from that same tag.
 */
package com.uc.infoflow.qiqu.business.media.myvideo.bean;

import com.uc.base.data.core.Bean;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;

import java.util.ArrayList;
import java.util.Iterator;

public final class DownloadDramaData extends Bean
{
	public DownloadDramaData() 
	{
		typeId = 1;
		dramaList = new ArrayList();
	}
	protected final Struct createStruct() 
	{
		return new Struct(Quake.USE_DESCRIPTOR ? "DownloadDramaData" : "", 1);
	}
	/**
	 * Items go into the same repeated tag 1 in list order. A null list writes nothing but still
	 * reports success.
	 */
	protected final boolean serializeTo(Struct struct) 
	{
		if (dramaList != null) 
		{
			Iterator  i = dramaList.iterator();
			while (i.hasNext())
			{
				DownloadDramaItem item = (DownloadDramaItem) i.next();
				struct.setRepeatedValue(1, Quake.USE_DESCRIPTOR ? "dramaList": "", item);
			}
		}
		return true;
	}
	protected final boolean parseFrom(Struct struct) {
		boolean ret = false;
		if (struct == null) {
			ret = true;
		} 
		else 
		{
			// A nested struct climbs through its parents until it reaches one of type 1; if there
			// is none, parsing returns false.
			if (struct.getType() > 1) {
				do {
					struct = struct.getParent();
					if (struct == null) {
						return ret;
					}
				} while (struct.getType() != 1);
			}
			// Clearing first makes parsing replace the list instead of appending to entries
			// already held.
			dramaList.clear();

			int i = struct.size(1);
			for (int j = 0; j < i; j++) {
				dramaList.add((DownloadDramaItem) struct.getQuake(1, j,new DownloadDramaItem()));
			}
			ret = true;
		}
		return ret;
	}
	protected final Quake createQuake(int paramInt) {
		DownloadDramaData instance = null;
		switch (getId(paramInt)) {
		case 1:
			if (paramInt == 1)
				instance = new DownloadDramaData();
			break;
		}
		return instance;
	}
	protected final int typeId;
	ArrayList dramaList;
};
