/*
 * Supplies the pages of a recyclable picture pager: one page per picture, plus one recommend page
 * once recommend data is set. setItems hands the same picture list to the shared GalleryItemList,
 * the PicViewController and the PicViewState, so a position indexes the same picture in each. For
 * each position, galleryList picks the page kind: isCurrent gives the recommend grid,
 * isItemSelected a photo tab, and anything else a picture tab loaded through the controller.
 * instantiateItem builds pages, updatePage rebinds recycled pages of matching type, destroyItem
 * frees their images, and getItemPosition reports the index each page stored.
 */
package com.uc.infoflow.qiqu.business.picview.infoflow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.base.imageloader.ImageLoaderConfigurator;
import com.uc.base.system.NetworkUtil;
import com.uc.framework.ui.widget.RecycleViewPager;
import com.uc.framework.ui.widget.TabPager;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.picview.PhotoImageView;
import com.uc.infoflow.qiqu.business.picview.PhotoViewAttacher;
import com.uc.infoflow.qiqu.business.picview.PicViewGuideTip;
import com.uc.infoflow.qiqu.business.picview.PicViewPhotoTab;
import com.uc.infoflow.qiqu.business.picview.PicViewPictureTab;
import com.uc.infoflow.qiqu.business.picview.PicViewHostWindow;
import com.uc.infoflow.qiqu.channel.util.InfoFlowImageLoader;

import java.util.List;

public final class PicPagerAdapter extends RecycleViewPager.RecyclePageAdapter {

    /**
     * Builds, loads and preloads the ordinary picture tabs from the same list that setItems
     * stores.
     */
    public final PicViewController pictureController;
    private final PicViewState picViewState;
    private final RecommendTabHelper recommendHelper;
    /**
     * Holds the pictures, their count in currentIndex and the recommend data; every page-kind
     * decision goes through it.
     */
    GalleryItemList galleryList = new GalleryItemList();

    public PicPagerAdapter(Context context, IUiObserver uiObserver, PicViewRecommendTab.RecommendTabCallback recommendTabCallback) {
        ImageLoaderConfigurator.init();
        pictureController = new PicViewController(context, uiObserver);
        picViewState = new PicViewState(context, uiObserver);
        recommendHelper = new RecommendTabHelper(context, recommendTabCallback);
    }

    /**
     * Call before the pager asks for pages: instantiateItem and updatePage index the list stored
     * here by position.
     */
    public final void setItems(List pictures) {
        GalleryItemList list = galleryList;
        list.items = pictures;
        // currentIndex becomes the picture count, or 0 for a null list; with 10 pictures it is 10,
        // so getCount gives 10, or 11 once recommend data is set.
        list.currentIndex = list.items == null ? 0 : list.items.size();
        pictureController.pictures = pictures;
        picViewState.articleList = pictures;
    }

    final void setRecommendData(ChannelResult channelResult) {
        recommendHelper.dataGroup = channelResult;
        galleryList.recommendData = channelResult;
        // Makes the pager recount, so getCount now includes the extra recommend page.
        notifyDataSetChanged();
    }

    public final PictureInfo getTab(int position) {
        return galleryList.getItem(position);
    }

    @Override
    public final int getCount() {
        int count = 0;
        if (galleryList != null) {
            GalleryItemList list = galleryList;
            int itemCount = list.currentIndex;
            // one extra page for the recommend tab when recommend data is set
            if (list.recommendData != null) {
                count = 1;
            }
            count += itemCount;
        }
        return count;
    }

    /**
     * Counts pictures only, never the recommend page, and gives 0 while no list is set.
     */
    public final int getTabCount() {
        if (galleryList == null || galleryList.items == null) {
            return 0;
        }
        return galleryList.items.size();
    }

    public final boolean isRecommendPage(int position) {
        return galleryList.isCurrent(position);
    }

