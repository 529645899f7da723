/*
 * Builds a pager card of article images with an overlay row at the bottom that holds a tag label,
 * a one-line title and a dot indicator. createImageWrappers turns the articles list into one
 * network image wrapper per article and reuses wrappers from its previous call. When the pager
 * settles on a page, onTabChanged folds the index into the item range, shows that article's title
 * and tag (or hides the tag) and moves the selected dot. The articles field must be filled before
 * these methods run.
 */
package com.uc.infoflow.qiqu.channel.widget.gallery;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.bean.article.ArticleData;
import com.uc.application.infoflow.model.bean.article.SpecialItemData;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.channel.fontsize.InfoFlowTextView;
import com.uc.infoflow.qiqu.channel.widget.base.DotTabPagerLayout;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;

import java.util.ArrayList;
import java.util.List;

public final class CarouselTabCard extends DotTabPagerLayout {
    LinearLayout tabContainer;
    InfoFlowTextView tagView;
    InfoFlowTextView titleView;
    /**
     * Items are cast to SpecialItemData and ArticleData wherever they are read.
     */
    List articles;
    /**
     * Holds the wrappers returned by the last createImageWrappers call; they are taken from the
     * front for reuse.
     */
    private List recycledWrappers = new ArrayList();
    private int viewWidth = HardwareUtil.getDeviceWidth();
    /**
     * Pages are 44% of the device width tall, so a 1080 px wide screen gives 475.
     */
    private int viewHeight = (int) (viewWidth * 0.44f);

    public CarouselTabCard(Context context) {
        super(context, true);

        // onTabChanged folds a tab index this large with modulo, so 5000 with 4 items gives page
        // 0.
        setCurrentTab(5000);

        // Dots are 5 dp wide and 5 dp apart.
        mDotIndicator.mDotSpacing = (int) Utilities.convertDipToPixels(getContext(), 5.0f);
        mDotIndicator.mDotSize = (int) Utilities.convertDipToPixels(getContext(), 5.0f);

        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, viewHeight);
        relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        addView(mPager, relativeLayoutParams);

        RelativeLayout.LayoutParams relativeLayoutParams2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        tabContainer = new LinearLayout(getContext());
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        int dimenInt = ResTools.getDimenInt(R.dimen.infoflow_common_dimen_12);
        tabContainer.setPadding(dimenInt, dimenInt, dimenInt, dimenInt);
        addView(tabContainer, relativeLayoutParams2);

        // -2 is WRAP_CONTENT, so the tag sizes to its text at a fixed height.
        LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(-2,
                ResTools.getDimenInt(R.dimen.infoflow_common_dimen_16));
        tagParams.rightMargin = ResTools.getDimenInt(R.dimen.infoflow_common_dimen_8);
        tagParams.gravity = Gravity.CENTER;

        tagView = new InfoFlowTextView(getContext());
        tagView.setExtraSizeDp(-4.0f);
        tagView.setGravity(Gravity.CENTER);
        tagView.setIncludeFontPadding(false);
        tagView.setSingleLine();
        int padding = (int) ResTools.getDimen(R.dimen.infoflow_common_dimen_3);
        tagView.setPadding(padding, 0, padding, 0);

        tabContainer.addView(tagView, tagParams);

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        titleView = new InfoFlowTextView(getContext());
        titleView.setExtraSizeDp(-2.0f);
        titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleParams.gravity = Gravity.CENTER_VERTICAL;
        // Weight 1 gives the title all the width left between the tag and the dots, and the title
        // ends with an ellipsis when it is too long.
        titleParams.weight = 1.0f;

        tabContainer.addView(titleView, titleParams);

        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dotParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

        tabContainer.addView(mDotIndicator, dotParams);

    }

    /**
     * Produces one wrapper per article in list order. Earlier wrappers are reused first, and new
     * ones are created only when they run out. The returned list becomes the reuse pool for the
     * next call, so old wrappers beyond the article count are dropped.
     */
    final List createImageWrappers() {
        NetImageWrapper netImageWrapper;
        List imageWrapperList = new ArrayList();

        for (SpecialItemData data : (List<SpecialItemData>) articles) {
            ArticleLink image = Article.getFirstImage((ArticleData) data);

            if (recycledWrappers.size() > 0) {
                netImageWrapper = (NetImageWrapper) recycledWrappers.remove(0);
            } else {
                netImageWrapper = new NetImageWrapper(getContext(), true);
            }

            // The bitmap size matches the page box set on the pager.
            netImageWrapper.setBitmapSize(viewWidth, viewHeight);
            netImageWrapper.setImageUrl(image.url);
            netImageWrapper.onThemeChange(null);
            imageWrapperList.add(netImageWrapper);
        }

        recycledWrappers.clear();
        recycledWrappers.addAll(imageWrapperList);

        return imageWrapperList;
    }

    @Override
    public final void onTabChanged(int i, int j) {
        super.onTabChanged(i, j);

        int pos = i;
        if (!mItems.isEmpty()) {
            if (pos >= mItems.size()) {
                pos = pos % mItems.size();
            }

            if (articles.size() > pos) {
                SpecialItemData data = (SpecialItemData) articles.get(pos);
                titleView.setText(data.title);

                if (TextUtils.isEmpty(data.opMark)) {
                    tagView.setVisibility(GONE);
                } else {
                    tagView.setVisibility(VISIBLE);
                    tagView.setText(data.opMark);
                }
            }

            if (mDotIndicator != null) {
                mDotIndicator.mSelectedIndex = pos;
            }
        }

    }

    @Override
    public final void onBeginDragged() {
        super.onBeginDragged();
    }

    @Override
    public final void onTabChangeStart(int i, int j) {
        super.onTabChangeStart(i, j);

        // Maps a possibly negative index into range, so -1 with 4 articles becomes 3. articles
        // must be non-empty here, because size 0 throws ArithmeticException.
        i = (i + articles.size()) % articles.size();

        boolean z = mPager.dragging;

        String.valueOf(i);
        articles.get(i);
        WaStatTracker.getInstance();
        WaStatTracker.reportEmpty();
    }
}
