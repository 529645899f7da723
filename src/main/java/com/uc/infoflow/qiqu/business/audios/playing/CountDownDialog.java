/*
 * Bottom-anchored dialog that lists countdown choices as rows, each with a label, a seconds value
 * and a check icon. The constructor builds a vertical LinearLayout with a title, adds eight rows
 * through addOption, checks the 0-second row, and sets up a full-width dimmed window at the bottom
 * of the screen. Tapping a row hands its seconds to the shared observer through
 * CountDownClickListener. The check marks move only when selectOption is called.
 */
package com.uc.infoflow.qiqu.business.audios.playing;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

import java.util.ArrayList;
import java.util.List;

public final class CountDownDialog extends Dialog {

    /**
     * Content view. Rows are appended in addOption order, so their screen order matches the calls
     * below the title, and the items list holds the same rows in the same order.
     */
    private LinearLayout container;
    //选项
    private List<CountDownItem> items = new ArrayList();
    //标题
    private TextView titleView;
    //参数传递对象
    IUiObserver observer;

    public CountDownDialog(Context context, IUiObserver observer) {
        super(context, R.style.FullHeightTransparentDialog);
        setCanceledOnTouchOutside(true);
        this.observer = observer;

        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        setContentView(container);

        titleView = new TextView(AppContextHolder.getContext());
        float textSize = ResTools.getDimen(R.dimen.ximalaya_playing_header_textsize);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        titleView.setText(ResTools.getUCString(R.string.audio_count_down_title));
        titleView.setTextColor(ResTools.getColor("default_grayblue"));
        // The title row spans the full width, and its height comes from a dimen rather than from
        // its text.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResTools.getDimenInt(R.dimen.ximalaya_playing_header_height));
        lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        container.addView(titleView, lp);

        // Row values are 0, then minutes times 60 (600 up to 7200), and -2 for the last row. The
        // values are distinct, so selectOption marks at most one row.
        addOption(ResTools.getUCString(R.string.audio_count_down_none), 0);
        addOption(ResTools.getUCString(R.string.audio_count_down_10_min), 60 * 10);
        addOption(ResTools.getUCString(R.string.audio_count_down_20_min), 60 * 20);
        addOption(ResTools.getUCString(R.string.audio_count_down_30_min), 60 * 30);
        addOption(ResTools.getUCString(R.string.audio_count_down_60_min), 60 * 60);
        addOption(ResTools.getUCString(R.string.audio_count_down_90_min), 60 * 90);
        addOption(ResTools.getUCString(R.string.audio_count_down_120_min), 60 * 120);
        addOption(ResTools.getUCString(R.string.audio_count_down_current), -2);

        // The dialog starts with the 0-second row checked. Callers pass the current value to
        // selectOption to move the check.
        selectOption(0);

        container.setBackgroundColor(ResTools.getColor("default_white"));
        container.setPadding(ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12), 0,
                ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12), 0);

        //初始化对话框
        Window window = getWindow();
        WindowManager.LayoutParams lp1 = window.getAttributes();
        lp1.windowAnimations = R.style.dialog_pushpop;//设置窗口弹出动画
        // dimAmount only takes effect with FLAG_DIM_BEHIND, which is added next. A value of 0.5
        // darkens the screen behind the dialog by half.
        lp1.dimAmount = 0.5f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(lp1);
        // Set after setContentView: the window spans the full width, its height wraps the rows,
        // and BOTTOM gravity pins it to the screen's bottom edge.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Builds a row, sets its label and seconds, and adds it 50 dp tall at the end of container
     * while recording it in items. Both must stay in step for selectOption to reach every visible
     * row.
     */
    private void addOption(String label, int seconds) {
        CountDownItem item = new CountDownItem(getContext());
        item.label.setText(label);
        item.seconds = seconds;

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResTools.dpToPxI(50));
        container.addView(item, lp);
        items.add(item);
    }

    /**
     * 选中指定时间的选项
     *
     * @param time 选项对应的秒数
     */
    public void selectOption(int time) {
        if (items == null) return;

        // A row's check shows when its seconds equal time and is otherwise INVISIBLE, so the space
        // stays reserved. For example, selectOption(1800) checks only the row added with 60 * 30,
        // while a value that matches no row, such as 45, hides every check.
        for (CountDownItem item : items) {
            boolean selected = item.seconds == time;
            item.checkIcon.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Inner, non-static row, which lets it pass CountDownDialog.this to its click listener.
     * seconds is filled in by addOption after construction.
     */
    final class CountDownItem extends FrameLayout {

        int seconds;
        TextView label = new TextView(getContext());
        ImageView checkIcon;

        public CountDownItem(Context context) {
            super(context);

            label.setTextColor(ResTools.getColor("default_grayblue"));
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimenInt(R.dimen.common_text_size_14));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            addView(label, lp);

            checkIcon = new ImageView(getContext());
            Drawable d;
            // The icon is chosen by day or night mode once, at construction. Rows built before a
            // mode change keep the old icon.
            if (ResTools.isDayMode()) {
                d = ResTools.getDrawable("check.png");
            } else {
                d = ResTools.getDrawable("check_wt.png");
            }
            checkIcon.setImageDrawable(d);
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            flp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            addView(checkIcon, flp);

            setOnClickListener(new CountDownClickListener(this, CountDownDialog.this));
        }
    }
}
