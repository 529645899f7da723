/*
 * Base class for feed cards that carry an app-download button and an optional row of hyperlink
 * tags. Subclasses add their views through appendView or addCardView. These place each view in a
 * vertical container that is created on first use, always ahead of the tag row, so the tag row
 * stays last. bind reads the download URL and description from the article, registers or
 * unregisters the widget's listener with the InfoFlowDownloader singleton, and sets the button
 * text and progress from the installed package, the task state or the stored status. The download
 * widget is created on demand, and each subclass decides where to place it.
 */
package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.application.infoflow.model.bean.channelarticles.ArticleBase;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.base.util.file.FileUtils;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.download.DownloadErrorCodes;
import com.uc.infoflow.qiqu.base.download.DownloadTask;
import com.uc.infoflow.qiqu.base.download.business.InfoFlowDownloadListener;
import com.uc.infoflow.qiqu.base.download.business.InfoFlowDownloader;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;
import com.uc.infoflow.qiqu.channel.widget.base.DownloadWidgetClickListener;
import com.uc.infoflow.qiqu.channel.widget.base.InfoFlowCardDownloadWidget;
import com.uc.infoflow.qiqu.channel.widget.navigation.AbstractNavigationTagList;
import com.uc.infoflow.qiqu.channel.widget.navigation.NavigationTagItem;
import com.uc.model.DeviceStore;

public abstract class BaseDownloadCard extends AbstractInfoFlowCard {

    /**
     * Created on first use by ensureContainer, not in the constructor; every appended view and the
     * tag row are children of it.
     */
    private LinearLayout contentContainer;
    protected InfoFlowCardDownloadWidget downloadWidget;
    /**
     * Null until the first bind whose article has hyperlinks; from then on appendView uses its
     * index as the insertion point.
     */
    protected AbstractNavigationTagList extraWidget;

    public BaseDownloadCard(Context context) {
        super(context);
    }

    private void ensureContainer() {
        if(this.contentContainer == null) {
            this.contentContainer = new LinearLayout(this.getContext());
            // 1 is LinearLayout.VERTICAL; -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
            this.contentContainer.setOrientation(1);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2);
            this.addView(this.contentContainer, lp);
        }

    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        if(this.downloadWidget != null) {
            this.downloadWidget.onThemeChange();
        }