    /**
     * Rebinds a recycled page view to position, where previousPosition is the position being left.
     * Returns false when page's type does not fit the page at position. The recommend page is never
     * rebound.
     */
    @Override
    public final boolean updatePage(Object page, int previousPosition, int position) {
        boolean updated = false;
        // A recommend tab offered for the recommend position skips both branches and returns
        // false, so that page is never reused.
        if (!galleryList.isCurrent(position) || !(page instanceof PicViewRecommendTab)) {
            if (galleryList.isItemSelected(position) && (page instanceof PicViewPhotoTab)) {
                PicViewState state = picViewState;
                if (page instanceof PicViewPhotoTab) {
                    PicViewPhotoTab photoTab = (PicViewPhotoTab) page;
                    photoTab.setTabIndex(position);
                    photoTab.loadImage((PictureInfo) state.articleList.get(position));
                }
                updated = true;
            } else if (!galleryList.isItemSelected(position) && !galleryList.isCurrent(position) && (page instanceof PicViewPictureTab)) {
                PicViewController controller = pictureController;
                PicViewPictureTab pictureTab = (PicViewPictureTab) page;
                // The old picture is released before the tab gets its new index and image.
                pictureTab.releaseImage();
                pictureTab.setTabIndex(position);
                String url = ((PictureInfo) controller.pictures.get(position)).url;
                // With low quality enabled, the image loads with the disk cache options, otherwise
                // with the display options; instantiateItem makes the same choice.
                if (InfoFlowImageLoader.getInstance().lowQualityEnabled) {
                    controller.loadImage(controller.diskCacheOptions, url, pictureTab, position);
                } else {
                    controller.loadImage(controller.displayOptions, url, pictureTab, position);
                }
                // Preloads only on Wi-Fi, only when paging forward (position > previousPosition), and
                // only if a next picture exists. With 10 pictures, position = 8 preloads 9 and
                // position = 9 preloads nothing.
                if (NetworkUtil.isWifi() && position > previousPosition && position + 1 <= controller.pictures.size() - 1) {
                    controller.preload(position + 1);
                }
                updated = true;
            }
        }
        return updated;
    }

