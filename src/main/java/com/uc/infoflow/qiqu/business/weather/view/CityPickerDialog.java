/*
 * Lets the user set a weather location, either by auto-location or by three cascading spinners at
 * levels 1, 2 and 3 (province, city and district). Each lookup is a synchronous
 * observer.handleAction call with a numeric action code, and the result is read from
 * ParamKeys.KEY_DATA of an output ActionParams. Tapping a spinner swaps this dialog for a
 * WeatherChoiceDialog. onChoose brings the dialog back, writes the choice into the shared
 * WeatherViewState and, for levels 1 and 2, reloads the level-3 list through queryCities.
 * ConfirmClickListener then reads that state and cityList and submits through action 285.
 */
package com.uc.infoflow.qiqu.business.weather.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.core.INotify;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.Button;
import com.uc.framework.ui.widget.RadioButton;
import com.uc.framework.ui.widget.TextView;
import com.uc.framework.ui.widget.dialog.BaseDialog;
import com.uc.framework.ui.widget.dialog.DialogWrapper;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

import java.util.ArrayList;

public final class CityPickerDialog extends DialogWrapper implements INotify, OnChooseListener
{
    /**
     * The state passed in is stored and edited in place, not copied, so the caller and the
     * listeners see each change.
     */
    public WeatherViewState locationState;
    IUiObserver observer;
    /**
     * Level-3 options loaded by queryCities. It is reset to null at the start of every query and
     * holds only a non-empty result.
     */
    ArrayList cityList;
    /**
     * Spinner whose popup was opened last; its level decides how onChoose applies a selection.
     */
    SpinnerView clickedSpinner;
    /**
     * A new popup is made on every openChoicePopup call; it is null before the first spinner tap.
     */
    WeatherChoiceDialog cityPopup;
    private LocationSettingView settingView;
    private BaseDialog dialog;
    private Theme theme = ThemeManager.getInstance().currentTheme;

    public CityPickerDialog(Context context, WeatherViewState state, IUiObserver observer)
    {
        super(context, (byte)0);
        locationState = state;
        this.observer = observer;
        // Must be set before LocationSettingView is built below, because that constructor calls
        // dialog.createRadioButton and dialog.createLinerView.
        dialog = super.dialog;
        dialog.setContentText(Theme.getString(R.string.weather_setting_city_dialog_title));
        dialog.setTitleStyle("dialog_title_location_icon.png");
        dialog.titleLayoutParams.bottomMargin = (int)Theme.getDimen(R.dimen.weather_setting_title_margin_bottom);
        // Full width (-1) and wrap-content height (-2), with no margins around the setting view.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.setMargins(0, 0, 0, 0);
        settingView = new LocationSettingView(mContext);
        dialog.addContentView(17, params).setCustomView(settingView);
        // Needs settingView already added, because it reads the view's layout params and casts
        // them to LinearLayout params.
        updateLayoutForOrientation(Utilities.getScreenOrientation());
        dialog.setCanceledOnTouchOutside(true);
        dialog.addTextContent().addListContent();
        // The first button is highlighted and wired to ConfirmClickListener; the second is wired
        // to DismissClickListener.
        dialog.highlightButtonId = BaseDialog.firstButtonId;
        ((Button)super.dialog.findViewById(BaseDialog.firstButtonId)).setOnClickListener(new ConfirmClickListener(this));
        ((Button)super.dialog.findViewById(BaseDialog.secondButtonId)).setOnClickListener(new DismissClickListener(this));
        dialog.setOnCancelListener(new DialogCancelListener(this));
        setOrientationListener(new WeatherOrientationListener(this));
        // Preloads the level-3 list for the saved province and city, so a district tap can show it
        // without another query.
        queryCities(locationState.province, locationState.city);
        onThemeChange();
    }

