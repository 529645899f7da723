/*
 * Serves as the base for a chapter reader: it tracks the open novel id, the current chapter, the
 * chapter-name list and two caches, one of CatalogItem objects and one of laid-out page lists
 * keyed by chapter id or index. openNovel stores the id, resets the flags and registers this
 * object as the catalog service's reader data listener. reset clears everything. getCatalogItem
 * resolves an index first from the item cache, then from the catalog service, and can add a
 * reminder chapter of type 1 after the last chapter. parseChapterPages turns raw bytes into pages
 * and caches them. updateCurrentChapter writes the reading position back to NovelModel. Subclasses
 * supply preloading, range requests and chapter-change handling.
 */
package com.uc.infoflow.qiqu.business.novel.service;

import android.text.TextUtils;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItem;
import com.uc.infoflow.qiqu.business.novel.controllers.INovelDispatcherServiceCallback;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.reader.NovelPageStyle;
import com.uc.infoflow.qiqu.business.novel.reader.PageLayout;
import com.uc.infoflow.qiqu.business.novel.reader.ReaderPage;
import com.uc.infoflow.qiqu.business.novel.util.NovelUtils;
import com.uc.util.base.log.Log;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 小说章节阅读service抽象类
 */
public abstract class AbstractNovelReaderService extends BaseNovelService implements NovelCatalogService.INovelCatalogReaderDataListener, NovelChapterReqScheduler.INovelChapterRequestCallback
{
    //-------------------------------------------------------
    //									二级接口
    //-------------------------------------------------------
    /**
     * 章节解析和提交结果回调
     */
    public interface INovelReaderServiceListener
    {        
        /**
         * 通知刷新阅读窗口
         */
        void invalidateReaderWindow();
        
        /**
         * 通知刷新章节
         * @param updatedChapterIndex 待刷新的章节索引
         */
        void onNotifyRefreshChapters(int updatedChapterIndex);
        
        /**
         * 当章节目录接收数据后回调
         * @param result
         * @param errorCode
         * @param lastReceivedIndex
         * @param requestIndex
         * @param remindSource
         * @param requestContext
         */
        void onCatalogReceived(int result, int errorCode, int lastReceivedIndex, int requestIndex, int remindSource, String requestContext);
        
        /**
         * 接收到短章节内容的原始数据后回调
         * @param errCode
         * @param failedUrl
         * @param item
         * @param jsonData
         */
        void onShortChapterContentReceived(int errCode, String failedUrl, CatalogItem item, String jsonData);
        
        
        /**
         * 接收到章节内容后回调
         * @param code
         * @param failedURL
         * @param item 已接收的chapter信息
         * @param pages
         * @param dstPageIndex 目标页
         * @param needAutoSwitch 是否需要自动跳转到目标页
         * @param fromRefresh
         * @param posList
         * @param requestSource
         */
        void onChapterReceived(int code, String failedURL, CatalogItem item, List pages, int dstPageIndex, boolean needAutoSwitch, boolean fromRefresh, List posList, int requestSource);
        
        /**
         * 接收到预加载章节后回调
         * @param novelId
         * @param item 已接收的chapter信息
         */
        void onPreloadChapterReceived(String novelId, CatalogItem item);
        
        /**
         * 自动购买章节，请求购买章节
         * @param strNovelId
         * @param item
         */
        void onNotifyAutoBuyChapter(String strNovelId, CatalogItem item);
        
        /**
         * 通知更新阅读信息
         * @param novelId
         */
        void onNotifyUpdateReadingInfo(String novelId);
        /**
         * 无章节自定义数据时提示用户
         * @param code
         * @param novelId
         * @param title
         * @param reasonTitle
         * @param registMessage
         */
        void onNotifyChapterUnCustomizedData(int code, String novelId, String title, String reasonTitle, String registMessage);
    }

    //-------------------------------------------------------
    //									变量
    //-------------------------------------------------------
    /**
     * 当前阅读的小说id
     */
    protected String novelId;
    
