/*
 * Feeds the novel shelf grid with one tile per NovelInfo. An item with bPlusNovel set is drawn as
 * the add tile instead of a book. getView fills each tile from the shared editMode flag, the
 * ShelfSelection of checked positions and the current theme. It loads covers through the Universal
 * Image Loader, trying its memory cache first. A delete starts in onDeleteOneItem, which sets
 * movingPosition and refreshes; the getView passes that follow hide that tile, record where tiles
 * sit and post staggered ShelfTranslateTask runs on mHandler. setItems and setEditMode both clear
 * that delete state before refreshing, so after either call no tile is hidden or animated.
 */
package com.uc.infoflow.qiqu.business.novel.shelf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.util.base.log.Log;

import java.util.HashMap;
import java.util.List;

public class NovelShelfGridAdapter extends BaseAdapter {

    static final String TAG = NovelShelfGridAdapter.class.getSimpleName();

    private final int itemWidth = 240;
    /**
     * Milliseconds between the start of one tile's slide and the next, used for the delay computed
     * in getView.
     */
    private final int animationStepDelay = 60;

    private Context mContext = null;
    private int itemHeight; // 书格子高度
    /**
     * Shelf entries in display order, cast to NovelInfo when read; null until setItems, and
     * getCount then reports 0.
     */
    List items = null;
    private DisplayImageOptions imageOptions = null;

    private boolean editMode = false;

    INovelShelfContract.INovelShelfPresenter presenter;

    INovelShelfGridDeleteAniListener deleteAniListener;

    /**
     * Index of the tile being deleted, or -1 when no delete animation is running.
     */
    int movingPosition = -1;
    /**
     * Maps a tile's offset from movingPosition (0 for the deleted tile) to the left/top its view
     * had when getView saw it.
     */
    HashMap positions = new HashMap();
    /**
     * While true, notifyDataSetChanged calls are dropped.
     */
    boolean suppressNotify = false;
    /**
     * Bound to the looper of the thread that builds the adapter, so posted translate tasks run on
     * that thread.
     */
    Handler mHandler = new Handler();
    /**
     * Translate tasks posted since onDeleteOneItem last reset it to zero.
     */
    int pendingAnimations = 0;

    /**
     * The book whose delete was last started by onDeleteOneItem.
     */
    NovelInfo selectedItem;

    /**
     * Checked tiles in edit mode, stored by index, so they refer to places in items, not to
     * particular books.
     */
    ShelfSelection selection;

    public NovelShelfGridAdapter(Context context, DisplayImageOptions imageOptions) {
        mContext = context;
        this.imageOptions = imageOptions;

        Theme theme = ThemeManager.getInstance().currentTheme;
        // Read once here and applied as every tile's minimum height.
        itemHeight = (int) Theme.getDimen(R.dimen.novelshelf_grid_item_height);

        selection = new ShelfSelection();
    }

    // 选择全部
    public final void selectAll(boolean stat) {
        // Rebuilds the selection from empty and skips the add tile: with items [A, B, add], only
        // positions 0 and 1 end up checked. items must already be set, and nothing is refreshed
        // here, so the caller must call notifyDataSetChanged to show the checks.
        if (stat) {
            selection.clear();
            for (int i = 0; i < items.size(); i++) {
                NovelInfo novel = (NovelInfo) items.get(i);
                if (!novel.bPlusNovel) {
                    selection.addPosition(i);
                }
            }
        } else {
            selection.clear();
        }
    }

    public final void setItems(List bookList) {
        // Recorded delete positions belong to the old list, so they are dropped before the new
        // list is shown.
        clearPositions();
        items = bookList;
        notifyDataSetChanged();
    }

    // 设置编辑状态
    public final void setEditMode(boolean isEdit) {
        // Clearing the delete state first keeps the refresh from hiding a tile; leaving edit mode
        // also empties the selection, so re-entering starts with nothing checked.
        clearPositions();
        editMode = isEdit;
        notifyDataSetChanged();
        if (!editMode) {
            selection.clear();
        }
    }