    /**
     * When orientation is 2, the setting view's height is capped at the smaller of two values: the
     * window height left after the title and button row, and the configured dimension. For
     * example, a window of 800 with a title of 100 and a button row of 120 against a dimension of
     * 600 gives min(580, 600) = 580. Any other orientation restores wrap-content height.
     */
    public final void updateLayoutForOrientation(int orientation)
    {
        if (orientation == 2)
        {
            Theme theme = ThemeManager.getInstance().currentTheme;
            int titleHeight = (int)Theme.getDimen(R.dimen.dialog_title_height);
            int buttonRowHeight = (int)Theme.getDimen(R.dimen.weather_dialog_button_row_height);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)settingView.getLayoutParams();
            layoutParams.height = Math.min(HardwareUtil.windowHeight - titleHeight - buttonRowHeight, (int)Theme.getDimen(R.dimen.weather_select_city_dialog_settingview_height));
            settingView.setLayoutParams(layoutParams);
        } else
        {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)settingView.getLayoutParams();
            layoutParams.height = -2;
            settingView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public final void onChoose(View view)
    {
        // The dialog is shown again before the popup goes away. A null view, as sent by
        // CityPopupClickListener, ends here and leaves the state unchanged.
        show();
        cityPopup.dismiss();
        if (view != null)
        {
            String selected = ((RadioButton)view).getText().toString();
            int level = clickedSpinner.level;
            // Level 1 sets a new province. The city becomes the result of action 281 for that
            // province, the district is cleared and the level-3 list is reloaded.
            if (level == 1)
            {
                locationState.province = selected;
                settingView.getProvinceSpinner().setText(selected);
                ActionParams output = ActionParams.obtain();
                ActionParams input = ActionParams.obtain();
                input.put(ParamKeys.KEY_DATA, locationState.province);
                observer.handleAction(281, input, output);
                // The returned value is used as given, even null, for both the spinner text and
                // the state.
                String resolved = (String)output.get(ParamKeys.KEY_DATA);
                settingView.getCitySpinner().setText(resolved);
                locationState.city = resolved;
                locationState.district = null;
                queryCities(locationState.province, locationState.city);
            } else if (level == 2)
            {
                // Level 2 sets a new city, clears the district and reloads the level-3 list for
                // the current province.
                locationState.city = selected;
                settingView.getCitySpinner().setText(selected);
                locationState.district = null;
                queryCities(locationState.province, locationState.city);
            } else if (level == 3)
            {
                // Level 3 only records the district and shows it; nothing more happens until
                // confirm.
                locationState.district = selected;
                settingView.getDistrictSpinner().setText(selected);
            }
        }
    }

    /**
     * Called with the province and city. It clears cityList first, so an empty or failed lookup
     * leaves no stale list, and shows the district placeholder when no district is set. Action 284
     * runs only when both arguments are non-null, and only a non-empty result is kept.
     */
    public final void queryCities(String city, String temperature)
    {
        cityList = null;
        if (locationState.district == null)
            settingView.getDistrictSpinner().showPlaceholder();
        if (city != null && temperature != null)
        {
            ActionParams output = ActionParams.obtain();
            ActionParams input = ActionParams.obtain();
            input.put(ParamKeys.KEY_DATA, city);
            input.put(ParamKeys.KEY_EXTRA_DATA, temperature);
            observer.handleAction(284, input, output);
            ArrayList list = (ArrayList)output.get(ParamKeys.KEY_DATA);
            if (list != null && !list.isEmpty())
            {
                cityList = list;
                // If the open popup belongs to the district spinner, it is refilled with the new
                // options and switched from progress to the list.
                if (cityPopup != null && clickedSpinner != null && clickedSpinner.level == 3)
                {
                    cityPopup.setItems(list, clickedSpinner.textView.getText());
                    cityPopup.showList();
                }
            }
        }
    }

    // Replaces this dialog by a choice popup filled with the options for the tapped spinner's level.
    final void openChoicePopup(SpinnerView spinner)
    {
        // The popup is shown before this dialog is dismissed; onChoose later reverses the swap.
        clickedSpinner = spinner;
        cityPopup = new WeatherChoiceDialog(mContext);
        cityPopup.listener = this;
        cityPopup.show();
        dismiss();
        int level = clickedSpinner.level;
        // Level 1 options come from action 283, which takes no input; the spinner's current text
        // marks the selected item.
        if (level == 1)
        {
            cityPopup.showProgress();
            ActionParams output = ActionParams.obtain();
            observer.handleAction(283, null, output);
            ArrayList list = (ArrayList)output.get(ParamKeys.KEY_DATA);
            if (list != null)
            {
                cityPopup.setItems(list, clickedSpinner.textView.getText());
                cityPopup.showList();
            }
            output.recycle();
        } else if (level == 2)
        {
            // Level 2 asks action 282 for the options of the current province.
            ActionParams output = ActionParams.obtain();
            ActionParams input = ActionParams.obtain();
            input.put(ParamKeys.KEY_DATA, locationState.province);
            observer.handleAction(282, input, output);
            ArrayList list = (ArrayList)output.get(ParamKeys.KEY_DATA);
            if (list != null)
            {
                cityPopup.setItems(list, clickedSpinner.textView.getText());
                cityPopup.showList();
            }
            output.recycle();
            input.recycle();
        } else if (level == 3)
        {
            // Level 3 reuses cityList from the last queryCities. If that list is still null, the
            // popup keeps its progress indicator until a later queryCities fills it.
            cityPopup.showProgress();
            if (cityList != null)
            {
                cityPopup.setItems(cityList, clickedSpinner.textView.getText());
                cityPopup.showList();
            }
        }
    }

