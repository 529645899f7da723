/*
 * Shows a pushed message over the lock screen: onCreate and onNewIntent read a LockScreenData from
 * the "data" extra, and handleIntent picks one of three layouts by its style. A tap on the close
 * button or the message, or a press of the home or recents key, sets closeType and finishes; a
 * message tap also opens UnLockActivity with the same data. ScreenOnOffReceiver keeps system
 * broadcast listeners registered from onCreate to onDestroy, where they are removed and the close
 * reason is reported. A clock ticker runs on the main handler between onResume and onPause.
 */
package com.uc.base.push.lockscreen;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.base.imageloader.ImageLoaderWrapper;
import com.uc.base.push.PushStatistics;
import com.uc.base.push.client.PushSwitchChecker;
import com.uc.base.system.config.FeatureSwitch;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.video.StackBlur;
import com.uc.util.base.log.Log;

  public class PushLockScreenActivity extends Activity implements
	  View.OnClickListener {
  TextView clockHour;
  TextView clockMinute;
  /**
   * Close reason reported in onDestroy: 1 for the close button, 2 for a message tap, 3 for the
   * home or recents key. It stays -1 for any other way of finishing, such as an unlock.
   */
  int closeType = -1;
  TextView clockMonth;
  TextView clockDay;
  private View style1Layout;
  private View style2Layout;
  private ImageView background;
  private ImageView iconView;
  private TextView style1Title;
  private TextView style1Text;
  private TextView style2Title;
  private TextView style2Text;
  private View maskLayer2;
  private View style3Layout;
  private TextView style3Title;
  private TextView style3Text;
  private ImageView style3Image;
  private View closeButton;
  private LockScreenData lockScreenData;
  private ScreenOnOffReceiver screenReceiver = null;
  private ImageLoaderWrapper imageLoader;
  private final Runnable clockTicker = new ClockTicker(this);
  Handler mHandler = new Handler();

  /**
   * True only when the system 12/24-hour setting reads exactly "24"; an unset value counts as
   * 12-hour.
   */
  static boolean is24HourFormat(PushLockScreenActivity activity) {
    return "24".equals(Settings.System.getString(activity.getContentResolver(), "time_12_24"));
  }

  protected void onCreate(Bundle savedInstanceState) {
    if (android.os.Build.VERSION.SDK_INT >= 19) {
      Window window = getWindow();
      window.setFlags(67108864, 67108864);
      window.setFlags(134217728, 134217728);
    }
    getWindow().addFlags(4718592);
    super.onCreate(savedInstanceState);
    // When the feature is off, the activity finishes before any view or receiver is set up, so
    // onDestroy finds screenReceiver null and reports nothing.
    if (!FeatureSwitch.isLockScreenEnabled()) {
      finish();
      return;
    }
    setContentView(R.layout.notification_lockscreen_main);

    background = ((ImageView) findViewById(R.id.background));
    clockMonth = ((TextView) findViewById(R.id.clock_month));
    clockDay = ((TextView) findViewById(R.id.clock_day));
    clockHour = ((TextView) findViewById(R.id.clock_hour));
    clockMinute = ((TextView) findViewById(R.id.clock_minute));

    style1Layout = findViewById(R.id.notification_lockscreen_inc_msg_style_1);
    style2Layout = findViewById(R.id.notification_lockscreen_inc_msg_style_2);
    style3Layout = findViewById(R.id.notification_lockscreen_inc_msg_style_3);

    iconView = ((ImageView) findViewById(R.id.icon));
    style1Title = ((TextView) findViewById(R.id.style1Title));
    style1Text = ((TextView) findViewById(R.id.style1Text));

    style2Title = ((TextView) findViewById(R.id.style2Title));
    style2Text = ((TextView) findViewById(R.id.style2Text));
    maskLayer2 = findViewById(R.id.maskLayer2);

    style3Title = ((TextView) findViewById(R.id.style3Title));
    style3Text = ((TextView) findViewById(R.id.style3Text));
    style3Image = ((ImageView) findViewById(R.id.style3Image));

    closeButton = findViewById(R.id.close_button);
    closeButton.setOnClickListener(this);
    style1Layout.setOnClickListener(this);
    style2Layout.setOnClickListener(this);
    style3Layout.setOnClickListener(this);

    // On API 17 and up this is the real screen height minus the usable height, and the close
    // button's bottom margin grows by that many pixels.
    int height = getNavigationBarHeight();

    if (height > 0) {
      RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) closeButton
	  .getLayoutParams();
      closeParams.bottomMargin = (height + closeParams.bottomMargin);
      closeButton.setLayoutParams(closeParams);
    }
    // If handleIntent finishes for missing data, setup still continues and the receiver is
    // registered, but onDestroy skips the close report because lockScreenData is null.
    handleIntent(getIntent());
    com.uc.util.base.log.Log.e("PushLockScreenActivity", "onCreate");

    screenReceiver = new ScreenOnOffReceiver(this);
    // The current screen state decides whether the unlock listener starts now or waits for the
    // next screen-on broadcast.
    screenReceiver
	.registerScreenReceiver(((PowerManager) AppContextHolder
	    .getSystemService(Context.POWER_SERVICE)).isScreenOn());

  }

  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // A new intent replaces the shown message and layout; the earlier lockScreenData is dropped
    // without its own close report.
    handleIntent(intent);
    com.uc.util.base.log.Log.e("PushLockScreenActivity", "onNewIntent");
  }

  private void handleIntent(Intent intent) {
    Parcelable data = intent.getParcelableExtra("data");

    if ((data != null)
	&& ((data instanceof LockScreenData))) {
      lockScreenData = ((LockScreenData) data);
    } else {
      com.uc.util.base.log.Log.e("PushLockScreenActivity", "activity has no data to show,will finish!");

      finish();

      return;
    }

    // The show event is reported before the style is checked, so a message with an unknown style
    // is counted as shown and then finished.
    PushStatistics.reportLockScreen(lockScreenData.msgId, lockScreenData.style, "show_scr");

    // Style must be a decimal string; 9, 10 and 11 select a layout, and any other value finishes
    // the activity.
    int style = Integer.valueOf(lockScreenData.style);

    // This first switch sets visibility, with the mask layer shown only for style 10; the second
    // switch fills the visible layout.
    switch (style) {
    case 9:
      maskLayer2.setVisibility(View.GONE);
      style3Layout.setVisibility(View.GONE);
      style2Layout.setVisibility(View.GONE);
      style1Layout.setVisibility(View.VISIBLE);
      break;
    case 10:
      maskLayer2.setVisibility(View.VISIBLE);
      style2Layout.setVisibility(View.VISIBLE);
      style1Layout.setVisibility(View.GONE);
      style3Layout.setVisibility(View.GONE);
      break;
    case 11:
      maskLayer2.setVisibility(View.GONE);
      style2Layout.setVisibility(View.GONE);
      style1Layout.setVisibility(View.GONE);
      style3Layout.setVisibility(View.VISIBLE);
      break;
    default:
      finish();
      return;
    }

    switch (style) {
    case 9:
      // Style 9 puts the wallpaper bitmap behind an icon; a wallpaper that is not a bitmap leaves
      // the background null.
      background.setImageBitmap(getWallpaperBitmap());
      loadImage(lockScreenData.icon, iconView);
      style1Title.setText(lockScreenData.title);
      style1Text.setText(lockScreenData.text);
      break;
    case 10:
      loadImage(lockScreenData.poster, background);
      style2Title.setText(lockScreenData.title);
      style2Text.setText(lockScreenData.text);
      break;
    case 11:
      Bitmap wallpaper = getWallpaperBitmap();
      Bitmap blurred = wallpaper;
      // The wallpaper is shrunk to one eighth per side before blurring, e.g. 1080x1920 to 135x240.
      // A missing wallpaper, or a side under 8 pixels that scales to 0, throws and falls back to
      // the unblurred wallpaper.
      try {
	// blur a downscaled copy of the wallpaper
	blurred = Bitmap.createScaledBitmap(wallpaper,
	    wallpaper.getWidth() / 8, wallpaper.getHeight() / 8,
	    false);
	blurred = StackBlur.blur(blurred);
	if (blurred == null)
	  blurred = wallpaper;
      } catch (Throwable throwable) {
	ExceptionHandler.processSilentException(throwable);
	blurred = wallpaper;
      }
      background.setImageBitmap(blurred);
      style3Title.setText(lockScreenData.title);
      style3Text.setText(lockScreenData.text);
      loadImage(lockScreenData.poster, style3Image);
      break;
    default:
      break;
    }

  }

  /**
   * Returns the current wallpaper's bitmap, or null when the wallpaper drawable is not a
   * BitmapDrawable or reading it throws.
   */
  private Bitmap getWallpaperBitmap() {
    Bitmap bmp = null;
    try {
      Drawable drawable = WallpaperManager.getInstance(this).getDrawable();
      if (drawable instanceof BitmapDrawable) {
	bmp = ((BitmapDrawable) drawable).getBitmap();
      }
    } catch (Exception e) {
    }
    return bmp;
  }

  /**
   * Consumes every key-down event instead of passing it to the default Activity handling.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return true;
  }

  protected void onDestroy() {
    super.onDestroy();

    com.uc.util.base.log.Log.e("PushLockScreenActivity", "PushLockScreenActivity destroy!!!");

    // Cleanup runs whenever receivers were created; the close report also needs a message.
    if (screenReceiver != null) {
      screenReceiver.unregisterScreenReceiver();
    }
    // The bundle sent as message 15 holds the message under "data" together with closeType.
    if ((screenReceiver != null) && (lockScreenData != null)) {
      Bundle bundle = lockScreenData.getBundle();
      bundle.putInt("closeType", closeType);
      PushSwitchChecker.sendMessage(getApplicationContext(),
	  15, bundle);
      PushStatistics.reportLockScreenClose(lockScreenData.msgId,
	  lockScreenData.style, closeType);
    }
  }

  protected void onStop() {
    super.onStop();
  }

  /**
   * Returns 0 below API 17 or on failure; for example, a real height of 1920 and a usable height
   * of 1794 give 126.
   */
  private int getNavigationBarHeight() {
    int height = 0;
    try {
      Display display = this.getWindowManager().getDefaultDisplay();
      DisplayMetrics displayMetrics = new DisplayMetrics();
      if (Build.VERSION.SDK_INT >= 17) {
	display.getRealMetrics(displayMetrics);
	Point displaySize = new Point();
	display.getSize(displaySize);
	if (displayMetrics.density <= 0.0F)
	  displayMetrics.density = 1.0F;
	height = ((int) (displayMetrics.heightPixels - displaySize.y));

      }
    } catch (Exception e) {
      ExceptionHandler.processSilentException(e);
    }
    return height;
  }

  /**
   * Any clickable view other than the close button is one of the three message layouts, so it
   * counts as a message tap (closeType 2).
   */
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.close_button:
      closeType = 1;
      finish();
      break;
    default:
      closeType = 2;
      // The data goes under "data" so UnLockActivity can forward its extras; NEW_TASK is added
      // before starting it, and this screen finishes right after.
      Intent intent = new Intent(this, UnLockActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      Bundle bundle = new Bundle();
      bundle.putParcelable("data", lockScreenData);
      intent.putExtras(bundle);
      startActivity(intent);
      finish();
    }

  }

  /**
   * Creates the image loader on first use and reuses it for later calls on this activity.
   */
  private void loadImage(String url, ImageView imageview) {
    if (imageLoader == null) {
      imageLoader = new ImageLoaderWrapper();
    }
    imageLoader.displayImage(url, imageview);
  }

  /**
   * Owns three listeners on the activity context: screen on/off (this receiver), user-present, and
   * close-system-dialogs. The flags turn a repeated register or unregister call into a no-op, so
   * no receiver is added twice or removed when absent.
   */
  final class ScreenOnOffReceiver extends BroadcastReceiver {
    Context mContext;
    boolean registered = false;
    private boolean userPresentRegistered;
    private BroadcastReceiver unlockReceiver;
    BroadcastReceiver homeKeyReceiver;

    public ScreenOnOffReceiver(Context context) {
      userPresentRegistered = false;
      unlockReceiver = new BroadcastReceiver() {
        @Override
	public void onReceive(Context context, Intent intent) {
	  // An unlock finishes the screen without setting closeType, so it is reported as -1.
	  if (TextUtils.equals(intent.getAction(),
	      Intent.ACTION_USER_PRESENT)) {
	    finish();
	    com.uc.util.base.log.Log.e("ScreenLock", "监听到用户解锁消息，需要销毁界面。");
	  }
	}
      };
      homeKeyReceiver = new BroadcastReceiver() {
        String extraReason = "reason";
        String keyHome = "homekey";
        String keyRecentApps = "recentapps";

        @Override
	public void onReceive(Context context, Intent intent) {
	  // Only the reason values "homekey" and "recentapps" close the screen, both with closeType 3;
	  // other reasons and a missing reason are ignored.
	  if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
	    String str = intent.getStringExtra(extraReason);
	    if (TextUtils.equals(str, keyHome)) {
	      com.uc.util.base.log.Log.e("PushLockScreenActivity", "检测到HOME键点击");
	      closeType = 3;
	      finish();
	    } else {
	      if (TextUtils.equals(str, keyRecentApps)) {
		com.uc.util.base.log.Log.e("PushLockScreenActivity", "检测到HOME键长按");
		closeType = 3;
		finish();
	      }
	    }
	  }
	}
      };
      mContext = context;
    }

    /**
     * screenOn is the state at registration: when it is true the user-present listener is added at
     * once, otherwise onReceive adds it at the next screen-on.
     */
    final void registerScreenReceiver(boolean screenOn) { 
      if (!registered) {
	registered = true;
	IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
	filter.addAction(Intent.ACTION_SCREEN_OFF);
	this.mContext.registerReceiver(this, filter);
	com.uc.util.base.log.Log.e("PushLockScreenActivity", "注册了屏幕ON_OFF监听");
	if (screenOn) {
	  registerUnlockReceiver();
	}
	filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	mContext.registerReceiver(homeKeyReceiver, filter);
      }
    }

    final void registerUnlockReceiver() {
      if (!userPresentRegistered) {
	IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
	mContext.registerReceiver(unlockReceiver, filter);
	com.uc.util.base.log.Log.e("PushLockScreenActivity", "注册解锁监听");
	userPresentRegistered = true;
      }
    }

    /**
     * Removes all three listeners; it is called from onDestroy because receivers registered on the
     * activity context must not outlive it.
     */
    final void unregisterScreenReceiver() {
      if (registered) {
	registered = false;
	mContext.unregisterReceiver(this);
	com.uc.util.base.log.Log.e("PushLockScreenActivity", "取消注册了屏幕ON_OFF监听");
	unregisterUnlockReceiver();
	mContext.unregisterReceiver(homeKeyReceiver);
      }
    }

    final void unregisterUnlockReceiver() {
      if (userPresentRegistered) {
	mContext.unregisterReceiver(unlockReceiver);
	userPresentRegistered = false;
	com.uc.util.base.log.Log.e("PushLockScreenActivity", "取消注册解锁监听");
      }
    }

    /**
     * The user-present listener is kept only while the screen is on, so only an unlock that
     * follows a screen-on finishes the activity.
     */
    public final void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (TextUtils.equals(action, Intent.ACTION_SCREEN_ON)) {
	registerUnlockReceiver();
      } else if (TextUtils.equals(action, Intent.ACTION_SCREEN_OFF)) {
	unregisterUnlockReceiver();
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The ticker is posted when the activity comes to the foreground and removed in onPause, so no
    // pending tick runs while paused.
    mHandler.post(clockTicker);
    com.uc.util.base.log.Log.e("PushLockScreenActivity", "OnResume");
  }

  @Override
  protected void onPause() {
    super.onPause();
    mHandler.removeCallbacks(clockTicker);
    com.uc.util.base.log.Log.e("PushLockScreenActivity", "onPause");

  }

}
