/*
 * Builds Android views from an HtmlPage's line nodes and keeps them in step with theme and font
 * size changes. layoutPage walks the lines, createLine makes a HorizontalBar for each, and
 * createNode maps each node type to a widget. Images take their size and URL from mPageData, which
 * must be set before layoutPage or nothing is built. Every created view is held weakly in
 * mCreatedViews so the change handlers can restyle the ones still alive, and views with ids are
 * also kept weakly in mIdViews. When a line holds the comment node, the article column goes into
 * the comment list header and that line becomes the root; otherwise a ScrollView wraps the
 * article.
 */
package com.uc.framework.html;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.uc.application.infoflow.model.bean.card.ArticleImageItem;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.html.data.HtmlPageData;
import com.uc.framework.html.node.ArticleNode;
import com.uc.framework.html.node.BaseNode;
import com.uc.framework.html.node.BoundsNode;
import com.uc.framework.html.node.BreakNode;
import com.uc.framework.html.node.ContainerNode;
import com.uc.framework.html.node.ImageNode;
import com.uc.framework.html.node.LinkNode;
import com.uc.framework.html.node.PairNode;
import com.uc.framework.html.node.SpacerNode;
import com.uc.framework.html.node.TextNode;
import com.uc.framework.html.node.ViewNode;
import com.uc.framework.html.widget.ArticleCardHost;
import com.uc.framework.html.widget.DividerView;
import com.uc.framework.html.widget.HeaderTitleView;
import com.uc.framework.html.widget.HorizontalBar;
import com.uc.framework.html.widget.MoodVoteView;
import com.uc.framework.html.widget.RankBadgeView;
import com.uc.framework.html.widget.ShareIconsView;
import com.uc.framework.html.widget.VerticalSkinLayout;
import com.uc.framework.html.widget.comment.AllCommentListView;
import com.uc.framework.html.widget.comment.CommentView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.skinmgmt.ISkinCallback;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;
import com.uc.infoflow.qiqu.channel.widget.humorous.HumorousCardView;
import com.uc.infoflow.qiqu.channel.widget.humorous.HumorousChannelView;
import com.uc.infoflow.qiqu.channel.widget.humorous.HumorousItemView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

public final class HtmlComposer implements ICompose, IFontSizeChange, ISkinCallback {
    /**
     * GIF views are added weakly to this host's items list as they are created.
     */
    protected ViewportBounds mWidgetHost;
    /**
     * Maps a node id, such as the analyser's "article_title", "article_attitude" or
     * "article_comment", to a WeakReference of its view. Only PairNode, BoundsNode and ArticleNode
     * views with a non-empty id are stored.
     */
    public HashMap mIdViews;
    /**
     * Set by callers before layout; its images list is indexed by LinkNode.index.
     */
    public HtmlPageData mPageData;
    private Context mContext;
    /**
     * When present, each static image is registered in its mImageHolders together with its URL.
     */
    private PageViewState mViewState;
    IUiObserver mObserver;
    private int mMaxHeight;
    /**
     * Weak references to every line view and node view built here, read by onThemeChange and
     * onFontSizeChange.
     */
    private ArrayList mCreatedViews;
    /**
     * TextView to color resource name, so theme changes can reload the same color; weak keys let
     * discarded views drop out.
     */
    private final WeakHashMap mTextColorNames = new WeakHashMap();
    
    public HtmlComposer(Context context, IUiObserver observer, PageViewState viewState, ViewportBounds host) {
        mContext = context;
        mObserver = observer;
        mViewState = viewState;
        mIdViews = new HashMap();
        mCreatedViews = new ArrayList();
        // 85% of screen height, e.g. 2000 px gives 1700.
        mMaxHeight = (int) ((float) HardwareUtil.screenHeight * 0.85F);
        mWidgetHost = host;
    }

