/*
 * A relative-layout bar for paging through the catalog, with a callback for expand, next and
 * previous clicks.
 */
package com.uc.infoflow.qiqu.business.novel.catalog;

import android.widget.RelativeLayout;

public final class NovelCatalogPageBar extends RelativeLayout
{

    protected NovelCatalogPageBar()
    {
        super(null);
    }

    static interface PageToolbarCallback
    {

        public abstract void onExpandClick();

        public abstract void onNextClick();

        public abstract void onPreClick();
    }


}
