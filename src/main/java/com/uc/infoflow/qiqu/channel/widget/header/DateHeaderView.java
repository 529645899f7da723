/*
 * Builds the dark header row, which has three columns. The left column is a boxed date panel with
 * two-digit month and day around a small yellow dot. The weighted middle column holds the
 * subtitle, title and lunar date, and the right column holds weather texts that
 * ChannelWindow.updateWeather fills. Date and lunar texts are set once in the constructor from the
 * current calendar, so they stay fixed while the view lives. onThemeChange reapplies constant
 * colours and the night dim filter, and tapping the weather column records a click statistic and
 * sends action 286 to the observer.
 */
package com.uc.infoflow.qiqu.channel.widget.header;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.base.util.Lunar;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.resources.ColorPaintDrawable;
import com.uc.framework.ui.widget.FontPaint;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.stat.PageStayStat;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;

import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * 顶部的日期显示
 *
 */
public final class DateHeaderView extends LinearLayout implements View.OnClickListener {

	
    /**
     * Holds all three columns. ChannelWindow pads it by the status bar height, and
     * StickyScrollListener fades and scales it during scrolling.
     */
    LinearLayout contentLayout; // 顶部内容区域
    private IUiObserver observer;

    private LinearLayout datePanel; // 左侧的日期显示

    private TextView monthText; // 月份
    private ImageView dotIcon; // 中间的日期点
    private TextView dayText;  // 天

    private TextView subtitleText; // 副标题
    private TextView titleText;  // 标题
    private TextView lunarText;  // 农历日期

    private LinearLayout weatherPanel; // 天气信息
    /**
     * Package-visible so ChannelWindow.updateWeather can set the temperature here, the description
     * and icon in weatherText, and the AQI value in windText.
     */
    TextView tempText; // 温度
    TextView weatherText; // 天气情况
    TextView windText;

    public DateHeaderView(Context context, IUiObserver observer) {
        super(context);
        this.observer = observer;

        contentLayout = new LinearLayout(getContext());
        LayoutParams clp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(contentLayout, clp);

        // 日期
        datePanel = new LinearLayout(getContext());
        datePanel.setOrientation(LinearLayout.VERTICAL);
        LayoutParams datePanelLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        
        monthText = new TextView(getContext());
        monthText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimen(R.dimen.common_text_size_22));
        // Month, day, subtitle and temperature use the tccm.ttf font from the app assets, loaded
        // separately for each view.
        monthText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/tccm.ttf"));

        datePanel.addView(monthText, datePanelLp);

        // The dot is a 17x5 dp image centred between month and day. Its drawable is assigned in
        // onThemeChange, so it stays empty until that runs.
        LayoutParams dotIconLp = new LayoutParams(ResTools.dpToPxI(17), ResTools.dpToPxI(5));
        dotIconLp.gravity = Gravity.CENTER_HORIZONTAL;
        dotIcon = new ImageView(getContext());
        datePanel.addView(dotIcon, dotIconLp);

