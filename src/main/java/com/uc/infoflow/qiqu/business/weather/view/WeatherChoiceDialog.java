/*
 * Shows a dialog that holds either a spinner or a scrollable list of radio-button rows, one row
 * per text item. The constructor sets the title, builds a ListContainer (which creates the list,
 * its adapter and both containers) and sizes it for the current orientation. It also wires the
 * second button, cancel and orientation-change hooks. setItems swaps in the item list and
 * remembers which text to check. showProgress and showList toggle which container is visible; the
 * spinner shows first. Row clicks and cancellation both reach the package-level listener's
 * onChoose, passing the clicked view or null.
 */
package com.uc.infoflow.qiqu.business.weather.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.Button;
import com.uc.framework.ui.widget.RadioButton;
import com.uc.framework.ui.widget.dialog.BaseDialog;
import com.uc.framework.ui.widget.dialog.DialogWrapper;
import com.uc.infoflow.qiqu.R;

import java.util.ArrayList;

public final class WeatherChoiceDialog extends DialogWrapper
{

    private BaseDialog dialog;
    /**
     * Read directly by ItemClickListener and CancelListener, so it must be assigned before any row
     * click or cancel reaches onChoose.
     */
    OnChooseListener listener;
    /**
     * Captured at construction. ListContainer uses it for the scrollbar and overscroll drawables.
     */
    private Theme theme = ThemeManager.getInstance().currentTheme;
    private ListContainer layout;
    private ListView listView;
    private ChoiceAdapter adapter;
    private RelativeLayout progressContainer;
    private RelativeLayout listContainer;
    /**
     * The row text to show as checked; getView compares it with each item using equals. It stays
     * null until setItems receives a non-null selection.
     */
    private String selectedText;

    public WeatherChoiceDialog(Context context)
    {
        super(context, (byte) 0);
        dialog = super.dialog;
        dialog.setContentText(Theme.getString(R.string.weather_choosing_title));
        dialog.setTitleStyle("dialog_title_select_icon.png");
        LinearLayout.LayoutParams layoutParams = dialog.titleLayoutParams;
        int titleMarginBottom = (int) Theme.getDimen(R.dimen.weather_setting_title_margin_bottom);
        layoutParams.bottomMargin = titleMarginBottom;
        // Constructing ListContainer also assigns listView, adapter, listContainer and
        // progressContainer, so those fields are usable only after this line.
        layout = new ListContainer(mContext);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams2.setMargins(0, 0, 0, 0);
        dialog.addContentView(17, (ViewGroup.LayoutParams) layoutParams2).setCustomView(layout);
        // adjustListHeight reads the container's layout params and casts them to
        // LinearLayout.LayoutParams. It therefore has to come after addContentView has attached
        // the container with those params.
        int o = Utilities.getScreenOrientation();
        adjustListHeight(o);
        dialog.addTextContent().addProgressContent();
        ((Button) super.dialog.findViewById(BaseDialog.secondButtonId)).setOnClickListener(new CityPopupClickListener(this));
        dialog.setOnCancelListener(new CancelListener(this));
        setOrientationListener(new OrientationChangeAdapter(this));
    }

    public final void setItems(ArrayList arrayList, CharSequence charSequence)
    {
        // A null selection keeps the earlier selectedText rather than clearing it.
        if (charSequence != null)
        {
            String string = charSequence.toString();
            selectedText = string;
        }
        // The list is held as given, and getView casts each item to CharSequence, so every item
        // must be text.
        adapter.items = arrayList;
        adapter.notifyDataSetChanged();
    }

    public final void showProgress()
    {
        listContainer.setVisibility(View.GONE);
        progressContainer.setVisibility(View.VISIBLE);
    }

    public final void showList()
    {
        listContainer.setVisibility(View.VISIBLE);
        progressContainer.setVisibility(View.GONE);
    }