    public void notifyDataSetChanged() {
        // A suppressed request is dropped, not deferred, so whoever sets suppressNotify must
        // refresh again after clearing it.
        if (!suppressNotify) {
            super.notifyDataSetChanged();
        }
    }

    public int getCount() {
        return (items != null) ? items.size() : 0;
    }

    /**
     * Starts the delete animation of one book: its tile hides, the tiles after it slide one place
     * back, and DeleteFinishRunnable then drops it from the list.
     */
    final void onDeleteOneItem(NovelInfo item) {
        // A null book, a null list or a book not in the list leaves the adapter untouched;
        // otherwise positions and pendingAnimations are reset so the coming getView passes count
        // from zero.
        int position = (items != null && item != null) ? items.indexOf(item) : -1;
        if (position >= 0) {
            selectedItem = item;
            positions.clear();
            pendingAnimations = 0;
            movingPosition = position;
            notifyDataSetChanged();
        }
    }

    final void clearPositions() {
        movingPosition = -1;
        positions.clear();
    }

    public Object getItem(int position) {
        // Returns null when items is null or the position is past the end; getView then leaves the
        // tile unfilled.
        return (items != null && items.size() > position) ? items.get(position) : null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Log.d(TAG, "getView, position:" + position);
        ViewHolder viewHolder = null;
        // A recycled view is reused only if its tag holds a ViewHolder; otherwise a new tile is
        // inflated and its child views are looked up once and kept in the tag.
        if (null != convertView && convertView.getTag() instanceof ViewHolder) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.novel_bookshelf_book, null);
            HardwareUtil.setLayerType(convertView, 1);
            viewHolder = new ViewHolder();
            viewHolder.bookImage = (ImageView) convertView.findViewById(R.id.bookshelf_bookimage);
            viewHolder.bookName = (TextView) convertView.findViewById(R.id.bookshelf_bookname);
            viewHolder.updateBadge = (ImageView) convertView.findViewById(R.id.novel_update);
            viewHolder.bookTitle = (TextView) convertView.findViewById(R.id.bookshelf_booktitle);
            viewHolder.colorView = convertView.findViewById(R.id.bookshelf_bookcolor);
            viewHolder.nightCover = convertView.findViewById(R.id.novel_bookshelf_nightcover);
            viewHolder.checkBox = (ImageView) convertView.findViewById(R.id.novel_shelf_item_checkbox);
            viewHolder.bgContainer = (FrameLayout) convertView.findViewById(R.id.bookshelf_book_bg_container);
            viewHolder.borderView = convertView.findViewById(R.id.novel_shelf_item_border);
            convertView.setTag(viewHolder);
        }
        convertView.setMinimumHeight(itemHeight);

        // Every tile except the one being deleted is filled; the deleted one is only made
        // invisible below.
        if (movingPosition < 0 || movingPosition != position) {
            convertView.setVisibility(View.VISIBLE);

            boolean editingAddItem = false;
            NovelInfo item = (NovelInfo) getItem(position);
            if (null != viewHolder && null != item) {
                final Theme theme = ThemeManager.getInstance().currentTheme;
                // A checked tile gets a constant_black25 overlay and the selected mark. An
                // unchecked one hides the check and clears its drawable so a recycled view loses
                // an old mark, and it shows a constant_black10 overlay only when theme.themeType
                // is 1.
                if (editMode) {
                    if (selection.containsPosition(position)) {
                        viewHolder.nightCover.setVisibility(View.VISIBLE);
                        viewHolder.nightCover.setBackgroundColor(theme.getColor("constant_black25"));

                        viewHolder.checkBox.setVisibility(View.VISIBLE);
                        viewHolder.checkBox.setImageDrawable(theme.getDrawable("novel_edit_selected.png"));
                    } else {
                        if (theme.themeType == 1) {
                            viewHolder.nightCover.setVisibility(View.VISIBLE);
                            viewHolder.nightCover.setBackgroundColor(theme.getColor("constant_black10"));
                        } else {
                            viewHolder.nightCover.setVisibility(View.GONE);
                        }
                        viewHolder.checkBox.setVisibility(View.GONE);
                        viewHolder.checkBox.setImageDrawable(null);
                    }
                } else {
                    viewHolder.nightCover.setVisibility(View.GONE);
                    viewHolder.checkBox.setVisibility(View.GONE);
                }

                // For a book, the views the add tile hides (cover, name, border) are shown again
                // and colorView alpha is reset, because a recycled view may come from either kind
                // of tile.
                if (!item.bPlusNovel) {
                    if (item.isShowNew) {
                        // 小说有更新
                        showUpdateBadge(viewHolder, true);
                    } else {
                        // 无更新
                        showUpdateBadge(viewHolder, false);
                    }

                    // 书本名称设置
                    String bookName = item.novelName;
                    viewHolder.bookTitle.setText(bookName);
                    int selectedColor = theme.getColor("default_dark");
                    viewHolder.bookTitle.setTextColor(selectedColor);

                    // 加黑色遮盖
                    if (theme.themeType == 1 && !editMode) {
                        // This runs after the non-edit branch above set the overlay to GONE, so
                        // outside edit mode a themeType of 1 still gets the overlay.
                        viewHolder.nightCover.setVisibility(View.VISIBLE);
                        viewHolder.nightCover.setBackgroundColor(theme.getColor("constant_black10"));
                    }
                    // 书本底色
                    viewHolder.colorView.setBackgroundColor(theme.getColor("default_background_gray"));
                    viewHolder.colorView.setAlpha(1.0f);

                    // 设置小说封面为默认图片
                    viewHolder.bookImage.setVisibility(View.VISIBLE);
                    // The default cover is set first so a recycled tile never keeps the previous
                    // book's cover; it stays when the URL is empty or the loader is not
                    // initialised.
                    viewHolder.bookImage.setImageDrawable(theme.getDrawable("novel_bookshelf_default.png"));
                    viewHolder.bookName.setVisibility(View.VISIBLE);
                    viewHolder.bookName.setTextColor(theme.getColor("default_dark"));
                    viewHolder.bookName.setText(bookName);
                    viewHolder.borderView.setVisibility(View.VISIBLE);
                    viewHolder.borderView.setBackgroundDrawable(CustomizedUiUtils.getRectShapeDrawable(ResTools.getColor("default_gray10"), 255, 1.0f));
                    // 启动异步下载，实时获取小说封面
                    String imgUrl = item.coverImageUrl;
                    ImageView img = viewHolder.bookImage;
                    DisplayImageOptions animatedDisplay = imageOptions;
                    TextView imgName = viewHolder.bookName;
                    ImageLoader config = ImageLoader.getInstance();
                    if (!StringUtils.isEmpty(imgUrl) && config.isInited()) {
                        // The memory cache can hold several sizes of one URI; the first match is
                        // shown at once.
                        List<Bitmap> bitmaps = com.nostra13.universalimageloader.core.assist.MemoryCacheUtil.findCachedBitmapsForImageUri(imgUrl, config.getMemoryCache());
                        if (bitmaps.size() > 0) {
                            Bitmap bitmap = bitmaps.get(0);
                            // Cancelling the display task bound to this ImageView stops an earlier
                            // load, for whatever book the recycled view last showed, from
                            // overwriting this cover.
                            config.cancelDisplayTask(img);
                            img.setImageBitmap(bitmap);
                            // 封面缓存 则不显示文字
                            if (imgName != null) {
                                imgName.setVisibility(View.GONE);
                            }
                        } else {
                            // 封面缓存不存在 发起请求
                            if (imgName != null) {
                                // On a cache miss the cover loads asynchronously; the name view
                                // stays visible meanwhile and is handed to CoverLoadListener.
                                config.displayImage(imgUrl, new ImageViewAware(img), animatedDisplay, new CoverLoadListener(imgName));
                            } else {
                                config.displayImage(imgUrl, new ImageViewAware(img), animatedDisplay, null);
                            }
                        }
                    }
                } else {
                    // In edit mode the add tile is dimmed to half alpha and flagged so it takes no
                    // part in the slide animation.
                    if (editMode) {
                        // 加号按钮方块
                        viewHolder.colorView.setAlpha(0.5f);
                        editingAddItem = true;
                    } else {
                        // 加号按钮方块
                        convertView.setVisibility(View.VISIBLE);
                        viewHolder.colorView.setAlpha(1.0f);
                    }
                    ThemeManager theMan = ThemeManager.getInstance();
                    Theme addTheme = theMan.currentTheme;
                    convertView.setBackgroundDrawable(null);
                    // 加号按钮方块
                    viewHolder.colorView.setBackgroundDrawable(addTheme.getDrawable("novel_shelf_add.png"));
                    // 去掉书外层的灰色边框
                    viewHolder.bookImage.setBackgroundDrawable(null);
                    // 去掉封面图片
                    viewHolder.bookImage.setImageDrawable(null);
                    viewHolder.bookImage.setVisibility(View.GONE);
                    // 隐藏更新标记并清空书名
                    viewHolder.updateBadge.setVisibility(View.GONE);
                    viewHolder.bookTitle.setText("");
                    viewHolder.bookName.setVisibility(View.GONE);
                    viewHolder.checkBox.setVisibility(View.GONE);
                }
            }

            // 编辑状态下的加号格子不参与位移动画
            if (editingAddItem) {
                // clearAnimation drops any animation left on a recycled view; returning here also
                // skips recording its position.
                convertView.clearAnimation();
                return convertView;
            }
            convertView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the deleted tile's cell in the layout while the
            // others move.
            convertView.setVisibility(View.INVISIBLE);
        }

        if (movingPosition >= 0 && position >= movingPosition) {
            // Example with movingPosition 2: positions 2, 3 and 4 are stored under keys 0, 1 and
            // 2, each holding its view's left and top from the last layout.
            Point point = new Point(convertView.getLeft(), convertView.getTop());
            positions.put(position - movingPosition, point);
        }
        if (movingPosition >= 0 && position > movingPosition && position >= 0) {
            // Only tiles after the deleted one slide. The delay is (position - movingPosition - 1)
            // * 60 ms, so position 3 starts at once and position 5 starts after 120 ms.
            pendingAnimations++;
            // 按与移动位置的距离依次延迟执行平移
            mHandler.postDelayed(new ShelfTranslateTask(this, position, convertView), (position - movingPosition - 1) * animationStepDelay);
        }

        return convertView;
    }

    private static void showUpdateBadge(ViewHolder viewHolder, boolean isShow) {
        if (isShow) {
            // The badge is a square of infoflow_common_dimen_6, centred on the title's first line:
            // with a 40 px line height and a 6 px badge, topMargin is (40 - 6) * 0.5 = 17 px plus
            // the title's top padding.
            LinearLayout.LayoutParams puLlp = new LinearLayout.LayoutParams(ResTools.getDimenInt(R.dimen.infoflow_common_dimen_6), ResTools.getDimenInt(R.dimen.infoflow_common_dimen_6));
            puLlp.topMargin = ((int) ((double) (viewHolder.bookTitle.getLineHeight() - ResTools.getDimenInt(R.dimen.infoflow_common_dimen_6)) * 0.5d)) + viewHolder.bookTitle.getPaddingTop();
            puLlp.rightMargin = ResTools.getDimenInt(R.dimen.infoflow_common_dimen_3);
            viewHolder.updateBadge.setLayoutParams(puLlp);
            viewHolder.updateBadge.setVisibility(View.VISIBLE);
            viewHolder.updateBadge.setImageDrawable(ResTools.getDrawable("update_tip.png"));
        } else {
            viewHolder.updateBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Callbacks carrying the book whose delete animation begins or ends.
     */
    public interface INovelShelfGridDeleteAniListener {
        void onDeleteAnimationBegin(NovelInfo novelInfo);
        void onDeleteAnimationEnd(NovelInfo novelInfo);
    }

    /**
     * Child views of one inflated tile, kept as the tile's tag so a recycled view skips the
     * lookups.
     */
    public static final class ViewHolder {
        public ImageView bookImage = null;
        public TextView bookName = null;
        public FrameLayout bgContainer = null;
        public View colorView = null;
        public View borderView = null;
        public ImageView updateBadge = null;
        public TextView bookTitle = null;
        public View nightCover = null;
        public ImageView checkBox = null;
    }
}