        if(this.extraWidget != null) {
            this.extraWidget.onThemeChanged();
        }
    }

    /**
     * Replaces any layout params the view had with lp, then appends it; a null view is ignored.
     */
    public final void addCardView(View view, ViewGroup.LayoutParams lp) {
        if(view != null) {
            view.setLayoutParams(lp);
            appendView(view);
        }
    }

    public final void appendView(View view) {

        if(view != null) {
            if(view.getLayoutParams() == null) {
                view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            }

            ensureContainer();
            // Insert just before the tag row if it exists, otherwise at the end. Example: with
            // children [content, bar, tags], indexOfChild(tags) is 2, so the new view goes in at 2
            // and the tags move to 3.
            int size = 0;
            if(this.extraWidget != null) {
                size = this.contentContainer.indexOfChild(this.extraWidget);
            }else{
                size = this.contentContainer.getChildCount();
            }
            this.contentContainer.addView(view, size);
        }
    }

    @Override
    public void bind(int position, BaseChannelArticle data) {
        if(data instanceof ArticleBase) {
            ArticleBase article = (ArticleBase)data;
            // hasDownloadInfo checks the card's article field rather than the data argument.
            boolean downloadable = this.hasDownloadInfo();
            if(this.downloadWidget == null) {
                this.downloadWidget = new InfoFlowCardDownloadWidget(this.getContext());
            }
            if(downloadable) {
                InfoFlowDownloader dl = InfoFlowDownloader.getInstance();
                DownloadTask task = dl.findTask(article.getSecondaryInfo().appDownloadUrl);
                // If a task exists for this URL, its current state is converted by
                // DownloadErrorCodes.toErrorCode and stored in the downloader's status map under
                // the task URL.
                if (task != null) {
                    dl.statusMap.put(task.taskInfo.url, DownloadErrorCodes.toErrorCode(task.taskInfo.state));
                }
                this.downloadWidget.setVisibility(View.VISIBLE);
            } else {
                this.downloadWidget.setVisibility(View.GONE);
            }
            InfoFlowCardDownloadWidget dw = this.downloadWidget;
            // URL and description are copied even when the card is not downloadable, so the widget
            // always holds the current article's values.
            dw.downloadUrl = ((ArticleBase)data).getSecondaryInfo().appDownloadUrl;
            dw.title = ((ArticleBase)data).getSecondaryInfo().appDownloadDesc;
            // The listener is created once per widget and reused on every later bind.
            if(dw.clickListener == null) {
                dw.clickListener = new DownloadWidgetClickListener(dw, this);
            }

            dw.setOnClickListener(dw.clickListener);
            // A downloadable card subscribes the widget's listener to download events; otherwise
            // any earlier registration is removed by index, so a reused card stops getting updates
            // for its old URL.
            if(downloadable) {
                InfoFlowDownloader.getInstance().addListener(dw.getDownloadListener());
            } else {
                InfoFlowDownloader downloader = InfoFlowDownloader.getInstance();
                InfoFlowDownloadListener listener = dw.getDownloadListener();
                if (listener != null) {
                    int index = downloader.indexOfListener(listener);
                    if (index >= 0) {
                        downloader.listeners.remove(index);
                    }
                }
            }

            // The package name is looked up in DeviceStore by download URL and cached on the
            // widget; this branch runs only when both the URL and that name are non-empty.
            if(!StringUtils.isEmpty(dw.downloadUrl) && !StringUtils.isEmpty(dw.packageName = DeviceStore.getStringValue(dw.downloadUrl))) {
                // Installed package shows button text 0; not installed with no task shows text 2
                // and zero progress.
                if(InfoFlowUtils.isPackageInstalled(dw.packageName)) {
                    dw.setText(dw.getButtonText(0));
                } else {
                    DownloadTask dt = InfoFlowDownloader.getInstance().findTask(dw.downloadUrl);
                    if (dt == null) {
                        dw.setText(dw.getButtonText(2));
                        dw.setProgress(0.0F);
                    } else {
                        // State code 1005 shows text 1 when the file at filePath plus fileName
                        // exists, else text 2. Any other state applies the stored (code, progress)
                        // pair, leaving the button unchanged when none is stored.
                        switch (DownloadErrorCodes.toErrorCode(dt.taskInfo.state)) {
                            case 1005:
                                if (FileUtils.isFileExists(dt.taskInfo.filePath + dt.taskInfo.fileName)) {
                                    dw.setText(dw.getButtonText(1));
                                    break;
                                } else {
                                    dw.setText(dw.getButtonText(2));
                                    break;
                                }
                            default:
                                Pair ts = InfoFlowDownloader.getInstance().getTaskStatus(dw.downloadUrl);
                                if (ts != null) {
                                    dw.updateStatus((Integer) ts.first, (Float) ts.second);
                                }
                                break;
                        }
                    }
                }
            } else {
                // Without a known package name the button shows the start text and zero progress,
                // unless the downloader has a stored status for the URL.
                Pair taskStatus = InfoFlowDownloader.getInstance().getTaskStatus(dw.downloadUrl);
                if (taskStatus == null) {
                    dw.setText(dw.getStartText());
                    dw.setProgress(0.0F);
                } else {
                    dw.updateStatus((Integer) taskStatus.first, (Float) taskStatus.second);
                }
            }

            boolean showExtra = false;
            // article cannot be null here because data passed the instanceof check; the row is
            // shown only for a non-empty hyperlink list.
            if(article != null && article.getSecondaryInfo().hyperlinks != null && article.getSecondaryInfo().hyperlinks.size() > 0) {
                 showExtra = true;
            }
            if(showExtra) {
                // The first time it is needed, the row is created and added last; later binds just
                // show it again and replace its items.
                if(this.extraWidget == null) {
                    this.addExtraWidget();
                    this.extraWidget.setItems(article.getSecondaryInfo().hyperlinks);
                } else {
                    this.extraWidget.setVisibility(View.VISIBLE);
                    this.extraWidget.setItems(article.getSecondaryInfo().hyperlinks);
                }
            } else if(this.extraWidget != null) {
                // Hidden rather than removed, so a later bind can reuse it.
                this.extraWidget.setVisibility(GONE);
            }
        }
    }

    /**
     * Shares the field with bind, so both always hand out the same instance once it exists.
     */
    public final InfoFlowCardDownloadWidget getDownloadWidget() {
        if(this.downloadWidget == null) {
            this.downloadWidget = new InfoFlowCardDownloadWidget(this.getContext());
        }
        return this.downloadWidget;
    }

    /**
     * False for a null or non-ArticleBase article, or when either the URL or the description is
     * empty.
     */
    public final boolean hasDownloadInfo() {
        boolean result = false;
        if(!(this.article instanceof ArticleBase)) {
            return result;
        } else {
            ArticleBase art = (ArticleBase)this.article;
            String url = art.getSecondaryInfo().appDownloadUrl;
            String name = art.getSecondaryInfo().appDownloadDesc;
            if(StringUtils.isNotEmpty(url) && StringUtils.isNotEmpty(name)) {
                result = true;
            }

            return result;
        }
    }

    protected void addExtraWidget() {
       int paddingLeft = 0;
        ensureContainer();
        int padding = (int) ResTools.getDimen(R.dimen.infoflow_common_dimen_5);
        // Side padding is added only when the container has no left padding of its own; top and
        // bottom padding are always applied.
        if (this.contentContainer.getPaddingLeft() == 0) {
            paddingLeft = padding;
        }
        // Added directly rather than through appendView, so it lands after every existing child.
        this.extraWidget = new NavigationTagItem(this.getContext(), this);
        this.extraWidget.setPadding(paddingLeft, padding, paddingLeft, padding);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        this.contentContainer.addView(this.extraWidget, lp);
    }

}
