/*
 * Top part of the header: a bottom-centered vertical container holding a tip text above the
 * refresh icon. refreshTips loads default tips from a '#'-separated string resource. A JSON "tips"
 * array replaces them when the current time falls in the configured window, and TipsChangeListener
 * reruns this on each parameter change. startRefresh picks a random tip and starts the icon's
 * animation for its mode, but only when it is not already refreshing. getTotalHeight supplies the
 * fixed height that RefreshHeaderView uses for this view.
 */
package com.uc.infoflow.qiqu.channel.widget.transfromprogressview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.application.infoflow.model.util.JsonUtils;
import com.uc.base.system.SystemUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RefreshTipsView extends FrameLayout {

    private final int tipsMessageId = 1001;
    private UcParamService.IUcParamChangeListener paramListener = new TipsChangeListener(this);

    /**
     * 刷新图标
     */
    public RefreshImageView refreshImage;

    /**
     * 提示语
     */
    private TextView tipsText;

    /**
     * 动画和提示语容器
     */
    private LinearLayout tipsContainer;

    private String[] tips;
    private Random random;

    public RefreshTipsView(Context context) {
        super(context);

        tipsContainer = new LinearLayout(getContext());
        tipsContainer.setOrientation(LinearLayout.VERTICAL);
        tipsContainer.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The container is pinned to the bottom centre with a 5dp bottom margin.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.bottomMargin = ResTools.dpToPxI(5F);
        addView(tipsContainer, params);

        tipsText = new TextView(this.getContext());
        tipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimenInt(R.dimen.commen_textsize_10dp));

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = ResTools.getDimenInt(R.dimen.infoflow_common_dimen_2);
        tipsContainer.addView(tipsText, textParams);
        // The tip text starts hidden; startRefresh sets its text without changing this visibility.
        tipsText.setVisibility(GONE);

        refreshImage = new RefreshImageView(getContext());
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ResTools.getDimenInt(R.dimen.pull2refresh_image_width),
                ResTools.getDimenInt(R.dimen.pull2refresh_image_width));
        imageParams.topMargin = ResTools.getDimenInt(R.dimen.infoflow_common_dimen_2);
        tipsContainer.addView(refreshImage, imageParams);

        random = new Random();

        refreshTips(null);
        UcParamService.getInstance().addUcParamListener("activity_refresh_tips", paramListener);
    }

    final void refreshTips(String jsonStr) {
        // Defaults are reloaded first on every call, so an expired or invalid config falls back to
        // them. A resource value of "A#B#C" gives three tips.
        tips = ResTools.getUCString(R.string.refresh_progress_tips).split("#");

        if (jsonStr == null) {
            jsonStr = UcParamService.getInstance().getUcParam("activity_refresh_tips");
        }

        if (!StringUtils.isEmpty(jsonStr)) {
            JSONObject o = JsonUtils.createJSONObject(jsonStr);
            if (o != null) {
                try {
                    long startTime, endTime, current;
                    current = System.currentTimeMillis();
                    SimpleDateFormat format = SystemUtil.getSimpleDateFormat("yyyyMMddHHmmss");
                    startTime = format.parse(o.optString("start_time")).getTime();
                    endTime = format.parse(o.optString("end_time")).getTime();
                    if (current <= endTime && current >= startTime) {
                        // A missing "tips" key throws JSONException, which is caught below,
                        // leaving the defaults in place.
                        JSONArray arr = o.getJSONArray("tips");
                        // More than one entry is required; a one-element array keeps the defaults.
                        if (arr != null && arr.length() > 1) {
                            tips = new String[arr.length()];
                            for (int i = 0; i < arr.length(); i++) {
                                String text = arr.getString(i);
                                if (text != null) {
                                    tips[i] = text;
                                }
                            }
                        }
                    }
                } catch (JSONException | ParseException e) {
                    // an invalid config keeps the default tips
                } catch (Exception e) {
                    // an invalid config keeps the default tips
                }
            }
        }
    }

    public final void startRefresh() {
        // This guard stops repeated progress updates from picking a new tip or restarting the
        // animation while it is already running.
        if (!refreshImage.isRefreshing()) {
            if (tips != null && tips.length > 0) {
                // nextInt returns an index in the range 0 to length - 1, so any tip can be picked.
                tipsText.setText(tips[random.nextInt(tips.length)]);
            }
            switch (refreshImage.mode) {
                case RefreshImageView.MODE_RES_FRAMES:
                    if (!refreshImage.frames.isRunning()) {
                        refreshImage.frames.start();
                    }
                    break;
                case RefreshImageView.MODE_GIF_IMAGE:
                    // Gif mode restarts through startLoad, while online mode only sets the flag
                    // that isRefreshing reads.
                    refreshImage.gifImage.startLoad();
                    break;
                case RefreshImageView.MODE_ONLINE_IMAGE:
                    refreshImage.manualRunning = true;
                    break;
                default:
                    break;
            }
        }
    }

    public final int getTotalHeight() {
        // 116dp converted to pixels, with the fraction truncated by the int cast.
        return (int) Utilities.convertDipToPixels(getContext(), 116);
    }
}
