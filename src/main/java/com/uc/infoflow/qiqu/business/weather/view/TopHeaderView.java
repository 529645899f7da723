/*
 * Header that shows a loading placeholder until weather data arrives, then the temperature over an
 * animated background chosen by the numeric weather code. updateData normalizes the data, swaps
 * the background view only when the code changes, moves the state from LOADING to NORMAL and
 * reports the data to the observer as action 425. A tap with little vertical travel reports action
 * 286. The background animation starts when the view is attached and stops when it is detached.
 */
package com.uc.infoflow.qiqu.business.weather.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.image.ResourceManager;
import com.uc.infoflow.qiqu.business.weather.model.WeatherData;
import com.uc.infoflow.qiqu.business.weather.resources.WeatherDataHelper;
import com.uc.infoflow.qiqu.business.weather.view.anim.CloudLayerView;
import com.uc.infoflow.qiqu.business.weather.view.anim.DuneLayerView;
import com.uc.infoflow.qiqu.business.weather.view.anim.MistView;
import com.uc.infoflow.qiqu.business.weather.view.anim.RainView;
import com.uc.infoflow.qiqu.business.weather.view.anim.SnowLayerView;
import com.uc.infoflow.qiqu.business.weather.view.anim.WeatherSwitchView;

public final class TopHeaderView extends FrameLayout {
    private enum States {
        LOADING, NORMAL, ERROR
    }

    /**
     * The y position of the last down event, compared on release to tell a tap from a drag.
     */
    private int downY;
    private int touchSlop;
    private TextView loadingText;
    private IUiObserver observer;
    private boolean startOnAttach = true;
    /**
     * Starts at LOADING; only the first move to NORMAL hides the placeholder and fades the content
     * in.
     */
    private States state = States.LOADING;
    public WeatherAnimView weatherView;
    public TextView temperatureText;

    public TopHeaderView(Context context, IUiObserver iUiObserver) {
        super(context);
        this.observer = iUiObserver;
        this.loadingText = new TextView(getContext());
        this.loadingText.setTextSize(0, (float) ResTools.getDimenInt(R.dimen.weather_top_view_text_size));
        this.loadingText.setText("...");
        // Both texts wrap their content and are centred horizontally (gravity 1) below the same
        // top margin, so they overlap; the loading text is hidden once data arrives.
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        layoutParams.topMargin = getTextTopMargin();
        layoutParams.gravity = 1;
        addView(this.loadingText, layoutParams);
        this.temperatureText = new TextView(getContext());
        this.temperatureText.setTextSize(0, (float) ResTools.getDimenInt(R.dimen.weather_top_view_text_size));
        int dimenInt = ResTools.getDimenInt(R.dimen.weather_top_view_text_offset);
        TextView textView = this.temperatureText;
        textView.setPadding(dimenInt, 0, 0, 0);
        layoutParams = new LayoutParams(-2, -2);
        layoutParams.topMargin = getTextTopMargin();
        layoutParams.gravity = 1;
        addView(this.temperatureText, layoutParams);
        setLayoutParams(new LayoutParams(-1, getViewHeight()));
        onThemeChange();
        setState(States.LOADING);
        // Doubled so that small finger movement still counts as a tap.
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 2;
    }

    public final void onThemeChange() {
        if (this.weatherView != null) {
            this.weatherView.onThemeChange();
        }
        this.temperatureText.setTextColor(ResTools.getColor("default_grayblue"));
        this.loadingText.setTextColor(ResTools.getColor("default_grayblue"));
    }

