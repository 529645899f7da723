/*
 * Builds a full-screen overlay that lists share platforms in a three-column grid anchored to the
 * bottom of the screen. The constructor sets the window params and calls buildLayout, which places
 * a PlatformScrollView holding a PlatformGridLayout inside a RootLayout. populatePlatforms filters
 * the listener's platform list with the intent's visible and invisible lists and fills the grid
 * with one PlatformItemView per platform. Item clicks go to the scroll view, which passes the
 * item, carrying the current intent, to the listener. Touching outside the panel or pressing back
 * calls dismiss, which removes the root view and notifies the listener.
 */
package com.uc.infoflow.qiqu.business.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.uc.base.system.Settings2;
import com.uc.base.system.config.FeatureSwitch;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.NotificationWindowManager;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.share.export.ShareIntent;
import com.uc.infoflow.qiqu.business.share.export.ShareItem;

import java.util.ArrayList;
import java.util.Iterator;

public final class SharePlatformWindow {
    Context mContext;
    /**
     * Kept across buildLayout calls; this same instance is the one dismiss detaches from the
     * window manager.
     */
    RootLayout rootLayout;
    WindowManager.LayoutParams windowParams;
    /**
     * Replaced by each buildLayout call, so after a rebuild the grid is empty until
     * populatePlatforms runs again.
     */
    PlatformScrollView platformScrollView;
    // 记录点击的分享渠道源
    int shareSource;
    /**
     * Supplies the platform list and receives clicks and dismissal. While it is null,
     * populatePlatforms does nothing and clicks are ignored.
     */
    IPlatformWindowListener platformListener;
    /**
     * Intent from the last populatePlatforms call, attached to the item handed on when a platform
     * is clicked.
     */
    Intent shareIntent;
    // 当前展示的分享渠道
    private ArrayList selectedPlatforms = new ArrayList();
    Runnable hideWindowTask = new ParamSettingView(this);



    public SharePlatformWindow(Context context) {
        mContext = context;
        windowParams = new WindowManager.LayoutParams();
        // Type 2 is TYPE_APPLICATION. The flag 0x20000 (FLAG_ALT_FOCUSABLE_IM) is OR-ed into the
        // existing flags, width and height are match-parent, and format -3 is translucent.
        // Settings2 may adjust these params before the layout is built.
        windowParams.type = 2;
        WindowManager.LayoutParams layoutParams = windowParams;
        layoutParams.flags |= 0x20000;
        windowParams.width = -1;
        windowParams.height = -1;
        windowParams.format = -3;
        if (Settings2.isEnabled()) {
            Settings2.apply(windowParams);
        }
        buildLayout();
    }

    /**
     * Can be called again, for example after a rotation. It keeps the root view but discards its
     * children and creates a fresh scroll view at full device width pinned to the bottom (gravity
     * 80). The view wraps its content height in portrait and matches the parent in landscape, and
     * the theme is then reapplied to it.
     */
    final void buildLayout() {
        boolean isPortrait = isPortrait();
        if (rootLayout == null) {
            // 创建分享渠道的布局框
            rootLayout = new RootLayout(mContext);
        }
        rootLayout.removeAllViewsInLayout();
        int layoutHeight;
        if (isPortrait) {
            // 竖屏时的显示动画
            windowParams.windowAnimations = R.style.SharePlatformPortAnim;
            // 设定渠道选择框纵向的显示尺寸
            layoutHeight = -2;
        } else {
            // 横屏时的显示动画
            windowParams.windowAnimations = R.style.SharePlatformLandAnim;
            layoutHeight = -1;
        }
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(HardwareUtil.getDeviceWidth(), layoutHeight);
        layoutParams.gravity = 80;
        // 创建渠道滚动视图
        platformScrollView = new PlatformScrollView(mContext);
        rootLayout.addView(platformScrollView, layoutParams);
        onThemeChange();
    }

