/*
 * Builds a full-screen interest picker with a back icon, a title and subtitle, a scrollable stack
 * of capsule toggle tags built one row per label/value group, and a start button. Tapping a tag
 * toggles it and keeps the static selectedTags list in step with that tag's value. Tapping start
 * with at least one selection fades in a loading circle and posts an InterestPanelRefreshTask 500
 * ms later; with nothing selected it only shows a toast. submitSelectedTags hands selectedTags to
 * the observer as action 224, and the loading circle is stopped when the window enters state 7 or
 * when stopLoading is called.
 */
package com.uc.infoflow.qiqu.channel.widget.interest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.AbstractWindow;
import com.uc.framework.UICallBacks;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;

import java.util.ArrayList;

/**
 * 视图说明：兴趣选择窗口
 * 
 * 这是一个极简的兴趣选择窗口，用于引导用户选择感兴趣的分类。
 */
public final class InterestSimpleWindow extends AbstractWindow implements View.OnClickListener {
    /**
     * Resolved once when the class loads, so these keep the color values of whatever theme was
     * active at that moment.
     */
    private static final int yellowColor = ResTools.getColor("constant_yellow");
    private static final int whiteColor = ResTools.getColor("default_white");

    /**
     * Read by both StartButton's constructor and addTagRow, so it must be assigned before either
     * runs in the window constructor.
     */
    private int grayBlueColor;

    /**
     * Labels are the visible text and values are the strings stored in selectedTags and matched
     * against preselected ids. The two arrays pair by index, so a value array needs at least as
     * many entries as its label array. For example, tapping the label "娱乐" stores "明星娱乐".
     */
    private static final String[] groupOneLabels = { "时政", "社会", "娱乐", "体育" };
    private static final String[] groupOneValues = { "时政", "社会", "明星娱乐", "其它体育" };

    private static final String[] groupTwoLabels = { "财经", "历史", "军事" };
    private static final String[] groupTwoValues = { "财经", "历史", "军事" };

    private static final String[] groupThreeLabels = { "科技", "奇闻", "冷知识", "影视" };
    private static final String[] groupThreeValues = { "科技", "奇闻", "冷知识", "影视" };

    private static final String[] groupFourLabels = { "NBA", "足球", "股票" };
    private static final String[] groupFourValues = { "NBA", "足球", "股票" };

    private static final String[] groupFiveLabels = { "互联网", "国际", "汽车", "搞笑" };
    private static final String[] groupFiveValues = { "互联网", "国际要闻", "汽车", "搞笑" };

    private static final String[] groupSixLabels = { "星座", "养生", "家居" };
    private static final String[] groupSixValues = { "星座", "养生", "家居" };

    private static final String[] groupSevenLabels = { "房产", "教育", "育儿", "美食" };
    private static final String[] groupSevenValues = { "房产", "教育", "育儿", "美食" };

    private static final String[] groupEightLabels = { "时尚", "男女", "美容" };
    private static final String[] groupEightValues = { "时尚", "男女", "美容瘦身" };

    private static final String[] groupNineLabels = { "游戏", "旅游" };
    private static final String[] groupNineValues = { "游戏", "旅游" };

    /**
     * Gets one entry per tag built in addTagRow, in row order, which makes 30 entries for the nine
     * groups.
     */
    private ArrayList allTagValues = new ArrayList();
    /**
     * Static, so it is shared by every instance and by submitSelectedTags. Each new window clears
     * it, which means building a window discards the previous window's selection.
     */
    static ArrayList selectedTags = new ArrayList();

    /**
     * Created lazily on the first start click that has a selection, then reused on later clicks.
     */
    private LoadingCircleView loadingView;
    private ImageView backButton;
    /**
     * The value 1 makes a valid start click report a user-role click statistic.
     */
    private int mFrom;
    
    IUiObserver observer;

