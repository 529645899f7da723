/*
 * Lays out the subscription section as a vertical stack. A header row holds a banner view on the
 * left and a manage button on the right, above an 80dp-high horizontal recycler of subscribe
 * items. Callers fill it through setSubscribeList, setHeaderText and setManageVisible, and must
 * set observer, because handleAction forwards every action to it. The static helpers take the view
 * as an argument and read the adapter's items. They either report the item at the recycler's
 * current position, or switch the banner between pages 1001 and 1002 depending on whether a
 * snapped position has reached the first recommended album.
 */
package com.uc.infoflow.qiqu.channel.widget.yousheng.subscribe;

import android.content.Context;
import android.lite.support.v7.widget.LinearLayoutManager;
import android.lite.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.WindowSwipeHelper;
import com.uc.framework.ui.widget.TabPager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.audios.AudioItemHelper;
import com.uc.infoflow.qiqu.business.audios.playing.PlayingLayoutManager;
import com.uc.infoflow.qiqu.business.audios.playing.PlayingRecyclerView;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.util.base.log.Log;

import java.util.List;

public final class SubscribeListView extends LinearLayout implements View.OnClickListener, WindowSwipeHelper.IScrollable,
        TabPager.ScrollableChildView, IUiObserver {
    SubscribeBannerView header;
    TextView manageButton;
    SubscribeAdapter adapter;
    PlayingRecyclerView recyclerView;
    /**
     * Set from outside after construction; onClick skips the manage action while it is null.
     */
    IUiObserver observer;
    /**
     * Built with this view and attached to the recycler in the constructor.
     */
    private RecyclerView.e scrollListener = new SubscribeScrollListener(this);
    private LinearLayoutManager layoutManager;

    static void reportCurrentItem(SubscribeListView view) {
        // Reports only when the list is non-empty and the recycler's current position indexes into
        // it, passing the item's title and whether its album is recommended.
        List items = view.adapter.items;
        if (items != null && !items.isEmpty() && view.recyclerView.mCurrentPosition >= 0
                && view.recyclerView.mCurrentPosition < items.size()) {
            SubscribeItem item = (SubscribeItem) items.get(view.recyclerView.mCurrentPosition);
            if (item != null) {
                StatsReporter.getInstance().reportItemShow(item.title, item.album.recommended);
            }
        }
    }

    static void handleSnapTo(SubscribeListView view, int position) {
        List items = view.adapter.items;
        if (items != null) {
            // index of the first recommended album, -1 when there is none
            int firstRecommend = -1;
            for (int i = 0; i < items.size(); i++) {
                if (((SubscribeItem) items.get(i)).album.recommended) {
                    firstRecommend = i;
                    break;
                }
            }
            // Positions from the first recommended album onward select page 1002. Earlier
            // positions, or lists with no recommended album, select 1001. For example, with items
            // [sub, sub, reco], position 2 gives 1002 and position 1 gives 1001.
            if (position >= firstRecommend && firstRecommend != -1) {
                view.header.setCurrentPage(1002);
            } else {
                view.header.setCurrentPage(1001);
            }
            Log.d("dev_user", "handleSnapTo " + position + " / " + firstRecommend);
        }
    }

    public SubscribeListView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        int mPadding = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
        FrameLayout headerLayout = new FrameLayout(getContext());
        headerLayout.setPadding(mPadding, mPadding, mPadding, mPadding);
        addView(headerLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        header = new SubscribeBannerView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        headerLayout.addView(header, params);

        manageButton = new TextView(getContext());
        manageButton.setTextSize(0, ResTools.getDimenInt(R.dimen.ximalaya_single_music_card_origin_textsize));
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        headerLayout.addView(manageButton, params);
        manageButton.setOnClickListener(this);
        // Hidden with INVISIBLE, so it keeps its space in the header, until
        // setManageVisible(true).
        manageButton.setVisibility(INVISIBLE);
        // Initial title, shown until setHeaderText replaces it.
        header.titleView.setText("加载中...");
        manageButton.setText(ResTools.getUCString(R.string.audio_subcribe_manager_title));

        adapter = new SubscribeAdapter(this);
        layoutManager = new PlayingLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerView = new PlayingRecyclerView(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        // Registers scrollListener with the recycler.
        recyclerView.a(scrollListener);

        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ResTools.dpToPxI(80));
        addView(recyclerView, lParams);
    }

    /**
     * These three fixed answers make the view claim priority for every touch event, never report
     * being at its left edge, and always report tab index 0.
     */
    @Override
    public final boolean determineTouchEventPriority(MotionEvent event) {
        return true;
    }

    @Override
    public final boolean isLeftEdge() {
        return false;
    }

    @Override
    public final int getTabIndex() {
        return 0;
    }

    @Override
    public final void onClick(View view) {
        // Only the manage button is handled, and only while an observer is set.
        if (view == manageButton && observer != null) {
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.ALBUM_INFO, AudioItemHelper.getSubscribeManagerAlbum());
            observer.handleAction(470, params, null);
            // Recycled right after handleAction returns, so the observer must not keep params.
            params.recycle();
            StatsReporter.getInstance().reportManageClick();
        }
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams params, ActionParams results) {
        // Forwards every action unchanged, so anything that uses this view as its observer reaches
        // the outer observer.
        return observer.handleAction(actionId, params, results);
    }

    public final void setSubscribeList(List subscribeList) {
        SubscribeAdapter adapter = this.adapter;
        // An empty list is ignored and the previous items stay on screen. Otherwise the list is
        // stored by reference in the adapter.
        if (subscribeList.size() == 0) {
            return;
        }
        adapter.items = subscribeList;
        // Signals that the whole data set changed, so the recycler rebinds all visible items.
        adapter.mObservable.notifyChanged();
    }

    public final void setHeaderText(String title, String subTitle) {
        SubscribeBannerView header = this.header;
        header.titleView.setText(title);
        header.subtitleView.setText(subTitle);
    }

    public final void setManageVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the button's space in the header while it is hidden.
        manageButton.setVisibility(visible ? VISIBLE : INVISIBLE);
    }
}