    @Override
    public final HorizontalBar createLine(ContainerNode line, boolean inChain) {
        HorizontalBar lineView = null;
        if (line != null && line.children != null) {
            lineView = new HorizontalBar(mContext);
            lineView.setGravity(line.gravity);
            // Only in-chain lines get their dp paddings converted to pixels; the comment line is
            // built unpadded.
            if (inChain) {
                // Passes left, top, right, bottom in that order into the matching parameters.
                lineView.setPadding(
                    ResTools.dpToPxI(line.left), 
                    ResTools.dpToPxI(line.top), 
                    ResTools.dpToPxI(line.right), 
                    ResTools.dpToPxI(line.bottom)
                );
            }
            View childView;
            for (Iterator i = line.children.iterator(); i.hasNext(); ) {
                BaseNode node = (BaseNode)i.next();
                childView = createNode(node);
                if (childView != null) {
                    lineView.addView(childView);
                }
            }

            // Tracked so theme and font changes also reach the bar itself.
            mCreatedViews.add(new WeakReference(lineView));
        }
        
        return lineView;
    }

    @Override
    public final View createNode(BaseNode node) {
        View view = null;
        if (mPageData != null) {
            if (node instanceof LinkNode) {
                if (mPageData.images == null) {
                    return view;
                }
                LinkNode linkNode = (LinkNode)node;
                if (mPageData.images.size() > linkNode.index) {
                    int windowWidth;
                    ArticleImageItem image = (ArticleImageItem)mPageData.images.get(linkNode.index);
                    if (ResTools.dpToPxI(image.width) > HardwareUtil.screenWidth) {
                        windowWidth = HardwareUtil.screenWidth;
                        ResTools.dpToPxI(image.width);
                    }
                    image = (ArticleImageItem)mPageData.images.get(linkNode.index);
                    // Width is the image's dp width in pixels, or the window width when that
                    // exceeds the screen width. Height keeps the aspect ratio. Example: 400x300 dp
                    // at density 2 on a 1080 px screen gives 800x600. A 720 dp wide image is 1440
                    // px, over 1080, so it takes the window width and its height becomes width
                    // times 300/720.
                    int height = image.height;
                    int width;
                    if (ResTools.dpToPxI(((ArticleImageItem) mPageData.images.get(linkNode.index)).width) > HardwareUtil.screenWidth) {
                        width = HardwareUtil.windowWidth;
                    } else {
                        width = ResTools.dpToPxI(((ArticleImageItem) mPageData.images.get(linkNode.index)).width);
                    }
                    double computeHeight = (double) ((ArticleImageItem) mPageData.images.get(linkNode.index)).height
                            / (double) ((ArticleImageItem) mPageData.images.get(linkNode.index)).width;
                    computeHeight = width * computeHeight;
                    int imageHeight = (int)computeHeight;
                    // Any URL containing "gif" gets the animated channel view instead of a static
                    // image.
                    if (((ArticleImageItem) mPageData.images.get(linkNode.index)).url.contains("gif")) {
                        HumorousChannelView gifView = new HumorousChannelView(mContext, null);
                        gifView.setLayoutParams(new LinearLayout.LayoutParams(width, imageHeight));
                        gifView.setImageSize(width, imageHeight);
                        gifView.setImageUrl(((ArticleImageItem) mPageData.images.get(linkNode.index)).url);
                        mWidgetHost.items.add(new WeakReference(gifView));
                        gifView.setGifLongClickListener(new ItemLongClickListener(this, node));
                        view = gifView;
                    } else {
                        NetImageWrapper imageView = new NetImageWrapper(mContext);
                        LinearLayout.LayoutParams imageLP = new LinearLayout.LayoutParams(width, imageHeight);
                        // 17 is Gravity.CENTER.
                        imageLP.gravity = 17;
                        imageView.setBitmapSize(width, imageHeight);
                        imageView.setLayoutParams(imageLP);
                        imageView.setOnClickListener(new FooterClickListener(this, node));
                        imageView.onThemeChange();
                        ImageLongClickListener longClickListener;
                        // The long-click handler is attached only together with registering the
                        // image in the view state.
                        if (mViewState != null) {
                            RecyclableNetImage imageHolder = new RecyclableNetImage(
                                imageView, 
                                ((ArticleImageItem) mPageData.images.get(linkNode.index)).url
                            );
                            longClickListener = new ImageLongClickListener(this, node);
                            imageHolder.imageWrapper.setOnLongClickListener(longClickListener);
                            mViewState.mImageHolders.add(imageHolder);
                        }
                        
                        view = imageView;
                    }
                }
            } else if (node instanceof TextNode) {
                TextNode textNode = (TextNode)node;
                TextView textView = new TextView(mContext);
                // Line spacing is 1.5 times the text height. Unit 0 is pixels, matching FontSizes,
                // which returns pixels.
                textView.setLineSpacing(0.0F, 1.5F);
                textView.setTextSize(0, FontSizes.getFontSize());
                textView.setTextColor(ResTools.getColor(textNode.fontName));
                mTextColorNames.put(textView, textNode.fontName);
                // Text is set through EmojiParser rather than setText, so emoji codes in the
                // content are handled.
                EmojiParser.getInstance().showEmojiText(textNode.content, textView);
                view = textView;
                textView.setOnClickListener(new ContentClickListener(this, node));
            } else if (node instanceof PairNode) {
                PairNode pairNode = (PairNode)node;
                HeaderTitleView headView = new HeaderTitleView(mContext, pairNode);
                headView.setOnClickListener(new TitleClickListener(this, node));
                view = headView;
                if (StringUtils.isNotEmpty(node.id)) {
                    mIdViews.put(node.id, new WeakReference(headView));
                }
            } else if (node instanceof  BoundsNode) {
                BoundsNode boundsNode = (BoundsNode) node;
                MoodVoteView moodView = new MoodVoteView(mContext, mObserver);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
                moodView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                // Total of the four counts; each bar's height comes from its own count against
                // this total. Example: counts 3, 1, 4, 2 give 10, and the total is shown in the
                // formatted string below.
                moodView.involvedCount = boundsNode.paddingLeft+ boundsNode.paddingTop + boundsNode.paddingRight
                        + boundsNode.paddingBottom;
                view = moodView;
                moodView.greatView.setCount(
                    boundsNode.paddingLeft,
                    MoodVoteView.computeBarHeight(boundsNode.paddingLeft, moodView.involvedCount)
                );
                moodView.shitView.setCount(
                    boundsNode.paddingTop,
                    MoodVoteView.computeBarHeight(boundsNode.paddingTop, moodView.involvedCount)
                );
                moodView.loveView.setCount(
                    boundsNode.paddingRight,
                    MoodVoteView.computeBarHeight(boundsNode.paddingRight, moodView.involvedCount)
                );
                moodView.lowView.setCount(
                    boundsNode.paddingBottom,
                    MoodVoteView.computeBarHeight(boundsNode.paddingBottom, moodView.involvedCount)
                );
                moodView.involvedCountView.setText(
                    String.format(
                        ResTools.getUCString(R.string.qiqu_involved_num), 
                        String.valueOf(moodView.involvedCount)
                    )
                );
                if (StringUtils.isNotEmpty(node.id)) {
                    mIdViews.put(node.id, new WeakReference(view));
                }
            } else if (node instanceof SpacerNode) {
                ShareIconsView shareView = new ShareIconsView(mContext, mObserver);
                view = shareView;
                // Share row spans the width, is 80 dp tall and is centered.
                LinearLayout.LayoutParams shareLP = new LinearLayout.LayoutParams(
                    -1,
                    ResTools.dpToPxI(80.0F)
                );
                shareLP.gravity = 17;
                shareView.setLayoutParams(shareLP);
            } else if (node instanceof BreakNode) {
                view = new DividerView(mContext);
            } else if (node instanceof ArticleNode) {
                CommentView commentView = new CommentView(
                    mContext, mObserver, 
                    ((ArticleNode)node).articleId, 
                    ((ArticleNode)node).children
                );
                view = commentView;
                if (StringUtils.isNotEmpty(node.id)) {
                    mIdViews.put(node.id, new WeakReference(commentView));
                }
            } else if (node instanceof ImageNode) {
                ImageNode imageNode = (ImageNode) node;
                view = new RankBadgeView(mContext, imageNode);
            } else if (node instanceof ViewNode) {
                // ViewNode content is hosted in an ArticleCardHost; the long-click listener is
                // wired only when its card is one of the two humorous types.
                ArticleCardHost host = new ArticleCardHost(mContext, mObserver, (ViewNode)node);
                view = host;
                LongClickListener listener = new LongClickListener(this, node);
                if (host.card instanceof HumorousCardView) {
                    ((HumorousCardView)host.card).setImageLongClickListener(listener);
                } else if (host.card instanceof HumorousItemView) {
                    ((HumorousItemView)host.card).setLongClickListener(listener); 
                }
            }
            
            // The result is recorded on every path, including null, whose reference simply yields
            // null later.
            mCreatedViews.add(new WeakReference(view));
        }
        return view;
    }


