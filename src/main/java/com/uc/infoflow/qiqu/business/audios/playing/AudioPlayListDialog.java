/*
 * A dialog that lists the audios being played. Its transparent content area is pushed down by 28%
 * of the height below the title bar and holds a header text and an XmlyBaseListView fed by a
 * PlayingListView adapter. The dialog acts as the list's scroll listener and asks for more items
 * when scrolling stops near the end. updateLoadState then turns the load result into the list's
 * state. As an IUiObserver it reports stats for action 388 and passes every action on to
 * uiObserver. The inherited builder methods add nothing.
 */
package com.uc.infoflow.qiqu.business.audios.playing;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;
import com.uc.framework.ui.widget.dialog.BaseButtonDialog;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem2;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.infoflow.qiqu.business.audios.xmlylistview.XmlyBaseListView;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

public final class AudioPlayListDialog extends BaseButtonDialog implements AbsListView.OnScrollListener, IUiObserver {
    private static final String COLUMN_KEY = "play_list_column";
    TextView headerView;
    XmlyBaseListView listView;
    PlayingListView adapter;
    IUiObserver uiObserver;
    String title;

    public AudioPlayListDialog(Context context) {
        super(context);
        contentLayout.setBackgroundColor(Color.TRANSPARENT);
        // For example, a 1920 px screen with a 150 px title bar gives 1770, and the top padding
        // becomes (int)(1770 × 0.28) = 495 px.
        int contentHeight = HardwareUtil.screenHeight - ResTools.getDimenInt(R.dimen.titlebar_height);
        contentLayout.setPadding(0, (int) (contentHeight * 0.28), 0, 0);
        headerView = new TextView(AppContextHolder.getContext());
        headerView.setBackgroundColor(ResTools.getColor("default_white"));
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimen(R.dimen.ximalaya_playing_header_textsize));

        headerView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        headerView.setText(ResTools.getUCString(R.string.ximalaya_playing_header_text));
        headerView.setTextColor(ResTools.getColor("default_grayblue"));
        headerView.setPadding(ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12), 0, 0, 0);
        LinearLayout.LayoutParams headerViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ResTools.getDimenInt(R.dimen.ximalaya_playing_header_height)
        );
        headerViewParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        contentLayout.addView(headerView, headerViewParams);

        listView = new XmlyBaseListView(AppContextHolder.getContext(), uiObserver);
        listView.setBackgroundColor(ResTools.getColor("default_white"));
        // The list's built-in footer spacer is hidden inside this dialog.
        listView.footerSpacer.setVisibility(View.GONE);
        listView.columnKey = COLUMN_KEY;
        adapter = new PlayingListView(uiObserver);
        listView.setAdapter(adapter);
        contentLayout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.setOnScrollListener(this);
        contentLayout.setOnTouchListener(new OutsideTouchDismisser(this));
    }

    /**
     * Each of these builder overrides ignores its arguments and returns null rather than the
     * dialog, so the base dialog's message, description, content and button areas stay empty.
     */
    @Override
    public final BaseButtonDialog addMessage(String text) {
        return null;
    }

    @Override
    public final BaseButtonDialog addDescription(String text) {
        return null;
    }

    @Override
    public final BaseButtonDialog addContentView(View view, LinearLayout.LayoutParams layoutParams) {
        return null;
    }

    @Override
    public final BaseButtonDialog addButtons(String leftText, String rightText) {
        return null;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listView != null) {
            boolean boolLoadMore = false;
            int lastVisiblePos = listView.getLastVisiblePosition();
            int count = adapter.getCount();
            // More items are wanted when the last visible position reaches the last three entries.
            // For example, with 20 entries, positions 17 and above qualify. An empty adapter never
            // triggers loading.
            boolLoadMore = count > 0 && lastVisiblePos >= count - 3;
            // Loading starts only when scrolling has stopped, so a fling past the end calls
            // loadMore at most once when it settles.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && boolLoadMore) {
                listView.loadMore();
            }
        }
    }

    /**
     * Loading is decided in onScrollStateChanged alone, so nothing is done per scroll frame.
     */
    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public final boolean handleAction(int actionId, ActionParams params, ActionParams result) {
        switch (actionId) {
            case 388:
                // The clicked item is reported with list id 0. If the item is not an AudioItem2,
                // null is passed in its place.
                AudioItem ai = (AudioItem) params.get(ParamKeys.CLICKED_ITEM);
                StatsReporter statsReporter = StatsReporter.getInstance();
                int listId = 0;
                AudioItem2 audioItem = ai instanceof AudioItem2 ? (AudioItem2) ai : null;
                statsReporter.reportPlayListOperate(listId, audioItem);
                break;
        }
        // Every action is forwarded, including 388 after its report, and the observer's result
        // becomes this method's result.
        return uiObserver.handleAction(actionId, params, result);
    }

    /**
     * A null item or a missing list is ignored. LOAD_SUCCESS puts the list back to idle so it can
     * load again, LOAD_ERROR and NO_MORE both end paging, and any other state leaves the list
     * unchanged.
     */
    public final void updateLoadState(NotifyItem notifyItem) {

        if (notifyItem != null && listView != null) {

            switch (notifyItem.state) {
                case LOAD_SUCCESS:
                    listView.setState(XmlyBaseListView.State.IDEL);
                    break;
                case LOAD_ERROR:
                case NO_MORE:
                    listView.setState(XmlyBaseListView.State.NO_MORE_DATA);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
