/*
 * Shows a title of up to two lines beside a delete button in a horizontal row. initViews must run
 * before bind, because bind throws while the title view is missing; bind also requires an Article
 * of type TITLE_DELETE. The title colour is the theme's default_grayblue plus an integer offset
 * parsed from the article's opInfo, and onThemeChanged reapplies that sum. Delete clicks go
 * through DeleteButtonClickListener to the listener that bind built from the current data.
 */
package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.auto.theme.ThemeImageView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.fontsize.InfoFlowTextView;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;

public final class TitleDeleteCard extends AbstractInfoFlowCard {

    private InfoFlowTextView titleView;
    /**
     * Integer offset added to the base colour; reset to 0 on each bind and reused by
     * onThemeChanged.
     */
    private int titleColor;
    private ThemeImageView deleteButton;
    /**
     * Package-private so DeleteButtonClickListener can read it at click time; null until the first
     * bind.
     */
    OnClickListener deleteClickListener;

    public TitleDeleteCard(Context context) {
        super(context);
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        if(this.titleView != null) {
            // The base colour and the offset are summed as plain ints, matching what bind applied.
            this.titleView.setTextColor(ResTools.getColor("default_grayblue") + this.titleColor);
        }

        if(this.deleteButton != null) {
            this.deleteButton.setBackgroundDrawable(ResTools.getXxhdpiDrawable("infoflow_delete.png", "default_grayblue"));
        }

    }

    @Override
    public final void initViews(Context context) {
        int textMargin = (int)ResTools.getDimen(R.dimen.infoflow_item_text_margin_12);
        int tvVerticalPadding = (int)ResTools.getDimen(R.dimen.infoflow_item_padding);
        LinearLayout titleContainer = new LinearLayout(this.getContext());
        titleContainer.setOrientation(0);
        titleContainer.setPadding(textMargin, tvVerticalPadding, textMargin, tvVerticalPadding);
        this.addView(titleContainer);
        this.titleView = new InfoFlowTextView(context);
        this.titleView.setLineSpacing(ResTools.getDimen(R.dimen.infoflow_item_title_title_line_spacing), 1.0F);
        this.titleView.setMaxLines(2);
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        this.titleView.setPadding(0, 0, textMargin, 0);
        // Only the title has a weight, so it takes all the free width while the button keeps its
        // fixed size.
        LinearLayout.LayoutParams title_lp = new LinearLayout.LayoutParams(-2, -2, 19.0F);
        titleContainer.addView(this.titleView, title_lp);
        View deleteButton = this.getDeleteButton();
        int deleteButton_ButtonSize = ResTools.getDimenInt(R.dimen.infoflow_delete_size);
        LinearLayout.LayoutParams deleteButtonLayout = new LinearLayout.LayoutParams(deleteButton_ButtonSize, deleteButton_ButtonSize);
        // 21 is Gravity.RIGHT | Gravity.CENTER_VERTICAL, which keeps the button at the row's right
        // edge, vertically centred.
        deleteButtonLayout.gravity = 21;
        titleContainer.addView(deleteButton, deleteButtonLayout);
        this.onThemeChanged();
    }

    /**
     * Creates the button once, semi-transparent at alpha 0.15. Its click-expansion container comes
     * from ClickExpandDataSource for this card, and clicks go through DeleteButtonClickListener.
     */
    final View getDeleteButton() {
        if(this.deleteButton == null) {
            this.deleteButton = new InfoflowCardDeleteButton(this.getContext(), new ClickExpandDataSource(this));
            this.deleteButton.setIconDrawable(ResTools.getXxhdpiDrawable("infoflow_delete.png", "default_grayblue"));
            this.deleteButton.setAlpha(0.15f);
            this.deleteButton.setOnClickListener(new DeleteButtonClickListener(this));
        }

        return this.deleteButton;
    }

    @Override
    public final void bind(int position, BaseChannelArticle data) {
        // Data must be an Article of card type TITLE_DELETE and setupViews must have run.
        if(this.titleView == null || (data == null || !(data instanceof Article) || data.getCardType() != CardTypes.TITLE_DELETE)) {
            throw new RuntimeException("Invalid card data or widget is null. DataType:" + (data == null ? "null" : String.valueOf(data.getCardType())) + " CardType:" + CardTypes.TITLE_DELETE);
        } else {
            Article article = (Article)data;
            String extInfo = article.getSecondaryInfo().opInfo;
            // Reset first so a reused card does not keep the previous article's colour when opInfo
            // has no title_color.
            this.titleColor = 0;
            this.titleView.setTextColor(ResTools.getColor("default_grayblue"));
            if(!StringUtils.isEmpty(extInfo)) {
                // opInfo holds key:value pairs separated by semicolons, and only the first
                // title_color entry counts. Example: "a:1;title_color:5" sets titleColor to 5 and
                // the colour to default_grayblue + 5.
                String[] parts = extInfo.split(";");

                    for(int index = 0; index<parts.length; ++index) {
                        String s = parts[index];
                        String[] subSplit = s.split(":");
                        if(("title_color").equals(subSplit[0])) {
                            // Integer.valueOf throws NumberFormatException for a non-numeric
                            // value, and the exception propagates out of bind.
                            this.titleColor = Integer.valueOf(subSplit[1]).intValue();
                            this.titleView.setTextColor(ResTools.getColor("default_grayblue") + this.titleColor);
                            break;
                        }
                    }
                }

            this.titleView.setText(article.getSecondaryInfo().title);
            // Rebuilt on every bind so the delete action refers to the current data.
            this.deleteClickListener = this.createClickListener(data);
        }
    }

    @Override
    public final void unbind() {
    }

    @Override
    public final int getCardType() {
        return CardTypes.TITLE_DELETE;
    }

    public final void showDeleteButton() {
        this.getDeleteButton().setVisibility(View.VISIBLE);
    }

    public final void hideDeleteButton() {
        // INVISIBLE keeps the button's space in the row, so the title does not reflow when the
        // button is hidden.
        this.getDeleteButton().setVisibility(View.INVISIBLE);
    }

}
