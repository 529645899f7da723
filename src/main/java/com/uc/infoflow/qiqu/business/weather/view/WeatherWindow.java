/*
 * Builds a full-screen weather window from a wave background, a header view obtained from the
 * observer, and a relative layout. That layout stacks city, temperature, location, a row of three
 * detail items, a sideways-scrolling forecast curve with seven day items, and a close button.
 * updateWeather stores the data, fills the texts and the curve, and then calls onThemeChange.
 * onThemeChange recolors every view and also applies the location ring color and the forecast
 * labels and icons. The close button, the header and an upward swipe exit through mCallBacks, and
 * other actions go to the IUiObserver passed in.
 */
package com.uc.infoflow.qiqu.business.weather.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.ShapeUtils;
import com.uc.framework.AbstractWindow;
import com.uc.framework.UICallBacks;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.weather.model.WeatherData;
import com.uc.infoflow.qiqu.business.weather.model.WeatherInfo;
import com.uc.infoflow.qiqu.business.weather.resources.WeatherDataHelper;
import com.uc.infoflow.qiqu.business.weather.resources.WeatherIcons;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;

public final class WeatherWindow extends AbstractWindow implements View.OnClickListener, IUiObserver {
    private IUiObserver uiObserver;
    LinearLayout forecastContainer;
    private DetailItemView rightDetailItem;
    ImageView closeButton;
    private DetailItemView leftDetailItem;
    private RelativeLayout contentLayout;
    WeatherCurveView curveView;
    TextView locationText;
    WaveView backgroundView;
    TextView temperatureText;
    TextView cityText;
    private TopHeaderView topHeaderView;
    /**
     * Y of the last ACTION_DOWN, compared on ACTION_UP in dispatchTouchEvent to detect an upward
     * swipe.
     */
    private float touchDownY;
    LinearLayout detailContainer;
    private DetailItemView middleDetailItem;
    /**
     * Null until updateWeather receives non-null data; onThemeChange checks it before reading the
     * weather code or forecasts.
     */
    private WeatherData weatherData;

