/*
 * Builds a settings-style role page in this order: a title item, a fixed-height reveal area, a
 * read-record item and an edit-role item, with a divider after each of the last three. The reveal
 * area is a FrameLayout that stacks a loading view, an empty-state text and image, and a tip
 * layout; cardView holds the card when one is shown there. resetView removes the card and hides
 * the loading and empty views. onThemeChange passes theme changes on to every part the window
 * holds.
 */
package com.uc.infoflow.qiqu.business.role;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow2;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.SlotLayout;
import com.uc.framework.ui.widget.LoadingView;
import com.uc.framework.ui.widget.TextView;
import com.uc.framework.ui.widget.toolbar.ToolBar;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.settings.DividerHelper;
import com.uc.infoflow.qiqu.business.settings.TextSettingItem;

import java.util.ArrayList;
import java.util.List;

public final class UserRoleWindow2 extends AbstractWindow2 {
    /**
     * This initialiser runs after super(...) returns, and the constructor then assigns the real
     * observer before building the items that take it.
     */
    private IUiObserver observer = null;

    private LoadingView loadingView;
    /**
     * Assigned only in createContentView, yet the constructor uses it right after super(...), so
     * it relies on the base window calling createContentView then; an initialiser here would run
     * after super and reset it to null.
     */
    private LinearLayout container;
    /**
     * Dividers from addItemView, kept so onThemeChange can restyle them.
     */
    private List itemViews;

    ImageView emptyImage;
    TextView emptyText;
    CardCarouselView cardView;
    FrameLayout revealContainer;
    /** Holds readMoreTip; shown in place of the card while more reading is needed. */
    FrameLayout tipLayout;
    ReadMoreTipView readMoreTip;

    TextSettingItem roleTitleItem;
    private TextSettingItem readRecordItem;
    private TextSettingItem editRoleItem;

