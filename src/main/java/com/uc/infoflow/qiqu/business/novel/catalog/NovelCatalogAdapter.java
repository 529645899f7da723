/*
 * List adapter showing a book's chapters, each a CatalogChapterState, in catalog order or
 * reversed. getItemViewType marks one row as the update row, and getView builds or reuses a
 * holder-backed row for each type. getView maps the list position to a chapter index through
 * reversePosition and leaves title, colors, selection mark and lock tag to bindChapter. The public
 * color and icon fields, updateTime, isCatalogOrder and currentIndex are read only while rows are
 * bound, so a change shows after the next notifyDataSetChanged.
 */
package com.uc.infoflow.qiqu.business.novel.catalog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.base.system.SystemUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.resources.StateDrawable;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class NovelCatalogAdapter extends BaseAdapter {
    /**
     * Color for the current chapter, for chapters with a usable content URL, and for the update
     * time line.
     */
    public int highlightColor = 0;
    public int normalTextColor = 0;
    public int itemBackgroundColor = 0;
    private int textSize;
    public Drawable updateIcon = null;
    public Drawable selectedIcon = null;
    public int dividerColor = 0;
    /**
     * Entries are cast to CatalogChapterState when bound. A null list gives a count of 0 and no
     * rows.
     */
    List chapters;
    /**
     * Formats the update time in the pattern year-month-day hour:minute.
     */
    private SimpleDateFormat dateFormat = SystemUtil.getSimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Seconds, multiplied by 1000 before formatting. A value of 0 or below hides the update time
     * line, and in catalog order it also means no row is typed as the update row.
     */
    long updateTime = -1;
    private Theme theme;
    private AbsListView.LayoutParams itemLayoutParams;
    /**
     * True means a list position equals the chapter index. False means the list shows the chapters
     * reversed.
     */
    boolean isCatalogOrder = true;
    /**
     * Chapter index, not list position, of the row drawn bold with the selection mark. -1 matches
     * no row.
     */
    int currentIndex = -1;
    private int margin;
    private Context mContext;

    public NovelCatalogAdapter(Context context) {
        mContext = context;
        theme = ThemeManager.getInstance().currentTheme;
        int itemheight = (int) Theme.getDimen(R.dimen.novel_innerreader_chapter_list_itemheight);
        // Width -1 is MATCH_PARENT; each chapter row gets the fixed item height.
        itemLayoutParams = new AbsListView.LayoutParams(-1, itemheight);

        textSize = (int) Theme.getDimen(R.dimen.novel_innerreader_chapter_list_textsize);
        margin = (int) ResTools.getDimenInt(R.dimen.novel_pay_margin_22);
    }

    public final int getCount() {
        return chapters == null ? 0 : chapters.size();
    }

    /**
     * Indexes by raw list position without reversal, and needs chapters to be non-null.
     */
    public final Object getItem(int position) {
        return chapters.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    /**
     * Types 1 and 2 lie inside the range 0 to 2 allowed by getViewTypeCount. -1 is the value
     * AdapterView treats as a type to ignore when recycling.
     */
    private static final int ITEM_CHAPTER = 1;
    private static final int ITEM_UPDATE = 2;
    private static final int ITEM_INVALID = -1;

    public final int getViewTypeCount() {
        return 3;
    }

    /**
     * In catalog order the last position is the update row only when updateTime is positive.
     * Reversed, position 0 always is. Example: with 10 chapters, catalog order marks position 9,
     * and reversed marks position 0, which maps to chapter 9; either way it is the last chapter.
     */
    public final int getItemViewType(int position) {
        if (chapters == null) {
            return ITEM_INVALID;
        }

        if ((isCatalogOrder && position == chapters.size() - 1 && updateTime > 0) || !isCatalogOrder && position == 0) {
            return ITEM_UPDATE;
        }
        return ITEM_CHAPTER;
    }

    private class ChapterItemHolder {
        RelativeLayout container;
        TextView titleView;
        TextView newTagView;
        ImageView selectedMarkView;
        View divider;
    }

    /**
     * Its container field hides the base one. initViews fills the base field with the inner
     * chapter row, and getView sets this one to the outer row. Reaching the outer row therefore
     * needs an UpdateItemHolder reference, which is why the background line casts.
     */
    private final class UpdateItemHolder extends ChapterItemHolder {
        RelativeLayout container;
        TextView updateTextView;
        TextView updateTextViewAlt;
    }

    /**
     * The title gets id 20001 and right padding of one text size. The new tag is aligned to the
     * title's right edge, so it sits in that padding. The selection mark sits at a third of the
     * horizontal padding, left of the title text.
     */
    private void initViews(RelativeLayout container, ChapterItemHolder holder) {
        TextView titleView = new TextView(mContext);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(0, textSize);
        titleView.setId(20001);
        titleView.setPadding(0, 0, textSize, 0);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleParams.leftMargin = (int) Theme.getDimen(R.dimen.novel_reader_simple_horizon_padding);
        titleParams.rightMargin = (int) Theme.getDimen(R.dimen.novel_reader_simple_horizon_padding);
        container.addView(titleView, titleParams);
        TextView newTagView = new TextView(mContext);
        newTagView.setText(Theme.getString(R.string.novelreader_catalog_item_new));
        newTagView.setTextColor(Color.RED);
        newTagView.setTextSize(0, textSize);
        RelativeLayout.LayoutParams newTagParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        newTagParams.addRule(RelativeLayout.ALIGN_RIGHT, 20001);
        newTagParams.addRule(RelativeLayout.CENTER_VERTICAL);
        container.addView(newTagView, newTagParams);
        ImageView selectedMarkView = new ImageView(mContext);
        selectedMarkView.setId(20002);
        RelativeLayout.LayoutParams selectedParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        selectedParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        selectedParams.addRule(RelativeLayout.CENTER_VERTICAL);
        selectedParams.leftMargin = (int) Theme.getDimen(R.dimen.novel_reader_simple_horizon_padding) / 3;
        container.addView(selectedMarkView, selectedParams);

        // For the update row this AbsListView params object is replaced afterwards with
        // RelativeLayout params, so that replacement must come after this call.
        container.setLayoutParams(itemLayoutParams);

        holder.titleView = titleView;
        holder.newTagView = newTagView;
        holder.selectedMarkView = selectedMarkView;
        holder.container = container;
    }

    /**
     * One pixel high with no position rule, so it sits at the top of the row. getView hides it on
     * the first row so no line shows above the list.
     */
    private View createDivider(RelativeLayout container) {
        View divider = new View(mContext);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        dividerParams.leftMargin = (int) Theme.getDimen(R.dimen.novel_reader_simple_horizon_padding);
        dividerParams.rightMargin = (int) Theme.getDimen(R.dimen.novel_reader_simple_horizon_padding);
        container.addView(divider, dividerParams);
        return divider;
    }

    /**
     * Only the pressed state shows the given color; the empty state set serves as the transparent
     * fallback for every other state.
     */
    private static StateDrawable createPressedBackground(int normalBgColor) {
        StateDrawable bg = new StateDrawable();

        ColorDrawable pressed = new ColorDrawable(normalBgColor);
        bg.addState(new int[]{android.R.attr.state_pressed}, pressed);
        bg.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
        return bg;
    }

    /**
     * Returns null when there are no chapters or the type is invalid. Reuse relies on the list
     * handing back a convertView of the same view type, so a view's tag always holds the matching
     * holder class.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (chapters == null) {
            return null;
        }
        int itemType = getItemViewType(position);
        // fails fast on an out-of-range position
        chapters.get(position);
        boolean showDivider = (position == 0) ? false : true;
        // Example: 10 chapters reversed, list position 2 binds chapter 7.
        int viewPosition = isCatalogOrder ? position : reversePosition(position);
        ChapterItemHolder itemHolder;
        if (itemType == ITEM_CHAPTER) {
            ChapterItemHolder holder;
            if (convertView == null) {
                RelativeLayout container = new RelativeLayout(mContext);
                view = container;
                holder = new ChapterItemHolder();
                initViews(container, holder);
                View divider = createDivider(container);
                holder.divider = divider;

                container.setTag(holder);
            } else {
                holder = (ChapterItemHolder) convertView.getTag();
                view = convertView;
            }

            bindChapter(viewPosition, holder);
            // A new background is made on every bind, so the current itemBackgroundColor is always
            // applied.
            holder.container.setBackgroundDrawable(createPressedBackground(itemBackgroundColor));
            itemHolder = holder;
        } else if (itemType == ITEM_UPDATE) {
            UpdateItemHolder holder;
            if (convertView == null) {
                RelativeLayout container = new RelativeLayout(mContext);
                view = container;
                // Outer row layout: the top update text (id 108), then the inner chapter row (109)
                // placed below it, then the alternate update text (107) placed below the inner
                // row.
                RelativeLayout updateContainer = new RelativeLayout(mContext);
                holder = new UpdateItemHolder();

                UpdateItemHolder updateItemHolder = holder;
                initViews(updateContainer, updateItemHolder);
                updateContainer.setId(109);
                float dimen = Theme.getDimen(R.dimen.novel_catalog_update_text_margin_top);
                updateContainer.setPadding(0, (int) dimen, 0, (int) dimen);
                RelativeLayout.LayoutParams updateContainerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemLayoutParams.height);
                updateContainerParams.addRule(RelativeLayout.BELOW, 108);
                updateContainer.setLayoutParams(updateContainerParams);

                // The top text gets top padding in addition to the bottom padding from
                // createTextView.
                TextView updateTextView = createTextView(108);
                updateTextView.setPadding(0, (int) Theme.getDimen(R.dimen.novel_catalog_update_text_margin_top), 0, 0);

                TextView updateTextViewalt = createTextView(107);
                RelativeLayout.LayoutParams altParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                altParams.addRule(RelativeLayout.BELOW, 109);
                altParams.leftMargin = (int) Theme.getDimen(R.dimen.novel_reader_simple_horizon_padding);
                updateTextViewalt.setLayoutParams(altParams);
                container.addView(updateTextView);
                container.addView(updateContainer);
                container.addView(updateTextViewalt);

                updateItemHolder.divider = createDivider(container);
                updateItemHolder.updateTextViewAlt = updateTextViewalt;
                updateItemHolder.updateTextView = updateTextView;
                updateItemHolder.container = container;

                container.setTag(holder);
            } else {
                holder = (UpdateItemHolder) convertView.getTag();
                view = convertView;
            }
            bindChapter(viewPosition, holder);

            TextView currentUpdateTextView;
            // Catalog order puts the update row last, so the time shows below the chapter.
            // Reversed puts it first, so the time shows above. Only the unused text view is hidden
            // here; the chosen one is shown or hidden by updateTime below.
            if (isCatalogOrder) {
                holder.updateTextView.setVisibility(View.GONE);
                currentUpdateTextView = holder.updateTextViewAlt;
            } else {
                holder.updateTextViewAlt.setVisibility(View.GONE);
                currentUpdateTextView = holder.updateTextView;
            }
            if (currentUpdateTextView != null) {
                if (updateTime <= 0) {
                    currentUpdateTextView.setVisibility(View.GONE);
                } else {
                    currentUpdateTextView.setVisibility(View.VISIBLE);
                    // Example: updateTime 1000 seconds becomes 1000000 milliseconds for Date. The
                    // long arithmetic cannot overflow for second counts in the range of dates.
                    String updateTimeStr = dateFormat.format(new Date(updateTime * 1000));
                    String updateLabel = Theme.getString(R.string.novel_reader_catalog_update_time);

                    StringBuilder builder = new StringBuilder();
                    // Text is a space, the label, then the formatted time.
                    builder.append(" ").append(updateLabel).append(updateTimeStr);
                    String updateText = builder.toString();
                    currentUpdateTextView.setTextColor(highlightColor);
                    currentUpdateTextView.setText(updateText);

                    if (updateIcon != null) {
                        // setCompoundDrawables draws using the drawable's bounds, so the icon is
                        // sized to a square of one text size first.
                        updateIcon.setBounds(0, 0, textSize, textSize);
                        currentUpdateTextView.setCompoundDrawables(updateIcon, null, null, null);
                    }
                }
            }

            ((UpdateItemHolder) holder).container.setBackgroundDrawable(createPressedBackground(itemBackgroundColor));
            itemHolder = holder;
        } else {
            return null;
        }

        // Divider visibility is set on every bind because recycled rows may come from either a
        // first or a later position.
        if (showDivider) {
            itemHolder.divider.setVisibility(View.VISIBLE);
        } else {
            itemHolder.divider.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * The width is MATCH_PARENT with the horizontal padding as left margin; the alternate view
     * later swaps these params for a copy with a BELOW rule.
     */
    private TextView createTextView(int id) {
        TextView textView = new TextView(mContext);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);

        textView.setPadding(0, 0, 0, (int) Theme.getDimen(R.dimen.novel_catalog_update_text_margin_top));
        textView.setId(id);
        textView.setTextSize(0, Theme.getDimen(R.dimen.novel_innerreader_chapter_list_textsize));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (int) Theme.getDimen(R.dimen.novel_reader_simple_horizon_padding);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * viewPosition is a chapter index, already reversed by getView. A null entry returns early and
     * leaves whatever the reused row showed before.
     */
    private void bindChapter(int viewPosition, ChapterItemHolder holder) {
        if (chapters == null) {
            return;
        }
        CatalogChapterState state = (CatalogChapterState) chapters.get(viewPosition);
        if (state == null) {
            return;
        }

        TextView titleView = holder.titleView;
        String title = state.title;
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title.trim());
        } else {
            titleView.setText("");
        }

        // The current chapter is bold, highlighted and marked. Other chapters are highlighted only
        // when they have a content URL and are available, and otherwise use the normal color.
        if (currentIndex == viewPosition) {
            titleView.getPaint().setFakeBoldText(true);
            titleView.setTextColor(highlightColor);
            holder.selectedMarkView.setVisibility(View.VISIBLE);
        } else {
            titleView.getPaint().setFakeBoldText(false);
            if (state.hasContentUrl && state.available) {
                titleView.setTextColor(highlightColor);
            } else {
                titleView.setTextColor(normalTextColor);
            }
            holder.selectedMarkView.setVisibility(View.GONE);
        }

        // The new-tag text is shown for locked chapters and hidden for the rest.
        if (state.locked) {
            holder.newTagView.setVisibility(View.VISIBLE);
        } else {
            holder.newTagView.setVisibility(View.GONE);
        }

        if (selectedIcon != null) {
            holder.selectedMarkView.setBackgroundDrawable(selectedIcon);
        }
        holder.divider.setBackgroundColor(dividerColor);
    }

    /**
     * Maps between list position and chapter index in either direction. Example with 10 chapters:
     * 0 maps to 9 and 9 maps to 0, while 12 would give -3 and is clamped to 0. With no list it
     * returns 0.
     */
    public final int reversePosition(int position) {
        if (chapters == null) {
            return 0;
        }
        int reverPos = chapters.size() - position - 1;
        if (reverPos < 0) {
            reverPos = 0;
        }
        return reverPos;
    }

    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
