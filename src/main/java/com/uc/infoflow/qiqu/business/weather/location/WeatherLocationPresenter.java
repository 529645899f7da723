/*
 * Drives the weather header and detail window: it loads saved weather, keeps it refreshed and
 * turns city-picker actions into stored location settings. A refresh either asks LocationService
 * for a position when auto-locate is on, or replays saved settings through onLocationChanged,
 * which writes WeatherModel attributes and calls fetchDistricts. Weather results come back through
 * onServiceCallback and update the header, any open detail window and, for news requests,
 * N_WEATHER_UPDATED listeners. Refreshes happen hourly through a main-looper handler, on certain
 * window state changes and on demand, and the time of each is stored in shared preferences for
 * RefreshTask. A request to show the detail window that arrives before saved weather has been read
 * waits in showPending until onWeatherDataLoaded.
 */
package com.uc.infoflow.qiqu.business.weather.location;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.uc.base.location.LocationService;
import com.uc.base.location.WeatherLocationListener;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.SharedPreferencesUtil;
import com.uc.business.IBusinessRequest;
import com.uc.business.ConfigHelper;
import com.uc.framework.AbstractWindow;
import com.uc.framework.BaseWindowManager;
import com.uc.framework.MessageIds;
import com.uc.framework.NotificationIds;
import com.uc.framework.TransitionState;
import com.uc.framework.core.BaseController;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.base.LaunchParams;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.weather.model.CityInfo;
import com.uc.infoflow.qiqu.business.weather.model.DistrictInfoBean;
import com.uc.infoflow.qiqu.business.weather.model.WeatherData;
import com.uc.infoflow.qiqu.business.weather.model.WeatherModel;
import com.uc.infoflow.qiqu.business.weather.model.WeatherNewsRequest;
import com.uc.infoflow.qiqu.business.weather.model.WeatherRequestListener;
import com.uc.infoflow.qiqu.business.weather.model.WeatherServiceCallback;
import com.uc.infoflow.qiqu.business.weather.model.WeatherSettings;
import com.uc.infoflow.qiqu.business.weather.view.CityPickerDialog;
import com.uc.infoflow.qiqu.business.weather.view.TopHeaderView;
import com.uc.infoflow.qiqu.business.weather.view.WeatherAnimView;
import com.uc.infoflow.qiqu.business.weather.view.WeatherViewState;
import com.uc.infoflow.qiqu.business.weather.view.WeatherWindow;
import com.uc.model.DeviceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class WeatherLocationPresenter extends BaseController implements WeatherLocationListener, IUiObserver, WeatherModel.IWeatherDataListener, WeatherServiceCallback {
    /**
     * Created anew each time action 280 opens the picker; onServiceCallback state 2 asks it to
     * query cities again.
     */
    private CityPickerDialog cityWindow;
    /**
     * Detail window last built by showDetailWindow; later weather results are pushed into it.
     */
    private WeatherWindow detailWindow;
    private TopHeaderView headerView;
    private Handler handler;
    /**
     * lastCityName and lastCountyName hold the province and city of the previous empty county
     * query in action 284, and sameQueryCount counts how often it repeated.
     */
    private String lastCityName;
    private String lastCountyName;
    private int sameQueryCount;
    /**
     * Current weather, null until loaded or received; package-visible so RefreshTask can tell
     * whether any has arrived.
     */
    WeatherData weatherData;
    /** The weather the last run saved has been read (onWeatherDataLoaded). */
    private boolean savedWeatherLoaded;
    /** The weather window was asked for before the saved weather was read. */
    private boolean showPending;

    public WeatherLocationPresenter(ControllerContext baseContext) {
        super(baseContext);
        // Runs only once, until the last flag is set
        if (!DeviceStore.getBoolean("800722D4B130F1A898BE5773097027AE", false)) {
            DeviceStore.setBoolean("7CA8650BAD6327DA1D068C8AFDEA0088", true);
            DeviceStore.setBoolean("F87087627D1935D04F3ECAD6379C010F", true);
            DeviceStore.setBoolean("800722D4B130F1A898BE5773097027AE", true);
        }
        // Registration plus the callback below make this presenter the receiver of both app
        // notifications and WeatherRequestListener results.
        NotificationCenter.getInstance().register(this, NotificationIds.N_INIT);
        NotificationCenter.getInstance().register(this, NotificationIds.N_OPEN_ACTION);
        NotificationCenter.getInstance().register(this, NotificationIds.N_THEME_CHANGED);
        WeatherRequestListener.getInstance().callback = this;
    }

    @Override
    public final void onLocationChanged(WeatherSettings settings) {
        // Null settings are ignored; empty names are skipped so earlier city and county attributes
        // stay. The settings are then saved, auto_locate is set to 0 and districts are fetched.
        if (settings != null) {
            String cityName = settings.cityName;
            String districtName = settings.districtName;
            if (!TextUtils.isEmpty(cityName)) {
                WeatherModel.getInstance().setAttribute("city_name", cityName);
            }
            if (!TextUtils.isEmpty(districtName)) {
                WeatherModel.getInstance().setAttribute("county_name", districtName);
            }
            WeatherModel.getInstance();
            WeatherModel.saveSettings(settings);
            WeatherModel.getInstance().setAttribute("auto_locate", 0);
            WeatherRequestListener.getInstance().fetchDistricts();
        }
    }

    @Override
    public final void locateBySimInfo() {
        WeatherModel.getInstance();
        // Same steps as onLocationChanged but taken from the saved settings and marking
        // auto_locate as 1.
        WeatherSettings settings = WeatherModel.loadSettings();
        String cityName = settings.cityName;
        String districtName = settings.districtName;
        if (cityName != null && cityName.length() > 0) {
            WeatherModel.getInstance().setAttribute("city_name", cityName);
        }
        if (districtName != null && districtName.length() > 0) {
            WeatherModel.getInstance().setAttribute("county_name", districtName);
        }
        WeatherModel.getInstance().setAttribute("auto_locate", 1);
        WeatherRequestListener.getInstance().fetchDistricts();
    }

    @Override
    public final void onServiceCallback(int state, Object data, IBusinessRequest request) {
        // State 0 carries new WeatherData; state 2 has the open city picker query cities for its
        // current province and city; other states are ignored.
        switch (state) {
            case 0:
                this.weatherData = (WeatherData) data;
                getHeaderView().updateData(this.weatherData);
                if (this.detailWindow != null) {
                    this.detailWindow.updateWeather(this.weatherData);
                    WeatherAnimView animView = getHeaderView().weatherView;
                    WeatherWindow.refreshAnimation();
                }
                // Only news requests broadcast N_WEATHER_UPDATED, with an array of the weather and
                // the requested city name.
                if (request instanceof WeatherNewsRequest) {
                    Object[] eventData = new Object[2];
                    eventData[0] = weatherData;
                    eventData[1] = ((WeatherNewsRequest) request).cityName;
                    NotificationCenter.getInstance().notify(new NotificationEvent(NotificationIds.N_WEATHER_UPDATED, eventData));
                    return;
                }
                return;
            case 2:
                CityPickerDialog dialog = this.cityWindow;
                dialog.queryCities(dialog.locationState.province, dialog.locationState.city);
                return;
            default:
                return;
        }
    }

    @Override
    public final void notify(NotificationEvent notificationEvent) {
        // N_AFTER_INIT sets the header's temperature font from the bundled asset and starts
        // loading saved weather, which returns through onWeatherDataLoaded.
        if (notificationEvent.id == NotificationIds.N_AFTER_INIT) {
            TopHeaderView headerView = getHeaderView();
            headerView.temperatureText.setTypeface(Typeface.createFromAsset(headerView.getContext().getAssets(), "fonts/tccm.ttf"));
            WeatherModel.getInstance().loadWeatherData(this);
        } else if (notificationEvent.id == NotificationIds.N_OPEN_ACTION) {
            // Only a LaunchParams launch targeting openWeather opens the window;
            // MSG_SHOW_WEATHER_WINDOW reaches handleMessage, which calls showDetailWindow.
            if (notificationEvent.extObj instanceof LaunchParams
                    && "openWeather".equals(((LaunchParams) notificationEvent.extObj).target)) {
                mDispatcher.sendMessageDelayed(MessageIds.MSG_BEFORE_SHOW_WEATHER, 0L);
                mDispatcher.sendMessageDelayed(MessageIds.MSG_SHOW_WEATHER_WINDOW, 0L);
                WaStatTracker.getInstance();
                WaStatTracker.statWeatherEntry(1, 0);
            }
        } else if (notificationEvent.id == NotificationIds.N_THEME_CHANGED) {
            getHeaderView().onThemeChange();
        }
    }

    @Override
    public final Object handleMessageSync(Message message) {
        // Hands the shared lazily built header to synchronous callers; other ids go to the base
        // class.
        if (message.what == MessageIds.MSG_GET_WEATHER_HEADER) {
            return getHeaderView();
        }
        return super.handleMessageSync(message);
    }

    @Override
    public final void handleMessage(Message message) {
        // Both handled ids are still passed on to the base class afterwards.
        if (message.what == MessageIds.MSG_SHOW_WEATHER_WINDOW) {
            showDetailWindow();
        } else if (message.what == MessageIds.REFRESH_WEATHER) {
            refreshWeather();
        }
        super.handleMessage(message);
    }

    // Location refresh interval in milliseconds from config; -1 when disabled
    static long getRefreshCycle() {
        // Default 600000 ms, ten minutes. Config is in minutes: "30" gives 30*60*1000 = 1800000
        // ms, "0" or "-5" gives -1, and a non-numeric value throws inside the try so the default
        // stays.
        long cycle = 600000;
        try {
            String value = ConfigHelper.getConfigValue("getpositoncycle");
            if (!StringUtils.isEmpty(value)) {
                int intValue = Integer.valueOf(value).intValue();
                cycle = intValue > 0 ? intValue * 60 * 1000L : -1;
            }
        } catch (Throwable t) {
            ExceptionHandler.processFatalException(t);
        }
        return cycle;
    }

    /**
     * Time of the last refreshWeather call; 0 when never stored or when reading fails, which makes
     * RefreshTask treat any positive cycle as elapsed.
     */
    final long getLastRefreshTime() {
        long time = 0;
        try {
            return SharedPreferencesUtil.getLongValue(this.mContext, "9664302A405DA1820E68DD54BE1E9868", "CF286093967982599EFDB96D292647DE", 0);
        } catch (Exception e) {
            ExceptionHandler.processFatalException(e);
            return time;
        }
    }

    /**
     * Built on first use and reused, so every caller and action 42 share one header.
     */
    private TopHeaderView getHeaderView() {
        if (this.headerView == null) {
            this.headerView = new TopHeaderView(this.mContext, this);
        }
        return this.headerView;
    }

    public final void refreshWeather() {
        // Restarts the hourly timer: pending periodic messages are removed before scheduleRefresh
        // posts a new one. The time is stored before the attempt, so RefreshTask measures its
        // cycle from here even if locating fails.
        getHandler().removeMessages(0);
        scheduleRefresh();
        long currentTimeMillis = System.currentTimeMillis();
        SharedPreferencesUtil.putLongValue(this.mContext, "9664302A405DA1820E68DD54BE1E9868", "CF286093967982599EFDB96D292647DE", currentTimeMillis);
        try {
            WeatherModel.getInstance();
            boolean isAutoLocate = WeatherModel.isAutoLocate();
            if (isAutoLocate) {
                // Auto-locate asks the LocationService controller for a position, passing this
                // presenter as listener; with no controller nothing is requested.
                LocationService.ensureInstance();
                if (LocationService.controller != null) {
                    Message message = Message.obtain();
                    message.what = MessageIds.MSG_REQUEST_LOCATION;
                    Map params = new HashMap();
                    params.put("listener", this);
                    message.obj = params;
                    LocationService.controller.mDispatcher.dispatchMessage(message, 0L);
                    return;
                }
                return;
            }
            WeatherModel.getInstance();
            WeatherSettings settings = WeatherModel.loadSettings();
            // isAutoLocate is reused here to mean province, city and district are all null or
            // empty. In that case locateBySimInfo runs; otherwise the saved settings are replayed
            // with lastLocation and lastUpdate cleared.
            if ((settings.provinceName == null || "".equals(settings.provinceName)) && ((settings.cityName == null || "".equals(settings.cityName)) && (settings.districtName == null || "".equals(settings.districtName)))) {
                isAutoLocate = true;
            } else {
                isAutoLocate = false;
            }
            if (isAutoLocate) {
                locateBySimInfo();
                return;
            }
            settings.lastLocation = null;
            settings.lastUpdate = null;
            onLocationChanged(settings);
        } catch (Throwable t) {
            // Any failure is reported and swallowed, so callers such as the periodic handler keep
            // running.
            ExceptionHandler.processFatalException(t);
        }
    }

    public final void scheduleRefresh() {
        // Posts a what=0 message one hour (3600000 ms) out whose obj carries the same interval,
        // which RefreshHandler uses to post the next one.
        Message message = Message.obtain();
        message.what = 0;
        message.obj = Long.valueOf(3600000L);
        getHandler().sendMessageDelayed(message, 3600000L);
    }

    private Handler getHandler() {
        // Lazily bound to the main looper, so periodic refreshes and RefreshTask run on the UI
        // thread.
        if (this.handler == null) {
            this.handler = new RefreshHandler(Looper.getMainLooper());
        }
        return this.handler;
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams args, ActionParams result) {
        // Serves the header view and the city picker's data and choices; every case returns false,
        // and answers go only into result.
        switch (actionId) {
            case 42:
                if (result != null) {
                    result.put(ParamKeys.KEY_HEADER_VIEW, getHeaderView());
                    return false;
                }
                return false;

            case 280:
                // Starts from the auto-locate flag and model defaults. Saved province and city
                // replace them only when both are non-empty, and the district only then and only
                // when non-empty.
                WeatherViewState weatherViewState = new WeatherViewState();
                WeatherModel.getInstance();
                // The view state holds the auto-locate flag and the province, city and district.
                weatherViewState.autoLocate = WeatherModel.isAutoLocate();
                WeatherModel.getInstance();
                weatherViewState.province = WeatherModel.getDefaultProvince();
                WeatherModel.getInstance();
                weatherViewState.city = WeatherModel.getDefaultCity();
                WeatherModel.getInstance();
                WeatherSettings currentSettings = WeatherModel.loadSettings();
                if (!(StringUtils.isEmpty(currentSettings.provinceName) || StringUtils.isEmpty(currentSettings.cityName))) {
                    weatherViewState.province = currentSettings.provinceName;
                    weatherViewState.city = currentSettings.cityName;
                    if (!StringUtils.isEmpty(currentSettings.districtName)) {
                        weatherViewState.district = currentSettings.districtName;
                    }
                }
                this.cityWindow = new CityPickerDialog(this.mContext, weatherViewState, this);
                this.cityWindow.show();
                return false;

            case 281:
                // 281 maps a name to its code by scanning the district cache for the first
                // CityInfo with that exact name. The code is null when none matches or the cache
                // is absent.
                if (args.get(ParamKeys.KEY_DATA) instanceof String) {
                    int key = ParamKeys.KEY_DATA;
                    WeatherModel.getInstance();
                    String name = (String) args.get(ParamKeys.KEY_DATA);
                    String code = null;
                    if (name != null) {
                        WeatherModel.ensureDistrictLoaded();
                        if (WeatherModel.districtCache != null) {
                            Iterator iterator = WeatherModel.districtCache.infoList.iterator();
                            while (iterator.hasNext()) {
                                CityInfo cityInfo = (CityInfo) iterator.next();
                                if (name.equals(cityInfo.mName)) {
                                    code = cityInfo.code;
                                    break;
                                }
                            }
                        }
                    }
                    result.put(key, code);
                    return false;
                }
                return false;

            case 282:
                if (args.get(ParamKeys.KEY_DATA) instanceof String) {
                    // 282 returns the city names of the given province; 283 returns all province
                    // names.
                    result.put(ParamKeys.KEY_DATA, WeatherModel.getInstance().getCityNames((String) args.get(ParamKeys.KEY_DATA)));
                    return false;
                }
                return false;

            case 283:
                result.put(ParamKeys.KEY_DATA, WeatherModel.getInstance().getProvinceNames());
                return false;

            case 284:
                // 284 collects counties from every district entry matching both province and city;
                // a null province or city leaves the list null.
                String province = (String) args.get(ParamKeys.KEY_DATA);
                String city = (String) args.get(ParamKeys.KEY_EXTRA_DATA);
                WeatherModel model = WeatherModel.getInstance();
                ArrayList counties = null;
                if (!(province == null || city == null)) {
                    counties = new ArrayList();
                    Iterator iterator = model.getDistrictData().infoList.iterator();
                    while (iterator.hasNext()) {
                        DistrictInfoBean districtInfoBean = (DistrictInfoBean) iterator.next();
                        if (province.equals(districtInfoBean.province) && city.equals(districtInfoBean.city)) {
                            counties.addAll(districtInfoBean.countyList);
                        }
                    }
                }
                // A null or empty list asks the model to load this location instead of answering,
                // and result stays unfilled on that path.
                boolean shouldRequest = counties == null || counties.isEmpty();
                if (shouldRequest) {
                    shouldRequest = true;
                    // Stops re-requesting after three identical empty queries
                    if (province != null && province.equals(this.lastCityName) && city != null && city.equals(this.lastCountyName)) {
                        this.sameQueryCount++;
                        if (this.sameQueryCount >= 3) {
                            this.sameQueryCount = 0;
                            shouldRequest = false;
                        }
                    } else {
                        this.sameQueryCount = 0;
                    }
                    this.lastCityName = province;
                    this.lastCountyName = city;
                    if (shouldRequest) {
                        WeatherModel.getInstance();
                        WeatherModel.setLocation(province, city);
                        return false;
                    }
                }
                result.put(ParamKeys.KEY_DATA, counties);
                return false;

            case 285:
                // 285 applies the picker's choice, storing the auto-locate flag before
                // refreshWeather runs.
                if (args.get(ParamKeys.KEY_DATA) instanceof WeatherViewState) {
                    WeatherViewState selectedState = (WeatherViewState) args.get(ParamKeys.KEY_DATA);
                    WeatherModel.getInstance();
                    WeatherModel.setAutoLocate(selectedState.autoLocate);
                    if (selectedState.autoLocate) {
                        refreshWeather();
                        return false;
                    }
                    String provinceName = selectedState.province;
                    String cityName = selectedState.city;
                    String districtName = selectedState.district;
                    // A manual choice is saved only when province, city and district are all
                    // non-null. The saved settings, new or previous, are then replayed through
                    // onLocationChanged, which sets auto_locate to 0.
                    if (!(provinceName == null || cityName == null || districtName == null)) {
                        WeatherSettings weatherSettings = new WeatherSettings();
                        weatherSettings.provinceName = provinceName;
                        weatherSettings.cityName = cityName;
                        weatherSettings.districtName = districtName;
                        WeatherModel.getInstance();
                        WeatherModel.saveSettings(weatherSettings);
                    }
                    WeatherModel.getInstance();
                    onLocationChanged(WeatherModel.loadSettings());
                    return false;
                }
                return false;

            case 286:
                showDetailWindow();
                return false;

            case 425:
                if (args != null) {
                    // 425 forwards the WEATHER_DATA argument as the obj of
                    // MSG_WEATHER_EXTRA_ACTION.
                    mDispatcher.sendMessageWithArgs(MessageIds.MSG_WEATHER_EXTRA_ACTION, 0, 0, args.get(ParamKeys.WEATHER_DATA));
                    return false;
                }
                return false;

            default:
                return false;
        }
    }

    private void showDetailWindow() {
        // A launch at a cold start can come before the saved weather has been read: the window
        // opens once it has.
        if (this.weatherData == null && !this.savedWeatherLoaded) {
            // One flag holds the pending request, so repeated calls while waiting still open a
            // single window.
            this.showPending = true;
            return;
        }
        // Opens only with a header and its animation view, known weather, and no WeatherWindow
        // already on top, so repeated launches don't stack copies. If the saved weather was null,
        // the request is dropped.
        if (this.headerView != null && !(this.mWindowManager.getTopWindow() instanceof WeatherWindow) && getHeaderView().weatherView != null && this.weatherData != null) {
            BaseWindowManager baseWindowManager = this.mWindowManager;
            this.detailWindow = new WeatherWindow(this.mContext, this, this);
            this.detailWindow.setAnimationType(TransitionState.WEATHER_EXPAND);
            this.detailWindow.updateWeather(this.weatherData);
            WeatherAnimView animView = this.headerView.weatherView;
            WeatherWindow.refreshAnimation();
            baseWindowManager.showWindow(this.detailWindow, true);
        }
    }

    @Override
    public final void onWeatherDataLoaded(WeatherData data) {
        // Takes the saved weather, possibly null, shows it in the header and posts RefreshTask
        // three seconds later to decide whether to refresh.
        this.weatherData = data;
        getHeaderView().updateData(this.weatherData);
        getHandler().postDelayed(new RefreshTask(this), 3000);
        // Must be set before the pending show runs; with null data, showDetailWindow would
        // otherwise mark itself pending again and never open.
        this.savedWeatherLoaded = true;
        if (this.showPending) {
            this.showPending = false;
            showDetailWindow();
        }
    }

    @Override
    public final void onWindowExitEvent(boolean forceQuit) {
        // An exiting WeatherWindow switches to the WEATHER_VIEW transition before the base class
        // handles the exit.
        AbstractWindow topWindow = this.mWindowManager.getTopWindow();
        if (topWindow instanceof WeatherWindow) {
            topWindow.setAnimationType(TransitionState.WEATHER_VIEW);
        }
        super.onWindowExitEvent(forceQuit);
    }

    @Override
    public final void onWindowStateChange(AbstractWindow window, byte windowState) {
        super.onWindowStateChange(window, windowState);
        // After the base class sees the change, window states 1 and 2 trigger a refresh and a home
        // report.
        switch (windowState) {
            case 1:
            case 2:
                refreshWeather();
                WaStatTracker.getInstance();
                WaStatTracker.reportWeatherHome();
                return;
            default:
                return;
        }
    }

    /**
     * Handles only what=0, the periodic refresh that scheduleRefresh posts.
     */
    private final class RefreshHandler extends Handler {
        public RefreshHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    WeatherLocationPresenter.this.refreshWeather();
                    // Re-posts itself with the interval carried in obj
                    if (msg.obj instanceof Long) {
                        long longValue = ((Long) msg.obj).longValue();
                        // The delivered message is recycled once handleMessage returns, so a copy
                        // is posted; Message.obtain(msg) keeps what and obj, so the interval
                        // carries forward.
                        Message next = Message.obtain(msg);
                        sendMessageDelayed(next, longValue);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