    public final void updateData(WeatherData weatherData) {
        // Null data is ignored and leaves the current state unchanged.
        if (weatherData != null) {
            WeatherDataHelper.normalizeWeatherData(weatherData);
            int parseInt = StringUtils.parseInt(weatherData.weather, 0);
            // A new background is built when none exists or the weather code differs from the
            // current view's type; otherwise the existing animation keeps running.
            Object obj = (this.weatherView == null || this.weatherView.weatherType != parseInt) ? 1 : null;
            if (obj != null) {
                if (this.weatherView != null) {
                    removeView(this.weatherView);
                    this.weatherView.release();
                }
                int weatherType = StringUtils.parseInt(weatherData.weather, 0);
                // without the weather images, fall back to type 1
                if (ResourceManager.getInstance().getDrawable("fine_night.png") == null) {
                    weatherType = 1;
                }
                Context context = getContext();
                WeatherAnimView weatherAnimView;
                // Codes map to backgrounds as follows: 1 and 2 to CloudLayerView with that
                // argument; 3..12, 19 and 21..25 to RainView; 13..17, 26..28 and 34 to
                // SnowLayerView; 18 and 35 to MistView; 20, 29..31 and 53 to DuneLayerView. Code 0
                // and any other code, such as 40, go to WeatherSwitchView.
                switch (weatherType) {
                    case 0:
                        weatherAnimView = new WeatherSwitchView(context);
                        break;
                    case 1:
                        weatherAnimView = new CloudLayerView(context, 1);
                        break;
                    case 2:
                        weatherAnimView = new CloudLayerView(context, 2);
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 19:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                        weatherAnimView = new RainView(context);
                        break;
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 26:
                    case 27:
                    case 28:
                    case 34:
                        weatherAnimView = new SnowLayerView(context);
                        break;
                    case 18:
                    case 35:
                        weatherAnimView = new MistView(context);
                        break;
                    case 20:
                    case 29:
                    case 30:
                    case 31:
                    case 53:
                        weatherAnimView = new DuneLayerView(context);
                        break;
                    default:
                        weatherAnimView = new WeatherSwitchView(context);
                        break;
                }
                // The stored type is the code after the fallback, and the next update compares
                // against it.
                weatherAnimView.weatherType = weatherType;
                this.weatherView = weatherAnimView;
                LayoutParams layoutParams = new LayoutParams(-1, -1);
                // Index 0 puts the background behind both text views added in the constructor.
                addView(this.weatherView, 0, layoutParams);
            }
            this.temperatureText.setText(weatherData.temperature + "°");
            setState(States.NORMAL);
            if (this.observer != null) {
                // params is recycled right after handleAction returns, so the observer must not
                // keep it.
                ActionParams params = ActionParams.obtain();
                params.put(ParamKeys.WEATHER_DATA, weatherData);
                this.observer.handleAction(425, params, null);
                params.recycle();
            }
        }
    }

    private void setState(States states) {
        boolean z = true;
        if (this.state == States.LOADING && states == States.NORMAL) {
            // Visibility 4 is INVISIBLE, so the loading text keeps its place in the layout.
            this.loadingText.setVisibility(4);
            if (this.weatherView != null) {
                // One 600 ms fade from transparent to opaque is shared by the temperature and the
                // background; with no background yet, nothing fades.
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(600);
                this.temperatureText.startAnimation(alphaAnimation);
                this.weatherView.startAnimation(alphaAnimation);
            }
        }
        this.state = states;
        if (this.state != States.NORMAL) {
            z = false;
        }
        // Clickable only in NORMAL. While the view is not clickable, super.onTouchEvent declines
        // the down event, so later events of that gesture do not reach onTouchEvent and no tap is
        // reported.
        setClickable(z);
    }

    public static int getViewHeight() {
        // Both sizes add WeatherAnimView's side margin to a base dimension, so the header height
        // and the text offset grow together.
        return ResTools.getDimenInt(R.dimen.channel_top_view_height) + WeatherAnimView.getSideMargin();
    }

    public static int getTextTopMargin() {
        return ResTools.getDimenInt(R.dimen.weather_top_view_text_margin) + WeatherAnimView.getSideMargin();
    }

    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the background animation on attach while startOnAttach is set; detaching stops it
        // whenever a background exists.
        if (this.weatherView != null && this.startOnAttach) {
            this.weatherView.onStart();
        }
    }

    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.weatherView != null) {
            this.weatherView.onStop();
        }
    }

    protected final void onWindowVisibilityChanged(int i) {
        super.onWindowVisibilityChanged(i);
    }

    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // The mask keeps the action code: 0 is down, 1 is up and 3 is cancel.
        switch (motionEvent.getAction() & 255) {
            case 0:
                this.downY = (int) motionEvent.getY();
                break;
            case 1:
            case 3:
                // An up or cancel within touchSlop of the down position, with a background
                // present, reports action 286. The event still goes to super, so normal click
                // handling runs.
                if (Math.abs(motionEvent.getY() - ((float) this.downY)) < ((float) this.touchSlop) && this.weatherView != null) {
                    this.observer.handleAction(286, null, null);
                    break;
                }
        }
        return super.onTouchEvent(motionEvent);
    }
}
