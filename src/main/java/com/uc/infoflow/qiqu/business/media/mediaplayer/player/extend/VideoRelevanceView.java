/*
 * Builds a vertical panel that lists the continue-play queue: a one-pixel divider, then a ListView
 * whose adapter reads its size and items directly from ContinuePlayManager. Each row shows a
 * poster, a title, a "next" flag and a playing indicator. The row's background comes from whether
 * its position is the manager's currentIndex, the one after it, or any other. Tapping a row sends
 * message 10034 to the observer with the tapped position under MediaKeys.KEY_INDEX. onThemeChange
 * recolours the panel and calls notifyDataSetChanged, so visible rows rebind with the current
 * theme's colours and drawables.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.extend;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.resources.ThemeStateListDrawable;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.media.mediaplayer.base.IObserver;
import com.uc.infoflow.qiqu.business.media.mediaplayer.base.MediaKeys;
import com.uc.infoflow.qiqu.business.media.mediaplayer.model.VideoSource;
import com.uc.infoflow.qiqu.business.media.myvideo.VideoImageLoadListener;

public final class VideoRelevanceView extends LinearLayout implements AdapterView.OnItemClickListener {
    /**
     * Receives the row-click message; it is set once in the constructor and must be non-null, or
     * onItemClick fails.
     */
    private IObserver observer;

    private Context mContext;

    /**
     * Distinct ids given to child views inside each row, so getView can find the title, poster,
     * flag and playing indicator again with findViewById on a recycled row.
     */
    private final int titleViewId = 65539;
    private final int playingFlagViewId = 65540;
    private final int posterViewId = 65538;
    private final int flagViewId = 65537;

    /**
     * Pixel sizes read once from theme dimensions in the constructor; rows, padding and the size
     * parameters appended to poster URLs all use them.
     */
    private final int itemWidth;
    private final int itemHeight;
    private final int itemPadding;

    private final int posterWidth;
    private final int posterHeight;

    private final int flagWidth;
    private final int flagHeight;

    private final int itemViewType = 2;

    private final int itemSpacing = 16;

    public RelevanceAdapter adapter;

    private android.view.View divider;
    public android.widget.ListView listView;

    public VideoRelevanceView(Context context, IObserver observer) {
        super(context);
        this.mContext = context;
        this.observer = observer;
        Theme theme = ThemeManager.getInstance().currentTheme;
        itemWidth = (int) Theme.getDimen(R.dimen.video_player_relevance_item_width);
        itemHeight = (int) Theme.getDimen(R.dimen.video_player_relevance_item_height);
        itemPadding = (int) Theme.getDimen(R.dimen.video_player_relevance_padding);
        posterWidth = (int) Theme.getDimen(R.dimen.video_player_relevance_item_image_width);
        posterHeight = (int) Theme.getDimen(R.dimen.video_player_relevance_item_image_height);
        flagWidth = (int) Theme.getDimen(R.dimen.video_player_relevance_item_flag_width);
        flagHeight = (int) Theme.getDimen(R.dimen.video_player_relevance_item_flag_height);
        divider = new View(mContext);
        // A height of 1 makes the divider a single pixel tall across the full width; it is added
        // before the list, so it sits on top.
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        addView(divider, dividerParams);
        adapter = new RelevanceAdapter();
        // Padding has no bottom value, so the list runs to the panel's lower edge.
        setPadding(itemPadding, itemPadding, itemPadding, 0);
        setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(mContext);
        listView.setAdapter(adapter);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(this);
        // The divider height equals itemPadding, which gives the same gap between rows as around
        // the panel.
        listView.setDividerHeight(itemPadding);
        ListView listView2 = this.listView;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(listView2, params);
        // This must come last because onThemeChange dereferences both divider and adapter, which
        // would still be null earlier.
        onThemeChange();
    }

    /**
     * Nothing is added to the list as a header here, so position is the same index the adapter
     * passes to ContinuePlayManager.getPlayItem.
     */
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
        ActionParams params = ActionParams.obtain()
                .put(MediaKeys.KEY_INDEX, Integer.valueOf(position));
        observer.handleMessage(10034, params, null);
        // The params object is recycled as soon as handleMessage returns, so the observer can use
        // it only during that call.
        params.recycle();
    }

    public final void onThemeChange() {
        Theme theme = ThemeManager.getInstance().currentTheme;
        setBackgroundColor(theme.getColor("default_dark"));
        divider.setBackgroundColor(theme.getColor("constant_white10"));
        // This makes the ListView call getView again for the visible rows, and getView re-reads
        // the theme colours and background drawables.
        adapter.notifyDataSetChanged();
    }

    /**
     * Lays out one row as a horizontal LinearLayout. On the left is a poster frame: the image,
     * with the "next play" flag at its bottom-right. On the right is a content frame: the title at
     * the top, with the playing indicator at the bottom-right. imageUrl holds the sized URL of the
     * poster last bound, which ItemPosterListener compares against.
     */
    final class RelevanceItemView extends LinearLayout {
        TextView flagView;
        String imageUrl;
        TextView titleView;
        VideoImageLoadListener imageLoader;

        public RelevanceItemView(Context context) {
            super(context);
            Theme theme = ThemeManager.getInstance().currentTheme;
            int marginLeft = (int) Theme.getDimen(R.dimen.video_player_relevance_poster_img_left_margin);
            // Uses AbsListView.LayoutParams because the row is returned from getView as a direct
            // child of the ListView.
            AbsListView.LayoutParams itemParams = new AbsListView.LayoutParams(itemWidth, itemHeight);
            setLayoutParams(itemParams);

            FrameLayout imageViewParent = new FrameLayout(context);
            LinearLayout.LayoutParams imageViewParentParams = new LinearLayout.LayoutParams(posterWidth, posterHeight);
            imageViewParentParams.setMargins(marginLeft, 0, itemPadding, 0);
            imageViewParentParams.gravity = Gravity.CENTER;
            FrameLayout.LayoutParams posterParams = new FrameLayout.LayoutParams(posterWidth, posterHeight);
            posterParams.gravity = Gravity.CENTER;
            ImageView posterView = new ImageView(context);
            posterView.setId(posterViewId);
            posterView.setScaleType(ImageView.ScaleType.FIT_XY);
            int viewTextSize = (int) Theme.getDimen(R.dimen.video_player_relevance_item_img_text_size);
            FrameLayout.LayoutParams flagParams = new FrameLayout.LayoutParams(flagWidth, flagHeight);
            flagParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

            flagView = new TextView(context);
            flagView.setId(flagViewId);
            flagView.setText(Theme.getString(R.string.drama_view_item_next_play_flag_text));
            flagView.setGravity(Gravity.CENTER);
            flagView.setSingleLine();
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension is applied as raw pixels.
            flagView.setTextSize(0, viewTextSize);

            imageViewParent.addView(posterView, posterParams);
            imageViewParent.addView(flagView, flagParams);
            int marginRight = (int) Theme.getDimen(R.dimen.video_player_relevance_item_content_right_margin);
            FrameLayout contentParent = new FrameLayout(context);
            LinearLayout.LayoutParams contentParentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, posterHeight);
            contentParentParams.gravity = Gravity.CENTER;

            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            titleParams.gravity = Gravity.TOP;
            titleParams.rightMargin = marginRight;

            FrameLayout.LayoutParams playingFlagParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            playingFlagParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            playingFlagParams.rightMargin = marginRight;

            titleView = new TextView(context);
            titleView.setId(titleViewId);
            titleView.setGravity(Gravity.LEFT);
            titleView.setTextSize(16);
            titleView.setMaxLines(2);
            titleView.setEllipsize(TextUtils.TruncateAt.END);

            ImageView playingFlagView = new ImageView(context);
            playingFlagView.setId(playingFlagViewId);
            contentParent.addView(titleView, titleParams);
            contentParent.addView(playingFlagView, playingFlagParams);
            addView(imageViewParent, imageViewParentParams);
            addView(contentParent, contentParentParams);
            setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
            // One listener is made per row and kept across rebinds, so the display options it
            // caches are built only once for that row.
            imageLoader = new ItemPosterListener(this, context, context);
            // Sets a themed placeholder background on the poster when the row is created; getView
            // later changes only the image drawable.
            findViewById(posterViewId).setBackgroundDrawable(ResTools.getCurrentThemeModeDrawable(ThemeManager.getInstance().currentTheme.getDrawable("my_video_related.png")));
        }
    }

    /**
     * Holds no data of its own. Every count and item comes live from ContinuePlayManager, so
     * notifyDataSetChanged must be called after that list or currentIndex changes.
     */
    public final class RelevanceAdapter extends BaseAdapter {
        private RelevanceAdapter() {
        }

        public final int getCount() {
            return ContinuePlayManager.getInstance().getPlayListSize();
        }

        public final Object getItem(int position) {
            return ContinuePlayManager.getInstance().getPlayItem(position);
        }

        public final long getItemId(int arg0) {
            // Every row reports id 0, so ids cannot tell rows apart.
            return 0;
        }

        public final View getView(int position, View convertView, ViewGroup parent) {
            RelevanceItemView itemView;
            if (convertView != null) {
                // There is only one row type, so every convertView the ListView hands back was
                // built here and the cast holds.
                itemView = (RelevanceItemView) convertView;
            } else {
                itemView = new RelevanceItemView(mContext);
            }

            // Text and flag colours are set again on every bind, so recycled rows pick up a theme
            // change.
            Theme theme = ThemeManager.getInstance().currentTheme;
            int textColor = theme.getColor("constant_white");
            itemView.flagView.setTextColor(textColor);
            itemView.flagView.setBackgroundColor(theme.getColor("constant_yellow"));
            itemView.titleView.setTextColor(textColor);
            // When the item is null, none of the binding below runs, and a recycled row keeps its
            // previous title, poster, flags and background.
            VideoSource item = (VideoSource) getItem(position);

            // For example, with currentIndex 3, row 3 is playing and row 4 is next; a single
            // position can never be both.
            boolean isPlaying = position == ContinuePlayManager.getInstance().currentIndex;
            boolean isNext = position == ContinuePlayManager.getInstance().currentIndex + 1;
            if (item != null) {
                String title = item.mTitle;
                TextView titleView = (TextView) itemView.findViewById(titleViewId);
                titleView.setText(title);

                String posterUrl = item.mImageUrl;
                if (StringUtils.isEmpty(posterUrl)) {
                    itemView.imageUrl = "";
                } else if (posterUrl.contains("?")) {
                    itemView.imageUrl = posterUrl + "&width=" + posterWidth + "&height=" + posterHeight;
                } else {
                    itemView.imageUrl = posterUrl + "?width=" + posterWidth + "&height=" + posterHeight;
                }
                ImageView posterView = (ImageView) itemView.findViewById(VideoRelevanceView.this.posterViewId);
                if (posterView != null) {
                    // With no URL, any pending load on this reused ImageView is cancelled first,
                    // so a late result cannot replace the placeholder set next.
                    if (StringUtils.isEmpty(posterUrl)) {
                        if (itemView.imageLoader != null) {
                            VideoImageLoadListener.cancelImageLoading(posterView);
                        }
                        posterView.setImageDrawable(ResTools.getCurrentThemeModeDrawable(ThemeManager.getInstance().currentTheme.getDrawable("my_video_related.png")));
                    } else if (itemView.imageLoader != null) {
                        VideoImageLoadListener videoImageLoadListener = itemView.imageLoader;
                        ImageLoader uiLoader = ImageLoader.getInstance();
                        // If the ImageLoader has not been initialised, no request is made and the
                        // poster keeps whatever it last showed.
                        if (uiLoader.isInited()) {
                            // Cancels the request left over from this ImageView's previous binding
                            // before starting a new one.
                            VideoImageLoadListener.cancelImageLoading(posterView);
                            ImageViewAware imageViewAware = new ImageViewAware(posterView);
                            // Options are built lazily and then cached on the listener. They cache
                            // in memory and on disk, show the placeholder on failure, and show it
                            // while loading only if the placeholder is non-null.
                            if (videoImageLoadListener.displayOptions == null) {
                                DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
                                builder.cacheInMemory(true);
                                builder.cacheOnDisc(true);
                                builder.showImageOnFail(videoImageLoadListener.getPlaceholderDrawable());
                                if (videoImageLoadListener.getPlaceholderDrawable() != null) {
                                    builder.showImageOnLoading(videoImageLoadListener.getPlaceholderDrawable());
                                }
                                videoImageLoadListener.displayOptions = builder.build();
                            }
                            // The request is made with the unmodified posterUrl, and this row's
                            // listener receives its callbacks.
                            uiLoader.displayImage(posterUrl, imageViewAware, videoImageLoadListener.displayOptions,
                                    videoImageLoadListener);
                        }
                    }
                }

                // The "next play" flag shows only on the row right after currentIndex.
                int i = isNext ? View.VISIBLE : View.GONE;
                View nextPlayFlag = itemView.findViewById(VideoRelevanceView.this.flagViewId);
                nextPlayFlag.setVisibility(i);
                View playingFlag = itemView.findViewById(VideoRelevanceView.this.playingFlagViewId);
                // The playing indicator shows only on the currentIndex row and gets its themed
                // drawable each time it is shown.
                if (isPlaying) {
                    playingFlag.setVisibility(View.VISIBLE);
                    playingFlag.setBackgroundDrawable(ThemeManager.getInstance().currentTheme.getDrawable("drama_playing_flag"));
                } else {
                    playingFlag.setVisibility(View.GONE);
                }
                ThemeStateListDrawable bgDrawable;
                // The three branches differ only in drawable names. Each maps the state sets named
                // selected, checked and pressed to the clicked drawable, and the empty set to the
                // normal drawable. The empty set matches every state and the first matching entry
                // wins, so it has to stay last, or the clicked look would never show.
                if (isPlaying) {
                    bgDrawable = new ThemeStateListDrawable();
                    Drawable normalDrawable = ThemeManager.getInstance().currentTheme.getDrawable("darma_item_playing_normal_bg.9.png");
                    Drawable pressDrawable = ThemeManager.getInstance().currentTheme.getDrawable("darma_item_playing_clicked_bg.9.png");
                    int[] state_selected = new int[]{16842913};
                    int[] state_checked1 = new int[]{16842912};
                    int[] state_pressed = new int[]{16842919};
                    int[] state_default = new int[0];
                    bgDrawable.addState(state_selected, pressDrawable);
                    bgDrawable.addState(state_checked1, pressDrawable);
                    bgDrawable.addState(state_pressed, pressDrawable);
                    bgDrawable.addState(state_default, normalDrawable);
                    itemView.setBackgroundDrawable(ResTools.getCurrentThemeModeDrawable(bgDrawable));
                } else if (isNext) {
                    bgDrawable = new ThemeStateListDrawable();
                    Drawable normalDrawable = ThemeManager.getInstance().currentTheme.getDrawable("darma_item_downloading_normal_bg.9.png");
                    Drawable pressDrawable = ThemeManager.getInstance().currentTheme.getDrawable("darma_item_downloading_clicked_bg.9.png");
                    int[] state_selected = new int[]{16842913};
                    int[] state_checked2 = new int[]{16842912};
                    int[] state_pressed = new int[]{16842919};
                    int[] state_default = new int[0];
                    bgDrawable.addState(state_selected, pressDrawable);
                    bgDrawable.addState(state_checked2, pressDrawable);
                    bgDrawable.addState(state_pressed, pressDrawable);
                    bgDrawable.addState(state_default, normalDrawable);
                    itemView.setBackgroundDrawable(ResTools.getCurrentThemeModeDrawable(bgDrawable));
                } else {
                    bgDrawable = new ThemeStateListDrawable();
                    Drawable normalDrawable = ThemeManager.getInstance().currentTheme.getDrawable("darma_item_normal_bg.9.png");
                    Drawable pressDrawable = ThemeManager.getInstance().currentTheme.getDrawable("darma_item_clicked_bg.9.png");
                    int[] state_selected = new int[]{16842913};
                    int[] state_checked3 = new int[]{16842912};
                    int[] state_pressed = new int[]{16842919};
                    int[] state_default = new int[0];
                    bgDrawable.addState(state_selected, pressDrawable);
                    bgDrawable.addState(state_checked3, pressDrawable);
                    bgDrawable.addState(state_pressed, pressDrawable);
                    bgDrawable.addState(state_default, normalDrawable);
                    itemView.setBackgroundDrawable(ResTools.getCurrentThemeModeDrawable(bgDrawable));
                }
            }
            // The same view is returned whether it was newly built or recycled, after binding has
            // updated it in place.
            return itemView;
        }
    }

}
