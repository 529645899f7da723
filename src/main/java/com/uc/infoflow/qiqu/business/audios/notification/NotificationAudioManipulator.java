/*
 * Keeps one ongoing audio-player notification, built on a shared RemoteViews layout. getInstance
 * creates the object lazily. The constructor loads the layout and starts a cover load through
 * setCoverUrl. showNotification builds the Notification once, wiring the play, next and close
 * buttons to broadcasts, then posts a NotificationUpdateTask to ThreadManager queue 2. setPlaying
 * and the colour logic change the play button image on remoteViews before the notification is
 * shown again. Cover loading and dismissal are also posted to queue 2, as LogoLoadTask and
 * CancelTimeoutTask.
 */
package com.uc.infoflow.qiqu.business.audios.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.content.Intent;
import android.widget.RemoteViews;

import com.uc.base.imageloader.ImageLoaderWrapper;
import com.uc.base.push.config.PushConfig;
import com.uc.base.system.NotificationBuilder;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.main.InfoFlowActivity;
import com.uc.util.base.thread.ThreadManager;

public class NotificationAudioManipulator extends Notification {
    /**
     * Lazily created by getInstance and held for the life of the process.
     */
    private static NotificationAudioManipulator instance = null;
    Notification mNotification;
    NotificationManager notificationManager;
    boolean playing;
    boolean coverLoaded;
    /**
     * The cover of the playing audio once LogoLoadTask has loaded it.
     */
    Bitmap coverBitmap;
    boolean nightMode;
    ImageLoaderWrapper imageLoader;
    RemoteViews remoteViews;
    Context mContext;
    /**
     * All three button PendingIntents share this request code. They stay separate because their
     * Intent actions differ, and FLAG_UPDATE_CURRENT only refreshes extras on an equal Intent.
     */
    private final int requestCode = 30000;
    /**
     * Put under the "type" extra so that a receiver can tell the buttons apart.
     */
    private final int playType = 30001;
    private final int nextType = 30002;
    private final int closeType = 30003;
    private String coverUrl;
    private Intent playIntent;
    private Intent nextIntent;
    private Intent closeIntent;

    /** Picks light or dark text and icons to match the system notification background. */
    static void updateColors(NotificationAudioManipulator manipulator, Context context, RemoteViews views) {
        manipulator.nightMode = PushConfig.getInstance().isDarkNotificationBackground(context);
        // -1 is opaque white and -16777216 is opaque black, so the title and subtitle are white on
        // a dark background and black otherwise.
        views.setTextColor(R.id.audio_notification_title, manipulator.nightMode ? -1 : -16777216);
        views.setTextColor(R.id.audio_notification_subtitle, !manipulator.nightMode ? -16777216 : -1);
        views.setImageViewResource(R.id.audio_player_next,
                manipulator.nightMode ? R.drawable.audio_player_next_wt : R.drawable.audio_player_next);
        views.setImageViewResource(R.id.audio_player_close,
                manipulator.nightMode ? R.drawable.audio_player_close_wt : R.drawable.audio_player_close);
        // The play button shows the pause image while playing, so it offers the opposite action.
        if (manipulator.playing) {
            views.setImageViewResource(R.id.audio_player_play,
                    manipulator.nightMode ? R.drawable.audio_player_pause_wt : R.drawable.audio_player_pause);
        } else {
            views.setImageViewResource(R.id.audio_player_play,
                    manipulator.nightMode ? R.drawable.audio_player_play_wt : R.drawable.audio_player_play);
        }
    }