        LayoutParams dayLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        
        dayText = new TextView(getContext());
        dayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimen(R.dimen.common_text_size_22));
        dayText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/tccm.ttf"));
        datePanel.addView(dayText, dayLp);  
        
        LayoutParams datePanelLp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        datePanelLp1.gravity = Gravity.CENTER_VERTICAL;
        datePanelLp1.leftMargin = ResTools.getDimenInt(R.dimen.infoflow_item_padding);
        contentLayout.addView(datePanel, datePanelLp1);        

        LinearLayout msgPanel = new LinearLayout(getContext());
        msgPanel.setOrientation(LinearLayout.VERTICAL);

        subtitleText = new TextView(getContext());
        subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimen(R.dimen.common_text_size_20));
        subtitleText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/tccm.ttf"));
        msgPanel.addView(subtitleText);

        titleText = new TextView(getContext());
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.dpToPxI(35));
        msgPanel.addView(titleText);

        lunarText = new TextView(getContext());
        lunarText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimen(R.dimen.common_text_size_11));
        msgPanel.addView(lunarText);

        LayoutParams msgPanelLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        
        msgPanelLp.gravity = Gravity.CENTER_VERTICAL;
        msgPanelLp.leftMargin = ResTools.getDimenInt(R.dimen.infoflow_item_padding);
        // Weight 1 gives the middle column all the leftover width, which pushes the weather column
        // against the right margin.
        msgPanelLp.weight = 1;
        contentLayout.addView(msgPanel, msgPanelLp);  

        // 天气信息 
        weatherPanel = new LinearLayout(getContext());
        weatherPanel.setOrientation(LinearLayout.VERTICAL);
        // The panel itself is the click target, and onClick matches the view against it.
        weatherPanel.setOnClickListener(this);

        LayoutParams weatherPanelLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        

        // One LayoutParams instance is shared by all three weather lines, and its END gravity
        // right-aligns each of them inside the vertical column.
        weatherPanelLp.gravity = Gravity.END;

        tempText = new TextView(getContext());
        tempText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.dpToPxI(35));
        tempText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/tccm.ttf"));        
        weatherPanel.addView(tempText, weatherPanelLp);
          
        weatherText = new TextView(getContext());
        weatherText.setGravity(Gravity.CENTER_VERTICAL);
        weatherPanel.addView(weatherText, weatherPanelLp);

        windText = new TextView(getContext());
        weatherPanel.addView(windText, weatherPanelLp);
        
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.rightMargin = ResTools.getDimenInt(R.dimen.infoflow_item_padding);
        contentLayout.addView(weatherPanel, lp);
        
        // Colours are applied before any text is set; onThemeChange only touches colours,
        // drawables and padding.
        onThemeChange();

        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from zero, hence the +1. The "00" format pads single digits, so
        // March 5 shows "03" and "05".
        int month = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DAY_OF_MONTH);
                    
        // 月、日以两位数显示
        DecimalFormat df = new DecimalFormat("00");
        monthText.setText(df.format(month));
        dayText.setText(df.format(day));
        
        subtitleText.setText(ResTools.getUCString(R.string.newsflash_sub_title));
        titleText.setText(ResTools.getUCString(R.string.newsflash_title));        
        
        // 农历日期
        Lunar lunar = new Lunar(null);
        // The line reads as the newsflash_lunar label, then the lunar half-date, a space, and the
        // solar term string.
        lunarText.setText(ResTools.getUCString(R.string.newsflash_lunar) + lunar.getLunarHalfDateString() + " " + lunar.getTermString());
    }

	
	/**
	 * Colours come from constant_* keys, so the header looks the same under every theme. Only the
	 * weather icon's dim filter is reapplied.
	 */
	public final void onThemeChange() {
    	setBackgroundColor(ResTools.getColor("constant_dark"));    	
    	
        // A 1dp-stroke paint in constant_yellow draws the dot, with both radii set to 2dp.
        FontPaint mFontPaint = new FontPaint((byte) 0);
        mFontPaint.setStrokeWidth(ResTools.dpToPxI(1));
        ColorPaintDrawable dot = new ColorPaintDrawable(
                ResTools.getColor("constant_yellow"),
                mFontPaint);
        int dotRadius = ResTools.dpToPxI(2);
        int dotRight = ResTools.dpToPxI(2);
        dot.radiusX = dotRadius;
        dot.radiusY = dotRight;
        dotIcon.setImageDrawable(dot);
        
        // White 5dp outline drawn round the date panel; the panel itself stays dark.
        Drawable dotDrawable = CustomizedUiUtils.getRectShapeDrawable(ResTools.getColor("constant_white"), 255, ResTools.dpToPxI(5));
        // The 10dp padding keeps month, dot and day inside the rectangle drawn behind the panel.
        datePanel.setBackgroundDrawable(dotDrawable);
        int padding = ResTools.dpToPxI(10);
        datePanel.setPadding(padding, padding, padding, padding);

        monthText.setTextColor(ResTools.getColor("constant_white"));
        dayText.setTextColor(ResTools.getColor("constant_white"));
        subtitleText.setTextColor(ResTools.getColor("constant_yellow"));
        titleText.setTextColor(ResTools.getColor("constant_white"));        
        lunarText.setTextColor(ResTools.getColor("constant_white"));
        // Alpha 0.6 dims the lunar line against the other white text in the same column.
        lunarText.setAlpha(0.6f);
        
        tempText.setTextColor(ResTools.getColor("constant_white"));
        weatherText.setTextColor(ResTools.getColor("constant_white"));
        windText.setTextColor(ResTools.getColor("constant_white"));
        
        // Reapplies the night filter to the current left drawable, so an icon set earlier by
        // updateWeather is filtered again after a theme change. If no icon has been set yet, slot
        // 0 is null and nothing changes.
        if (weatherText.getCompoundDrawables() != null && weatherText.getCompoundDrawables().length > 0) {
        	Drawable drawable = weatherText.getCompoundDrawables()[0];
        	if (drawable != null) {
                drawable = InfoFlowUtils.applyNightDimFilter(drawable);
                weatherText.setCompoundDrawables(drawable, null, null, null);        		
        	}
        }
    }
	
	/**
	 * Only weatherPanel registers this listener. Its click calls the PageStayStat holder's
	 * getInstance before statClick(2), then sends action 286 with null params.
	 */
	@Override
	public final void onClick(View v) {
		if (v == weatherPanel) {
			// 天气点击
            PageStayStat.PageStayStatHolder.getInstance();
            PageStayStat.statClick(2);
			observer.handleAction(286, null, null);
		}
	}	
	
}