    /**
     * 当前接入回调接口
     * */
    protected INovelReaderServiceListener listener;

    /**
     * 章节名称列表
     * */
    protected List chapterNames;
    
    /**
     * 章节目录项目缓存区
     */
    public final class CatalogItemCache
    {
        /**
         * Raw list of CatalogItem objects; every access goes through synchronized methods on this
         * cache, so the cache object's monitor guards it.
         */
        private LinkedList cachedItems = null;
        private int maxCacheSize = -1;
        
        public CatalogItemCache()
        {
            cachedItems = new LinkedList();
            // The limit of 30 is only a trigger for evictDistantItems; addItem itself never
            // refuses items once the limit is reached.
            maxCacheSize = 30;
        }
        
        /**
         * 添加cache的item
         * @param item
         */
        public synchronized void addItem(CatalogItem item)
        {
            // Duplicates are rejected through contains, which relies on CatalogItem equality and
            // scans the whole list; null items are ignored.
            if (item != null && !cachedItems.contains(item))
            {
                cachedItems.add(item);
            }
        }
        
        /**
         * 删除cache的对象
         * @param item
         */
        public synchronized void removeItem(CatalogItem item)
        {
            if (item != null)
            {
                cachedItems.remove(item);
            }
        }
        
        /**
         * 清空all of cache的对象
         */
        public synchronized void clear()
        {
            cachedItems.clear();
        }
        
        /**
         * 根据列表索引在缓存区中查找Item 
         * @param listIndex
         * @return
         */
        public synchronized CatalogItem findItemByIndex(int listIndex)
        {
            // Linear scan that returns the first item whose index matches; null entries are
            // skipped.
            CatalogItem hitItem = null;
            Iterator iterator = cachedItems.iterator();
            while (iterator.hasNext())
            {
                hitItem = (CatalogItem) iterator.next();
                if (hitItem != null && hitItem.index == listIndex)
                {
                    return hitItem;
                }
            }
            
            return null;
        }
        
        /**
         * 根据Item获取接口在缓存区中查找是否有Item对象 
         * @param url
         * @return
         */
        public synchronized CatalogItem findItemByUrl(String url)
        {
            // An empty or null url returns null without scanning; otherwise the first item with an
            // equal url is returned.
            if (!StringUtils.isEmpty(url))
            {
                Iterator iterator = cachedItems.iterator();
                
                while (iterator.hasNext())
                {
                    CatalogItem hitItem = (CatalogItem) iterator.next();
                    
                    if (hitItem != null && StringUtils.equals(hitItem.url, url))
                    {
                        return hitItem;
                    }
                }
            }
            
            return null;
        }

        /** The cached item with this chapter id, or null. */
        public synchronized CatalogItem getItemById(String chapterId)
        {
            // Same linear scan as findItemByUrl, matching on chapterId instead; an empty id
            // returns null at once.
            if (!StringUtils.isEmpty(chapterId))
            {
                Iterator iterator = cachedItems.iterator();
                while (iterator.hasNext())
                {
                    CatalogItem hitItem = (CatalogItem) iterator.next();
                    if (hitItem != null && StringUtils.equals(hitItem.chapterId, chapterId))
                    {
                        return hitItem;
                    }
                }
            }
            return null;
        }
        
