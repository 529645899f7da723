/*
 * Base class for immersion-list cards that tie a list position to a video widget and decide, as
 * the list scrolls, which card should become selected. bind records the position and registers the
 * card's VideoCard with the VideoManager singleton, and unregisterVideo removes it. processCommand
 * handles command 18: it compares this card's top with the top stored on the previous call and
 * reports any new selection to the observer as action 393. Command 19 is absorbed, and all other
 * commands go to the superclass.
 */
package com.uc.infoflow.qiqu.channel.widget.immersion;

import android.content.Context;
import android.view.View;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;
import com.uc.infoflow.qiqu.channel.widget.video.VideoCard;
import com.uc.infoflow.qiqu.channel.widget.video.VideoManager;

/**
 * 沉浸式播放card的抽象类，定义了沉浸式播放中与Card相关的钩子
 */
public abstract class ImmersionCard extends AbstractInfoFlowCard {

    /**
     * The card's position in the list, set by bind and compared with the first visible item on
     * each command 18.
     */
    public int currentPosition;

    /**
     * Reference row and card top from the previous command 18; when the reference row changes,
     * lastTop is reset to 0, so comparisons never use another row's top.
     */
    private int lastPosition;
    private int lastTop;
    private int mType;

    /**
     * Values of the CARD_TYPE param. TYPE_FULL makes the scrolled-off threshold zero, so any
     * negative top counts when scrolling up.
     */
    protected final int TYPE_DEFAULT = 0;
    protected final int TYPE_FULL = 1;

    public ImmersionCard(Context context) {
        super(context);
    }

    public void bind(String itemId, long channelId, int position) {
        currentPosition = position;
        // The VideoCard is removed from videoWidgets before attachVideoWidget registers it again
        // under getItemId().
        unregisterVideo();
        VideoManager videoManager = VideoManager.getInstance();
        videoManager.attachVideoWidget(getItemId(), getVideoCard());
    }

    public abstract VideoCard getVideoCard();

    public abstract int getCardHeight();

    public abstract String getArticleId();

    public abstract Article getArticle();

    public abstract long getItemId();

    public final void unregisterVideo() {
        VideoManager videoManager = VideoManager.getInstance();
        VideoCard videoCard = getVideoCard();
        // A card without a VideoCard has nothing to remove.
        if (videoCard != null) {
            videoManager.videoWidgets.remove(videoCard);
        }
    }

