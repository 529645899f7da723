/*
 * Shows one centred line of "no more" text as the last item of the article list. The view is built
 * once in initViews and recoloured in onThemeChange.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.view.Gravity;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

/**
 * 没有更多数据后的footer
 */
public class NoMoreFooterView extends BaseItemView {

    /**
     * Created in initViews, so onThemeChange relies on initViews having already run.
     */
    private TextView noMoreText;

    public NoMoreFooterView(Context context) {
        super(context);
    }

    @Override // com.uc.infoflow.qiqu.business.wemedia.homepage.view.item.BaseItemView
    protected final void initViews() {
        super.initViews();
        setOrientation(LinearLayout.VERTICAL);
        // 创建文本
        this.noMoreText = new TextView(getContext());
        applyTextSize(this.noMoreText, 11.0f);
        this.noMoreText.setText(ResTools.getUCString(R.string.wemedia_article_list_nomore));
        // -2 is WRAP_CONTENT for width and height, so the text keeps its own size and the
        // horizontal gravity can centre it in the vertical layout.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
        // The text is centred across the vertical layout.
        textParams.gravity = Gravity.CENTER_HORIZONTAL;
        // 上下边距为17dp
        textParams.setMargins(0, (int) Utilities.convertDipToPixels(getContext(), 17.0f), 0, (int) Utilities.convertDipToPixels(getContext(), 17.0f));
        // 设置 gravity 属性使其在父容器中居中显示
        textParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(this.noMoreText, textParams);
    }


    @Override // com.uc.infoflow.qiqu.business.wemedia.homepage.view.item.BaseItemView
    protected final void onThemeChange() {
        // Colours are looked up by theme name on every theme change, so switching themes repaints
        // both the background and the text.
        setBackgroundColor(ResTools.getColor("default_white"));
        this.noMoreText.setTextColor(ResTools.getColor("default_grayblue"));
    }
}