        /**
         * 淘汰远程的item<br>
         * 如果当前阅读的item为空、或缓存区的item数目小于某个大小（当前为30条，具体可看实现），则不需要淘汰<br> 
         * 如果当前阅读的item跟淘汰的item小于缓存淘汰界岭（当前为最大缓存定值的3分之1），也不需要淘汰
         */
        public synchronized List evictDistantItems()
        {
            List remoteList = null;
            // Eviction runs only when a current chapter exists and the cache holds at least
            // maxCacheSize items. Otherwise it returns null, which callers must tell apart from an
            // empty list meaning nothing was far enough away.
            if (currentChapter != null && cachedItems.size() >= maxCacheSize && maxCacheSize >= 0)
            {
                // 需要淘汰远程的item，当前缓存区的数目已达到规定的最大值
                remoteList = new LinkedList();
                int hitIndex = currentChapter.index;
                Iterator iterator = cachedItems.iterator();
                
                layer: while (iterator.hasNext())
                {
                    CatalogItem hitItem = (CatalogItem) iterator.next();
                    if (hitItem == null)
                    {
                        continue layer;
                    }
                    
                    // Integer division gives a distance of 30 / 3 = 10. With the current index at
                    // 50, items at 40 or below and at 60 or above are evicted, and 41 to 59 stay.
                    // Null entries are skipped and stay in the list.
                    if (Math.abs(hitIndex - hitItem.index) >= maxCacheSize / 3)
                    {
                        // 距离超出限度，待淘汰 
                        remoteList.add(hitItem);
                    }
                }
                
                // 逐出远程Item
                if (remoteList.size() > 0)
                {
                    // Removal happens after the loop, so the iterator is never used on a list
                    // changed under it.
                    cachedItems.removeAll(remoteList);
                }
            }

            return remoteList;
        }
        
        /**
         * 获得缓存列表的复制
         * @return
         */
        public synchronized LinkedList snapshotItems()
        {
            LinkedList items = null;
            if (cachedItems != null)
            {
                // Shallow copy: the caller can iterate without holding the lock, but the
                // CatalogItem objects are shared with the cache. cachedItems is set in the
                // constructor, so a copy is returned in practice.
                items = (LinkedList) cachedItems.clone();
            }
            
            return items;
        }
    }

    /**
     * 目录服务
     * */
    protected NovelCatalogService catalogService;

    /**
     * 当前章节标记
     * */
    protected CatalogItem currentChapter;

    /**
     * 标志目录是否已加载
     * */
    protected boolean catalogLoaded = false;

    /**
     * 是否允许根据索引切换当前章节
     * */
    protected boolean autoSwitchEnabled = false;
    /**
     * 缓存已获取的章节内容，key->章节缓存key，value->章节页面列表
     * */
    protected HashMap chapterContentCache = new HashMap();

    /**
     * 待定位的页号，初始化默认为0（首页）
     * */
    protected int pendingIndex = 0;
    /**
     * CatalogItem的缓存对象
     */
    protected CatalogItemCache catalogCache = new CatalogItemCache();
    /**
     * 小说编码格式
     * */
    protected String charset = "UTF-8";

    /** How the reader turns pages (the reader settings' page-turn index), as the presenter set it. */
    protected int pageTurnMode = 0;

    /**
     * Only stores the mode; no code in this class reads it.
     */
    public final void setPageTurnMode(int pageTurnMode) {
        this.pageTurnMode = pageTurnMode;
    }
    
    /**
     * 构造函数
     * @param dispatcherCallback
     */
    public AbstractNovelReaderService(INovelDispatcherServiceCallback dispatcherCallback)
    {
        super(dispatcherCallback);
        // dispatcherCallback must not be null, because the catalog service is taken from it at
        // once.
        catalogService = dispatcherCallback.getNovelCatalogService();
    }
    
    /**
     * 注册监听
     * @param l
     */
    public void setListener(INovelReaderServiceListener l)
    {
        this.listener = l;
    }
    
    /**
     * 展示小说页面
     * @param novelId
     * */
    public void openNovel(String novelId)
    {
        // Switching novels keeps both caches and the chapter names; only reset clears them.
        // Catalog data then flows into this service through the listener interface it implements.
        this.novelId = novelId;
        
        // 重置标志
        catalogLoaded = false;
        autoSwitchEnabled = false;
        charset = "UTF-8";
        // 设置监听
        catalogService.readerDataListener = this;
    }
    