    public final void adjustListHeight(int orientation)
    {
        LinearLayout.LayoutParams layoutParams;
        // In orientation 2, the list fills the window height minus the title and button row; for
        // example, 720 − 96 − 120 = 504 pixels. Any other orientation uses the fixed list-height
        // dimension.
        if (orientation == 2)
        {
            Theme theme = ThemeManager.getInstance().currentTheme;
            int title_height = (int) Theme.getDimen(R.dimen.dialog_title_height);
            int button_bar_height = (int) Theme.getDimen(R.dimen.weather_dialog_button_row_height);
            layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
            layoutParams.height = HardwareUtil.windowHeight - title_height - button_bar_height;
            layout.setLayoutParams(layoutParams);
        }
        else
        {
            layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
            layoutParams.height = (int) Theme.getDimen(R.dimen.weather_setting_listview_height);
            layout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public final void onThemeChange()
    {
        super.onThemeChange();
    }

    /**
     * Vertical holder for the list section and the progress section. Its constructor also fills
     * the dialog's listView, adapter and container fields.
     */
    final class ListContainer extends LinearLayout
    {
        public ListContainer(Context context)
        {
            super(context);
            setOrientation(VERTICAL);
            // The fixed list height, applied to the ListView inside its container even when
            // adjustListHeight changes the outer height.
            int v = (int) Theme.getDimen(R.dimen.weather_setting_listview_height);
            LayoutParams layoutParams = new LayoutParams(-1, -1);

            listView = new ListView(WeatherChoiceDialog.this.mContext);
            adapter = new ChoiceAdapter();
            listView.setAdapter(adapter);
            // A cache colour hint of 0 is transparent, so the dialog background stays visible
            // while the list scrolls.
            listView.setCacheColorHint(0);
            listView.setDividerHeight(0);
            listView.setFadingEdgeLength(50);
            Utilities.setScrollbarVerticalThumbDrawable(listView, theme.getDrawable("scrollbar_thumb.9.png"));
            Utilities.setEdgeEffectDrawable(listView, theme.getDrawable("overscroll_edge.png"), theme.getDrawable("overscroll_glow.png"));

            listContainer = new RelativeLayout(context);
            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, v);
            listContainer.addView(listView, relativeLayoutParams);
            // The list starts hidden. showList reveals it and hides the spinner.
            listContainer.setVisibility(GONE);
            addView(listContainer);
            progressContainer = new RelativeLayout(WeatherChoiceDialog.this.mContext);
            ProgressBar progressBar = new ProgressBar(WeatherChoiceDialog.this.mContext);
            RelativeLayout.LayoutParams relativeLayoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            relativeLayoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
            progressContainer.addView(progressBar, relativeLayoutParams2);
            // Added at full width and height and left visible, so the spinner is what shows until
            // showList runs.
            addView(progressContainer, layoutParams);
        }
    }

    /**
     * Builds one radio-button row per item and recycles rows through an ItemHolder stored as the
     * row's tag.
     */
    final class ChoiceAdapter extends BaseAdapter
    {
        ArrayList items = new ArrayList();

        public ChoiceAdapter()
        {
        }

        WeatherChoiceDialog getOwner()
        {
            return WeatherChoiceDialog.this;
        }

        @Override
        public final int getCount()
        {
            return items.size();
        }

        @Override
        public final Object getItem(int index)
        {
            return items.get(index);
        }

        @Override
        public final long getItemId(int id)
        {
            // The position doubles as the id, so ids follow list order and change when setItems
            // replaces the items.
            return id;
        }

        @Override
        public final View getView(int position, View view, ViewGroup viewGroup)
        {
            ItemHolder itemHolder;
            // A new row gets a radio button with a freshly generated id and a click listener bound
            // to this adapter. A recycled row reuses the holder from its tag.
            if (view == null)
            {
                itemHolder = new ItemHolder();
                view = new LinearLayout(mContext);
                int uuid = Utilities.generateID();
                RadioButton radioButton = dialog.createRadioButton("", uuid);

                LinearLayout.LayoutParams paramsParams = new LinearLayout.LayoutParams(-1, -2);
                Theme theme = ThemeManager.getInstance().currentTheme;
                int paddingTop = (int) Theme.getDimen(R.dimen.weather_setting_radio_button_padding_top);
                ThemeManager themeManager = ThemeManager.getInstance();
                Theme theme2 = themeManager.currentTheme;
                int paddingLeft = (int) Theme.getDimen(R.dimen.weather_setting_radio_button_padding_left);
                radioButton.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
                ((ViewGroup) view).addView(radioButton, paramsParams);
                radioButton.setOnClickListener(new ItemClickListener(this));
                itemHolder.radioButton = radioButton;
                view.setTag(itemHolder);
            }
            else
            {
                itemHolder = (ItemHolder) view.getTag();
            }
            // Text is set on every bind, because a recycled row may still show an earlier item's
            // text.
            itemHolder.radioButton.setText((CharSequence) items.get(position));
            if (selectedText != null)
            {
                // Only the row whose text equals selectedText is checked. Every other row is
                // unchecked explicitly, which clears any check left on a recycled row.
                if (selectedText.equals(items.get(position)))
                {
                    itemHolder.radioButton.setChecked(true);
                }
                else
                {
                    itemHolder.radioButton.setChecked(false);
                }
            }
            return view;
        }

        /**
         * The row's tag object. It keeps the radio button at hand so that rebinding needs no view
         * lookup.
         */
        final class ItemHolder
        {
            RadioButton radioButton;

            ItemHolder()
            {
            }
        }
    }
}
