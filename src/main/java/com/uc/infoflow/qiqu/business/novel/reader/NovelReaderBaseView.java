package com.uc.infoflow.qiqu.business.novel.reader;

import android.content.Context;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.uc.base.system.SystemUtil;
import com.uc.framework.resources.Theme;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItem;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 阅读页面绘制引擎
 */
public abstract class NovelReaderBaseView extends FrameLayout {
    protected Theme theme;

    protected int state;

    /**
     * The text of footer
     */
    String footerText = "";
    
    /**
     * Each slot holds a ChapterGroup, or null when that chapter's data is not loaded or was
     * released. Readers cast elements and check for null.
     */
    protected ArrayList chapterGroups = new ArrayList();
    /**
     * -1 means no current chapter.
     */
    protected int chapterIndex = -1;
    protected int pageIndex = 0;

    /**
     * Return the total number of chapters
     * 
     * @return
     */
    public final int getChapterCount() {
        return chapterGroups.size();
    }

    /**
     * 获取当前页码号
     * 
     * @param novelKey
     * @return
     */
    @SuppressWarnings("javadoc")
    public final int getPageNumber(String novelKey) {
        // When the novel is marked completed this returns pageIndex itself. Otherwise it returns
        // the character offset where the current page starts, not a page count. It falls back to 0
        // when either index is out of range or the chapter slot is null.
        int pageNumber = 0;
        NovelInfo novelInfo = NovelModel.getInstance().getNovelInfo(novelKey);
        if (novelInfo != null && novelInfo.isCompleted()) {
            pageNumber = pageIndex;
        } else if (chapterIndex >= 0 && chapterIndex < chapterGroups.size()) {
            ChapterGroup chapterGroup = (ChapterGroup) chapterGroups.get(chapterIndex);
            if (chapterGroup != null) {
                if (pageIndex >= 0 && pageIndex < chapterGroup.pages.size()) {
                    ReaderPage page = (ReaderPage) chapterGroup.pages.get(pageIndex);
                    if (page != null) {
                        // 返回页面起始字符的偏移值
                        pageNumber = page.startOffset;
                    }
                }
            }
        }

        return pageNumber;
    }

    /**
     * Return current chapter index
     * 
     * @return
     */
    @SuppressWarnings("javadoc")
    public final int getChapterIndex() {
        return chapterIndex;
    }

    /**
     * 获取当前章节的tag
     * 
     * @return
     */
    @SuppressWarnings("javadoc")
    public final Object getChapterTag() {
        if (chapterIndex >= 0 && chapterIndex < chapterGroups.size()) {
            ChapterGroup chapterGroup = (ChapterGroup) chapterGroups.get(chapterIndex);
            if (chapterGroup != null) {
                return chapterGroup.tag;
            }
        }

        return null;
    }

    /**
     * Clear chapter data: -2 removes all chapters, -1 releases the data of every chapter,
     * otherwise the data of the given chapter is released
     * 
     * @param chapterIndex
     */
    @SuppressWarnings("javadoc")
    public final void clear(int chapterIndex) {
        // -2 empties the list and resets the position to no chapter, page 0. -1 nulls every slot,
        // so the count stays and chapterIndex is untouched. Any other out-of-range value does
        // nothing.
        if (chapterIndex == -2) {// clear all
            chapterGroups.clear();
            this.chapterIndex = -1;
            pageIndex = 0;

        } else if (chapterIndex == -1) {// release every chapter, keep count
            for (int i = 0; i < chapterGroups.size(); i++) {
                chapterGroups.set(i, null);
            }

        } else if (chapterIndex >= 0 && chapterIndex < chapterGroups.size()) {// requested
            chapterGroups.set(chapterIndex, null);
        }
    }

    /**
     * 设置章节的总数
     * 
     * @param chapterCount
     *            章节的总数，多余的章节信息会被自动删除
     */
    public void setChapterCount(int chapterCount) {
        // Negative counts are ignored. Growing pads the list with null slots, and shrinking drops
        // entries from the end: size 5 and count 3 removes the last two. chapterIndex is not
        // adjusted, so readers range-check it.
        if (chapterCount >= 0) {
            int size = chapterGroups.size();
            if (size < chapterCount) {// more
                for (int i = 0; i < chapterCount - size; i++) {
                    chapterGroups.add(null);
                }

            } else if (size > chapterCount) {// less
                for (int i = 0; i < size - chapterCount; i++) {
                    chapterGroups.remove(chapterGroups.size() - 1);
                }
            }
        }
    }