    /**
     * 重置服务
     */
    public void reset()
    {
        // 标志目录未加载
        catalogLoaded = false;
        // The id becomes an empty string, not null, so later NovelModel lookups use the empty key.
        this.novelId = "";
        
        // 当前待阅读的目录
        currentChapter = null;
        
        // 章节缓存数据
        chapterContentCache.clear();
        
        // 清空目录项目缓存
        catalogCache.clear();

        // 清空章节名称列表
        if (chapterNames != null)
        {
            // clear empties the list object itself, so any other holder of the same list reference
            // sees it empty before this field is dropped.
            chapterNames.clear();
            chapterNames = null;
        }
    }
    
    /**
     * 是否阅读的目录到最前端了<br>
     * item会出现空值，故在此判断
     * 
     * @return
     */
    public final boolean isAtFirstChapter()
    {
        // False when no chapter is current; any index of 0 or less counts as first.
        return (currentChapter != null && currentChapter.index <= 0);
    }
    
    /**
     * 是否阅读的目录到最末端了<br>
     * item会出现空值，故在此判断
     * 
     * @return
     */
    public final boolean isAtLastChapter()
    {
        // With 100 names, index 99 or above is last. A reminder chapter appends an empty name, so
        // it then becomes the last one. A missing name list gives false.
        return (currentChapter != null && chapterNames != null && currentChapter.index >= chapterNames.size() - 1);
    }

    /**
     * 设置待定位的页号
     * @param pendingIndex
     */
    public final void setPendingIndex(int pendingIndex)
    {
        this.pendingIndex = pendingIndex;
    }
    

    /**
     * 清除已下载的章节内容
     */
    public final void clearChapterCache()
    {
        chapterContentCache.clear();
    }
    
    /**
     * 更新当前的item
     * 
     * @param chapterIndex 章节索引
     * @param pageIndex 章内偏移量
     * @param bForce
     */
    public final void updateCurrentChapter(Object chapterIndex, int pageIndex, boolean bForce)
    {
        // 当前章节为空则不刷新阅读信息
        if (currentChapter == null)
        {
            // With no current chapter nothing is written, so no reading position is saved.
            return;
        }
        
        // A non-Integer chapter index skips both switching and the offset update, but the reading
        // info below is still saved for the unchanged current chapter.
        if (chapterIndex instanceof Integer)
        {
            int index = ((Integer) chapterIndex).intValue();
            if (index >= 0)
            {
                // 允许切换时，更新当前阅读章节
                if (autoSwitchEnabled)
                {
                    // The chapter only changes when switching is enabled, the index differs and
                    // getCatalogItem resolves it. If it does not resolve, the offset below is
                    // written onto the old current chapter.
                    if (currentChapter.index != index)
                    {
                        CatalogItem item = getCatalogItem(index);
                        if (item != null)
                        {
                            currentChapter = item;
                        }
                    }
                }
            }
            
            currentChapter.offset = pageIndex;// 章内偏移量
        }
        
        // 更新当前章节
        NovelInfo curNovel = NovelModel.getInstance().getNovelInfo(novelId);
        if (curNovel != null)
        {
            // 当前章节为补充的提示章节时，阅读位置改记为最后一章的末页
            CatalogItem tempItem = currentChapter;
            // For a type 1 reminder chapter there is no real position, so the last cached real
            // chapter from the catalog service is recorded instead.
            if (currentChapter != null && currentChapter.type == 1)
            {
                CatalogItem lastChapter  = catalogService.getCachedCatalogItem(novelId);
                if (lastChapter != null)
                {
                    List pageList = (List)chapterContentCache.get(getCacheKey(lastChapter));
                    // The offset becomes the start offset of that chapter's last cached page; for
                    // example, a last page starting at 5120 gives 5120. If its pages are not
                    // cached, the offset is 0.
                    lastChapter.offset = (pageList != null && pageList.get(pageList.size() - 1) != null) ? ((ReaderPage)(pageList.get(pageList.size() - 1))).startOffset : 0;
                    tempItem = lastChapter;
                }
            }
            
            // NovelModel is notified after the NovelInfo is updated, so listeners see the new
            // position.
            curNovel.updateReadingInfo(tempItem);
            NovelModel.getInstance().onNovelInfoUpdate(curNovel);
        }        
    }
    