    // 加载可显示的分享渠道列表
    public final void populatePlatforms(Intent intent) {
        if (platformListener != null) {
            shareIntent = intent;

            ArrayList allSharePlatformInfoList = platformListener.getSharePlatformInfoList();
            // A null list leaves both the grid and the previous selection unchanged.
            if (allSharePlatformInfoList != null) {
                ShareIntent.getSaveType(intent);
                String[] invisiblePlatforms = ShareIntent.getInvisiblePlatforms(intent);
                String[] visiblePlatforms = ShareIntent.getVisiblePlatforms(intent);
                selectedPlatforms.clear();
                Iterator iterator = allSharePlatformInfoList.iterator();
                while (iterator.hasNext()) {
                    ShareItem sharePlatformInfo = (ShareItem) iterator.next();

                    String channleName = sharePlatformInfo.id;
                    boolean add = true;
                    // Matching is by substring of the item id, so a visible entry "Wechat" keeps
                    // both "WechatFriends" and "WechatTimeline". A non-empty visible list takes
                    // priority, and the invisible list is then ignored.
                    if (visiblePlatforms != null && visiblePlatforms.length > 0) {
                        for (int i = 0; i < visiblePlatforms.length; i++) {
                            if (channleName.contains(visiblePlatforms[i])) {
                                selectedPlatforms.add(sharePlatformInfo);
                                break;
                            }
                        }
                    } else {
                        // 不在隐藏列表中的渠道才展示
                        add = false;
                        // Here add means the id matched an invisible entry, and such items are
                        // skipped. Without an invisible list, every item is kept.
                        if (invisiblePlatforms != null && invisiblePlatforms.length > 0) {
                            for (int i = 0; i < invisiblePlatforms.length; i++) {
                                if (channleName.contains(invisiblePlatforms[i])) {
                                    add = true;
                                    break;
                                }
                            }
                        }
                        if (!add) {
                            selectedPlatforms.add(sharePlatformInfo);
                        }
                    }
                }
                // Old item views are dropped before the new ones are added, so repeated calls do
                // not stack items. Items keep the order of the listener's list.
                platformScrollView.gridView.removeAllViewsInLayout();
                for (int i = 0; i < selectedPlatforms.size(); i++) {
                    ShareItem platformInfo = (ShareItem) selectedPlatforms.get(i);

                    // 点击事件交给滚动视图处理
                    PlatformScrollView scrollView = platformScrollView;
                    PlatformItemView platformItemView = new PlatformItemView(scrollView.getContext());
                    platformItemView.setOnClickListener(scrollView);

                    // 绑定ICON
                    platformItemView.platformInfo = platformInfo;
                    platformItemView.icon = platformInfo.icon;
                    // 绑定标题
                    platformItemView.titleView.setText(platformInfo.title);
                    // view画面渲染
                    platformItemView.onThemeChange();
                    // The grid's onMeasure later overwrites the -1 sizes set by the constructor
                    // and fills in the x and y offsets.
                    ItemLayoutParams layoutParams = new ItemLayoutParams();
                    scrollView.gridView.addView(platformItemView, layoutParams);
                }
            }
        }
    }

    /**
     * Does nothing unless the root is attached. It resets the animation for the current
     * orientation and clears the background, pushes those params to the attached window, removes
     * the view, and only then notifies the listener.
     */
    public final void dismiss() {
        if (rootLayout.getParent() != null) {
            if (isPortrait()) {
                windowParams.windowAnimations = R.style.SharePlatformPortAnim;
            } else {
                windowParams.windowAnimations = R.style.SharePlatformLandAnim;
            }
            rootLayout.setBackgroundColor(0);
            NotificationWindowManager.updateViewLayout(mContext, rootLayout, windowParams);
            NotificationWindowManager.removeView(mContext, rootLayout);
            if (platformListener != null) {
                platformListener.onPlatformWindowPop();
            }
        }
    }

    // 当前手机的屏幕是横向还是纵向
    final boolean isPortrait() {

        // A positive FeatureSwitch.orientation overrides the device configuration. Only 1
        // (ORIENTATION_PORTRAIT) counts as portrait; every other value reads as landscape.
        int orientation = FeatureSwitch.orientation;
        if (orientation <= 0) {
            orientation = mContext.getResources().getConfiguration().orientation;
        }
        if (orientation == 1) {
            return true;
        }
        return false;
    }

