/*
 * Shows network emojis as swipeable pages. setEmotions resets the panel and splits the list into
 * pages of 8 emojis, each a 4-column GridView added as a tab with its tab bar and cursor hidden.
 * Each item's url is set to the URL prefix plus its emojiId, and each page's adapter receives the
 * current deletedListener. The page indicator is shown only when there is more than one page.
 */
package com.uc.framework.ui.widget.chatinput;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.GridView;

import com.uc.framework.WindowSwipeHelper;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.qiqu.network.EmojiItem;
import com.uc.model.DeviceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络表情面板
 */
public class NetEmotionPanel extends  ContentTabWidget implements WindowSwipeHelper.IScrollable{


    private String urlPrefix;

    /**
     * Copied onto each page's adapter when setEmotions builds it, so it must be set first. Later
     * changes do not reach pages that already exist.
     */
    NetEmotionAdapter.IEmotionDeleted deletedListener;

    protected IUiObserver observer;

    boolean initialized = false;


    public NetEmotionPanel(Context context, IUiObserver observer){
        super(context, observer);
        this.observer = observer;
        this.setIndicatorColor(ThemeManager.getInstance().theme.getColor("default_gray50"));

    }

    /**
     * 设置表情的URL前缀，为空时使用默认前缀
     */
    public final void setUrlPrefix(String urlPrefix){
        if(urlPrefix == null){
            // A null prefix is replaced by a value stored in DeviceStore.
            urlPrefix = DeviceStore.getStringValue("0372E230B06A452D63479BD165FC075A");
        }
        this.urlPrefix = urlPrefix;
    }

    public final void setEmotions(List<EmojiItem> list ){
        // A null or empty list returns before reset, so the pages already shown stay in place.
        if(list == null || list.isEmpty()){
            return;
        }

        this.reset();

        // 每页8个表情
        int page_num = 0;
        while(true){
            // For example, 19 items give pages [0,8), [8,16) and [16,19), and page_num ends at 3.
            int start = page_num * 8;
            int end = start + 8;

            if(start > list.size() - 1){//list被切完了
                break;
            }

            if(end > list.size()){
                end = list.size();
            }

            ArrayList<EmojiItem> emotionList = new ArrayList<>();
            while(start < end){
                EmojiItem item = list.get(start);
                // This writes into the caller's EmojiItem objects. With a null prefix the url is
                // just the emojiId.
                item.url = urlPrefix == null ? list.get(start).emojiId : urlPrefix + list.get(start).emojiId;
                emotionList.add(item);
                start++;
            }

            NetEmotionAdapter adapter = new NetEmotionAdapter(emotionList);
            adapter.deleteListener = deletedListener;
            GridView tab = new GridView(getContext());
            tab.setNumColumns(4);
            tab.setSelector(new ColorDrawable(Color.TRANSPARENT));
            tab.setAdapter(adapter);
            // Every page gets its own click and long-click listeners bound to this panel.
            tab.setOnItemClickListener(new EmotionItemClickListener2(this));
            tab.setOnItemLongClickListener(new EmotionItemLongClickListener(this));
            this.addTab(tab,"");

            this.hideCursor();
            this.hideTabBar();

            page_num ++;
        }

        this.updateCursorLayout();

        //只有一页时，不显示指示器
        this.hideIndicator();

        // page_num now equals the number of pages built, so a single page keeps the indicator
        // hidden.
        if(page_num > 1){
            this.showIndicator();
        }
    }

    /**
     * Always reports false to WindowSwipeHelper.
     */
    @Override
    public boolean isLeftEdge() {
        return false;
    }
}