    /**
     * 获取当前章节
     * 
     * @return
     */
    public CatalogItem getCurrentChapter()
    {
        return currentChapter;
    }
    
    /**
     * 根据散列索引获取章节列表中指定index的item
     * 
     * @param index
     *            列表索引 
     * @return
     */
    protected final CatalogItem getCatalogItem(int index)
    {
        CatalogItem hitItem = null;
        // Negative indexes never reach either cache or the catalog service.
        if(index < 0)
            return null;
        
        //读取某章节地址数据
        hitItem = catalogCache.findItemByIndex(index);
        if (hitItem == null)
        {
            // On a cache miss the catalog service is asked. Only items that have a url are cached,
            // so url-less items are fetched again on every call.
            hitItem = catalogService.getCatalogItemByIndex(novelId, index);
            
            if (hitItem != null && !StringUtils.isEmpty(hitItem.url))
            {
                // 加入缓存
               catalogCache.addItem(hitItem);
            }
            //需要请求数据
            else
            {
                NovelInfo curNovel = NovelModel.getInstance().getNovelInfo(novelId);
                // The reminder chapter is made only for novels of type 0 whose source-remind flag
                // is not 1. In every other case the catalog result, possibly null or without a
                // url, is returned.
                if(curNovel == null || curNovel.novelType != 0 || curNovel.sourceRemindFlag == 1)
                    return hitItem;

                //读取联网的数据为空，因此判断最后一章节
                CatalogItem lastChapter  = catalogService.getCachedCatalogItem(novelId);
                // With a last chapter at index 99, a request for 100 builds a reminder item. It
                // gets index 100 and totalCount one above the last, is marked invalid and has type
                // 1. If the last chapter is already a reminder, no second one is made.
                if (lastChapter != null && index == lastChapter.index + 1)
                {
                    if(lastChapter.type == 1)
                        return hitItem;
                    
                    //需要生成的item为最后一章之下
                    CatalogItem lostedChapter = new CatalogItem();
                    lostedChapter.index = lastChapter.index + 1;
                    lostedChapter.totalCount = lastChapter.totalCount + 1;
                    lostedChapter.chapterName = ResTools.getUCString(R.string.novel_source_invalid_remind_title);
                    lostedChapter.isValid = false;
                    lostedChapter.type = 1;
                    
                    //添加item
                    catalogCache.addItem(lostedChapter);
                    // An empty name keeps the chapter-name list the same length as the chapter
                    // count, so index 100 is in range and isAtLastChapter sees it as last.
                    if(chapterNames != null)
                    {
                        chapterNames.add("");
                    }
                    hitItem = lostedChapter;
                }
            }
            
            Log.d(LOG_TAG, "getCatalogItemByIndex, item is not cached, index:" + index);
        }
        else
        {
            Log.d(LOG_TAG, "getCatalogItemByIndex, item is cached, index:" + index);
        }
        
        return hitItem;
    }
    
    /**
     * 判断对应的待阅读章节内容是否已接收到<br>
     * 
     * @param item 章节
     * @return
     */
    protected final boolean hasContent(CatalogItem item)
    {
        if (item == null)
        {
            return false;
        }

        // 提示章节没有内容
        if (item.type == 1)
        {
            return false;
        }

        // The lookup uses the same key as parseChapterPages; a cached but empty list counts as no
        // content.
        List pageList = (List) chapterContentCache.get(getCacheKey(item));
        
        return pageList != null && pageList.size() > 0;
    }
    
    /***
     * 根据索引切换当前章节
     * 
     * @param index 章节索引
     * @return
     */
    public final CatalogItem selectChapter(Object index)
    {
        // A non-Integer index is ignored. onChapterChanged fires whenever the item resolves, even
        // if it equals the current chapter.
        if (index instanceof Integer)
        {
            int listIndex = ((Integer) index).intValue();

            // 若允许切换则本地更新
            if (autoSwitchEnabled)
            {
                // 从目录中获取数据
                CatalogItem item = getCatalogItem(listIndex);
                if (item != null)
                {
                    currentChapter = item;
                    
                    // 通知章节变更
                    onChapterChanged();
                }
            }
        }
        
        return currentChapter;
    }
    