    /**
     * Reapplies the current theme: overscroll edge and glow drawables on the scroll view, and text
     * color plus icon on each grid child that is a PlatformItemView.
     */
    public final void onThemeChange() {
        if (platformScrollView != null) {
            PlatformScrollView scrollView = platformScrollView;
            Theme theme = ThemeManager.getInstance().currentTheme;
            Utilities.setEdgeEffectDrawable(scrollView, theme.getDrawable(
                    "overscroll_edge.png"), theme.getDrawable("overscroll_glow.png"));
            PlatformGridLayout gridView = scrollView.gridView;
            int childCount = gridView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = gridView.getChildAt(i);
                if (view instanceof PlatformItemView) {
                    ((PlatformItemView) view).onThemeChange();
                }
            }
        }
    }

    /**
     * getSharePlatformInfoList must return ShareItem elements. onSharePlatformSeleted receives the
     * clicked item with shareIntent attached, and onPlatformWindowPop follows a dismiss.
     */
    public static interface IPlatformWindowListener {
        void onPlatformWindowPop();
        void onDoodleClick(Intent intent);
        ArrayList getSharePlatformInfoList();
        void onSharePlatformSeleted(ShareItem shareItem);
    }


    // 分享渠道自定义视图
    private static final class PlatformItemView extends LinearLayout {
        ShareItem platformInfo;
        android.graphics.drawable.Drawable icon;
        private ImageView iconView;
        TextView titleView;
        /**
         * Places a fixed-size icon from theme dimens, horizontally centered (gravity 1), above a
         * centered title capped at two lines with an end ellipsis. Neither child is focusable or
         * clickable, so taps reach the item view and its click listener.
         */
        public PlatformItemView(Context context) {
            super(context);
            setOrientation(LinearLayout.VERTICAL);
            Theme theme = ThemeManager.getInstance().currentTheme;
            int iw = (int) theme.getDimen(R.dimen.share_platform_item_iconlayout_width);
            int ih = (int) theme.getDimen(R.dimen.share_platform_item_iconlayout_height);

            //加载图标
            iconView = new ImageView(getContext());
            iconView.setScaleType(ImageView.ScaleType.FIT_XY);
            iconView.setFocusable(false);
            iconView.setClickable(false);
            LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(iw, ih);
            layoutParams.gravity = 1;
            addView(iconView, layoutParams);


            Theme theme1 = ThemeManager.getInstance().currentTheme;
            // 加载图标标题
            titleView = new TextView(getContext());
            titleView.setFocusable(false);
            titleView.setClickable(false);
            titleView.setGravity(17);
            // 设置文字的大小
            titleView.setTextSize(0, theme1.getDimen(R.dimen.share_platform_item_text_size));
            // 允许多行显示
            titleView.setSingleLine(false);
            // 最多显示两行文字
            titleView.setMaxLines(2);
            // 设置文字超长的显示方式
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            // 添加渠道的标题样式
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, -2);
            titleParams.gravity = 17;
            titleParams.topMargin = (int) theme1.getDimen(R.dimen.share_platform_item_text_marginTop);
            addView(titleView, titleParams);
        }

        /**
         * The icon is applied only here, so callers set icon first and then call this, as
         * populatePlatforms does. A null icon leaves the previous image in place.
         */
        public final void onThemeChange() {
            Theme theme = ThemeManager.getInstance().currentTheme;
            titleView.setTextColor(theme.getColor("default_gray50"));
            if (icon != null) {
                iconView.setImageDrawable(icon);
            }
        }

    }

    /**
     * Holds the cell offset (x, y) that PlatformGridLayout.onMeasure computes and onLayout reads
     * back.
     */
    private final class ItemLayoutParams extends ViewGroup.MarginLayoutParams {
        public int x;
        public int y;

        public ItemLayoutParams() {
            super(-1, -1);
        }
    }

    /**
     * Lays children out in a fixed three-column grid. onMeasure writes each child's size and
     * offset into its ItemLayoutParams and onLayout only applies them, so children must carry
     * ItemLayoutParams and be measured before layout.
     */
    private static final class PlatformGridLayout extends ViewGroup {
        private int itemWidth;
        private int itemHeight;
        private int itemHeightGap;

        public PlatformGridLayout(Context context) {
            super(context);
            Theme theme = ThemeManager.getInstance().currentTheme;
            itemWidth = (int) theme.getDimen(R.dimen.share_platform_item_width);
            itemHeight = (int) theme.getDimen(R.dimen.share_platform_item_height);
            itemHeightGap = (int) theme.getDimen(R.dimen.share_platform_item_height_gap);
        }

        protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
            int childCount = getChildCount();
            for (int position = 0; position < childCount; position++) {
                View child = getChildAt(position);
                // Children with visibility 8 (GONE) are not placed, but their cells stay reserved
                // because a child's cell comes from its index.
                if (child != null && child.getVisibility() != 8) {
                    ItemLayoutParams itemLayoutParams = (ItemLayoutParams) child.getLayoutParams();
                    int x = getPaddingLeft() + itemLayoutParams.x;
                    int y = getPaddingTop() + itemLayoutParams.y;
                    child.layout(x, y, itemLayoutParams.width + x, itemLayoutParams.height + y);
                }
            }
        }


        protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int myHeight = MeasureSpec.getSize(heightMeasureSpec);
            int myWidth = MeasureSpec.getSize(widthMeasureSpec);
            int childCount = getChildCount();
            // 按每行三个渠道，计算横向渠道的间距
            int horizontalGap = (myWidth - this.itemWidth * 3) / 2;
            // 根据渠道的数量和列数处理行数
            int row = childCount / 3;
            if (childCount % 3 > 0) {
                row++;
            }
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
            // 计算自定义渠道框架的布局真实高度
            int measuredHeight = (getPaddingTop() + getPaddingBottom() + (row * this.itemHeight)) + ((row-1) * this.itemHeightGap);
            if (measuredHeight >= myHeight) {
                myHeight = measuredHeight;
            }
            setMeasuredDimension(myWidth, myHeight);
            for (int position = 0; position < childCount; position++) {
                View child = getChildAt(position);
                int verticalGap = this.itemHeightGap;
                if (child != null) {
                    // 单个渠道的宽度
                    int width = this.itemWidth;
                    // 单个渠道的高度
                    int height = this.itemHeight;

                    // 所在列
                    int col = position % 3;
                    // 所在行
                    row = position / 3;

                    // 设置渠道ICON的显示尺寸
                    ItemLayoutParams layoutParams = (ItemLayoutParams) child.getLayoutParams();
                    // Margins are subtracted from the cell size. Children are measured with exact
                    // specs (1073741824 is MeasureSpec.EXACTLY), so each item fills exactly its
                    // cell.
                    layoutParams.width = width - layoutParams.leftMargin - layoutParams.rightMargin;
                    layoutParams.height = height - layoutParams.topMargin - layoutParams.bottomMargin;
                    layoutParams.x = ((width + horizontalGap) * col) + layoutParams.leftMargin;
                    layoutParams.y = ((height + verticalGap) * row) + layoutParams.topMargin;
                    child.measure(MeasureSpec.makeMeasureSpec(layoutParams.width, 1073741824), MeasureSpec.makeMeasureSpec(layoutParams.height, 1073741824));
                }
            }
            setMeasuredDimension(myWidth, myHeight);
        }
    }

    private final class PlatformScrollView extends ScrollView implements View.OnClickListener {
        private int maxHeight;
        PlatformGridLayout gridView;

        /**
         * The grid sits inside a white vertical LinearLayout that wraps its height, so the content
         * grows with the number of rows while this view limits the visible part. Margins come from
         * theme dimens.
         */
        public PlatformScrollView(Context context) {
            super(context);
            setVerticalScrollBarEnabled(false);
            Theme theme = ThemeManager.getInstance().currentTheme;
            maxHeight = (int) theme.getDimen(R.dimen.share_platform_port_max_height);
            LinearLayout contentView = new LinearLayout(getContext());
            contentView.setBackgroundColor(ResTools.getColor("default_white"));
            contentView.setOrientation(LinearLayout.VERTICAL);
            addView(contentView, -1, -2);
            // 构建矩阵框
            Theme theme2 = ThemeManager.getInstance().currentTheme;
            gridView = new PlatformGridLayout(getContext());
            LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(-1, -2);
            layoutParams.topMargin = (int) theme2.getDimen(R.dimen.share_platform_platforms_marginTop);
            layoutParams.bottomMargin = (int) theme2.getDimen(R.dimen.share_platform_platforms_marginBottom);
            layoutParams.leftMargin = (int) theme2.getDimen(R.dimen.share_platform_marginHorizontal);
            layoutParams.rightMargin = (int) theme2.getDimen(R.dimen.share_platform_marginHorizontal);
            contentView.addView(gridView, layoutParams);
        }

        // 点击分享渠道的时候
        public final void onClick(View view) {
            // Only item views count. The item's intent is overwritten with the current shareIntent
            // before the listener sees it, and the statistics record gets shareSource, the item id
            // and 1.
            if (platformListener != null && (view instanceof PlatformItemView)) {
                ShareItem item = ((PlatformItemView) view).platformInfo;
                item.intent = shareIntent;
                // 调用回调
                platformListener.onSharePlatformSeleted(item);

                ShareStatistics.getInstance().recordSharePre(shareSource, item.id, 1);
            }
        }

        // 确定自定义渠道框的尺寸
        protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            boolean isPortrait = isPortrait();
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            if (isPortrait) {
                // In portrait, the height becomes the smallest of the measured height, the window
                // content height and the theme's max height, so a long list scrolls. In landscape,
                // the width is forced to the device width and the height is kept.
                int limit = Math.min(Utilities.getWindowContentHeight(getContext()), maxHeight);
                if (height <= limit) {
                    limit = height;
                }
                height = limit;
            } else {
                width = HardwareUtil.getDeviceWidth();
            }
            setMeasuredDimension(width, height);
            // Measures again with exact specs so the children are laid out at the adjusted size
            // rather than the size from the first pass.
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, 1073741824), MeasureSpec.makeMeasureSpec(height, 1073741824));
        }
    }

    // 根布局：触摸到分享渠道框外边或按返回键时直接隐藏
    final class RootLayout extends FrameLayout {
        /**
         * Set by a DOWN outside the panel and cleared by the next UP or CANCEL, so only a gesture
         * that starts outside the panel dismisses it.
         */
        private boolean touchOutsideArmed = false;
        /**
         * Set by a back DOWN. Only a back UP that follows it dismisses, and any other key event
         * clears it.
         */
        private boolean backKeyArmed = false;
        public RootLayout(Context context) {
            super(context);
        }

        // 处理点击事件
        public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
            // Only touches that no child handled are checked, so taps on platform items never
            // dismiss the window.
            boolean handled = super.dispatchTouchEvent(motionEvent);
            if (!handled) {
                Rect rect = new Rect();
                // 获取分享渠道框的点击区域
                platformScrollView.getHitRect(rect);
                // 获取触摸屏幕的位置
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();
                int action = motionEvent.getAction();
                // 判断触摸的目标，在自定义分享渠道框之外
                if (!rect.contains(x, y) && action == MotionEvent.ACTION_DOWN) {
                    touchOutsideArmed = true;
                }
                if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && touchOutsideArmed) {
                    touchOutsideArmed = false;
                    dismiss();
                    handled = true;
                }
            }
            return handled;
        }

        // 如果点击了返回
        public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
            boolean handled = false;
            // The back DOWN returns false (not consumed); only the matching UP is reported as
            // handled.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyEvent.getKeyCode()) {
                backKeyArmed = true;
            } else {
                if (backKeyArmed && keyEvent.getAction() == KeyEvent.ACTION_UP && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    handled = true;
                } else {
                    backKeyArmed = false;
                    handled = super.dispatchKeyEvent(keyEvent);
                }
            }
            return handled;
        }

    }
}