    public WeatherWindow(Context context, UICallBacks callbacks, IUiObserver iuiobserver) {
        super(context, callbacks);
        uiObserver = iuiobserver;
        // Added to the base layer first, so the wave draws behind the header and content added
        // later.
        backgroundView = new WaveView(getContext());
        mBaseLayer.addView(backgroundView);
        ActionParams actionparams = ActionParams.obtain();
        // Action 42 is expected to put a TopHeaderView under KEY_HEADER_VIEW; a missing header makes
        // the next lines throw.
        uiObserver.handleAction(42, null, actionparams);
        topHeaderView = (TopHeaderView) actionparams.get(ParamKeys.KEY_HEADER_VIEW);
        actionparams.recycle();
        // The header may still sit in another parent, and Android's addView throws for a child
        // that already has one, so it is detached first.
        if (topHeaderView.getParent() != null) {
            ((ViewGroup) topHeaderView.getParent()).removeViewInLayout(topHeaderView);
        }
        // 8 is View.GONE, hiding the header's own temperature text.
        topHeaderView.temperatureText.setVisibility(8);
        com.uc.framework.SlotLayout.SlotLayoutParams slotlayoutparams = new com.uc.framework.SlotLayout.SlotLayoutParams(TopHeaderView.getViewHeight());
        slotlayoutparams.type = 2;
        mBaseLayer.addView(topHeaderView, slotlayoutparams);
        topHeaderView.setClickable(true);
        topHeaderView.setOnClickListener(new CloseClickListener(this));
        contentLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams cityParams = WeatherWindow.createCenteredParams();
        cityParams.width = -2;
        cityText = new TextView(getContext());
        cityText.setTextSize(0, ResTools.getDimenInt(R.dimen.common_text_size_22));
        // Ids 101, 102, 103 and 201 anchor the RelativeLayout rules: location sits below 102, the
        // detail row below 103, and the forecast scroller above 201.
        cityText.setId(101);
        // Vertical positions are fractions of device height; on a 1920 px tall device the city
        // sits 134 px down (1920 × 0.07 = 134.4, truncated).
        cityParams.topMargin = (int) (HardwareUtil.getDeviceHeight() * 0.07F);
        // 10 is ALIGN_PARENT_TOP, which combines with the centering from createCenteredParams.
        cityParams.addRule(10);
        contentLayout.addView(cityText, cityParams);
        temperatureText = new TextView(getContext());
        temperatureText.setTextSize(0, ResTools.getDimenInt(R.dimen.weather_top_view_text_size));
        temperatureText.setId(102);
        temperatureText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/tccm.ttf"));
        int textOffset = ResTools.getDimenInt(R.dimen.weather_top_view_text_offset);
        temperatureText.setPadding(textOffset, 0, 0, 0);
        RelativeLayout.LayoutParams temperatureParams = WeatherWindow.createCenteredParams();
        temperatureParams.addRule(10);
        // The same 0.26 fraction that getCurveTopOffset returns.
        temperatureParams.topMargin = (int) (HardwareUtil.getDeviceHeight() * 0.26F);
        contentLayout.addView(temperatureText, temperatureParams);
        locationText = new TextView(getContext());
        locationText.setTextSize(0, ResTools.getDimenInt(R.dimen.common_text_size_16));
        locationText.setId(103);
        locationText.setGravity(17);
        locationText.setOnClickListener(this);
        // Left and right padding leave room for the ring that onThemeChange sets as the left
        // compound drawable, with the ring edge size added on the right.
        locationText.setCompoundDrawablePadding(ResTools.getDimenInt(R.dimen.weather_location_ring_padding));
        locationText.setPadding(ResTools.getDimenInt(R.dimen.weather_location_ring_stroke), ResTools.getDimenInt(R.dimen.weather_location_ring_padding), ResTools.getDimenInt(R.dimen.weather_location_ring_padding) + ResTools.getDimenInt(R.dimen.weather_location_ring_edge), ResTools.getDimenInt(R.dimen.weather_location_ring_padding));
        locationText.setIncludeFontPadding(false);
        RelativeLayout.LayoutParams locationParams = WeatherWindow.createCenteredParams();
        locationParams.addRule(3, 102);
        locationParams.topMargin = (int) (HardwareUtil.getDeviceHeight() * 0.01F);
        contentLayout.addView(locationText, locationParams);
        detailContainer = new LinearLayout(getContext());
        // Three fixed-width items in a row; only the middle one has left and right margins, which
        // space the outer two away from it.
        LinearLayout.LayoutParams leftDetailParams = new LinearLayout.LayoutParams(ResTools.getDimenInt(R.dimen.weather_detail_item_width), -2);
        leftDetailItem = new DetailItemView(getContext());
        detailContainer.addView(leftDetailItem, leftDetailParams);
        middleDetailItem = new DetailItemView(getContext());
        LinearLayout.LayoutParams middleDetailParams = new LinearLayout.LayoutParams(ResTools.getDimenInt(R.dimen.weather_detail_item_width), -2);
        middleDetailParams.leftMargin = middleDetailParams.rightMargin = ResTools.getDimenInt(R.dimen.weather_detail_item_margin);
        detailContainer.addView(middleDetailItem, middleDetailParams);
        rightDetailItem = new DetailItemView(getContext());
        LinearLayout.LayoutParams rightDetailParams = new LinearLayout.LayoutParams(ResTools.getDimenInt(R.dimen.weather_detail_item_width), -2);
        detailContainer.addView(rightDetailItem, rightDetailParams);
        RelativeLayout.LayoutParams detailParams = WeatherWindow.createCenteredParams();
        detailParams.addRule(3, 103);
        detailParams.topMargin = (int) (HardwareUtil.getDeviceHeight() * 0.05F);
        // On low-resolution screens the detail row is never attached, though updateWeather still
        // fills its items.
        if (!InfoFlowUtils.isLowResolutionScreen()) {
            contentLayout.addView(detailContainer, detailParams);
        }
        // The scroller's rule to sit above id 201 is resolved by id at layout time, so it can be
        // built before the close button exists.
        initForecastViews();
        closeButton = new ImageView(getContext());
        closeButton.setId(201);
        closeButton.setOnClickListener(this);
        RelativeLayout.LayoutParams closeParams = WeatherWindow.createCenteredParams();
        // 12 is ALIGN_PARENT_BOTTOM, pinning the close button to the bottom with a margin of 1.8%
        // of device height.
        closeParams.addRule(12);
        closeParams.bottomMargin = (int) (HardwareUtil.getDeviceHeight() * 0.018F);
        contentLayout.addView(closeButton, closeParams);
        mBaseLayer.addView(contentLayout);
        // Posts a RefreshRunnable bound to this window to run 200 ms later on the view's message
        // queue.
        postDelayed(new RefreshRunnable(this), 200L);
        setupWindow();
        setAnimated(false);
        // Colors are applied once now; with weatherData still null, the ring uses weather code -1
        // and the forecast row stays blank.
        onThemeChange();
    }