    @Override
    public boolean processCommand(int command, ActionParams args, ActionParams result) {
        boolean handle = false;
        switch (command) {
            // Command 19 is marked as handled without doing any work, so it never reaches the
            // superclass.
            case 19:
                handle = true;
                break;
            case 18:
                int selectPosition = (Integer) ActionParams.getValue(args, ParamKeys.SELECTED_INDEX, Integer.class, 0);
                int firstVisibleItem = (Integer) ActionParams.getValue(args, ParamKeys.FIRST_VISIBLE_ITEM, Integer.class, 0);
                // mType is reset on every command, so a card type from an earlier call never
                // carries over.
                mType = TYPE_DEFAULT;
                if (args.get(ParamKeys.CARD_TYPE) instanceof Integer) {
                    mType = (Integer) args.get(ParamKeys.CARD_TYPE);
                }
                boolean isInViewPort = false;
                //currentPosition表示当前card在列表中的位置
                if (firstVisibleItem == 0 && currentPosition == firstVisibleItem) {
                    //当前card处于列表第一个位置
                    if (lastPosition != firstVisibleItem) {
                        lastTop = 0;
                    }
                    lastPosition = firstVisibleItem;
                    isInViewPort = true;
                } else {
                    //否则以第一个可见项的前一项作为参照位置
                    int targetPosition = 0;
                    // Example: firstVisibleItem 5 gives reference row 4, and only the card at
                    // position 4 counts as in view.
                    if ((firstVisibleItem - 1) >= 0) {
                        targetPosition = firstVisibleItem - 1;
                    }
                    if (targetPosition != lastPosition) {
                        lastTop = 0;
                    }
                    lastPosition = targetPosition;
                    if (currentPosition == lastPosition) {
                        isInViewPort = true;
                    }
                }

                if (isInViewPort) {
                    //当前card就是参照位置
                    View parentView = (View) getParent();
                    // A detached card has no position to measure, so the command is absorbed and
                    // lastTop is left unchanged.
                    if (parentView == null) {
                        handle = true;
                        break;
                    }
                    int nowTop = getTop();
                    if (lastTop != nowTop) {
                        if (lastTop > getTop()) {
                            //向上滑动
                            boolean isHeightCombo = false;
                            if (getTop() + 0 < 0) {
                                //card顶部滑出屏幕的高度超过一定比例，比例按类型定义
                                int hidedHeight = Math.abs(getTop()) + 0;
                                // Example: a default card 600 px tall switches to currentPosition
                                // + 1 once its top is at -200 or lower; a full card switches as
                                // soon as its top goes negative.
                                isHeightCombo = hidedHeight >= ((mType == TYPE_FULL ? 0f / 1f : 1f / 3f) * getCardHeight());
                            }

                            if (isHeightCombo) {
                                //切换到下一个card
                                notifyPositionChanged(selectPosition, currentPosition + 1, true);
                            } else if (lastPosition > selectPosition) {
                                //参照位置在选中位置之后
                                boolean isShowMost = (getTop() + getCardHeight() + 0) >= (getCardHeight() * 2 / 3);
                                // Example: for a 600 px card, the visible part getTop() + 600 must
                                // be at least 400, so the reference row is kept while its top is
                                // -200 or higher, and otherwise the next row is selected.
                                if (isShowMost) {
                                    // card显示高度超过2/3
                                    notifyPositionChanged(selectPosition, lastPosition, true);
                                } else {
                                    //否则选中下一个card
                                    notifyPositionChanged(selectPosition, lastPosition + 1, true);
                                }
                            }
                        } else {
                            // Scrolling down: for a 600 px card the threshold is 480, so a top of
                            // -120 or higher counts as mostly shown, and the selection then steps
                            // back one only if it is ahead of this card.
                            boolean isBottomShow = (getTop() + getCardHeight() + 0) >= (getCardHeight() * 4 / 5);
                            if (isBottomShow) {
                                //显示高度超过80%
                                if (selectPosition > currentPosition && selectPosition > 0) {
                                    notifyPositionChanged(selectPosition, selectPosition - 1, false);
                                }
                            } else if (selectPosition > (lastPosition + 1)) {
                                // Otherwise, a selection more than one row past the reference row
                                // is pulled back to the row right after it.
                                notifyPositionChanged(selectPosition, lastPosition + 1, false);
                            }
                        }
                    } else {
                        //位置未变化时，若选中位置与第一个可见项相差超过1则选中下一个card
                        if (Math.abs(selectPosition - firstVisibleItem) > 1) {
                            // Top unchanged: a selection more than one row from the first visible
                            // item, for example selected 7 with first visible 4, moves to the card
                            // after this one.
                            notifyPositionChanged(selectPosition, currentPosition + 1, true);
                        }
                        handle = true;
                        break;
                    }
                    // Reached only after the top has changed; this becomes the baseline for the
                    // next command 18.
                    lastTop = getTop();
                }
                handle = true;
                break;
        }
        if (!handle) {
            return super.processCommand(command, args, result);
        } else {
            return true;
        }
    }

    private void notifyPositionChanged(int selectChanged, int position, boolean isAuto) {
        // No observer means no notification; otherwise the old and new positions, this card's
        // article and item ids, and the auto flag go out as action 393.
        if (observer == null) {
            return;
        }
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.NEW_POSITION, position);
        params.put(ParamKeys.OLD_POSITION, selectChanged);
        params.put(ParamKeys.CARD_ARTICLE_ID, getArticleId());
        params.put(ParamKeys.ITEM_ID, getItemId());
        params.put(ParamKeys.IS_AUTO, isAuto);
        observer.handleAction(393, params, null);
        params.recycle();
    }
}
