/*
 * Serializes one favourite video entry, reported as format version 2, into a Struct whose type
 * comes from generateClassType, and reads it back. serializeTo and parseFrom use the same 22
 * numbered tags, so each field's tag must stay identical in both methods. String fields are
 * written only when non-null, while int fields are always written. Parsing accepts a nested struct
 * by climbing to the ancestor with the matching type.
 */
package com.uc.infoflow.qiqu.business.media.myvideo.bean;

import com.uc.base.data.core.Bean;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;

/**视频实体类 basic data structure*/

public class VideoFavouriteItem extends Bean 
{
	@Override
	public byte version() {
		return 2;
	}

	/**
	 * 生成该基本结构：读取序列化数据 this method will generate the basic
	 * structure ,which is read struct serialize data
	 */
	@Override
	protected Struct createStruct() {
		return new Struct(Quake.USE_DESCRIPTOR ? "VideoFavouriteItem" : "",
				VideoFavouriteItem.classType);
	}

	/**
	 * 对象序列化 Serialize this Object s
	 * 
	 */
	@Override
	protected boolean serializeTo(Struct s) {
		// Descriptor names mirror the field names except at tags 3 and 12, which are spelled
		// imageURL and pageURL.
		s.setInt(1, Quake.USE_DESCRIPTOR ? "videoId" :"",videoId);
		
		if(imagePath != null)
		s.setString(2, Quake.USE_DESCRIPTOR ? "imagePath" :"",imagePath);
		
		if(imageUrl != null)
		s.setString(3, Quake.USE_DESCRIPTOR ? "imageURL" :"",imageUrl);
		
		if(title != null)
		s.setString(4, Quake.USE_DESCRIPTOR ? "title" :"",title);
		
		if(directors!= null)
		s.setString(5, Quake.USE_DESCRIPTOR ? "directors" :"",directors);
		
		if(actors != null)
		s.setString(6, Quake.USE_DESCRIPTOR ? "actors" :"",actors);
		
		if(channel != null)
		s.setString(7, Quake.USE_DESCRIPTOR ? "channel" :"",channel);
		
		if(genres!= null)
		s.setString( 8, Quake.USE_DESCRIPTOR ? "genres":"", genres);
		
		s.setInt( 9,Quake.USE_DESCRIPTOR ? "year":"",year);
		
		s.setInt( 10,Quake.USE_DESCRIPTOR ? "total": "",total);
		
		s.setInt( 11,Quake.USE_DESCRIPTOR ? "lastIndex": "",lastIndex);
		
		if(pageUrl!= null)
		s.setString( 12,Quake.USE_DESCRIPTOR ? "pageURL": "",pageUrl);
		
		s.setInt( 13,Quake.USE_DESCRIPTOR ? "status": "",status);
		
		s.setInt( 14,Quake.USE_DESCRIPTOR ? "type": "",type);
		
		if(nextPageUrl!= null)
		s.setString( 15,Quake.USE_DESCRIPTOR ? "nextPageUrl": "",nextPageUrl);
		
		if(lastUpdateTime!= null)
		s.setString( 16,Quake.USE_DESCRIPTOR ? "lastUpdateTime": "",lastUpdateTime);
		
		s.setInt( 17,Quake.USE_DESCRIPTOR ? "lastPlayIndex": "",lastPlayIndex);
		
		s.setInt( 18,Quake.USE_DESCRIPTOR ? "duration": "",duration);
		
		s.setInt( 19,Quake.USE_DESCRIPTOR ? "sourceId": "",sourceId);
		
		if(brief!= null)
		s.setString( 20,Quake.USE_DESCRIPTOR ? "brief": "",brief);
		
		s.setInt( 21,Quake.USE_DESCRIPTOR ? "nextIndex": "",nextIndex);
		
		if(lastPlayTime!= null)
		s.setString( 22,Quake.USE_DESCRIPTOR ? "lastPlayTime": "",lastPlayTime);
		
		return true;
	}
	/**
	 * 对象从序列化的数据反序列化出来，即重组 Unserialize Object from
	 * serialize data ;and this method will re-construct the struct 
	 */
	@Override
	protected boolean parseFrom(Struct struct) {
		// A null struct returns true without touching any field.
		boolean success = true;
		if (struct == null)
			return success;
		// Climbing stops at the first ancestor whose type equals classType. Running out of parents
		// returns false and leaves all fields unchanged.
		if (struct.getType() > VideoFavouriteItem.classType) {
			do {
				struct = struct.getParent();
				if (null == struct) {
					return false;
				}
			} while (struct.getType() != VideoFavouriteItem.classType);
		}
		// Every field is reassigned from here on, so parsing into a reused object keeps none of
		// its previous values.
		videoId = struct.getInt(1);	
		
		imagePath = struct.getString(2);	
				
		imageUrl = struct.getString(3);
		
		title = struct.getString( 4);
		
		directors = struct.getString( 5);
		
		actors = struct.getString( 6);
		
		channel = struct.getString( 7);
		
		genres = struct.getString( 8);
		
		year = struct.getInt( 9);
		
		total = struct.getInt( 10);
		
		lastIndex = struct.getInt( 11);
		
		pageUrl= struct.getString( 12);
					
		status = struct.getInt( 13);
	
		type = struct.getInt( 14);
		
		nextPageUrl= struct.getString( 15);
		
		lastUpdateTime= struct.getString( 16);
		
		lastPlayIndex= struct.getInt( 17);
		
		duration= struct.getInt( 18);
		
		sourceId = struct.getInt( 19);
		
		brief= struct.getString( 20);
		
		nextIndex= struct.getInt( 21);
		
		lastPlayTime= struct.getString( 22);
		
		return success;
	}
	
	@Override
	protected Quake createQuake(int id) {
		VideoFavouriteItem instance = null;
		// An instance is created only when getId(id) is 1 and id equals classType; any other id
		// yields null.
		switch (getId(id)) {
		case 1:
			if (id == VideoFavouriteItem.classType) {
				instance = new VideoFavouriteItem();
			}
			break;
		}
		return instance;
	}
	
	private static VideoFavouriteItem defaultInstance = new VideoFavouriteItem();
	/**
	 * classType is used by createStruct, by the ancestor search in parseFrom and by the check in
	 * createQuake, so all three agree on one type value.
	 */
	protected static final int classType = generateClassType(1, -781628735, VideoFavouriteItem.class);
	
	public int videoId;
	/** 本地图片路径 **/
	private String imagePath;
	/** 下一页地址 **/
	private String nextPageUrl;
	/** 最后更新时间 **/
	private String lastUpdateTime;
	/**最后一次播放时间**/
	private String lastPlayTime;
	private int nextIndex;
	public  int lastIndex;
	/** 最后播放的序数**/
	private int lastPlayIndex;
	
	public int total;
	public  String  title;
	public  String  pageUrl;
	public int sourceId;
	/** 服务端：封面图片 **/
	public String imageUrl;
	/**导演 **/
	public String directors;
	/**演员 **/
	public String actors;
	public String channel;
	public String genres; 
	/**视频时长**/
	public int duration;
	/** 年份**/
	public int year;
	/**简介**/
	public String brief;
	public int status;
	/**类型(1-电影 2-电视剧 3-动漫 4-综艺 5-短视频) **/
	public int type;
}