    /**
     * 获取对应indx的章节名称
     * 
     * @param id
     *            章节索引
     * @return
     */
    public final String getChapterName(Object id)
    {
        String strTitle = "";
        if (id instanceof Integer)
        {
            int index = ((Integer) id).intValue();
            if (index < 0)
            {
                return strTitle;

            }
            // 章节列表中获取
            if (chapterNames != null && index < chapterNames.size())
            {
                strTitle = (String) chapterNames.get(index);
            }
            // 直接通过index判断是否为currentItem
            else if (currentChapter != null && currentChapter.index == index)
            {
                strTitle = currentChapter.chapterName;
            }
            else
            {
                CatalogItem item = getCatalogItem(index);
                if (item != null)
                {
                    strTitle = item.chapterName;
                }
            }
        }

        return strTitle;
    }
    
    /**
     * 章节数据统一使用章节id作为key，无id时使用索引
     * 
     * @param item
     * @return
     */
    protected static String getCacheKey(CatalogItem item)
    {
        // A null item gives an empty key. An item with no chapterId falls back to its index, so
        // index 12 gives the key "12".
        String key = "";
        if (item != null)
        {
            key = item.chapterId;
            if (TextUtils.isEmpty(key))
            {
                key = item.index + "";
            }
        }
        return key;
    }
    
    /**
     * 从list中查找包含offset的页号
     * 
     * @param pages
     *            页列表
     * @param offset
     *            偏移位置
     */
    protected static int findPageIndex(List pages, int offset)
    {
        // Null or empty page lists give page 0.
        int index = 0;
        if (pages == null || !(pages.size() > 0))
        {
            return index;
        }
        
        // With pages covering [0,1000) and [1000,2000), offset 1500 gives 1. An offset past every
        // page, such as 2500, leaves the default of 0 rather than the last page.
        if (offset >= 0)
        {
            ReaderPage page = null;
            for (int i = 0; i < pages.size(); i++)
            {
                page = (ReaderPage) pages.get(i);
                
                if (page != null && offset >= page.startOffset && offset < page.endOffset)
                {
                    index = i;
                    break;
                }
            }
        }
        // 偏移量为负时，定位至最后页
        else
        {
            // A negative offset selects the last page, for example index 2 of three pages.
            index = pages.size() - 1;
        }
        return index;
    }
    
