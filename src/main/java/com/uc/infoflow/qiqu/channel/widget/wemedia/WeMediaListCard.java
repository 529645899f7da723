package com.uc.infoflow.qiqu.channel.widget.wemedia;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.application.infoflow.model.bean.card.WeMediaItemData;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.RecoContainerCard;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;

import java.util.ArrayList;
import java.util.List;

/**
 * Feed card listing the we-media authors of a recommendation container, one attention row per
 * author (name and followed label). Rows are reused by position and surplus rows are hidden. A
 * row's delete icon sends the card's delete action (101, with its article, card and place, as the
 * other cards' delete icons do); a tap on a row opens the card like a plain card click.
 */
public final class WeMediaListCard extends AbstractInfoFlowCard {
    private LinearLayout mListLayout;
    /** Set in initViews: the base constructor runs it before field initializers. */
    private List<AttentionItemView> mRows;

    public WeMediaListCard(Context context) {
        super(context);
    }

    @Override
    public final void initViews(Context context) {
        mRows = new ArrayList<>();
        mListLayout = new LinearLayout(context);
        mListLayout.setOrientation(LinearLayout.VERTICAL);
        addView(mListLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public final void bind(int position, BaseChannelArticle article) {
        if (!(article instanceof RecoContainerCard)) {
            throw new RuntimeException("Invalid card data. DataType:" + (article == null ? -1 : article.getCardType()) + " CardType:" + CardTypes.WEMEDIA_LIST);
        }
        setArticle(article);
        List items = ((RecoContainerCard) article).getItems();
        int padding = ResTools.getDimenInt(R.dimen.infoflow_item_padding);
        int paddingTopBottom = ResTools.getDimenInt(R.dimen.infoflow_item_top_bottom_padding);
        for (int i = 0; i < items.size(); i++) {
            if (i >= mRows.size()) {
                AttentionItemView row = new AttentionItemView(getContext());
                row.setPadding(padding, paddingTopBottom, padding, paddingTopBottom);
                row.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        createClickListener(getArticle()).onClick(view);
                    }
                };
                row.onThemeChanged();
                mListLayout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                mRows.add(row);
            }
            AttentionItemView row = mRows.get(i);
            WeMediaItemData item = (WeMediaItemData) items.get(i);
            row.setVisibility(View.VISIBLE);
            row.bind(item.name, item.hot);
            row.setOnClickListener(createClickListener(article));
        }
        for (int i = items.size(); i < mRows.size(); i++) {
            mRows.get(i).setVisibility(View.GONE);
        }
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        if (mRows != null) {
            for (AttentionItemView row : mRows) {
                row.onThemeChanged();
            }
        }
    }

    @Override
    public final int getCardType() {
        return CardTypes.WEMEDIA_LIST;
    }

    @Override
    public final void unbind() {
    }
}
