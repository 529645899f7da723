/*
 * Callers fill the public fields and then call build. build copies each non-null field into a
 * platform Notification.Builder, with a channel on API 26 and later, and picks a big-picture or
 * big-text style. After the platform build, it ORs mFlags into the resulting notification. Unset
 * fields are skipped, so the platform defaults stay in place for them.
 */
package com.uc.base.system;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.RemoteViews;

/**
 * Builds the app's notifications from public fields: texts, icons, big picture, custom view,
 * intents, priority and flags. Long text either wraps (next line) or is cut with an ellipsis.
 */
public final class NotificationBuilder {

    /** How text longer than one line ends. */
    public enum SentenceEndType {
        /**
         * Only nextLine combined with mMultiLine makes build use a big-text style; ellipsis leaves
         * a single content line.
         */
        nextLine, ellipsis
    }

    static final String CHANNEL_ID = "infoflow_default";

    private final Context mContext;
    public CharSequence mTicker;
    public CharSequence mContentTitle;
    public CharSequence mContentText;
    public Bitmap mLargeIcon;
    public Bitmap mBigPicture;
    public boolean mMultiLine;
    public SentenceEndType mSentenceEndType = SentenceEndType.ellipsis;
    public PendingIntent mContentIntent;
    public PendingIntent mDeleteIntent;
    public RemoteViews mContentView;
    /**
     * Taken at construction. Setting it to 0 hides the timestamp through setShowWhen.
     */
    public long mWhen = System.currentTimeMillis();
    public int mPriority;
    public int mSmallIcon;
    /**
     * Starts with auto-cancel; setFlag can add or remove bits before build.
     */
    private int mFlags = Notification.FLAG_AUTO_CANCEL;

    public NotificationBuilder(Context context) {
        mContext = context;
    }

    /** Applies the app's defaults: its icon as the small icon, auto-cancel. */
    public NotificationBuilder withDefaults() {
        // If the application info has no icon (0), a system icon is used instead.
        mSmallIcon = mContext.getApplicationInfo().icon != 0 ? mContext.getApplicationInfo().icon
                : android.R.drawable.stat_notify_more;
        mFlags |= Notification.FLAG_AUTO_CANCEL;
        return this;
    }

    /** The app's notification channel (API 26 and later), created on first use; returns its id. */
    public static String channelId(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created only when the lookup finds none, so repeated calls reuse it.
        // build calls this only on API 26 and later.
        if (nm != null && nm.getNotificationChannel(CHANNEL_ID) == null) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "News",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        return CHANNEL_ID;
    }

    /** Sets or clears a Notification.FLAG_ bit. */
    public void setFlag(int flag, boolean on) {
        if (on) {
            mFlags |= flag;
        } else {
            mFlags &= ~flag;
        }
    }

    public Notification build() {
        // This is the same icon fallback as withDefaults, for callers that never call it.
        if (mSmallIcon == 0) {
            mSmallIcon = mContext.getApplicationInfo().icon != 0 ? mContext.getApplicationInfo().icon
                    : android.R.drawable.stat_notify_more;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            builder = new Notification.Builder(mContext, channelId(mContext));
        } else {
            builder = new Notification.Builder(mContext);
        }
        // Priority is clamped to the platform range: mPriority 5 becomes PRIORITY_MAX (2), and -3
        // becomes PRIORITY_MIN (-2).
        builder.setSmallIcon(mSmallIcon)
                .setWhen(mWhen)
                .setShowWhen(mWhen != 0)
                .setPriority(Math.max(Notification.PRIORITY_MIN,
                        Math.min(mPriority, Notification.PRIORITY_MAX)));
        if (mTicker != null) {
            builder.setTicker(mTicker);
        }
        if (mContentTitle != null) {
            builder.setContentTitle(mContentTitle);
        }
        if (mContentText != null) {
            builder.setContentText(mContentText);
        }
        if (mLargeIcon != null) {
            builder.setLargeIcon(mLargeIcon);
        }
        if (mContentIntent != null) {
            builder.setContentIntent(mContentIntent);
        }
        if (mDeleteIntent != null) {
            builder.setDeleteIntent(mDeleteIntent);
        }
        if (mContentView != null) {
            builder.setCustomContentView(mContentView);
        }
        // A big picture takes precedence over big text, and the content text becomes its summary
        // line.
        if (mBigPicture != null) {
            builder.setStyle(new Notification.BigPictureStyle().bigPicture(mBigPicture)
                    .setSummaryText(mContentText));
        } else if (mMultiLine && mSentenceEndType == SentenceEndType.nextLine
                && mContentText != null) {
            builder.setStyle(new Notification.BigTextStyle().bigText(mContentText));
        }
        Notification notification = builder.build();
        // Because the flags are ORed in, setFlag(flag, false) can only withhold bits this class
        // adds, not clear bits the platform builder set itself.
        notification.flags |= mFlags;
        return notification;
    }
}