    private NotificationAudioManipulator() {
        mContext = AppContextHolder.getApplicationContext();
        remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.audio_player_notification);
        // This goes through setCoverUrl, so construction already posts a LogoLoadTask for this
        // string. A later call with the same string then returns early.
        setCoverUrl("holder");
    }

    public static NotificationAudioManipulator getInstance() {
        if (instance == null) {
            instance = new NotificationAudioManipulator();
        }
        return instance;
    }

    public final void showNotification() {
        // The Notification and its PendingIntents are built only on the first call. Later calls
        // reuse them and just post another update task.
        if (mNotification == null) {
            playIntent = new Intent("notification.audio.PLAY");
            playIntent.putExtra("type", playType);
            PendingIntent playPendingIntent = PendingIntent.getBroadcast(mContext, requestCode, playIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.audio_player_play, playPendingIntent);

            nextIntent = new Intent("notification.audio.NEXT");
            nextIntent.putExtra("type", nextType);
            PendingIntent nextPendingIntent = PendingIntent.getBroadcast(mContext, requestCode, nextIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.audio_player_next, nextPendingIntent);

            closeIntent = new Intent("notification.audio.CLOSE");
            closeIntent.putExtra("type", closeType);
            PendingIntent closePendingIntent = PendingIntent.getBroadcast(mContext, requestCode, closeIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.audio_player_close, closePendingIntent);


            // remoteViews is set as the content view only here, so later image and colour changes
            // must go to the same RemoteViews object to show up.
            Builder builder = new Builder(mContext);
            // Android shows no notification without a channel from API 26 on.
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                builder.setChannelId(NotificationBuilder.channelId(mContext));
            }
            builder = builder.setContent(remoteViews);

            Intent infoFlowIntent = new Intent(AppContextHolder.getApplicationContext(), InfoFlowActivity.class);
            infoFlowIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            infoFlowIntent.putExtra("startupType", "openAudio");
            infoFlowIntent.putExtra("startupFrom", 87);
            // FLAG_CANCEL_CURRENT with request code 3 cancels any earlier matching PendingIntent
            // before creating a new one.
            PendingIntent pendingIntent = PendingIntent.getActivity(AppContextHolder.getApplicationContext(),
                    3, infoFlowIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            builder.setContentIntent(pendingIntent);

            builder.setWhen(System.currentTimeMillis());
            builder.setOngoing(true);
            builder.setSmallIcon(R.drawable.notification_audio_small);
            mNotification = builder.getNotification();
            // Plain assignment replaces any flags the builder had set, leaving only
            // FLAG_ONGOING_EVENT.
            mNotification.flags = Notification.FLAG_ONGOING_EVENT;
        }
        // This runs on every call, including from setPlaying, so each change is followed by a
        // queued update.
        ThreadManager.post(2, new NotificationUpdateTask(this));

    }

    /**
     * Only the play button image changes here, using the last nightMode that updateColors
     * computed.
     */
    public final void setPlaying(boolean playing) {
        this.playing = playing;
        if (playing) {
            remoteViews.setImageViewResource(R.id.audio_player_play, nightMode ? R.drawable.audio_player_pause_wt : R.drawable.audio_player_pause);
        } else {
            remoteViews.setImageViewResource(R.id.audio_player_play, nightMode ? R.drawable.audio_player_play_wt : R.drawable.audio_player_play);
        }
        showNotification();
    }

    public final void dismissNotification() {
        // The cancel is queued on the same ThreadManager queue 2 as the update tasks, not done
        // here.
        ThreadManager.post(2, new CancelTimeoutTask(this));
    }

    /**
     * Shows the loaded cover as the notification's large icon.
     */
    final void updateCover() {
        // If the Notification is not yet built or no cover is loaded, nothing happens and
        // coverLoaded stays unchanged.
        if (mNotification != null && coverBitmap != null) {
            mNotification.largeIcon = coverBitmap;
            coverLoaded = true;
        }
    }

    public final void setCoverUrl(String url) {
        // Repeating the current URL returns early, so no duplicate LogoLoadTask is queued.
        if (StringUtils.equals(coverUrl, url)) {
            return;
        }
        coverUrl = url;
        ThreadManager.post(2, new LogoLoadTask(this, url));
    }
}