    /**
     * Passes the state, or null when there is no complete manual choice, to the observer as action
     * 285, with no output params.
     */
    final void submitLocation(WeatherViewState state)
    {
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.KEY_DATA, state);
        observer.handleAction(285, params, null);
    }

    // Falls back to the last district of the loaded list when none was chosen.
    final void fillDefaultDistrict()
    {
        // For a list of three names the district becomes the third one; a null or empty list
        // leaves the district null.
        if (locationState.district == null && cityList != null && cityList.size() > 0)
            locationState.district = (String)cityList.get(cityList.size() - 1);
    }

    /**
     * Builds a vertical column with a radio group for the locate and choose options, a row of
     * three spinners for levels 1 to 3, and a separator line.
     */
    public final class LocationSettingView extends ScrollView
    {
        protected SpinnerView citySpinner;
        protected SpinnerView districtSpinner;
        protected SpinnerView provinceSpinner;

        public LocationSettingView(Context context)
        {
            super(context);
            LinearLayout layout = new LinearLayout(CityPickerDialog.this.mContext);
            layout.setOrientation(1);
            addView(layout);
            // One params object is shared by both radio buttons.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            RadioGroup group = new RadioGroup(CityPickerDialog.this.mContext);
            RadioButton button = dialog.createRadioButton(Theme.getString(R.string.weather_setting_locate_city), Utilities.generateID());
            button.setOnClickListener(new WeatherClickListener(this, CityPickerDialog.this));
            RadioButton chooseButton = dialog.createRadioButton(Theme.getString(R.string.weather_setting_choose_city), Utilities.generateID());
            chooseButton.setOnClickListener(new ChooseClickListener(this, CityPickerDialog.this));
            group.addView(button, params);
            group.addView(chooseButton, params);
            LinearLayout.LayoutParams groupParams = new LinearLayout.LayoutParams(-1, -2);
            groupParams.leftMargin = (int)Theme.getDimen(R.dimen.weather_setting_row_margin_left);
            groupParams.rightMargin = (int)Theme.getDimen(R.dimen.weather_setting_row_margin_right);
            groupParams.bottomMargin = (int)Theme.getDimen(R.dimen.weather_setting_radio_group_margin_bottom);
            layout.addView(group, groupParams);
            LinearLayout spinnerRow = new LinearLayout(CityPickerDialog.this.mContext);
            int width = (int)Theme.getDimen(R.dimen.weather_spinner_width);
            int height = (int)Theme.getDimen(R.dimen.weather_spinner_height);
            // One params object is reused for all three spinners, so each gets the same size and
            // the same right spacing.
            LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(width, height);
            provinceSpinner = new SpinnerView(CityPickerDialog.this.mContext, 1);
            provinceSpinner.setText(locationState.province);
            spinnerParams.setMargins(0, 0, (int)Theme.getDimen(R.dimen.weather_setting_spinner_spacing), 0);
            spinnerRow.addView(provinceSpinner, spinnerParams);
            citySpinner = new SpinnerView(CityPickerDialog.this.mContext, 2);
            citySpinner.setText(locationState.city);
            spinnerRow.addView(citySpinner, spinnerParams);
            districtSpinner = new SpinnerView(CityPickerDialog.this.mContext, 3);
            // A saved district is shown only in manual mode. Otherwise the placeholder is shown
            // and the district is cleared, so confirm falls back to fillDefaultDistrict.
            if (!TextUtils.isEmpty(locationState.district) && !locationState.autoLocate)
                districtSpinner.setText(locationState.district);
            else
            {
                districtSpinner.showPlaceholder();
                locationState.district = null;
            }
            spinnerRow.addView(districtSpinner, spinnerParams);
            LinearLayout.LayoutParams spinnerRowParams = new LinearLayout.LayoutParams(-1, -2);
            spinnerRowParams.leftMargin = (int)Theme.getDimen(R.dimen.weather_setting_spinner_margin);
            spinnerRowParams.rightMargin = (int)Theme.getDimen(R.dimen.weather_setting_spinner_margin);
            layout.addView(spinnerRow, spinnerRowParams);
            LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(-1, -2);
            separatorParams.topMargin = (int)Theme.getDimen(R.dimen.weather_separator_margin_top);
            separatorParams.bottomMargin = (int)Theme.getDimen(R.dimen.weather_separator_margin_bottom);
            separatorParams.leftMargin = (int)Theme.getDimen(R.dimen.weather_setting_sperator_margin);
            separatorParams.rightMargin = (int)Theme.getDimen(R.dimen.weather_setting_sperator_margin);
            layout.addView(dialog.createLinerView(), separatorParams);
            // When autoLocate is set, the locate option is checked and the manual spinners are
            // locked.
            if (locationState.autoLocate)
             {
                button.setChecked(true);
                setSpinnersEnabled(false);
            } else
            {
                chooseButton.setChecked(true);
            }
        }

        /**
         * Applies the same state to all three spinners at once.
         */
        final void setSpinnersEnabled(boolean enabled)
        {
            provinceSpinner.setEnabledState(enabled);
            citySpinner.setEnabledState(enabled);
            districtSpinner.setEnabledState(enabled);
        }

        public final SpinnerView getProvinceSpinner()
        {
            return provinceSpinner;
        }

        public final SpinnerView getCitySpinner()
        {
            return citySpinner;
        }

        public final SpinnerView getDistrictSpinner()
        {
            return districtSpinner;
        }
    }

    /**
     * A tappable box that shows one level's current text, a hidden progress bar and an arrow on
     * the right. Its level (1, 2 or 3) is what onChoose and openChoicePopup switch on.
     */
    public final class SpinnerView extends RelativeLayout
    {
        private ProgressBar progressBar;
        TextView textView;
        private ImageView arrowView;
        int level;

        public SpinnerView(Context context, int i)
        {
            super(context);
            level = i;
            LinearLayout layout = new LinearLayout(CityPickerDialog.this.mContext);
            // The text row fills the width and is aligned to the parent's left and centred
            // vertically (rules 9 and 15).
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
            params.addRule(9);
            params.addRule(15);
            addView(layout, params);
            setBackgroundDrawable(theme.getDrawable("location_spinner.xml"));
            textView = new TextView(context);
            // Unit 0 gives the size in raw pixels.
            textView.setTextSize(0, Theme.getDimen(R.dimen.weather_spinner_textsize));
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams((int)Theme.getDimen(R.dimen.weather_spinner_text_width), -2);
            textParams.leftMargin = (int)Theme.getDimen(R.dimen.weather_spinner_text_padding);
            layout.addView(textView, textParams);
            progressBar = new ProgressBar(CityPickerDialog.this.mContext);
            // Starts hidden (8 is GONE).
            progressBar.setVisibility(8);
            LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams((int)Theme.getDimen(R.dimen.weather_setting_spinner_progressbar_height), (int)Theme.getDimen(R.dimen.weather_setting_spinner_progressbar_height));
            // The left margin is twice the text padding.
            progressParams.leftMargin = (int)Theme.getDimen(R.dimen.weather_spinner_text_padding) * 2;
            layout.addView(progressBar, progressParams);
            arrowView = new ImageView(context);
            arrowView.setImageDrawable(theme.getDrawable("location_spinner_arrow.png"));
            arrowView.setPadding(0, (int)Theme.getDimen(R.dimen.weather_spinner_arrow_padding), 0, 0);
            RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(-2, -2);
            // The arrow is centred vertically and pinned to the right edge (rules 15 and 11).
            arrowParams.addRule(15);
            arrowParams.addRule(11);
            arrowParams.rightMargin = (int)Theme.getDimen(R.dimen.weather_spinner_arrow_margin);
            addView(arrowView, arrowParams);
            // A tap goes to WeatherItemClickListener along with the outer dialog.
            setOnClickListener(new WeatherItemClickListener(this, CityPickerDialog.this));
            setBackgroundDrawable(theme.getDrawable("location_spinner.xml"));
            textView.setTextColor(Theme.getColorStateList("location_spinner_text_color.xml"));
        }

        public final void setText(String text)
        {
            textView.setText(text);
        }

        /**
         * Clickable follows enabled, while selected is set to the opposite on both the box and its
         * text, so a locked spinner is marked selected.
         */
        public final void setEnabledState(boolean enabled)
        {
            setClickable(enabled);
            setSelected(!enabled);
            textView.setSelected(!enabled);
        }

        /**
         * Shown while no district is set; a later setText replaces it.
         */
        public final void showPlaceholder()
        {
            textView.setText("----");
        }
    }
}
