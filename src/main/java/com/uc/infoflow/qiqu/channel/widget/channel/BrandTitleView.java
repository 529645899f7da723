/*
 * Builds the top title bar of the channel screen: a channel bar on the left, a search hint box in
 * the middle and a round account avatar on the right, over a themed background. Clicks on the
 * search box, avatar and weather icon become numbered actions sent to the observer given at
 * construction. The view registers with the notification center for account and hot word list
 * changes, and refreshes the avatar or the search hint in response. updateThemeStyle blends the
 * background and the children's alpha with the video theme progress.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ImageUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.MessageIds;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.infoflow.qiqu.business.search.SearchHintView;
import com.uc.infoflow.qiqu.business.search.hotword.HotwordItem;
import com.uc.infoflow.qiqu.business.search.hotword.HotwordManager;
import com.uc.infoflow.qiqu.business.weather.model.WeatherData;
import com.uc.infoflow.qiqu.business.weather.resources.WeatherIcons;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.channel.widget.channel.tabbar.TopActivityEntranceView;
import com.uc.infoflow.qiqu.channel.widget.video.IVideoThemeAdapter;
import com.uc.infoflow.qiqu.channel.widget.video.VideoManager;
import com.uc.infoflow.qiqu.main.ChannelTabItemView;

import java.util.Random;

public final class BrandTitleView extends FrameLayout implements View.OnClickListener, INotify, IVideoThemeAdapter {
    public TopActivityEntranceView channelBar;
    /**
     * Hot word shown in the search box, and its query is sent when the box is clicked; null means
     * the default hint is shown.
     */
    private HotwordItem hotWord;
    /**
     * A hot word list update changes the search hint only while this is 0.
     */
    public int notifyState = 0;
    public SearchHintView searchBox;
    /**
     * On theme changes the weather icon is redrawn from this only when it is non-null.
     */
    private WeatherData weather;
    public ChannelTabItemView userIcon;
    private int weatherTranslateX;
    private ImageView weatherIcon;
    private IUiObserver observer;

    public BrandTitleView(Context context, IUiObserver observer) {
        super(context);
        this.observer = observer;

        setPadding(ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12), 0,
          ResTools.getDimenInt(R.dimen.infoflow_common_dimen_6), 0);

        this.channelBar = new TopActivityEntranceView(getContext(), this.observer);
        // -2 is WRAP_CONTENT and gravity 19 is center-vertical plus left, so the channel bar sits
        // at the left edge, 5 dp down like the other children.
        LayoutParams deerParams = new FrameLayout.LayoutParams(-2, -2);
        deerParams.gravity = 19;
        deerParams.topMargin = ResTools.dpToPxI(5.0f);
        addView(this.channelBar, deerParams);

        this.userIcon = new ChannelTabItemView(getContext(), 101);
        // 8 is GONE, so the tab item shows only its icon and no title text.
        this.userIcon.titleView.setVisibility(8);
        this.userIcon.setId(R.id.brand_title_user_icon);
        // 32 dp square, which matches the crop size in refreshUserAvatar and the circle background
        // set in onThemeChanged; gravity 21 is center-vertical plus right.
        LayoutParams avatarParams = new FrameLayout.LayoutParams(ResTools.dpToPxI(32.0f),
          ResTools.dpToPxI(32.0f));
        avatarParams.gravity = 21;
        avatarParams.topMargin = ResTools.dpToPxI(5.0f);
        avatarParams.rightMargin = ResTools.dpToPxI(6.0f);
        addView(this.userIcon, avatarParams);
        this.userIcon.setOnClickListener(this);

        this.weatherTranslateX = ResTools.getDimenInt(R.dimen.brand_title_weather_translatex);
        this.weatherIcon = new ImageView(getContext());
        new FrameLayout.LayoutParams(-2, -2);
        this.weatherIcon.setOnClickListener(this);

        this.searchBox = new SearchHintView(getContext(), null);
        this.searchBox.setHintText(ResTools.getUCString(R.string.search_hint));
        // Match-parent width with a 42 dp left and a 48 dp right margin keeps the box between the
        // channel bar and the avatar; gravity 17 centers it.
        LayoutParams titleParams = new FrameLayout.LayoutParams(-1, -2);
        titleParams.leftMargin = ResTools.dpToPxI(42.0f);
        titleParams.rightMargin = ResTools.dpToPxI(48.0f);
        titleParams.gravity = 17;
        titleParams.topMargin = ResTools.dpToPxI(5.0f);
        addView(this.searchBox, titleParams);
        this.searchBox.setOnClickListener(this);

        // Must run only after every child exists, because onThemeChanged touches the channel bar,
        // the avatar and the search box; it also refreshes the avatar, so the next call repeats
        // that work.
        onThemeChanged();
        refreshUserAvatar();

        // From here on, notify receives these two events.
        NotificationCenter.getInstance().register(this, NotificationIds.ACCOUNT_CHANGED);
        NotificationCenter.getInstance().register(this, NotificationIds.HOTWORD_LIST_UPDATED);
    }

    /**
     * Re-applies theme-dependent drawables and colors to each child and to the background; the
     * weather icon is updated only once weather data is present.
     */
    public final void onThemeChanged() {
        refreshUserAvatar();

        TopActivityEntranceView channelBar = this.channelBar;
        channelBar.deerImage.setImageDrawable(ResTools.getCurrentThemeModeDrawable(ResTools.getDrawable(R.drawable.channel_scrolltab_logo_deer)));
        channelBar.entranceImage.onThemeChange();

        this.userIcon.onThemeChange();
        this.userIcon.setBackgroundDrawable(CustomizedUiUtils.getCircleDrawable(ResTools.getColor("default_background_gray"), ResTools.dpToPxI(32.0f)));

        if (!(this.weatherIcon == null || this.weather == null)) {
            this.weatherIcon.setImageDrawable(WeatherIcons.getIconDrawable(this.weather.weather));
        }

        this.searchBox.onThemeChanged();

        setBackgroundColor(ResTools.getColor("default_white"));
    }

    /**
     * The height is read from the dimension resource on each call, not measured from the view.
     */
    public static int getTitleHeight() {
        return ResTools.getDimenInt(R.dimen.infoflow_channel_brand_title_height);
    }

    /**
     * Each branch takes an ActionParams from the pool, hands it to the observer and recycles it
     * right after, so the observer must not hold on to it past handleAction.
     */
    public final void onClick(View v) {
        if (v == this.searchBox) {
            ActionParams obtain = ActionParams.obtain();
            // With no hot word the query is the empty string rather than null.
            obtain.put(ParamKeys.KEY_QUERY, this.hotWord != null ? this.hotWord.query : "");
            this.observer.handleAction(331, obtain, null);
            obtain.recycle();

        } else if (v == this.userIcon) {
            this.observer.handleAction(542, null, null);

        } else if (this.weatherIcon == v && this.weatherIcon.getAlpha() >= 0.9) {
            ActionParams obtain = ActionParams.obtain();
            obtain.put(ParamKeys.KEY_ACTION_ID, MessageIds.MSG_SHOW_FLASH_WINDOW);
            this.observer.handleAction(362, obtain, null);
            obtain.recycle();
            WaStatTracker.getInstance();
            WaStatTracker.reportWeatherClick();
        }
    }

    /**
     * The background is blended from white toward the video bottom color by progress, and progress
     * 0 gives plain white; the children's alpha comes from the video manager's theme progress
     * instead.
     */
    public final void updateThemeStyle(float progress, float leftX, int cardType) {

        setBackgroundColor(ResTools.getTemporalColor(ResTools.getColor("default_white"),
          ResTools.getColor("infoflow_list_video_bottom_bg_color"), progress));

        // Alpha is 1 - themeProgress clamped to [0.5, 1]: themeProgress 0.3 gives 0.7, 0.8 gives
        // 0.5, and any negative value gives 1.
        float min = Math.min(Math.max(1.0f - VideoManager.getInstance().themeProgress, 0.5f), 1.0f);

        this.searchBox.setAlpha(min);
        this.channelBar.setAlpha(min);
        this.userIcon.setAlpha(min);

        // Other views get the same alpha through the observer, paired with the card type.
        ActionParams obtain = ActionParams.obtain();
        obtain.put(ParamKeys.KEY_STYLE_MODE, cardType);
        obtain.put(ParamKeys.KEY_ALPHA, min);
        this.observer.handleAction(545, obtain, null);
        obtain.recycle();
    }

    /**
     * Account events must carry a Bundle holding an int "status"; a missing status reads as 0 and
     * refreshes nothing.
     */
    public final void notify(NotificationEvent notificationEvent) {
        if (notificationEvent.id == NotificationIds.ACCOUNT_CHANGED) {
            int i = ((Bundle) notificationEvent.extObj).getInt("status");
            // Only these six status codes redraw the avatar; any other status leaves it as it is.
            if (i == 103 || i == 101 || i == 105 || i == 119 || i == 117 || i == 107) {
                refreshUserAvatar();
            }
        } else if (notificationEvent.id == NotificationIds.HOTWORD_LIST_UPDATED && this.notifyState == 0) {
            refreshSearchHint();
        }
    }

    /**
     * No account, or an account with no avatar bitmap, shows the unknown-user placeholder;
     * otherwise the bitmap is cropped round to 32 dp and themed.
     */
    private void refreshUserAvatar() {
        AccountInfo accountInfo = AccountManager2.getInstance().getAccount(false);
        if (accountInfo == null) {
            this.userIcon.iconView.baseView.setImageDrawable(ResTools.getDrawable("account_unknow_user.png"));
            return;
        }
        Bitmap avatar = accountInfo.getAvatar(new Boolean[]{new Boolean(false)});
        if (avatar == null) {
            this.userIcon.iconView.baseView.setImageDrawable(ResTools.getDrawable("account_unknow_user.png"));
            return;
        }
        Bitmap croppedRoundBitmap = ImageUtil.getCroppedRoundBitmap(avatar, ResTools.dpToPxI(32.0f));
        // If cropping yields null, the previous image is kept and is not replaced by the
        // placeholder.
        if (croppedRoundBitmap != null) {
          BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), croppedRoundBitmap);
          this.userIcon.iconView.baseView.setImageDrawable(ResTools.transformDrawable(bitmapDrawable));
        }
    }

    /**
     * Each call may show a different hint, because the word is drawn at random from the manager's
     * current list.
     */
    public final void refreshSearchHint() {
        HotwordManager hotwordManager = HotwordManager.getInstance();
        HotwordItem nextHotword;
        // Pick a random hot word, if any are loaded.
        if (!hotwordManager.hotwords.isEmpty()) {
            Random random = new Random();
            // nextInt(size) yields 0 to size-1, so with 5 words any index from 0 to 4 can come up;
            // the list is non-empty here, so size is at least 1.
            nextHotword = (HotwordItem) hotwordManager.hotwords.get(random.nextInt(hotwordManager.hotwords.size()));
        } else {
            nextHotword = null;
        }
        // The word is stored even when its query is empty, so a later search box click sends that
        // empty query.
        this.hotWord = nextHotword;

        if (this.hotWord != null && StringUtils.isNotEmpty(this.hotWord.query)) {
            this.searchBox.setHintText(this.hotWord.query);
            // The hint text is shrunk to fit two fifths of the window width: a 1080 px wide window
            // allows 432 px.
            InfoFlowUtils.fitTextSize(this.searchBox.hintText, (int) (1.0f * (((float) HardwareUtil.windowWidth) * 2.0f / 5.0f)), this.hotWord.query);
        } else {
            // The fallback resets both the default hint and its size in pixels (unit 0), which
            // undoes any shrink left by an earlier hot word.
            this.searchBox.setHintText(ResTools.getUCString(R.string.search_hint));
            this.searchBox.hintText.setTextSize(0, (float) ResTools.getDimenInt(R.dimen.search_hint_text_size));
        }
    }
}
