package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.view.Gravity;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.auto.theme.ThemeMaskDrawable;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.wemedia.bean.MenuButton;
import com.uc.infoflow.qiqu.business.wemedia.grid.WemediaItemFactory;
import com.uc.infoflow.qiqu.business.wemedia.window.ParamKeys;
import com.uc.util.base.thread.ThreadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical layout: a 1 px line on top, then a row holding the more button and the tags.
 */
public final class HeaderStatusView extends LinearLayout implements View.OnClickListener {
    /**
     * Used for the more button's width and for placing its red dot.
     */
    private static final int iconWidth = ResTools.dpToPxI(50.0f);
    IUiObserver observer;
    public boolean hasUnread;
    private LinearLayout tagRow;
    public ImageView moreButton;
    private View divider;
    private List tags;
    private List dividers;

    public HeaderStatusView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        this.divider = new View(getContext());
        addView(this.divider, new LinearLayout.LayoutParams(-1, 1));
        this.tagRow = new LinearLayout(getContext());
        this.tagRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(this.tagRow, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        this.moreButton = new RedDotButton(getContext());
        this.moreButton.setScaleType(ImageView.ScaleType.CENTER);
        this.moreButton.setClickable(true);
        this.moreButton.setOnClickListener(this);
        this.dividers = new ArrayList();
        // Starts with no tags, so the more button fills the row.
        setTags(false, null);
        onThemeChange();
    }

    public final void setTags(boolean showMore, List buttons) {
        if (buttons == null || buttons.isEmpty()) {
            layoutTags(showMore, null);
            return;
        }
        TagView tagView;
        List tagViews = new ArrayList();
        for (int i = 0; i < buttons.size(); i++) {
            MenuButton menuButton = (MenuButton) buttons.get(i);
            // index is the position in the given list, so skipped entries leave gaps among the
            // shown tags.
            menuButton.index = i;
            // Buttons with an empty name get no tag.
            if (menuButton == null || StringUtils.isEmpty(menuButton.name)) {
                tagView = null;
            } else {
                tagView = new TagView(getContext(), menuButton);
            }
            if (tagView != null) {
                tagView.setOnClickListener(this);
                tagViews.add(tagView);
            }
        }
        layoutTags(showMore, tagViews);
    }

    private void layoutTags(boolean showMore, List tagViews) {
        this.tagRow.removeAllViews();
        this.dividers.clear();
        this.tags = tagViews;
        // With no tags, the more button takes the whole row. With tags, it is shown only when
        // showMore is set, at iconWidth wide.
        if (this.tags == null || this.tags.isEmpty()) {
            this.tagRow.addView(this.moreButton, -1, -1);
            return;
        }
        if (showMore) {
            this.tagRow.addView(this.moreButton, iconWidth, -1);
        }
        LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(0, -1, 1.0f);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(1, -1);
        // Each tag is preceded by a 1 px divider. Tags split the remaining width equally (weight
        // 1).
        for (TagView tagView : (List<TagView>) this.tags) {
            View dividerView = new View(getContext());
            this.dividers.add(dividerView);
            this.tagRow.addView(dividerView, dividerParams);
            this.tagRow.addView(tagView, tagParams);
        }
        updateTagColors();
    }

    public final void onThemeChange() {
        this.divider.setBackgroundColor(ResTools.getColor("default_gray10"));
        this.moreButton.setImageDrawable(ResTools.getDrawable("chat_icon.png"));
        this.moreButton.setBackgroundDrawable(WemediaItemFactory.getPressDrawable());
        updateTagColors();
    }

    private void updateTagColors() {
        // Dividers exist only alongside tags, so both are skipped when there are none.
        if (this.tags != null && !this.tags.isEmpty()) {
            for (TagView tagView : (List<TagView>) this.tags) {
                tagView.onThemeChange();
            }
            for (View view : (List<View>) this.dividers) {
                view.setBackgroundColor(ResTools.getColor("default_gray10"));
            }
        }
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Clicks do nothing until an observer is set.
        if (this.observer != null) {
            if (view == this.moreButton) {
                // Turns off clicks on the button and posts EnableClickTask for 200 ms later.
                this.moreButton.setClickable(false);
                ThreadManager.postDelayed(2, new EnableClickTask(this), 200);
            } else if (view instanceof TagView) {
                TagView tagView = (TagView) view;
                int[] iArr = new int[2];
                tagView.getLocationInWindow(iArr);
                Rect rect = new Rect();
                // Tag position in the window, with the tag's width but the whole header's height.
                rect.set(iArr[0], iArr[1], iArr[0] + tagView.getWidth(), iArr[1] + getHeight());
                ActionParams params = ActionParams.obtain();
                params.put(ParamKeys.MESSAGE_ID_3, tagView.tag);
                params.put(ParamKeys.MESSAGE_ID_4, rect);
                this.observer.handleAction(20, params, null);
                // Recycled after the call, so the observer must not keep params.
                params.recycle();
            }
        }
    }

    private final class RedDotButton extends ImageView {
        private float dotOffsetX = (-ResTools.dpToPxF(8.0f));
        private float dotOffsetY = ResTools.dpToPxF(6.0f);
        private final ThemeMaskDrawable dotPaint = ThemeMaskDrawable.create("constant_red");

        public RedDotButton(Context context) {
            super(context);
            this.dotPaint.setAntiAlias(true);
        }

        /**
         * The dot is drawn only while hasUnread is set. Changing that field shows only after a
         * redraw.
         */
        @Override
        public final void draw(Canvas canvas) {
            super.draw(canvas);
            if (HeaderStatusView.this.hasUnread) {
                int dpToPxI = ResTools.dpToPxI(2.5f);
                // x is the center plus half of iconWidth, minus the radius, plus dotOffsetX.
                // Example: a 200 px button, iconWidth 150 and radius 8 give 100 + 75 - 8 +
                // dotOffsetX.
                canvas.drawCircle(((((float) (getWidth() / 2)) + ((float) (HeaderStatusView.iconWidth / 2))) - ((float) dpToPxI)) + this.dotOffsetX, this.dotOffsetY + ((float) dpToPxI), (float) dpToPxI, this.dotPaint);
            }
        }
    }

    private final class TagView extends LinearLayout {
        private ImageView icon;
        MenuButton tag;
        private TextView label;

        TagView(Context context, MenuButton menuButton) {
            super(context);
            this.tag = menuButton;
            setGravity(Gravity.CENTER_HORIZONTAL);
            // The fold icon appears only for buttons with sub menus.
            if (this.tag.hasSubMenus()) {
                this.icon = new ImageView(getContext());
                this.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                layoutParams.setMargins(0, 0, (int) Utilities.convertDipToPixels(getContext(), 8.0f), 0);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                addView(this.icon, layoutParams);
            }
            this.label = new TextView(getContext());
            this.label.setText(this.tag.name);
            // Unit 0 is pixels; the size is 15 dp converted to pixels.
            this.label.setTextSize(0, (float) Utilities.convertDipToPixels(getContext(), 15.0f));
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
            layoutParams2.gravity = Gravity.CENTER_VERTICAL;
            addView(this.label, layoutParams2);
            onThemeChange();
        }

        final void onThemeChange() {
            if (this.icon != null) {
                this.icon.setImageDrawable(ResTools.getDrawable("icon_fold_menu.png"));
            }
            this.label.setTextColor(ResTools.getColor("default_grayblue"));
            setBackgroundDrawable(WemediaItemFactory.getPressDrawable());
        }
    }
}