    /**
     * 解析章节页面
     * 
     * @param errCode
     * @param novelId
     * @param item
     * @param data 章节内容
     * @return
     */
    protected final List parseChapterPages(int errCode, String novelId, CatalogItem item, byte[] data)
    {
        List pages = null;
        // With no item or no NovelInfo for the id, null is returned and nothing is cached.
        if (item == null)
        {
            return pages;
        }

        NovelInfo curNovel = NovelModel.getInstance().getNovelInfo(novelId);
        if (curNovel == null)
        {
            return pages;
        }
        
        String chapterContent = "";
        try
        {
            // 根据需要提取序列化后的小说章节内容
            if (data != null && data.length>0)
            {
                try
                {
                    // charset is reset to UTF-8 in openNovel. If the charset is unsupported, the
                    // content stays empty and the exception is passed to the fatal handler before
                    // HTML is stripped.
                    chapterContent = new String(data,charset);
                }
                catch (UnsupportedEncodingException e)
                {
                    ExceptionHandler.processFatalException(e);
                }
                
                // 对章节数据进行预处理
                chapterContent = PageLayout.htmlToText(chapterContent);
            }
            
            // Codes 0 and 20 are both laid out as normal content; codes other than 0, 20 and 2
            // leave pages null.
            if (errCode == 0 || errCode == 20)
            {
                // Only a CatalogController gets the hint page for empty content, and that page is
                // returned at once without being cached. Other subclasses lay out the empty text.
                if(StringUtils.isEmpty(chapterContent) && this instanceof CatalogController)
                {
                    //章节内容为空（异常信息），且控制器为目录界面，则提示用户。
                    String chapterTitle = (ThemeManager.getInstance()).theme.getString(R.string.novel_reader_non_content_title);
                    String reasonTitle = (ThemeManager.getInstance()).theme.getString(R.string.novel_reader_non_content_reasontitle);
                    String registMessage = (ThemeManager.getInstance()).theme.getString(R.string.novel_reader_non_content_detail);
                    return PageLayout.buildErrorPageWithHints(item.chapterName, chapterTitle, reasonTitle, registMessage);
                }
                
                //是否需要显示封面
                boolean isShowCover = false;
                // Types 0 and 2 show a cover and fold the top margin into the bottom margin as
                // well. The margin is written into the shared NovelPageStyle singleton, so it must
                // be set before buildPages reads it.
                if(curNovel.novelType == 0 || curNovel.novelType == 2)
                {
                	isShowCover = true;
                	
                	//设置页面底部边距
                	int marginBottomPx = ResTools.getDimenInt(R.dimen.novel_reader_page_margin_top)+ResTools.getDimenInt(R.dimen.novel_reader_page_margin_bottom) + ResTools.getDimenInt(R.dimen.novel_reader_page_margin_bottom_gap);
                	NovelPageStyle.getInstance().marginBottom = marginBottomPx;
                }
                else
                {
                	//设置页面底部边距
                	int marginBottomPx = ResTools.getDimenInt(R.dimen.novel_reader_page_margin_bottom) + ResTools.getDimenInt(R.dimen.novel_reader_page_margin_bottom_gap);
                	NovelPageStyle.getInstance().marginBottom = marginBottomPx;
                }
                
                // 根据小说类型生成对应的页面
                pages = PageLayout.buildPages(curNovel.novelType, isShowCover, NovelUtils.resolveCoverUrl(novelId,item.chapterId), item.chapterName, chapterContent);
            }
            else if (errCode == 2)// 数据请求失败，显示错误页
            {
                //若未获取到章节内容，则在生成错误页中增加提示信息
                String noncontentKey = (ThemeManager.getInstance()).theme.getString(R.string.novel_reader_non_contentkey);//下载错误信息
                // The error page is cached below like real content, so hasContent then returns
                // true for this chapter.
                pages = PageLayout.buildErrorPage(item.chapterName, noncontentKey);
            }
        }
        catch (OutOfMemoryError e)
        {
            // Running out of memory is passed to the fatal handler and not rethrown; pages may
            // then be null and nothing is cached.
            ExceptionHandler.processFatalException(e);
        }
        
        // A non-null result replaces any earlier page list under the same key.
        if (pages != null)
        {
            // 返回数据，则缓存至内存中
            chapterContentCache.put(getCacheKey(item), pages);
        }
        
        return pages;
    }

    /**
     * 预缓存章节内容
     * @param index
     */
    public abstract void preloadChapter(int index);
    /**
     * 小说内容发生变化
     */
    protected abstract void onChapterChanged();
    /**
     * 是否可以追续更多
     */
    public abstract boolean canLoadMore();
    /**
     * 目录更新回调
     */
    public abstract void onCatalogUpdated();
    
    /**
     * 请求更新可见区域小说
     * @param visibleFirstIndex
     * @param visibleItemCount
     */
    public abstract boolean requestChapterRange(int visibleFirstIndex, int visibleItemCount);
    /**
     * 判断缓存是否存在指定indx的章节内容
     * @param index
     * */
    public abstract boolean hasChapterContent(int index);

	@Override
	public boolean needRefreshChapterNames() 
	{
		// True only after the catalog has loaded while the name list is still missing or empty.
		return catalogLoaded && (chapterNames == null || chapterNames.size() == 0);
	}
}