    @Override
    public final ViewGroup layoutPage(HtmlPage doc) {
        ViewGroup layout = null;
        List lines=null;
        if (mPageData != null && doc != null && doc.getLines() != null) {
            List lineViews = new ArrayList();
            HorizontalBar commentLine = null;
            ContainerNode lineNode;
            HorizontalBar lineView;
            VerticalSkinLayout articleLayout;
            Iterator it;
            // Non-comment lines keep document order in the article column; the comment line is
            // kept apart.
            for (lines = doc.getLines(), it = lines.iterator(); it.hasNext();) {
                lineNode = (ContainerNode) it.next();
                lineView = null;
                if (!containsComment(lineNode)) {
                    lineView = createLine(lineNode, true);
                    lineViews.add(lineView);
                } else {
                    lineView = createLine(lineNode, false);
                    commentLine = lineView;
                    layout = lineView;
                }
            }
            articleLayout = new VerticalSkinLayout(mContext);
            for (it = lineViews.iterator(); it.hasNext();) {
                lineView = (HorizontalBar) it.next();
                articleLayout.addView(lineView);
            }
            articleLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            if (layout != null) {
                // Each CommentView in the comment line receives the article column as its list
                // header, so article and comments scroll as one list. The column is first removed
                // from any old parent, since a view can have only one parent.
                for (int i = 0; i < commentLine.getChildCount(); i++) {
                    View child = commentLine.getChildAt(i);
                    if (child instanceof CommentView) {
                        CommentView commentView = (CommentView) child;
                        AllCommentListView commentListView = commentView.listView;
                        ViewGroup commentParent = commentListView.headerLayout;
                        if (articleLayout.getParent() != null) {
                            ((ViewGroup) articleLayout.getParent()).removeView(articleLayout);
                        }
                        commentParent.addView(articleLayout, new LinearLayout.LayoutParams(-1, -2));
                    }
                }
            } else {
                // With no comment line, the article column is wrapped in a ScrollView, which
                // becomes the returned root.
                layout = new ScrollView(mContext);
                layout.addView(articleLayout);
            }
        }
        
        return layout;
    }