    /**
     * Builds a horizontal scroller holding a frame as wide as 1.36 times the device width, with
     * the curve at its top and seven forecast items at its bottom, so the forecast can be dragged
     * past the screen edge.
     */
    private void initForecastViews() {
        HorizontalScrollView horizontalscrollview = new HorizontalScrollView(getContext());
        android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(-1, -2);
        layoutparams.bottomMargin = (int) (HardwareUtil.getDeviceHeight() * 0.02F);
        layoutparams.addRule(9);
        // 9 is ALIGN_PARENT_LEFT and 2 is ABOVE, placing the scroller directly over the close
        // button (id 201).
        layoutparams.addRule(2, 201);
        horizontalscrollview.setHorizontalScrollBarEnabled(false);
        // 2 is OVER_SCROLL_NEVER, so scrolling shows no overscroll effect at the ends.
        horizontalscrollview.setOverScrollMode(2);
        contentLayout.addView(horizontalscrollview, layoutparams);
        FrameLayout framelayout = new FrameLayout(getContext());
        horizontalscrollview.addView(framelayout, -2, -2);
        curveView = new WeatherCurveView(getContext());
        int curveMargin = ResTools.getDimenInt(R.dimen.common_text_size_28);
        // On a 1080 px wide device, 1.36 × 1080 = 1468.8 is cast to 1468; the margins are
        // subtracted here and added back around the view, so the frame is 1468 px wide.
        android.widget.FrameLayout.LayoutParams curveParams = new android.widget.FrameLayout.LayoutParams((int) (1.36D * (double) HardwareUtil.getDeviceWidth()) - curveMargin * 2, ResTools.getDimenInt(R.dimen.weather_curve_height));
        curveParams.leftMargin = curveMargin;
        curveParams.rightMargin = curveMargin;
        curveParams.gravity = 48;
        framelayout.addView(curveView, curveParams);
        forecastContainer = new LinearLayout(getContext());
        // Exactly seven items are made; onThemeChange fetches children 0 to 6 by index and casts
        // each to ForecastItemView, so this count and that loop must stay equal.
        for (int j = 0; j < 7; j++) {
            ForecastItemView forecastitemview = new ForecastItemView(getContext());
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(-2, -2);
            // Equal weights split the row's width evenly among the seven items.
            itemParams.weight = 1.0F;
            forecastContainer.addView(forecastitemview, itemParams);
        }

        int forecastLeftMargin = ResTools.getDimenInt(R.dimen.common_text_size_20);
        int forecastRightMargin = ResTools.getDimenInt(R.dimen.common_text_size_22);
        // Same 1.36 × device width total as the curve, but with unequal left and right margins.
        android.widget.FrameLayout.LayoutParams forecastParams = new android.widget.FrameLayout.LayoutParams((int) (1.36D * (double) HardwareUtil.getDeviceWidth()) - forecastLeftMargin - forecastRightMargin, -2);
        forecastParams.gravity = 80;
        forecastParams.leftMargin = forecastLeftMargin;
        forecastParams.rightMargin = forecastRightMargin;
        framelayout.addView(forecastContainer, forecastParams);
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        topHeaderView.setBackgroundColor(ResTools.getColor("default_white"));
        cityText.setTextColor(ResTools.getColor("default_grayblue"));
        temperatureText.setTextColor(ResTools.getColor("default_grayblue"));
        locationText.setTextColor(ResTools.getColor("default_grayblue"));
        // weatherData.weather is parsed as an int, with -1 as the fallback when there is no data,
        // and that code picks the ring color through WeatherDataHelper.getCurveColor.
        Drawable drawable = ShapeUtils.getRingDrawable(
            ResTools.getDimenInt(R.dimen.weather_location_ring_stroke),
            ResTools.getDimenInt(R.dimen.weather_location_ring_edge),
            WeatherDataHelper.getCurveColor(StringUtils.parseInt(weatherData != null ? weatherData.weather : "-1", -1)));
        locationText.setCompoundDrawables(drawable, null, null, null);
        closeButton.setImageDrawable(ResTools.getDrawable("close_button.png"));
        leftDetailItem.onThemeChange();
        middleDetailItem.onThemeChange();
        rightDetailItem.onThemeChange();
        backgroundView.onThemeChanged();
        // The forecast row is touched only once data with a forecast list exists.
        if (weatherData != null && weatherData.forecasts != null) {
            curveView.onThemeChanged();
            for (int i = 0; i < 7; i++) {
                ForecastItemView forecastitemview = (ForecastItemView) forecastContainer.getChildAt(i);
                if (i == 0) {
                    forecastitemview.setAlpha(0.5F);
                }
                // Items past the end of the forecast list keep their earlier label and icon; with
                // five forecasts, items 5 and 6 stay unchanged.
                if (i < weatherData.forecasts.size()) {
                    String week = ((WeatherInfo) weatherData.forecasts.get(i)).week;
                    forecastitemview.labelView.setText(week);
                    int labelColor = ResTools.getColor("default_gray50");
                    forecastitemview.labelView.setTextColor(labelColor);
                    if (i < weatherData.forecasts.size()) {
                        Drawable iconDrawable = WeatherIcons.getIconDrawable(((WeatherInfo) weatherData.forecasts.get(i)).weather);
                        forecastitemview.iconView.setImageDrawable(iconDrawable);
                    }
                }
                // Item 1 gets a filled oval, sized to its 24dp label, behind the text, and a white
                // text color that overrides the gray set above.
                if (i == 1) {
                    ShapeDrawable shapedrawable = new ShapeDrawable(new OvalShape());
                    shapedrawable.getPaint().setColor(ResTools.getColor("default_grayblue"));
                    shapedrawable.setBounds(0, 0, ResTools.getDimenInt(R.dimen.commen_textsize_24dp), ResTools.getDimenInt(R.dimen.commen_textsize_24dp));
                    forecastitemview.labelView.setBackgroundDrawable(shapedrawable);
                    forecastitemview.labelView.setTextColor(ResTools.getColor("default_white"));
                }
            }

        }
    }

