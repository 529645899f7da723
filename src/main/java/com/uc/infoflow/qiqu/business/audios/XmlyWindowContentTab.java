/*
 * Shows a list of audio items, switching between a loading spinner, the list and an error page by
 * a four-value state. The constructor builds the list and adapter and enters LOADING.
 * onDataStateChanged then moves the tab to the list, the error page or a no-more-data list. Each
 * state change removes all children and adds the single view for the new state, so only one is on
 * screen at a time. The tab also observes its list's actions: it stamps the channel id and view
 * tag into the parameters, handles a few ids itself and forwards the rest to the parent observer.
 */
package com.uc.infoflow.qiqu.business.audios;

import android.content.Context;
import android.graphics.SweepGradient;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.uc.base.util.assistant.UCAssert;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.LoadingSpinner;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.audios.xmlylistview.PinnedHeaderAdapter;
import com.uc.infoflow.qiqu.business.audios.xmlylistview.PinnedHeaderListView;
import com.uc.infoflow.qiqu.business.audios.xmlylistview.XmlyBaseAdapter;
import com.uc.infoflow.qiqu.business.audios.xmlylistview.XmlyBaseListView;
import com.uc.infoflow.qiqu.business.audios.xmlylistview.XmlyListAdapter;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;
import com.uc.infoflow.qiqu.webcontent.webwindow.ErrorPageView;

public final class XmlyWindowContentTab extends FrameLayout implements IUiObserver {
  private ErrorPageView mErrorView;
  private IUiObserver mParentObserver;
  private LoadingSpinner mLoadingView;
  public XmlyBaseListView listView;
  public XmlyBaseAdapter adapter;
  public int type = -1;
  FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(-1, -1);
  public AbsListView.OnScrollListener scrollListener = null;
  /**
   * Starts as INIT so that the setState(LOADING) in initContent differs from it and actually shows
   * the spinner.
   */
  private States state = States.INIT;
  public String tabType;
  /**
   * The search keyword whose results this tab shows; set by the search result pager.
   */
  public String keyword;

  public XmlyWindowContentTab(Context context, int type, String channelId, String tabType,
      IUiObserver preObserver) {
    super(context);
    this.tabType = tabType;
    this.type = type;
    mParentObserver = preObserver;
    initContent(channelId);
  }

  public enum States {
    INIT,
    LOADING,
    NORMAL,
    RETRY
  }

  /**
   * Compares with the adapter's stored id. A different id shows the spinner; the same id shows the
   * list and scrolls it back to the top.
   */
  public final void refreshChannel(String channelId) {
    boolean channelChanged = !StringUtils.equals(adapter.getChannelId(), channelId);
    if (channelChanged) {
      showLoadingState();
    } else {
      showNormalState();
      if (listView != null && listView.getFirstVisiblePosition() != 0)
        listView.setSelection(0);
    }
  }

  public final void showNoMore() {
    if (state != States.NORMAL)
      showNormalState();
    adapter.onStateChanged(NotifyItem.State.NO_MORE);
  }

  /**
   * Does nothing without a list. Children are rebuilt only on a change of state, but the data
   * refresh and the IDEL reset run on every call.
   */
  private void showNormalState() {
    if (listView != null) {
      if (state != States.NORMAL) {
        state = States.NORMAL;
        removeAllViews();
        if (listView != null) {
          listView.setAdapter(adapter);
          addView(listView, contentLayoutParams);
        } else {
          UCAssert.fail();
        }
      }
      adapter.notifyDataSetChanged();
      state = States.NORMAL;
      listView.setState(XmlyBaseListView.State.IDEL);
    }
  }

  /**
   * A new spinner is built each time LOADING is entered; the call does nothing while already
   * loading.
   */
  private void showLoadingState() {
    if (state != States.LOADING) {
      state = States.LOADING;
      removeAllViews();
      mLoadingView = new LoadingSpinner(getContext());
      mLoadingView.setStrokeWidth(5.0f);
      mLoadingView.radius = ResTools.getDimenInt(R.dimen.load_circle_radius);
      mLoadingView.setShader(new SweepGradient(0.0f, 0.0f, new int[] {
          ResTools.getColor("default_gray10"), ResTools.getColor("default_gray50"),
          ResTools.getColor("default_gray10")
      }, new float[] {
          0.0f, 1.0f, 1.0f
      }));
      mLoadingView.rotationSpeed = 12;
      addView(mLoadingView, contentLayoutParams);
    }
  }

  /**
   * refreshChannel runs before the adapter stores the new id, so it compares against the previous
   * channel.
   */
  public final void setChannelId(String channelId) {
    refreshChannel(channelId);
    adapter.setChannelId(channelId);
    adapter.notifyDataSetChanged();
  }

  public final String getChannelId() {
    return adapter == null ? "" : adapter.getChannelId();
  }