    // 将已选的兴趣标签交给observer处理
    static void submitSelectedTags(InterestSimpleWindow window) {
        // The observer receives the same list object held in selectedTags, and the params object
        // is recycled as soon as handleAction returns.
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.INTEREST_TAGS, selectedTags);
        window.observer.handleAction(224, params, null);
        params.recycle();
    }
    
    public InterestSimpleWindow(Context context, UICallBacks callBacks, IUiObserver o, ArrayList selectedIds, int from) {
        super(context, callBacks, AbstractWindow.WindowLayerType.USE_BASE_AND_BAR_LAYER);
        mFrom = from;
        // Clearing and then copying must happen before the addTagRow calls, because those calls
        // mark tags as preselected by checking selectedTags. A null selectedIds leaves every tag
        // unselected.
        selectedTags.clear();

        if (selectedIds != null) {
            selectedTags.addAll(selectedIds);
        }

        setDrawBackground(false);
        setSwipeEnabled(true);

        this.observer = o;

        // Must stay ahead of the StartButton construction and the addTagRow calls, which both read
        // this field.
        grayBlueColor = ResTools.getColor("default_grayblue");

        // 界面所有元素的最外层总容器（RelativeLayout）：
        RelativeLayout topHolder = new RelativeLayout(getContext());

        // 窗口“左上角”的返回键：
        backButton = new ImageView(getContext());
        backButton.setOnClickListener(this);
        backButton.setImageDrawable(ResTools.getDrawableSmart("interest_simple_view_back_icon.png"));
        RelativeLayout.LayoutParams backButtonRelativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        backButtonRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        backButtonRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The same 13 dp on every side enlarges the back icon's touch area without moving its
        // image.
        int padding = (int) Utilities.convertDipToPixels(getContext(), 13);
        int paddingTB = (int) Utilities.convertDipToPixels(getContext(), 13);
        backButton.setPadding(padding, paddingTB, padding, paddingTB);
        topHolder.addView(backButton, backButtonRelativeLayoutParams);

        // 窗口“顶部居中”的主标题和副标题：
        TextView title = new TextView(getContext());
        title.setTextSize(30);
        title.setTextColor(0xff333333);
        title.setText(ResTools.getUCString(R.string.infoflow_interest_simple_view_main_title));
        // The ids 1, 2 and 3 anchor the RelativeLayout rules: the subtitle sits BELOW 1, and the
        // scroll view sits BELOW 2 and ABOVE 3. Changing an id breaks that vertical chain.
        title.setId(1);
        RelativeLayout.LayoutParams titleRelativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Vertical spacing scales with the window height. A 1920 px window gives a top margin of
        // 0.03 × 1920 = 57.6, truncated to 57 px.
        titleRelativeLayoutParams.topMargin = (int) (HardwareUtil.windowHeight * 0.03f);
        titleRelativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topHolder.addView(title, titleRelativeLayoutParams);

        TextView heroTextView = new TextView(getContext());
        heroTextView.setTextSize(14);
        heroTextView.setTextColor(0xff999999);
        heroTextView.setText(ResTools.getUCString(R.string.infoflow_interest_simple_view_sub_title));
        heroTextView.setId(2);
        RelativeLayout.LayoutParams heroTextViewRelativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        heroTextViewRelativeLayoutParams.topMargin = (int) (HardwareUtil.windowHeight * 0.008f);
        heroTextViewRelativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        heroTextViewRelativeLayoutParams.addRule(RelativeLayout.BELOW, 1);
        topHolder.addView(heroTextView, heroTextViewRelativeLayoutParams);

        // 窗口“底部居中”的确认按钮：
        StartButton startButton = new StartButton(getContext());
        startButton.setOnClickListener(this);
        startButton.setTextSize(16);
        startButton.setTextColor(whiteColor);
        startButton.setText(ResTools.getUCString(R.string.infoflow_interest_simple_view_button_text));
        startButton.setId(3);
        startButton.setGravity(Gravity.CENTER);
        int width = (int) Utilities.convertDipToPixels(getContext(), 197);
        int height = (int) Utilities.convertDipToPixels(getContext(), 44);
        RelativeLayout.LayoutParams startButtonRelativeLayoutParams = new RelativeLayout.LayoutParams(width, height);
        // A 1920 px window height gives 134 px here. When the device width is 640 or less, the
        // margin is scaled to 134 × 0.9 = 120.6, which truncates to 120 px.
        startButtonRelativeLayoutParams.bottomMargin = (int) (HardwareUtil.windowHeight * 0.07f);
        if (HardwareUtil.getDeviceWidth() <= 640) {
            startButtonRelativeLayoutParams.bottomMargin = (int) (startButtonRelativeLayoutParams.bottomMargin * 0.9f);
        }
        startButtonRelativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        startButtonRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        topHolder.addView(startButton, startButtonRelativeLayoutParams);

        // 窗口“副标题”下方、“底部按钮”上方的显示区域 → 用于显示兴趣分类；可垂直滚动
        ScrollView scrollView = new ScrollView(getContext());
        // MATCH_PARENT is limited by the ABOVE and BELOW rules, so the scroll area fills exactly
        // the gap between the subtitle and the start button.
        RelativeLayout.LayoutParams scrollViewRelativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollViewRelativeLayoutParams.topMargin = (int) (HardwareUtil.windowHeight * 0.014f);
        scrollViewRelativeLayoutParams.addRule(RelativeLayout.ABOVE, 3);
        scrollViewRelativeLayoutParams.addRule(RelativeLayout.BELOW, 2);
        topHolder.addView(scrollView, scrollViewRelativeLayoutParams);

        // 让上面的显示区域（ScrollView）中的所有分类，全部水平居中显示：
        LinearLayout holder = new LinearLayout(getContext());
        holder.setOrientation(LinearLayout.VERTICAL);
        holder.setGravity(Gravity.CENTER_HORIZONTAL);

        // 每组兴趣标签占一行
        addTagRow(holder, groupOneLabels, groupOneValues);
        addTagRow(holder, groupTwoLabels, groupTwoValues);
        addTagRow(holder, groupThreeLabels, groupThreeValues);
        addTagRow(holder, groupFourLabels, groupFourValues);
        addTagRow(holder, groupFiveLabels, groupFiveValues);
        addTagRow(holder, groupSixLabels, groupSixValues);
        addTagRow(holder, groupSevenLabels, groupSevenValues);
        addTagRow(holder, groupEightLabels, groupEightValues);
        addTagRow(holder, groupNineLabels, groupNineValues);

        // 预留一个底部间距给ScrollView区域
        int bottomPadding = (int) Utilities.convertDipToPixels(getContext(), 11);
        holder.setPadding(0, 0, 0, bottomPadding);
        scrollView.addView(holder);

        // 在baseLayer中显示所有的元素：
        mBaseLayer.addView(topHolder);

        // 主题类型为1时，在顶层加一个半透明黑色蒙版
        if (ThemeManager.getInstance().currentTheme.themeType == 1) {
            View view = new View(getContext());
            view.setBackgroundColor(0x80000000);
            mTopLayer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Each tag is a fixed 69 × 30 dp and sits 11 dp below the row above. A 9 dp right margin
     * follows every tag except the last, so a four-tag row is 4 × 69 + 3 × 9 = 303 dp wide and is
     * centered in the vertical holder.
     */
    private void addTagRow(LinearLayout parent, String[] labels, String[] values) {
        LinearLayout tagRow = new LinearLayout(getContext());
        int margin = (int) Utilities.convertDipToPixels(getContext(), 9);
        int width = (int) Utilities.convertDipToPixels(getContext(), 69);
        int height = (int) Utilities.convertDipToPixels(getContext(), 30);
        for (int i = 0; i < labels.length; i++) {
            SelectionTextView selectionTextView = new SelectionTextView(getContext(), labels[i], values[i]);
            String tag = values[i];
            // Preselection is matched on the stored value, not the label, so selectedIds must hold
            // values such as "国际要闻" rather than "国际".
            if (selectedTags.contains(tag)) {
                selectionTextView.setSelectedAnimated(true, false);
            }
            allTagValues.add(values[i]);
            selectionTextView.setOnClickListener(this);

            selectionTextView.setTextSize(14);
            int strokeWidth = ResTools.dpToPxI(1.0f);
            int yellow = ResTools.getColor("constant_yellow");
            // The capsule height equals the tag height, so the rounded ends fit the 30 dp view.
            // Both drawables use a 1 dp stroke and differ only in color.
            selectionTextView.unselectedDrawable = CustomizedUiUtils.getCapsuleDrawable(height, strokeWidth, ResTools.getColor("default_grayblue"));
            selectionTextView.selectedDrawable = CustomizedUiUtils.getCapsuleDrawable(height, strokeWidth, ResTools.getColor("constant_yellow"));
            selectionTextView.setTextColor(Utilities.getColorStateList(grayBlueColor, yellow, yellow));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            if (i != labels.length - 1) {
                params.rightMargin = margin;
            }
            params.topMargin = (int) Utilities.convertDipToPixels(getContext(), 11);
            tagRow.addView(selectionTextView, params);
        }
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.gravity = Gravity.CENTER_HORIZONTAL;
        parent.addView(tagRow, rowParams);
    }

    /**
     * A rounded rectangle with a 7 dp corner radius, filled with grayBlueColor. Pressed feedback
     * is a separate translucent overlay drawn over the content instead of a swapped background.
     */
    private final class StartButton extends TextView {

        private Drawable pressedDrawable;

        public StartButton(Context context) {
            super(context);
            int s = (int) Utilities.convertDipToPixels(getContext(), 7);
            float[] outerR2 = new float[] { s, s, s, s, s, s, s, s };
            ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(outerR2, null, null));
            drawable.getPaint().setColor(grayBlueColor);
            drawable.getPaint().setAntiAlias(true);// 设置画笔的抗锯齿效果
            drawable.getPaint().setStyle(Paint.Style.FILL);
            drawable.getPaint().setStrokeWidth(1.0f);
            setBackgroundDrawable(drawable);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            int action = ev.getAction();
            boolean result = super.onTouchEvent(ev);
            switch (action) {
            case MotionEvent.ACTION_DOWN: {
                setPressed(true);
                invalidate();
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE: {
                setPressed(false);
                invalidate();
                break;
            }
            }
            return result;
        }
        
        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            if (isPressed()) {
                getPressedDrawable().setBounds(0, 0, getWidth(), getHeight());
                getPressedDrawable().draw(canvas);
            }
        }
        
        /**
         * Built on first use and cached, so repeated presses reuse a single drawable.
         */
        private Drawable getPressedDrawable() {
            if (pressedDrawable == null) {
                int s = (int) Utilities.convertDipToPixels(getContext(), 7);
                float[] outerR2 = new float[] { s, s, s, s, s, s, s, s };
                ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(outerR2, null, null));
                drawable.getPaint().setColor(0x19000000);
                drawable.getPaint().setAntiAlias(true);// 设置画笔的抗锯齿效果
                drawable.getPaint().setStyle(Paint.Style.FILL);
                pressedDrawable = drawable;
            }
            return pressedDrawable;
        }
    }

    /**
     * This single listener serves the tags, the start button, the back icon and the loading view.
     * It tells them apart by type, or by identity for the back icon.
     */
    public final void onClick(View v) {
        if (v instanceof SelectionTextView) {
            SelectionTextView tv = (SelectionTextView) v;
            // The toggle flips the view's selected state first. The tag is then always removed and
            // re-added only when now selected, so repeated taps never leave duplicates. For
            // example, tapping "体育" adds "其它体育", and tapping it again removes it.
            tv.setSelected(!tv.isSelected());
            String tag = tv.tag;
            boolean selected = v.isSelected();
            selectedTags.remove(tag);
            if (selected) {
                selectedTags.add(tag);
            }
        } else if (v instanceof StartButton) {
            // Any non-empty selection allows submission; there is no upper limit.
            boolean canGo = selectedTags.size() != 0;
            if (canGo) {
                if(mFrom == 1){
                    WaStatTracker.getInstance();
                    WaStatTracker.reportUserRoleClick(2);
                }
                if (loadingView == null) {
                    loadingView = new LoadingCircleView(getContext());
                    loadingView.setOnClickListener(this);
                }
                // Removing before adding lets repeated start taps reuse the same loading view,
                // since adding a view that still has a parent throws.
                mBaseLayer.removeView(loadingView);
                mBaseLayer.addView(loadingView);
                View view = loadingView;
                if (view != null) {
                    // A 300 ms fade from transparent to opaque runs each time the view is
                    // re-added.
                    AlphaAnimation aa = new AlphaAnimation(0f, 1f);
                    aa.setDuration(300);
                    view.startAnimation(aa);
                }

                loadingView.startLoading();
                // The task runs on this view's handler after 500 ms and receives this window.
                postDelayed(new InterestPanelRefreshTask(this), 500);
            } else {
                String text = ResTools.getUCString(R.string.infoflow_interest_clik_with_no_selection_tip);
                ToastManager.getInstance().showText(text, Toast.LENGTH_SHORT);
            }
        } else if (backButton == v) {
            // Without callbacks the back icon does nothing.
            if(mCallBacks != null){
                mCallBacks.onWindowExitEvent(true);
            }
        }
    }

    @Override
    protected void dispatchStateChange(byte newState) {
        super.dispatchStateChange(newState);
        // The loading circle is stopped only for state 7; every other state leaves it running.
        if (newState == 7) {
            stopLoading();
        }
    }

    /**
     * Does nothing until a start click with a selection has created loadingView.
     */
    public void stopLoading() {
        if (loadingView != null) {
            loadingView.stopLoading();
        }
    }
}