    @Override
    public final void onClick(View view) {
        // The close button exits the window; a tap on the location text is sent as action 280
        // through handleAction.
        if (view == closeButton) {
            mCallBacks.onWindowExitEvent(true);
        } else if (view == locationText) {
            handleAction(280, null, null);
        }
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams params,
            ActionParams results) {
        // Every action goes straight to the observer given to the constructor, and its result is
        // returned as is.
        return uiObserver.handleAction(actionId, params, results);
    }

    /**
     * Wrap-content params centered horizontally (rule 14 is CENTER_HORIZONTAL), the starting point
     * for most views in contentLayout.
     */
    private static RelativeLayout.LayoutParams createCenteredParams() {
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(14);
        return layoutparams;
    }

    /**
     * Matches the temperature text's top margin; a 1920 px tall device gives 499 (1920 × 0.26 =
     * 499.2).
     */
    public static int getCurveTopOffset() {
        return (int) (HardwareUtil.getDeviceHeight() * 0.26F);
    }

    public final void updateWeather(WeatherData weatherdata) {
        // Null input is ignored, so the previous data and texts stay shown.
        if (weatherdata != null) {
            weatherData = weatherdata;
            // The stored object goes through WeatherDataHelper.normalizeWeatherData before any of
            // its fields are read below.
            WeatherDataHelper.normalizeWeatherData(weatherData);
            cityText.setText(weatherdata.uvIndex);
            String temperature = weatherdata.temperature + "°";
            temperatureText.setText(temperature);
            locationText.setText(weatherdata.location);
            // Maps the wind power string to a short caption: single levels 0 to 12 and several
            // range strings each select a fixed text, and some share the same text; null or any
            // other value leaves the caption empty.
            String windPower = weatherdata.windPower;
            String windDesc = "";
            if (windPower != null) {
                if ("0".equals(windPower))
                    windDesc = "\u65E0\u98CE";
                else if ("1".equals(windPower))
                    windDesc = "\u5FAE\u98CE";
                else if ("2".equals(windPower))
                    windDesc = "\u5FAE\u98CE";
                else if ("3".equals(windPower))
                    windDesc = "\u5FAE\u98CE";
                else if ("4".equals(windPower))
                    windDesc = "\u5FAE\u98CE";
                else if ("5".equals(windPower))
                    windDesc = "\u6E05\u98CE";
                else if ("6".equals(windPower))
                    windDesc = "\u5F3A\u98CE";
                else if ("7".equals(windPower))
                    windDesc = "\u75BE\u98CE";
                else if ("8".equals(windPower))
                    windDesc = "\u5927\u98CE";
                else if ("9".equals(windPower))
                    windDesc = "\u70C8\u98CE";
                else if ("10".equals(windPower))
                    windDesc = "\u72C2\u98CE";
                else if ("11".equals(windPower))
                    windDesc = "\u66B4\u98CE";
                else if ("12".equals(windPower))
                    windDesc = "\u53F0\u98CE";
                else if ("\u5C0F\u4E8E3\u7EA7".equals(windPower))
                    windDesc = "\u8F7B\u98CE";
                else if ("3-4\u7EA7".equals(windPower))
                    windDesc = "\u5FAE\u98CE";
                else if ("4-5\u7EA7".equals(windPower) || "5-6\u7EA7".equals(windPower))
                    windDesc = "\u5F3A\u98CE";
                else if ("6-7\u7EA7".equals(windPower) || "7-8\u7EA7".equals(windPower))
                    windDesc = "\u5927\u98CE";
                else if ("8-9\u7EA7".equals(windPower) || "9-10\u7EA7".equals(windPower) || "10-11\u7EA7".equals(windPower))
                    windDesc = "\u72C2\u98CE";
                else if ("11-12\u7EA7".equals(windPower))
                    windDesc = "\u53F0\u98CE";
            }
            // The caption was chosen before this default is applied, so an empty windPower shows 0
            // with an empty caption; the passed object's field is overwritten.
            if (TextUtils.isEmpty(weatherdata.windPower)) {
                weatherdata.windPower = "0";
            }
            leftDetailItem.setValues(weatherdata.windPower, windDesc);
            // The middle item shows low/high only when both bounds are non-empty; otherwise its
            // value and caption are blanked.
            if (StringUtils.isEmpty(weatherdata.lowTemper) || StringUtils.isEmpty(weatherdata.highTemper)) {
                middleDetailItem.setValues("", "");
            } else {
                String lowText = weatherdata.lowTemper + '\260';
                String rangeText = lowText + '/' + weatherdata.highTemper + '\260';
                SpannableString spannablestring = new SpannableString(rangeText);
                // separatorIndex is the index of the '/' separator. For "12°/20°", lowText is "12°"
                // with length 3, so only character 3 is grayed, resized to 0.9 and set to sans-serif.
                int separatorIndex = lowText.length();
                spannablestring.setSpan(new ForegroundColorSpan(ResTools.getColor("default_gray50")), separatorIndex, separatorIndex + 1, 33);
                spannablestring.setSpan(new TypefaceSpan("sans-serif"), separatorIndex, separatorIndex + 1, 33);
                spannablestring.setSpan(new RelativeSizeSpan(0.9F), separatorIndex, separatorIndex + 1, 33);
                middleDetailItem.setValues(spannablestring, weatherdata.weatherDesc);
            }
            // The caption is the aqi string with the weather_quality resource text replaced by
            // nothing, shown under aqiValue.
            String qualityText = StringUtils.replaceAll(weatherdata.aqi, ResTools.getUCString(R.string.weather_quality), "", true);
            rightDetailItem.setValues(String.valueOf(weatherdata.aqiValue), qualityText);
            // The curve gets the forecast list and the current weather code only when forecasts
            // exist; otherwise it keeps its previous state.
            if (weatherdata.forecasts != null) {
                curveView.weatherInfos = weatherdata.forecasts;
                curveView.colorText = weatherdata.weather;
                curveView.updateCurve();
            }
            // Runs last so that the ring color and the forecast row reflect the new data.
            onThemeChange();
        }
    }

