/*
 * Feeds chat rows to a ListView from an IDataList of PrivateMessage items. The row view class is
 * picked from the message type and its flag. Android's view-type mechanism hands back recycled
 * rows of the matching class. Each bind sets the text, decides whether the time line shows, and
 * loads the avatar from the public selfAvatarUrl or otherAvatarUrl field as it stands at bind
 * time.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.privatemessage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.wemedia.bean.PrivateMessage;
import com.uc.infoflow.qiqu.business.wemedia.grid.WemediaImageLoader;
import com.uc.infoflow.qiqu.business.wemedia.model.IDataList;

public final class PrivateMessageAdapter extends BaseAdapter {
   private final IDataList dataList;
   private WemediaImageLoader avatarLoader;
   /**
    * Both URLs are read on each bind, so a change shows up on the next notifyDataSetChanged.
    */
   public String otherAvatarUrl;
   public String selfAvatarUrl;
   private IUiObserver observer;

   public PrivateMessageAdapter(IDataList list, IUiObserver observer) {
      this.observer = observer;
      this.dataList = list;
   }

   @Override
   public final int getCount() {
      return this.dataList != null?this.dataList.getCount():0;
   }

   @Override
   public final Object getItem(int position) {
      return this.dataList == null?null:(PrivateMessage)this.dataList.getItem(position);
   }

   @Override
   public final long getItemId(int position) {
      return 0L;
   }

   @Override
   public final int getItemViewType(int position) {
      PrivateMessage msg = (PrivateMessage)this.getItem(position);
      // Type "0" is a supported message and any other type gets an unsupported layout; a flagged
      // message goes to a left-side class, an unflagged one to a right-side class.
      return StringUtils.equals(msg.type, "0")?(msg.isFlagged()?ItemTypeIds.ITEM_TYPE_LEFT:ItemTypeIds.ITEM_TYPE_RIGHT):(msg.isFlagged()?ItemTypeIds.ITEM_TYPE_UNSUPPORTED_LEFT:ItemTypeIds.ITEM_TYPE_UNSUPPORTED_RIGHT);
   }

   @Override
   public final int getViewTypeCount() {
      return ItemTypeIds.getItemTypeCount();
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      PrivateMessage item = (PrivateMessage)this.dataList.getItem(position);
      int viewType = this.getItemViewType(position);
      Object view;
      // A view is built only when there is nothing to recycle; because getViewTypeCount and
      // getItemViewType are overridden, a non-null convertView already matches this position's
      // type.
      if(convertView == null) {
         IUiObserver avatar = this.observer;
         Context url = AppContextHolder.getContext();
         if (viewType == ItemTypeIds.ITEM_TYPE_LEFT) {
            view = new ReceivedMessageView(url, avatar, item);
         }
         else if (viewType == ItemTypeIds.ITEM_TYPE_RIGHT) {
            view = new SentMessageView(url, avatar, item);
         }
         else {
            view = (viewType == ItemTypeIds.ITEM_TYPE_UNSUPPORTED_RIGHT)
                    ? new UnsupportedRightMessageView(url, avatar, item)
                    : ((viewType == ItemTypeIds.ITEM_TYPE_UNSUPPORTED_LEFT)
                    ? new UnsupportedLeftMessageView(url, avatar, item)
                    : null);
         }
      } else {
         view = (MessageItemView)convertView;
      }

      // the time is shown when 15 minutes passed since the previous message
      boolean showTime = position <= 0 || Math.abs(item.createTime - ((PrivateMessage)this.dataList.getItem(position - 1)).createTime) >= 900000L;
      ((MessageItemView)view).updateMessage(item, showTime, this.selfAvatarUrl, this.otherAvatarUrl);
      // Flagged messages take selfAvatarUrl and all others take otherAvatarUrl.
      String avatarUrl = item.isFlagged()?this.selfAvatarUrl:this.otherAvatarUrl;
      // Created lazily on the first bind and then shared by all rows.
      if(this.avatarLoader == null) {
         this.avatarLoader = new WemediaImageLoader();
      }

      // The image is requested at 40 dp converted to pixels.
      this.avatarLoader.display(avatarUrl, ((MessageItemView)view).getAvatar(), ResTools.dpToPxI(40.0F));
      return (View)view;
   }
}
