/*
 * Stacks three children in a FrameLayout: the list fed by the NoniusAdapter, a square bubble
 * TextView that starts hidden, and the nonius bar LinearLayout sized from dimension resources.
 * List item clicks reach the listener through ItemClickForwarder. Touches on the bar go to
 * NoniusTouchListener, which expects the bar's children to be TextViews with String text and
 * Integer tags: it reports the touched index through onNoniusClick and shows that text in the
 * bubble. BubbleHideTask hides the bubble shortly after the touch ends. The theme is fetched from
 * ThemeManager at construction, so colors do not follow later theme changes.
 */
package com.uc.framework.ui.widget.listview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;

public final class ListViewWithNonius extends FrameLayout {
  /**
   * Defaults describe an empty list with null rows; subclasses override the BaseAdapter methods
   * and supply createNoniusView(position).
   */
  public static abstract class NoniusAdapter extends BaseAdapter {
    public int getCount() {
      return 0;
    }

    public Object getItem(int position) {
      return null;
    }

    public long getItemId(int position) {
      return 0L;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
      return null;
    }

    public abstract View createNoniusView(int position);
  }

  public interface ListViewNoniusListener {
    void onItemClick(AdapterView parent, View view, int position, long id);

    void onNoniusClick(View view, int index);
  }

  /**
   * Used only as the nonius bar's view id.
   */
  private final int stateFlag = 1;
  private final String TAG = "ListViewWithNonius";
  public ListViewWithNonius.NoniusAdapter adapter;
  public ListView listView;
  ListViewWithNonius.ListViewNoniusListener listener;
  public LinearLayout noniusBar;
  TextView bubbleView;
  private Theme theme;

  public ListViewWithNonius(Context context,
      ListViewWithNonius.ListViewNoniusListener listener, NoniusAdapter adapter) {
    super(context);
    theme = null;
    this.adapter = null;
    bubbleView = null;
    this.theme = ThemeManager.getInstance().theme;
    this.listener = listener;
    this.adapter = adapter;

    listView = new ListView(getContext());
    final ColorDrawable colorDrawable =
        new ColorDrawable(this.theme.getColor("default_gray10"));
    listView.setDivider(colorDrawable);
    listView.setDividerHeight(1);
    listView.setVerticalScrollBarEnabled(false);
    listView.setSelector(new ColorDrawable(0));
    listView.setCacheColorHint(0);
    // The forwarder reads listener at click time, so replacing the field redirects later clicks.
    listView.setOnItemClickListener(new ItemClickForwarder(this));
    // The adapter is the constructor parameter and is handed to the list as is; a null adapter
    // leaves the list empty.
    listView.setAdapter(adapter);
    addView(listView);

    noniusBar = new LinearLayout(getContext());
    noniusBar.setOnTouchListener(new NoniusTouchListener(this));
    noniusBar.setId(stateFlag);

    final int bubbleSizeHeight = (int) Theme
        .getDimen(R.dimen.infoflow_nonius_bubble_height);
    // The bubble is square: the height dimension is used for both width and height.
    final FrameLayout.LayoutParams bubbleLayoutParams =
        new FrameLayout.LayoutParams(bubbleSizeHeight, bubbleSizeHeight);
    bubbleLayoutParams.gravity = 17;
    bubbleLayoutParams.bottomMargin = (int) Theme.getDimen(R.dimen.infoflow_select_city_nonius_top_margin);
    final TextView bubbleTextView = new TextView(getContext());
    final Theme theme = ThemeManager.getInstance().theme;
    bubbleTextView.setBackgroundDrawable(CustomizedUiUtils.getRoundRectShapeDrawable(
            (int) Theme.getDimen(R.dimen.infoflow_nonius_bubble_corner_radius),
            this.theme.getColor("default_gray50")));
    bubbleTextView.setGravity(17);
    bubbleTextView.setTextSize(0, (int) Theme.getDimen(R.dimen.infoflow_nonius_bubble_text_size));
    bubbleTextView.setTextColor(this.theme.getColor("default_white"));
    bubbleView = bubbleTextView;
    addView(bubbleView, bubbleLayoutParams);
    // Hidden until a touch on the bar shows it with the touched entry's text.
    bubbleView.setVisibility(View.INVISIBLE);

    final LinearLayout linearLayout = noniusBar;
    final int widthSize = (int) Theme.getDimen(R.dimen.infoflow_select_city_city_left_margin);
    // The bar's width comes from a dimension resource and its height wraps its content.
    final FrameLayout.LayoutParams frameLayoutParams =
        new LayoutParams(widthSize, -2);
    frameLayoutParams.bottomMargin = (int) Theme
        .getDimen(R.dimen.infoflow_select_city_nonius_top_margin);
    frameLayoutParams.gravity = 21;
    addView(linearLayout, frameLayoutParams);
  }
}