    public static void refreshAnimation() {
        return;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionevent) {
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP; an upward drag of more than 70 dp between
        // them exits the window, for example more than 140 px at density 2.
        switch (motionevent.getAction()) {
          default:
            break;

          case 0:
              touchDownY = motionevent.getY();
              break;

          case 1:
              if (touchDownY - motionevent.getY() > 70F * getResources().getDisplayMetrics().density) {
                  mCallBacks.onWindowExitEvent(true);
              }
              break;
        }
        // Children still receive the event, but true is returned whatever they do, so this window
        // consumes every touch stream.
        super.dispatchTouchEvent(motionevent);
        return true;
    }

    @Override
    protected final void onWindowStateChange(byte state) {
        super.onWindowStateChange(state);
        // State 1 ends the push. Its expanding transition fills the wave, the window's only
        // background; pushed over a window it does not expand from (the news flash's), the stack
        // shows it with its own push instead, so the window fills the wave once shown.
        if (state == 1) {
            backgroundView.setProgress(1.0F);
        }
        // In states 4 and 7 the header, which came from the observer, is detached from this
        // window's base layer.
        if ((state == 4 || state == 7) && topHeaderView.getParent() != null) {
            mBaseLayer.removeViewInLayout(topHeaderView);
        }
    }

    /**
     * A vertical pair of a large value in the asset font over a small caption, both centered
     * horizontally.
     */
    private final class DetailItemView extends LinearLayout {
        private TextView valueView;
        private TextView unitView;