  /**
   * The "customized_track" tab type gets the pinned-header list and adapter; every other type gets
   * the plain ones. The adapter reports to the parent observer directly, while the list reports to
   * this tab.
   */
  public final void initContent(String channelId) {
    if ("customized_track".equals(tabType)) {
      listView = new PinnedHeaderListView(getContext(), this);
      adapter = new PinnedHeaderAdapter(mParentObserver, "");
    } else {
      listView = new XmlyBaseListView(getContext(), this);
      adapter = new XmlyListAdapter(mParentObserver);
    }
    adapter.setChannelId(channelId);
    configureListView();
    listView.setAdapter(adapter);
    listView.setOnScrollListener(new ContentTabScrollListener(this));
    // Enters LOADING; on a repeat call while already loading, the current spinner stays.
    setState(States.LOADING);
  }

  /**
   * Needs listView already built, since it sets the list's column key and footer directly.
   */
  public final void configureListView() {
    listView.columnKey = tabType;
    listView.footerView.setVisibility(View.VISIBLE);
    listView.setState(XmlyBaseListView.State.IDEL);
  }

  /**
   * A null item, and any state other than the three below, leaves the view unchanged.
   */
  public final void onDataStateChanged(boolean isRefresh, NotifyItem item) {
    if (item != null) {
      switch (item.state) {
        case LOAD_ERROR:
          if (NotifyItem.State.LOAD_ERROR != null && state != States.RETRY) {
            setState(States.RETRY);
          }
          break;
        case LOAD_SUCCESS:
          showNormalState();
          break;
        case NO_MORE:
          if (listView != null) {
            showNoMore();
            // showNoMore runs showNormalState, which sets the list to IDEL, so NO_MORE_DATA must
            // be set afterwards or it would be overwritten.
            listView.setState(XmlyBaseListView.State.NO_MORE_DATA);
          }
          break;
      }
    }
  }

  /**
   * Asking for the current state, or for INIT, changes nothing.
   */
  public final void setState(States newState) {
    if (newState != state) {
      switch (newState) {
        case LOADING:
          showLoadingState();
          break;
        case NORMAL:
          showNormalState();
          break;
        case RETRY:
          if (state != States.RETRY) {
            state = States.RETRY;
            removeAllViews();
            mErrorView = new ErrorPageView(getContext());
            mErrorView.setOnClickListener(new TabRetryClickListener(this));
            // The error text depends on tabType: search, album-track and all other lists each get
            // their own string. The page is centered at its natural size.
            if (StringUtils.equals(tabType, "audio_search")) {
              mErrorView.setErrorText(ResTools.getUCString(R.string.audio_search_error));
            } else if (StringUtils.equals(tabType, "album_track_column")) {
              mErrorView.setErrorText(ResTools.getUCString(R.string.audio_load_album_error));
            } else {
              mErrorView.setErrorText(ResTools.getUCString(R.string.audio_listview_error));
            }
            android.widget.FrameLayout.LayoutParams params =
                new android.widget.FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            addView(mErrorView, params);
          }
          break;
      }
    }
  }

  public final void onThemeChanged() {
    if (listView != null) {
      listView.onThemeChanged();
    }
    // emptyView is optional, so it is only themed when one has been set.
    if (emptyView != null)
      emptyView.onThemeChange();
  }

  public interface IEmptyView {
    View getView();

    void onThemeChange();
  }

  public IEmptyView emptyView;
  /**
   * Set to true by action 334 and back to false by 335; both actions are still forwarded.
   */
  boolean paused = false;
  private boolean statEnabled = false;
  /**
   * Incremented before it is stored, so the first counted action carries 1.
   */
  private int statCount = 0;

  @Override
  public final boolean handleAction(int actionId, ActionParams arg1, ActionParams out) {
    // Every action with parameters gets this tab's channel id and view tag before it is handled or
    // forwarded.
    if (arg1 != null) {
      arg1.put(ParamKeys.KEY_CHANNEL_ID, getChannelId());
      arg1.put(ParamKeys.KEY_VIEW_TAG, getTag());
    }

    boolean consumedAction = false;
    switch (actionId) {
      case 23:
        if (arg1 != null) {
          if (statEnabled) {
            arg1.put(ParamKeys.KEY_ACTION_COUNT, ++statCount);
          }
        } else {
          // Action 23 without parameters is consumed here and never reaches the parent, so the
          // method returns true.
          consumedAction = true;
        }
        break;
      case 334:
        paused = true;
        break;
      case 335:
        paused = false;
        break;
    }
    if (!consumedAction) {
      // Every other action, including 334, 335 and action 23 with parameters, returns whatever the
      // parent observer answers.
      consumedAction = mParentObserver.handleAction(actionId, arg1, out);
    }
    return consumedAction;
  }
}
