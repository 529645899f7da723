/*
 * Refresh icon that shows one of three sources in a frame layout: the built-in frame animation, a
 * gif view, or a network image. mode selects the source; it controls what isRefreshing reports
 * and, through updateVisibleView, which child is visible. applyConfig resets to frames and then
 * reads a JSON config that carries a time window. Inside the window, show_type 2 loads the network
 * image, and the mode switches when ImageDrawableObserver receives its drawable. show_type 1 loads
 * the gif, and the mode switches when handleAction receives action 427. ImageChangeListener
 * reapplies the config whenever the parameter changes.
 */
package com.uc.infoflow.qiqu.channel.widget.transfromprogressview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import com.uc.application.infoflow.model.util.JsonUtils;
import com.uc.base.system.SystemUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;
import com.uc.infoflow.qiqu.channel.widget.humorous.HumorousChannelView;
import com.uc.util.base.log.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONObject;

public final class RefreshImageView extends FrameLayout implements IUiObserver {

    public static final int MODE_RES_FRAMES = 0;
    public static final int MODE_GIF_IMAGE = 1;
    public static final int MODE_ONLINE_IMAGE = 2;

    /**
     * 加载资源动画时每帧的持续时间(毫秒)
     */
    private final int frameDuration = 100;

    public AnimationDrawable frames;
    public HumorousChannelView gifImage;
    private NetImageWrapper netImage;

    private UcParamService.IUcParamChangeListener paramListener = new ImageChangeListener(this);

    /**
     * 0-资源动画，1-gif图，2-网络图
     */
    public int mode;
    /**
     * Refresh state for online-image mode, where no animation exists to query; RefreshTipsView
     * sets it and RefreshHeaderView clears it.
     */
    public boolean manualRunning;
    private int imageSize;

    public RefreshImageView(Context context) {
        super(context);
        // The frames must exist before the network image is built, because they become that view's
        // initial drawable.
        loadFrames();

        imageSize = ResTools.getDimenInt(R.dimen.pull2refresh_image_width);
        netImage = new NetImageWrapper(getContext(), false);
        netImage.setBitmapSize(imageSize, imageSize);
        netImage.getImageView().setImageDrawable(frames);
        addView(netImage);

        gifImage = new HumorousChannelView(getContext(), this);
        gifImage.setImageSize(imageSize, imageSize);
        // The gif view starts turned off and hidden until a load completes and handleAction
        // switches the mode.
        gifImage.turnOff();
        addView(gifImage);
        gifImage.setVisibility(GONE);

        // Passing null makes applyConfig read the current stored parameter value.
        applyConfig(null);
        UcParamService.getInstance().addUcParamListener("activity_refresh_image", paramListener);
    }

    private void loadFrames() {
        frames = new AnimationDrawable();
        // Tries loading_1 through loading_9 and skips any drawable that is missing, so the
        // animation can have fewer than nine frames.
        for (int i = 1; i < 10; i++) {
            Drawable d = ResTools.getDrawable("loading_" + i + ".png");
            if (d != null) {
                frames.addFrame(d, frameDuration);
            }
        }
    }

    final void applyConfig(String jsonStr) {
        if (jsonStr == null) {
            jsonStr = UcParamService.getInstance().getUcParam("activity_refresh_image");
        }

        // Every call first falls back to frames mode, so an expired window or an unparsable config
        // leaves the resource animation showing.
        this.mode = 0;
        updateVisibleView(this.mode);

        if (!StringUtils.isEmpty(jsonStr)) {
            JSONObject o = JsonUtils.createJSONObject(jsonStr);
            if (o != null) {
                try {
                    long startTime, endTime, current;
                    current = System.currentTimeMillis();
                    SimpleDateFormat format = SystemUtil.getSimpleDateFormat("yyyyMMddHHmmss");
                    // A missing or malformed start_time or end_time throws ParseException. The
                    // catch below then leaves frames mode in place.
                    startTime = format.parse(o.optString("start_time")).getTime();
                    endTime = format.parse(o.optString("end_time")).getTime();
                    // The window is inclusive at both ends.
                    if (current <= endTime && current >= startTime) {
                        String imgUrl = o.optString("image_url");
                        int type = o.optInt("show_type");

                        // The mode does not change here. It switches only after the asynchronous
                        // load reports back, so the frames stay visible until then.
                        if (type == 2) {
                            netImage.setImageUrl(imgUrl);
                            netImage.setImageObserver(new ImageDrawableObserver(this));
                        } else if (type == 1) {
                            gifImage.setImageUrl(imgUrl);
                            gifImage.startLoad();
                        }
                    } else {
                        updateVisibleView(this.mode);
                    }
                } catch (ParseException e) {
                    // an invalid config keeps the resource frames
                } catch (Exception e) {
                    // an invalid config keeps the resource frames
                }

            }
        }
    }

    public final boolean isRefreshing() {
        boolean refreshing = false;

        // Gif mode counts as refreshing as soon as the gif is loaded. Any mode value outside the
        // three constants reports false.
        switch (mode) {
            case MODE_RES_FRAMES: {
                refreshing = frames.isRunning();
                break;
            }
            case MODE_GIF_IMAGE: {
                refreshing = gifImage.isGifLoaded();
                break;
            }
            case MODE_ONLINE_IMAGE: {
                refreshing = manualRunning;
                break;
            }
            default:
                break;
        }
        return refreshing;
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams args, ActionParams result) {
        switch (actionId) {
            // Switches to gif mode and shows the gif view; any other action id returns false so
            // that it is left unhandled.
            case 427: // gif image loaded
                this.mode = RefreshImageView.MODE_GIF_IMAGE;
                updateVisibleView(this.mode);
                Log.i("devlog", "UiActionId.onGifImageLoaded");
                return true;
        }
        return false;
    }

    final void updateVisibleView(int mode) {
        switch (mode) {
            // Online and frames modes share the network image child, since the frames are set as
            // that view's drawable. Visibility is swapped only when the target child is not
            // already visible.
            case MODE_ONLINE_IMAGE:
            case MODE_RES_FRAMES: {
                if (netImage.getVisibility() != VISIBLE) {
                    netImage.setVisibility(VISIBLE);
                    gifImage.setVisibility(GONE);
                }
                break;
            }
            case MODE_GIF_IMAGE: {
                if (gifImage.getVisibility() != VISIBLE) {
                    netImage.setVisibility(GONE);
                    gifImage.setVisibility(VISIBLE);
                }
                break;
            }
            default:
                break;

        }
    }
}