    public UserRoleWindow2(Context context, IDefaultWindowCallBacks callBacks, IUiObserver uiObserver) {
        super(context, callBacks);
        observer = uiObserver;
        setTitle(ResTools.getUCString(R.string.user_role_title_bar));
        itemViews = new ArrayList();
        // -1 is MATCH_PARENT; the read-record row uses the standard height, while the title and
        // edit-role rows share the taller params and both carry a bottom text.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(-1, ResTools.getDimenInt(R.dimen.inner_setting_item_linear_height));
        LinearLayout.LayoutParams tallItemParams = new LinearLayout.LayoutParams(-1, ResTools.getDimenInt(R.dimen.inner_setting_item_linear_height2));
        roleTitleItem = new TextSettingItem(getContext(), null, ResTools.getUCString(R.string.user_role_title), (byte) 0);
        roleTitleItem.setBottomText(ResTools.getUCString(R.string.user_role_desc));
        // The title row is display-only: it is built without the observer and is neither clickable
        // nor focusable.
        roleTitleItem.setClickable(false);
        roleTitleItem.setFocusable(false);
        container.addView(roleTitleItem, tallItemParams);
        LinearLayout.LayoutParams revealParams = new LinearLayout.LayoutParams(-1, ResTools.getDimenInt(R.dimen.user_role_reveal_height));
        int revealMargin = ResTools.getDimenInt(R.dimen.user_role_reveal_margin_top);
        revealParams.setMargins(0, revealMargin, 0, revealMargin);
        revealContainer = new FrameLayout(getContext());
        container.addView(revealContainer, revealParams);
        // Dividers follow the reveal area, the read-record item and the edit-role item; there is
        // none between the title and the reveal area.
        addItemView();
        loadingView = new LoadingView(getContext());
        // FrameLayout children stack in the order they are added, so later ones draw on top:
        // loading view, empty text, empty image, then tip layout. Only the loading view starts
        // visible; the empty views are INVISIBLE and the tip layout is GONE.
        revealContainer.addView(loadingView, new FrameLayout.LayoutParams(-1, -1));
        emptyText = new TextView(getContext());
        emptyText.setVisibility(View.INVISIBLE);
        // 17 is Gravity.CENTER, and text size unit 0 means pixels.
        emptyText.setGravity(17);
        emptyText.setTextSize(0, ResTools.getDimenInt(R.dimen.inner_setting_item_text_size));
        revealContainer.addView(emptyText, new FrameLayout.LayoutParams(-1, -1));
        emptyImage = new ImageView(getContext());
        emptyImage.setImageDrawable(ResTools.getDrawable("user_role_empty.png"));
        emptyImage.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ResTools.dpToPxI(180.0f), ResTools.dpToPxI(180.0f));
        imageParams.gravity = 17;
        revealContainer.addView(emptyImage, imageParams);
        tipLayout = new FrameLayout(getContext());
        tipLayout.setVisibility(View.GONE);
        readMoreTip = new ReadMoreTipView(getContext());
        tipLayout.addView(readMoreTip, new FrameLayout.LayoutParams(-1, -1));
        revealContainer.addView(tipLayout, new FrameLayout.LayoutParams(-1, -1));
        readRecordItem = new TextSettingItem(getContext(), observer, ResTools.getUCString(R.string.user_role_read_record));
        // The two lower items are built with the observer and given click actions 380 and 464.
        readRecordItem.setItemClickAction(380);
        container.addView(readRecordItem, itemParams);
        addItemView();
        editRoleItem = new TextSettingItem(getContext(), observer, ResTools.getUCString(R.string.user_role_edit_role_title));
        editRoleItem.setItemClickAction(464);
        editRoleItem.setBottomText(ResTools.getUCString(R.string.user_role_edit_role_desc));
        container.addView(editRoleItem, tallItemParams);
        addItemView();
        // Applies theme colours once every view exists.
        onThemeChange();
    }

    final void resetView() {
        // Detaches the card from whatever parent holds it before dropping the reference, so no
        // stale card is left in the layout.
        if (this.cardView != null && (this.cardView.getParent() instanceof ViewGroup)) {
            ((ViewGroup) this.cardView.getParent()).removeView(this.cardView);
        }
        this.cardView = null;
        // The loading and empty views become GONE rather than INVISIBLE; tipLayout keeps whatever
        // visibility it had.
        this.emptyText.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
        this.emptyImage.setVisibility(View.GONE);
    }

    @Override
    protected final View createContentView() {
        this.container = new LinearLayout(getContext());
        this.container.setOrientation(LinearLayout.VERTICAL);
        this.container.setClipChildren(false);
        SlotLayout.SlotLayoutParams slotLayoutParams = new SlotLayout.SlotLayoutParams(-1);
        slotLayoutParams.type = 1;
        // The container goes into the base layer with slot type 1 and is also returned as the
        // content view.
        this.baseLayer.addView(this.container, slotLayoutParams);
        return this.container;
    }

    // Appends a divider to the container and keeps it for theme updates.
    private void addItemView() {
        // Does nothing until createContentView has set container; itemViews is created here if it
        // is still null.
        if (this.container != null) {
            DividerHelper divider = DividerHelper.addInnerDivider(getContext(), this.container);
            if (this.itemViews == null) {
                this.itemViews = new ArrayList();
            }
            this.itemViews.add(divider);
        }
    }

    @Override
    protected final ToolBar createToolBar() {
        return null;
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        // Each part is null-checked, so this also works when a part is absent, such as cardView
        // after resetView.
        if (this.cardView != null) {
            this.cardView.onThemeChanged();
        }
        if (this.roleTitleItem != null) {
            this.roleTitleItem.onThemeChange();
        }
        if (this.editRoleItem != null) {
            this.editRoleItem.onThemeChange();
        }
        if (this.readRecordItem != null) {
            this.readRecordItem.onThemeChange();
        }
        if (this.itemViews != null) {
            for (DividerHelper divider : (List<DividerHelper>) this.itemViews) {
                if (divider != null) {
                    divider.onThemeChange();
                }
            }
        }
        if (this.loadingView != null) {
            this.loadingView.onThemeChange();
        }
        if (this.readMoreTip != null) {
            this.readMoreTip.onThemeChange();
        }
        // emptyText and emptyImage are used without checks, so this must not run before the
        // constructor creates them; the image is fetched again so it follows the current theme's
        // resources.
        this.emptyText.setTextColor(ResTools.getColor("default_grayblue"));
        this.emptyImage.setImageDrawable(ResTools.getDrawable("user_role_empty.png"));
    }
}