    /**
     * True when any child of the line is an ArticleNode.
     */
    private static boolean containsComment(ContainerNode line) {
        if (line != null && line.children != null) {
            Iterator iterator = line.children.iterator();
            while (iterator.hasNext()) {
                BaseNode baseNode = (BaseNode) iterator.next();
                if (baseNode instanceof ArticleNode) {
                    return true;
                }
            }
        }
        
        return false;
    }

    @Override
    public final void onThemeChange() {
        WeakReference wr;
        for (Iterator it = mCreatedViews.iterator(); it.hasNext(); ) {
            wr = (WeakReference)it.next();
            View view = (View)wr.get();
            if (view instanceof ISkinCallback) {
                ((ISkinCallback) view).onThemeChange();
            } else if (view instanceof TextView) {
                String colorName = (String) mTextColorNames.get(view);
                ((TextView)view).setTextColor(ResTools.getColor(colorName != null ? colorName : "default_grayblue"));
            } else if (view instanceof NetImageWrapper) {
                ((NetImageWrapper) view).onThemeChange();
            }
        }
    }


    @Override
    public final void onFontSizeChange() {
        for (Iterator it = mCreatedViews.iterator(); it.hasNext(); ) {
            WeakReference refView = (WeakReference)it.next();
            View view = (View)refView.get();
            if (view instanceof TextView) {
                float textSize = FontSizes.getFontSize();
                ((TextView) view).setTextSize(0, textSize);
            } else if (view instanceof IFontSizeChange) {
                ((IFontSizeChange)view).onFontSizeChange();
            } 
        }
    }
}