    /**
     * Builds the page view for position and registers it both as a child and as a scrollable
     * child. container must be a RecycleViewPager and every page a TabPager.ScrollableChildView,
     * or the casts fail.
     */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View pictureTab;
        if (galleryList.isCurrent(position)) {
            RecommendTabHelper recommendTabHelper = recommendHelper;
            PicViewRecommendTab recommendTab = new PicViewRecommendTab(recommendTabHelper.mContext, recommendTabHelper.callback);
            ChannelResult channelResult = recommendTabHelper.dataGroup;
            // The grid size follows the number of recommended articles: 5 gives 2 rows by 2
            // columns, while 6 or more give 3 rows by 2 columns.
            if (channelResult.pictures.size() < 6) {
                recommendTab.content.rows = 2;
                recommendTab.content.columns = 2;
            } else {
                recommendTab.content.rows = 3;
                recommendTab.content.columns = 2;
            }
            for (Article article : (List<Article>) channelResult.pictures) {
                RecommendItemView itemView = new RecommendItemView(recommendTab.getContext());
                // An article without a first image gets an empty image url, so only its title is
                // set.
                if (Article.getFirstImage(article.getInfo()) != null) {
                    itemView.setData(article.getSecondaryInfo().title, Article.getFirstImage(article.getInfo()).url);
                } else {
                    itemView.setData(article.getSecondaryInfo().title, "");
                }
                // The article is kept as the view's tag, next to a click listener bound to this
                // recommend tab.
                itemView.setTag(article);
                itemView.setOnClickListener(new RecommendItemClickListener(recommendTab));
                recommendTab.content.addView(itemView);
            }
            // getItemPosition later reports this stored index for the page.
            recommendTab.tabIndex = position;
            pictureTab = recommendTab;
        } else if (galleryList.isItemSelected(position)) {
            PicViewState state = picViewState;
            PictureInfo pictureInfo = (PictureInfo) state.articleList.get(position);
            PicViewPhotoTab photoTab = new PicViewPhotoTab(state.mContext, state.uiObserver);
            pictureTab = photoTab;
            photoTab.setTabIndex(position);
            photoTab.loadImage(pictureInfo);
        } else {
            PicViewController controller = pictureController;
            PicViewPictureTab tab = new PicViewPictureTab(controller.mContext, controller.uiObserver);
            // Fresh picture tabs start in the window's fill mode before their image loads.
            tab.setOffsetEnabled(PicViewHostWindow.picFillMode, false);
            tab.setTabIndex(position);
            tab.clickListener = new PictureTabClickHandler(controller, tab);
            String url = ((PictureInfo) controller.pictures.get(position)).url;
            if (InfoFlowImageLoader.getInstance().lowQualityEnabled) {
                controller.loadImage(controller.diskCacheOptions, url, tab, position);
            } else {
                controller.loadImage(controller.displayOptions, url, tab, position);
            }
            // Unlike updatePage, this preload runs on Wi-Fi alone, with no check on paging
            // direction or on whether a next picture exists.
            if (NetworkUtil.isWifi()) {
                controller.preload(position + 1);
            }
            pictureTab = tab;
        }
        ((RecycleViewPager) container).addScrollableChild((TabPager.ScrollableChildView) pictureTab);
        container.addView(pictureTab);
        return pictureTab;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The page leaves the container and the scrollable-child list together, mirroring how
        // instantiateItem added it.
        container.removeView((View) object);
        ((RecycleViewPager) container).removeScrollableChild((TabPager.ScrollableChildView) object);
        // The recommend page gets no cleanup beyond its removal.
        if (!galleryList.isCurrent(position)) {
            if (object instanceof PicViewPhotoTab) {
                if (object instanceof PicViewPhotoTab) {
                    // stopAnimation is static, so it is called without the tab instance.
                    PicViewPhotoTab.stopAnimation();
                }
            } else if (object instanceof PicViewPictureTab) {
                ((PicViewPictureTab) object).releaseImage();
                PicViewPictureTab tab = (PicViewPictureTab) object;
                // Any visible left or right guide arrow is hidden, then the tip is removed from
                // the tab and dropped, so the tab holds no tip afterwards.
                if (tab.guideTip != null) {
                    PicViewGuideTip guideTip = tab.guideTip;
                    if (guideTip.leftTipImage.getVisibility() == View.VISIBLE) {
                        guideTip.leftTipImage.setVisibility(View.INVISIBLE);
                    }
                    if (guideTip.rightTipImage.getVisibility() == View.VISIBLE) {
                        guideTip.rightTipImage.setVisibility(View.INVISIBLE);
                    }
                    tab.removeView(tab.guideTip);
                    tab.guideTip = null;
                }
                tab.removeLoading();
                PhotoImageView photoView = tab.imageView;
                // Both drawables of the attacher's image view are cleared, then the attacher is
                // dropped, so the tab keeps no reference to the picture.
                if (photoView.mAttacher != null) {
                    PhotoViewAttacher attacher = photoView.mAttacher;
                    if (attacher.getImageView() != null) {
                        ImageView view = attacher.getImageView();
                        if (view != null) {
                            view.setBackgroundDrawable(null);
                            view.setImageDrawable(null);
                        }
                    }
                }
                tab.imageView.mAttacher = null;
            }
        }
    }

    @Override
    public final int getItemPosition(Object obj) {
        // i starts at -1, the value treated as having no stored index.
        int i = -1;
        int i2 = POSITION_NONE;
        if (obj instanceof PicViewRecommendTab) {
            if (obj instanceof PicViewRecommendTab) {
                i = ((PicViewRecommendTab) obj).getTabIndex();
            }
            // A tab with a stored index reports it, so the pager keeps it at that position; -1, or
            // any object that is not one of the three tab types, gives POSITION_NONE.
            if (i != -1) {
                return i;
            }
            return i2;
        } else if (obj instanceof PicViewPhotoTab) {
            if (obj instanceof PicViewPhotoTab) {
                i = ((PicViewPhotoTab) obj).getTabIndex();
            }
            if (i != -1) {
                return i;
            }
            return i2;
        } else if (obj instanceof PicViewPictureTab) {
            if (obj instanceof PicViewPictureTab) {
                i = ((PicViewPictureTab) obj).getTabIndex();
            }
            if (i != -1) {
                return i;
            }
            return i2;
        } else {
            return i2;
        }
    }
}
