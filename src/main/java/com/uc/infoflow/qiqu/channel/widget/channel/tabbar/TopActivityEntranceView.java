/*
 * A tab-strip item that normally shows a deer image. When the remote "top_activity_entrance"
 * parameter describes an activity inside its time window, it swaps in a network image that opens
 * the configured URL on click. loadConfig parses that parameter and keeps per-activity state in
 * DeviceStore, but the image only becomes visible and clickable once notifyImageLoaded runs.
 * Foreground and MESSAGE_49 notifications drive a shake animation on the image, throttled by a
 * stored timestamp in seconds and gated on entranceActive.
 */
package com.uc.infoflow.qiqu.channel.widget.channel.tabbar;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.application.infoflow.model.util.JsonUtils;
import com.uc.base.system.SystemPermissionUtil;
import com.uc.base.system.SystemUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.business.ConfigHelper;
import com.uc.business.us.UcParamService;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.channel.widget.base.TabItemBase;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;
import com.uc.model.DeviceStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class TopActivityEntranceView extends TabItemBase implements View.OnClickListener, INotify 
{
    public boolean visible = true;
    private String imageUrl;
    private int applyForNew;
    /**
     * Width of the deer image; also the bitmap size requested for the entrance image and the base
     * of its frame size.
     */
    private int deerSize;
    public ImageView deerImage;
    private String entranceUrl;
    /**
     * Set when the first delayed hint is posted; after that, MESSAGE_49 shakes the image directly
     * instead of posting again.
     */
    private boolean hintScheduled;
    /**
     * Maximum shows from config; a value of 0 is replaced by 10000 in loadConfig.
     */
    private int showCount;
    private IUiObserver observer;
    private UcParamService.IUcParamChangeListener paramListener = new TopEntranceParamListener(this);
    /**
     * True only after notifyImageLoaded and false again when config falls outside its window; it
     * gates clicks and every shake.
     */
    boolean entranceActive;
    public NetImageWrapper entranceImage;

    public TopActivityEntranceView(Context context, IUiObserver o)
    {
        super(context);
        observer = o;
        // Runs before any views exist in this class, and loadConfig returns early while
        // entranceImage is still null.
        loadConfig(null);
        NotificationCenter.getInstance().addObserver(this, NotificationIds.APP_FOREGROUND_CHANGED);
        NotificationCenter.getInstance().addObserver(this, NotificationIds.MESSAGE_49);
        UcParamService.getInstance().addUcParamListener("top_activity_entrance", paramListener);
    }

    @Override
    public final void initDimens()
    {
        super.initDimens();
        setOrientation(HORIZONTAL);

        this.deerSize = ResTools.getDimenInt(R.dimen.channel_scrolltab_logo_deer_width);
        // The deer and the entrance image share one FrameLayout, so one can replace the other in
        // the same spot.
        FrameLayout deerLayout = new FrameLayout(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.gravity = 16;
        addView(deerLayout, layoutParams);

        deerImage = new ImageView(getContext());
        FrameLayout.LayoutParams deerImageParams = new FrameLayout.LayoutParams(this.deerSize, ResTools.getDimenInt(R.dimen.channel_scrolltab_logo_deer_height));
        deerImageParams.gravity = 16;
        deerImageParams.rightMargin = ResTools.getDimenInt(R.dimen.channel_scrolltab_logo_deer_margin_left);
        deerLayout.addView(deerImage, deerImageParams);
        deerImage.setOnClickListener(this);

        entranceImage = new NetImageWrapper(getContext());
        entranceImage.setPadding(ResTools.dpToPxI(4.0F), ResTools.dpToPxI(8.0F), ResTools.dpToPxI(4.0F), ResTools.dpToPxI(8.0F));
        // The frame is deerSize+8dp wide and deerSize+16dp tall; with 4dp side and 8dp top and
        // bottom padding, the image content is a deerSize square.
        FrameLayout.LayoutParams entranceImageParams = new FrameLayout.LayoutParams(this.deerSize + ResTools.dpToPxI(8.0F), this.deerSize + ResTools.dpToPxI(8.0F) * 2);
        entranceImageParams.gravity = 17;
        entranceImage.setVisibility(8);
        deerLayout.addView(entranceImage, entranceImageParams);
        entranceImage.setOnClickListener(this);

    }

    /**
     * Progress is ignored; this tab has no progress styling.
     */
    @Override
    public final void setProgress(float progress)
    {
    }

    /**
     * A null argument reads the current parameter value. An empty string, unparsable JSON or views
     * not yet built return with nothing changed. A missing required key throws JSONException, and
     * this, a bad date or any other exception ends the method silently, after stat 0 has already
     * been reported.
     */
    final void loadConfig(String json) {
        String jsonString = json;
        if (jsonString == null) {
            jsonString = UcParamService.getInstance().getUcParam("top_activity_entrance");
        }
        if (StringUtils.isEmpty(jsonString)) {
            return;
        }
        JSONObject entranceInfo = JsonUtils.createJSONObject(jsonString);
        if (entranceInfo == null || this.entranceImage == null) {
            return;
        }
        try {
            WaStatTracker.getInstance();
            WaStatTracker.reportActivityFixed(0);
            imageUrl = entranceInfo.getString("image_url");
            entranceUrl = entranceInfo.getString("url");
            this.showCount = entranceInfo.getInt("show_count");
            this.applyForNew = entranceInfo.getInt("apply_for_new");
            int activityId = entranceInfo.getInt("activity_id");
            final String ACTIVITY_ID = "86CDBDA2AA4B09E37E501CB045B3669E";
            final String SHOW_COUNT = "C6566FB6B2AA2408B5723AB257E09F72";
            final String LAST_SHOW_TIME = "F51D856BB1CAC3225697DBC5A7A4AA34";
            final String HAS_PERMISSION = "5318B708E2F35A86257328BF33C9B6F6";
            // A new activity id resets the per-activity state: show count to 0, last-show time to
            // now in seconds, and the permission flag to false; the stored id defaults to 0.
            if (activityId != DeviceStore.getIntValue(ACTIVITY_ID, 0)) {
                DeviceStore.setIntValue(ACTIVITY_ID, activityId);
                DeviceStore.setIntValue(SHOW_COUNT, 0);
                DeviceStore.setLongValue(LAST_SHOW_TIME, System.currentTimeMillis() / 1000l);
                DeviceStore.setBoolean(HAS_PERMISSION, false);
            }
            // Once set for an activity, the permission flag stays true until the activity id
            // changes.
            if (SystemPermissionUtil.hasPermission(getContext())) {
                DeviceStore.setBoolean(HAS_PERMISSION, true);
            }
            // With apply_for_new 1 and no recorded permission, it returns here and leaves the
            // current visibility as it was.
            if (applyForNew == 1
                    && !DeviceStore.getBoolean(HAS_PERMISSION, false)) {
                return;
            }
            long timeNow = System.currentTimeMillis();
            SimpleDateFormat formatDate = SystemUtil.getSimpleDateFormat("yyyyMMddHHmmss");
            // Both times use a year-to-second pattern; a missing key gives an empty string from
            // optString, the parse then throws ParseException, and the method returns.
            long startTime = formatDate.parse(entranceInfo.optString("start_time")).getTime();
            long stopTime = formatDate.parse(entranceInfo.optString("end_time")).getTime();
            if (this.showCount == 0) {
                this.showCount = 10000;
            }
            // Outside the window, or with a stored count above showCount, the deer returns and the
            // entrance goes inactive; a showCount of 3 still passes a stored count of 3 but fails
            // at 4.
            if (timeNow > stopTime || timeNow < startTime
                    || this.showCount < DeviceStore.getIntValue(SHOW_COUNT, 0)) {
                entranceImage.setVisibility(View.GONE);
                deerImage.setVisibility(View.VISIBLE);
                entranceActive = false;
                return;
            }
            // This only requests the image; visibility and entranceActive change later, when
            // DrawableChangeObserver calls notifyImageLoaded, and an empty imageUrl leaves the
            // views as they were.
            if (StringUtils.isNotEmpty(imageUrl)) {
                entranceImage.setBitmapSize(deerSize, deerSize);
                entranceImage.setImageUrl(imageUrl);
                entranceImage.setImageObserver(new DrawableChangeObserver(this));
                WaStatTracker.getInstance();
                WaStatTracker.reportActivityFixed(1);
            }
        } catch (JSONException exception) {
            return;
        } catch (ParseException exception) {
            return;
        } catch (Exception exception) {
            return;
        }
    }

    @Override
    public final void onClick(View v)
    {
        // Only clicks on the entrance image count, while active and with a non-empty URL; deer
        // clicks do nothing here.
        if ((entranceActive) && (StringUtils.isNotEmpty(entranceUrl))&& (v == entranceImage))
        {
            ActionParams backParams = ActionParams.obtain();
            backParams.put(ParamKeys.URL, entranceUrl);
            backParams.put(ParamKeys.TARGET_WINDOW, -1);
            backParams.put(ParamKeys.NEW_WINDOW, true);
            observer.handleAction(6, backParams, null);
            // The params are recycled as soon as handleAction returns, so the observer must not
            // keep them.
            backParams.recycle();
            // Stores 00:00:01 of the next GMT+8 day (6 is DAY_OF_YEAR), in seconds, under the key
            // animateEntranceHint reads; a click at 15:30 stores the next midnight plus one
            // second, which keeps the shake off until at least then.
            Date date = new Date();
            Calendar c = Calendar.getInstance();
            c.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            c.setTime(date);
            c.set(6, c.get(6) + 1);

            c.set(11, 0);
            c.set(13, 1);
            c.set(12, 0);
            c.set(14, 0);
            DeviceStore.setLongValue("F51D856BB1CAC3225697DBC5A7A4AA34", c.getTimeInMillis() / 1000l);
            WaStatTracker.getInstance();
            WaStatTracker.reportActivityFixed(3);
        }
    }

    public final void animateEntranceHint() {
        boolean shouldAnimate = false;
        // Stored in seconds; the default 0 lets the first check pass whenever a gap is configured.
        long lastAnimateTime = DeviceStore.getLongValue("F51D856BB1CAC3225697DBC5A7A4AA34", 0l);
        final int timeStep = 3;
        long now = System.currentTimeMillis() / 1000;
        int configPeriod = ConfigHelper.getInt("top_activity_entrance_gap");
        if (configPeriod > 0){
            long period = now - lastAnimateTime;
            // The threshold is 60*gap*3 seconds, so a gap of 10 needs more than 1800 seconds since
            // the stored time, and a gap of 0 or less disables this path.
            if (period > 60 * configPeriod * timeStep){
                // The timestamp is updated even when the entrance is inactive and no shake
                // follows.
                DeviceStore.setLongValue("F51D856BB1CAC3225697DBC5A7A4AA34", now);
                shouldAnimate = true;
            }
        }
        if (!shouldAnimate || !entranceActive ){
            return;
        }
        // The shake repeats 3 times after a 1.5 second delay and reports stat 2.
        ObjectAnimator shake = InfoFlowUtils.createShakeAnimator(this.entranceImage);
        shake.setRepeatCount(3);
        shake.setStartDelay(1500);
        shake.start();
        WaStatTracker.getInstance();
        WaStatTracker.reportActivityFixed(2);
    }

    /** The entrance image arrived: it replaces the deer and takes clicks. */
    static void notifyImageLoaded(TopActivityEntranceView view) {
        view.entranceImage.setVisibility(View.VISIBLE);
        view.deerImage.setVisibility(View.GONE);
        view.entranceActive = true;
    }

    public final void scheduleHintAnimation() {
        // Posts DeerAnimationRunnable after 5 seconds, only while active and only if no hint has
        // been scheduled yet.
        if (entranceActive) {
                if (!hintScheduled){
                    hintScheduled = true;
                    postDelayed(new DeerAnimationRunnable(this), 5000);
                }
        }
    }

    @Override
    public final void notify(NotificationEvent notify) {
        if (notify.id == NotificationIds.APP_FOREGROUND_CHANGED){
            // The foreground event carries a Boolean in extObj; true leads to the throttled hint
            // check.
            boolean hasNet = ((Boolean)notify.extObj).booleanValue();
            if (hasNet){
                animateEntranceHint();
            }
        }
        else if ((notify.id == NotificationIds.MESSAGE_49 ) && (entranceActive)){
            if (!hintScheduled){
                scheduleHintAnimation();
            }
            else{
                ObjectAnimator shake = InfoFlowUtils.createShakeAnimator(this.entranceImage);
                shake.setStartDelay(1500);
                shake.setRepeatCount(3);
                shake.start();
                WaStatTracker.getInstance();
                WaStatTracker.reportActivityFixed(2);
            }
        }
    }
}