        public DetailItemView(Context context) {
            super(context);
            setOrientation(1);
            // One params object is shared by both children.
            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(-2, -2);
            layoutparams.gravity = 1;
            valueView = new TextView(getContext());
            valueView.setTextSize(0, ResTools.getDimenInt(R.dimen.common_text_size_28));
            valueView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/tccm.ttf"));
            addView(valueView, layoutparams);
            unitView = new TextView(getContext());
            unitView.setTextSize(0, ResTools.getDimenInt(R.dimen.common_text_size_11));
            addView(unitView, layoutparams);
            onThemeChange();
        }

        public final void setValues(CharSequence value, String caption) {
            // The SPANNABLE buffer keeps the spans that updateWeather builds for the temperature
            // range.
            valueView.setText(value, TextView.BufferType.SPANNABLE);
            unitView.setText(caption);
        }

        public final void onThemeChange() {
            valueView.setTextColor(ResTools.getColor("default_grayblue"));
            unitView.setTextColor(ResTools.getColor("default_gray50"));
        }
    }

    /**
     * A vertical cell with a weather icon above a day label, both sized by commen_textsize_24dp,
     * which is also the size of the oval drawn behind item 1's label in onThemeChange.
     */
    private final class ForecastItemView extends LinearLayout {
        ImageView iconView;
        TextView labelView;

        public ForecastItemView(Context context) {
            super(context);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ResTools.getDimenInt(R.dimen.commen_textsize_24dp), ResTools.getDimenInt(R.dimen.commen_textsize_24dp));
            iconParams.gravity = 1;
            iconView = new ImageView(getContext());
            addView(iconView, iconParams);
            android.widget.LinearLayout.LayoutParams labelParams = new android.widget.LinearLayout.LayoutParams(ResTools.getDimenInt(R.dimen.commen_textsize_24dp), ResTools.getDimenInt(R.dimen.commen_textsize_24dp));
            labelView = new TextView(getContext());
            labelView.setGravity(17);
            labelView.setTextSize(0, ResTools.getDimenInt(R.dimen.commen_textsize_12dp));
            labelParams.topMargin = ResTools.getDimenInt(R.dimen.weather_icon_padding_size);
            labelParams.gravity = 1;
            addView(labelView, labelParams);
            setOrientation(1);
        }
    }
}