    /**
     * 获取当前时间
     * 
     * @return
     */
    public static String getCurrentTime() {
        // 24-hour hour and minute, for example 09:05.
        SimpleDateFormat sdf = SystemUtil.getSimpleDateFormat("HH:mm");
        Date date = new Date();
        @SuppressWarnings("unused")
        String str = sdf.format(date);
        return sdf.format(date);
    }

    /**
     * 尺寸发生变化
     * 
     * @param w
     * @param h
     */
    public abstract void setSize(int w, int h);

    /**
     * The callback to UI
     */
    protected INovelReaderUICallback callback;

    /**
     * @return Whether in full touch mode.
     */
    @SuppressWarnings("javadoc")
    protected final boolean isFullTouchMode() {
        // callback must be non-null here; the constructor stores whatever it is given.
        return callback.isFullTouchMode();
    }

    /**
     * Set chapters to read(replace current chapters)
     * 
     * @param catalogItem
     * @param chapters
     * @param totalNumber
     *            The total number of chapters
     * @param restoreChapterIndex
     */
    public abstract void setChapters(CatalogItem catalogItem, List chapters, int totalNumber, boolean restoreChapterIndex);

    /**
     * insert chapter to next chapter on read.
     * 
     * @param catalogItem
     * @param chapters
     * @param totalNumber
     * @param restoreChapterIndex
     */
    public abstract void insertChapters(CatalogItem catalogItem, List chapters, int totalNumber, boolean restoreChapterIndex);

    /**
     * @param chapters
     *            That will provide information for page
     * @param totalNumber
     *            The total number of chapters
     * @param clear
     *            Whether to clear all chapters
     */
    @SuppressWarnings("javadoc")
    public abstract void appendChapters(CatalogItem catalogItem, List chapters, int totalNumber, boolean clear);

    /**
     * Ui is visible to the user
     */
    public abstract void onEnter();

    /**
     * Ui will invisible
     */
    public abstract void onExit();

    /**
     * Called when ui has remove some chapter data.
     * 
     * @param list
     */
    public abstract void onNotifyRemoveChapterData(List list);

    /**
     * Called when chapter item selected
     * 
     * @param newSelected
     *            The new selected item index, -1 to go back to the previous chapter,
     *            -2 to forward to the next chapter
     */
    public final void onNotifyChapterItemSelected(int newSelected) {

        // -1 and -2 stop at the first and last chapter. With an empty list, -2 leaves chapterIndex
        // at -1. Any other value is stored without a range check. pageIndex is reset to 0 in every
        // case, even when the index did not move.
        if (newSelected == -1) {// pre
            if (chapterIndex > 0) {
                chapterIndex--;
            }

        } else if (newSelected == -2) {// next
            if (chapterIndex < (chapterGroups.size() - 1)) {
                chapterIndex++;
            }

        } else {// specified
            chapterIndex = newSelected;
        }

        pageIndex = 0;
    }

    /**
     * Set page data
     * 
     * @param settings
     */
    public abstract void setPageData(ReaderSettings2 settings);

    /**
     * @return The state of the engine
     */
    @SuppressWarnings("javadoc")
    public final int getState() {
        return state;
    }

    /**
     * Recycle resource and prepare to go die.
     */
    public abstract void recycle();

    /**
     * To fill chapter with pages.
     * 
     * @param newPage
     * @param chapterIndex
     * @param pageIndex
     */
    protected abstract void updatePage(ReaderPage newPage, int chapterIndex, int pageIndex, int engineState);

    protected int touchSlop;

    public NovelReaderBaseView(Context context, INovelReaderUICallback callback) {
        super(context);
        this.callback = callback;
        // Read once from the view configuration of this context.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    // Wrap page data and corresponding tag
    protected static final class ChapterGroup {
        Object tag;
        List pages;

        /**
         * @param tag
         *            Chapter tag
         * @param pages
         */
        ChapterGroup(Object tag, List pages) {
            this.tag = tag;
            this.pages = pages;
        }
    }

    long lastTime = 0L;
}
