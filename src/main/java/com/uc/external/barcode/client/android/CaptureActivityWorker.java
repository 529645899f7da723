/*
 * Runs the barcode capture screen for a host Activity, which passes its lifecycle, key, touch,
 * click and activity-result calls to this worker. onResume builds a camera manager and starts an
 * open task. Once the preview surface exists, surfaceCreated sets the preview display, configures
 * the camera and creates the CaptureHandler that decodes frames. onPause stops the preview, tells
 * the decode thread to quit and closes the driver. Picking a local image starts a picker with
 * request code 8; the returned intent goes to the decode handler at once, or to the next handler
 * that initCameraAndDecoder creates. The screen ends through finishWithResult, and buildSearchUrl
 * turns a barcode into a signed search URL.
 */
package com.uc.external.barcode.client.android;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.system.SystemUtil;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.endecode.DigestUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.external.barcode.Result;
import com.uc.external.barcode.client.android.camera.CameraManagerInterface;
import com.uc.external.barcode.client.android.camera.DefaultCameraManager;
import com.uc.external.barcode.common.AsyncTask;
import com.uc.framework.NamedHandler;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.Button;
import com.uc.framework.ui.widget.TextView;
import com.uc.framework.ui.widget.dialog.BaseDialog;
import com.uc.framework.ui.widget.dialog.ConfirmDialog;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.barcode.ICaptureWorker;
import com.uc.infoflow.qiqu.business.share.ClipboardHelper;
import com.uc.model.DeviceStore;
import com.uc.util.base.log.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class CaptureActivityWorker implements SurfaceHolder.Callback, ICaptureWorker {
    private static final String LOG_TAG = "CaptureActivity";

    /**
     * Created in initCameraAndDecoder and set back to null in onPause. While it is null, picked
     * images and pending results wait rather than being decoded.
     */
    CaptureHandler decodeHandler;
    ViewfinderView viewfinderView;
    private SurfaceView surfaceView;
    /**
     * True from surfaceCreated until surfaceDestroyed, so a repeated surfaceCreated does not
     * configure the camera twice for the same surface.
     */
    boolean hasSurface;
    /**
     * onResume sets this to NONE. Only NATIVE_APP_INTENT makes Back finish with RESULT_CANCELED.
     */
    private IntentSource intentSource;
    private AsyncTask initTask;
    /**
     * The picker's result intent, kept so a decode can start later if no handler existed when it
     * arrived. resetLocalScan and showScanner clear it.
     */
    private Intent pickedImageIntent = null;
    Result scanResult;
    /**
     * A result waiting for a decode handler. sendPendingResult hands it over and clears it.
     */
    private Result pendingScanResult;
    InactivityTimer inactivityTimer = null;
    /**
     * True from a local-button click until the local scan is reset. While it is true, onResume
     * leaves the local views in place instead of showing the scanner.
     */
    boolean pickingLocal;
    /**
     * True while the picked image has not yet been handed to a decode handler.
     */
    boolean pendingLocalDecode;
    /**
     * -1 means no start time has been taken, and markStartTime only sets it while it is still -1.
     */
    private long startTime = -1L;
    boolean timeRecorded = false;
    private boolean localPickFailed;
    /**
     * The local-scan view fields stay null until this is true, and every method that uses them
     * checks it first.
     */
    boolean localViewsInflated;
    Bitmap selectedBitmap = null;
    int resultType = 1;
    
    View localScanView;
    View operatingView;
    View scanningView;
    View scanFailView;
    View statusView;
    private View resultView;
    ImageView selectedPicView;
    RotateView loadingView;
    /**
     * Background laid over operatingView while a picked image is being scanned.
     */
    int maskColor;
    CameraManagerInterface camera;
    private String delimiter = "^^|^^";
    final Activity activity;
    /** The camera views (surface and viewfinder), hidden while a result is shown as text. */
    View captureLayout;
    boolean resultHandled;
    /** Told of each decoded result (sound or vibration); none is set by default. */
    SuccessNotifier successNotifier;
    /** The "qr_code_switch" config value that turns on logging of decoded text. */
    String qrCodeSwitch;

    /** Told when a code has been decoded. */
    interface SuccessNotifier {
        void notifySuccess();
    }

    public CaptureActivityWorker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows a dialog with a single OK button and the app name as its title. Both its click
     * listener and its command listener are built with this worker. surfaceCreated uses it for the
     * camera error.
     */
    void showMessageDialog(String message) {
        Theme theme = ThemeManager.getInstance().theme;
        ConfirmDialog dialog = ConfirmDialog.create(activity, message);
        dialog.dialog.setTitleText(Theme.getString(com.uc.syncapi.R.string.app_name));
        String okText = Theme.getString(R.string.button_ok);
        dialog.dialog.addButton(okText, BaseDialog.firstButtonId);
        dialog.setClickListener(new FinishOnClickListener(this));
        dialog.dialog.cmdListener = new FinishOnCmdListener(this);
        dialog.show();
    }

    // Inflates the local-image scan views on first use.
    void inflateLocalScanViews() {
        // Inflation happens only once. If the stub is missing, the flag stays false and a later
        // call tries again.
        if (!localViewsInflated) {
            ViewStub stub = (ViewStub) activity.findViewById(R.id.capture_local_scan_view_stub);
            if (stub != null) {
                stub.inflate();
                operatingView = activity.findViewById(R.id.operating_view);
                statusView = activity.findViewById(R.id.status_view);
                localScanView = activity.findViewById(R.id.capture_local_scan_view);
                scanningView = activity.findViewById(R.id.capture_local_scanning_view);
                scanFailView = activity.findViewById(R.id.capture_local_scanned_fail_view);
                loadingView = (RotateView) activity.findViewById(R.id.capture_local_scan_loading);
                selectedPicView = (ImageView) activity.findViewById(R.id.capture_selected_pic);
                Theme theme = ThemeManager.getInstance().theme;
                ((TextView) activity.findViewById(R.id.capture_local_scanning_info)).setText(Theme.getString(R.string.msg_scaning));
                ((TextView) activity.findViewById(R.id.capture_local_scan_fail_title)).setText(Theme.getString(R.string.msg_capture_fail_title));
                ((TextView) activity.findViewById(R.id.capture_local_scan_fail_guide)).setText(Theme.getString(R.string.msg_capture_fail_guide));
                maskColor = Theme.getColor(R.color.capture_selected_pic_mask);
                localViewsInflated = true;
            }
        }
    }

    @Override
    public final void onCreate(Bundle icicle) {
        Theme theme = ThemeManager.getInstance().theme;

        viewfinderView = (ViewfinderView) activity.findViewById(R.id.viewfinder_view);
        // The parent of the surface view is kept as captureLayout, the camera area as a whole.
        captureLayout = (View) activity.findViewById(R.id.surface_view).getParent();

        ((TextView) activity.findViewById(R.id.button_local)).setText(Theme.getString(R.string.barcode_btn_local));
        ((ImageView) activity.findViewById(R.id.button_cancel)).setImageDrawable(ResTools.getDrawable("infoflow_close_wt.png"));

        // Starting false lets the first surfaceCreated run the camera setup.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(activity);
        // setTorch does nothing while camera is still null.
        setTorch(false);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // While the failure view is showing, any press-down leaves local mode, returns to the live
        // scanner and consumes the event. Every other touch returns false, so the host handles it
        // as usual.
        if (localViewsInflated && scanFailView.getVisibility() == View.VISIBLE && ev.getAction() == MotionEvent.ACTION_DOWN) {
            pickingLocal = false;

            showScanner();
            return true;
        }
        return false;
    }

    @Override
    public final void onResume() {
        // A new camera manager is built on every resume, sized to the viewfinder's frame rect.
        // onPause closes its driver.
        camera = new DefaultCameraManager(AppContextHolder.getContext(), viewfinderView.getFrameRect());

        if (camera != null) {
            // The camera opens in an AsyncTask. The task is kept so onPause can cancel it.
            initTask = new OpenCameraTask(this).execute();

            // While a local pick is in progress, its views stay on screen instead of being reset
            // to the scanner.
            if (!pickingLocal) {
                showScanner();
            }

            if (inactivityTimer != null) {
                // Listens for battery-change broadcasts. onPause unregisters the receiver, so
                // registration and removal stay paired across resume and pause.
                inactivityTimer.activity.registerReceiver(inactivityTimer.batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
                inactivityTimer.onActivity();
            }

            intentSource = IntentSource.NONE;
        }
    }

    /**
     * Looks up the surface view on first use only and makes it visible then. Later calls reuse the
     * same view.
     */
    final SurfaceHolder getSurfaceHolder() {
        if (surfaceView == null) {
            surfaceView = (SurfaceView) activity.findViewById(R.id.surface_view);
            surfaceView.setVisibility(View.VISIBLE);
        }
        return surfaceView.getHolder();
    }

    @Override
    public final void onPause() {
        if (!timeRecorded) {
            System.currentTimeMillis();
            timeRecorded = true;
        }
        // The order matters. The preview stops first so no new frames arrive. Then the decode
        // thread is asked to quit and given up to 500 ms to end. Last, the two queued message
        // kinds are removed, so none reach a handler that has already been dropped.
        if (decodeHandler != null) {
            CaptureHandler handler = decodeHandler;
            handler.cameraManager.stopPreview();
            Message.obtain(handler.decodeThread.getHandler(), -822083565).sendToTarget();
            try {
                handler.decodeThread.join(500L);
            } catch (InterruptedException e) {
                ExceptionHandler.processSilentException(e);
            }
            handler.removeMessages(-838860783);
            handler.removeMessages(-838860782);
            decodeHandler = null;
        }
        // Mirrors the registration in onResume. Unregistering a receiver that was never registered
        // would throw.
        if (inactivityTimer != null) {
            inactivityTimer.cancel();
            inactivityTimer.activity.unregisterReceiver(inactivityTimer.batteryReceiver);
        }

        // cancel(false) lets an open already in progress finish instead of interrupting it.
        if (initTask != null) {
            initTask.cancel(false);
        }
        camera.closeDriver();
        // With no live surface, this worker is detached from the holder's callbacks.
        if (!hasSurface) {
            SurfaceHolder holder = getSurfaceHolder();
            holder.removeCallback(this);
        }
        if (viewfinderView != null) {
            viewfinderView.setScanning(false);
        }
        setTorch(false);
    }

    @Override
    public final void onDestroy()
    {
        // The timer's executor is shut down after the countdown is cancelled, so the timer cannot
        // be reused once the screen is gone.
        if (inactivityTimer != null) {
            InactivityTimer timer = inactivityTimer;
            timer.cancel();
            timer.executor.shutdown();
        }
        if (viewfinderView != null) {
            viewfinderView.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true tells the host the key was consumed.
        boolean bool = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When launched by another app's intent, Back finishes with RESULT_CANCELED.
            if (intentSource == IntentSource.NATIVE_APP_INTENT) {
                Log.e("CaptureActivity", "scan cancel in onKeyDown0...");
                System.currentTimeMillis();
                timeRecorded = true;
                finishWithResult(Activity.RESULT_CANCELED, null);
                return bool;
            } else if ((intentSource == IntentSource.NONE) || (intentSource == IntentSource.ZXING_LINK)) {
              // When a result is on screen, Back returns to the live scanner instead of leaving.
              // markStartTime keeps any earlier start time, because it only sets one while
              // startTime is -1. With no result, false lets the host handle Back.
              if (this.scanResult != null)
                {
                  markStartTime();
                  timeRecorded = false;
                  Log.e("CaptureActivity", "scan cancel in onKeyDown...");
                  showScanner();
                  return bool;
                }
              else
                {
                  return false;
                }
            }

        } else {
            // Focus and camera keys are consumed so the host does not act on them.
            if (keyCode == KeyEvent.KEYCODE_FOCUS || keyCode == KeyEvent.KEYCODE_CAMERA)
            {
                return bool;
            }
        }
        return false;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if ((resultCode == Activity.RESULT_OK) && (intent != null)) {
            // For this request, a returned ITEM_NUMBER of 0 or more forwards the pending scan
            // result. A missing extra reads as -1, and nothing is sent.
            if (requestCode == 47820) {
                int itemNumber = intent.getIntExtra("ITEM_NUMBER", -1);
                if (itemNumber >= 0)
                {
                    sendPendingResult();
                }
            } else if (requestCode == 8) {
                if (intent.getData() != null) {
                    pickedImageIntent = intent;
                    if (viewfinderView != null) {
                        viewfinderView.setVisibility(View.GONE);
                    }
                    if (localViewsInflated) {
                        operatingView.setBackgroundColor(maskColor);
                        localScanView.setVisibility(View.VISIBLE);
                        loadingView.rotating = true;
                        loadingView.mHandler.sendEmptyMessage(1000);
                        scanFailView.setVisibility(View.INVISIBLE);
                        scanningView.setVisibility(View.VISIBLE);
                    }
                    if (decodeHandler != null) {
                        Message.obtain(decodeHandler, R.id.button_local, intent).sendToTarget();
                        pendingLocalDecode = false;
                    }
                } else {
                    resetLocalScan();
                }
            }
        } else if (requestCode == 8) {
            resetLocalScan();
        }
    }

    /** A decoded result counts as activity: the inactivity countdown starts over. */
    final void beforeHandleResult() {
        if (inactivityTimer != null) {
            inactivityTimer.onActivity();
        }
    }

    /** Records the scan time once the result is handled. */
    final void afterHandleResult() {
        if (!timeRecorded) {
            elapsedSeconds();
            timeRecorded = true;
        }
    }

    final void markStartTime() {
        if (this.startTime == -1L)
            startTime = System.currentTimeMillis();
    }

    /**
     * Whole seconds since markStartTime, truncated by integer division: 2500 ms gives 2.
     */
    final long elapsedSeconds() {
        return (System.currentTimeMillis() - this.startTime) / 1000L;
    }

    /**
     * Leaves local mode entirely. Unlike showScanner, it does not touch the viewfinder, the result
     * view or scanResult.
     */
    final void resetLocalScan() {
        pickingLocal = false;
        pendingLocalDecode = false;
        if (localViewsInflated) {
            operatingView.setBackgroundDrawable(null);
            localScanView.setVisibility(View.INVISIBLE);
            selectedPicView.setImageBitmap(null);
            scanFailView.setVisibility(View.INVISIBLE);
            loadingView.stopRotation();
        }
        pickedImageIntent = null;
    }

    /**
     * The pending result is cleared even when no handler exists, so a result that arrives with no
     * handler is dropped.
     */
    private void sendPendingResult() {
        if ((decodeHandler != null) && (pendingScanResult != null)) {
            Message message = Message.obtain(decodeHandler, -838860783, pendingScanResult);
            decodeHandler.sendMessage(message);
        }
        pendingScanResult = null;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        if (holder == null) {
            Log.e(LOG_TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // hasSurface is set before the camera calls, so it stays true even if one of them throws.
        if (!hasSurface)
            try {
                hasSurface = true;
                // Posts a TimeMonitorTask on a named handler before the camera preview starts.
                new NamedHandler(getClass().getName() + "393").post(new TimeMonitorTask(this));
                camera.setPreviewDisplay(holder);
                initCameraAndDecoder();
                camera.startPreview();
                // A handler that already existed before this surface gets its preview restarted
                // too.
                if (decodeHandler != null)
                  decodeHandler.restartPreview();
            } catch (RuntimeException e) {
                // A camera that fails to start shows the camera error message.
                ExceptionHandler.processHarmlessException(e);
                Log.w(LOG_TAG, "Unexpected error initializing camera", e);
                showMessageDialog(Theme.getString(R.string.msg_camera_framework_bug));
            }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag lets the next surfaceCreated set up the camera again.
        if (this.hasSurface) {
            this.hasSurface = false;
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.e(LOG_TAG, "scan surfaceChanged!");
    }

    /**
     * The camera is configured on every call. A handler is created only when none exists, so one
     * is built after each pause. A picked image still waiting is sent to the new handler right
     * away. The torch button is shown when the camera has a torch but is never hidden here.
     * sendPendingResult comes last so a waiting result reaches the current handler.
     */
    final void initCameraAndDecoder() {
        camera.conifgCamera();
        if (decodeHandler == null) {
            decodeHandler = new CaptureHandler(this, camera);
            if ((pickingLocal) && (pickedImageIntent != null) && (pendingLocalDecode)) {
                Message.obtain(decodeHandler, R.id.button_local, pickedImageIntent).sendToTarget();
                pendingLocalDecode = false;
            }
        }
        if (camera.hasTorch()) {
            View torchButton = activity.findViewById(R.id.button_torch);
            if (torchButton != null) {
                torchButton.setVisibility(View.VISIBLE);
            }
        }
        sendPendingResult();
    }

    /**
     * Returns to the live scanner. It hides the result view, resets the local views and shows the
     * viewfinder. It clears the picked intent and scanResult but leaves pickingLocal for callers
     * to clear.
     */
    private void showScanner() {
        setResultVisibility(View.GONE);
        if (localViewsInflated) {
            statusView.setVisibility(View.VISIBLE);
            scanFailView.setVisibility(View.INVISIBLE);
            scanningView.setVisibility(View.VISIBLE);
            localScanView.setVisibility(View.INVISIBLE);
            selectedPicView.setImageBitmap(null);
            loadingView.stopRotation();
            operatingView.setBackgroundDrawable(null);
        }
        if (viewfinderView != null) {
            viewfinderView.setVisibility(View.VISIBLE);
        }
        pickedImageIntent = null;
        scanResult = null;
    }

    /**
     * The result view is inflated lazily, and only for a visible or invisible request. A GONE
     * request before inflation does nothing. Visibility changes only when it differs from the
     * current value.
     */
    final void setResultVisibility(int visibility) {
        if (resultView == null) {
            if (visibility == View.GONE) {
                return;
            }
            ViewStub resultStub = (ViewStub) activity.findViewById(R.id.result_view_stub);
            if (resultStub != null) {
                resultView = resultStub.inflate();
                Theme theme = ThemeManager.getInstance().theme;
                ((TextView) activity.findViewById(R.id.format_text_view_label)).setText(Theme.getString(R.string.msg_scan_result));
                ((Button) activity.findViewById(R.id.button_result_cancel)).setText(Theme.getString(R.string.button_cancel));
                ((Button) activity.findViewById(R.id.button_result_copy)).setText(Theme.getString(R.string.button_copy));
                ((Button) activity.findViewById(R.id.button_result_share)).setText(Theme.getString(R.string.button_share));
            }
        }
        if ((resultView != null) && (resultView.getVisibility() != visibility)) {
            resultView.setVisibility(visibility);
        }
    }

    @Override
    public final void onClick(View view) {
        boolean enable = true;
        int id = view.getId();
        switch (id) {
            case R.id.button_local:
                // Ignored while a pick is already in progress. State is set before launching the
                // picker, so the result handler sees the pick as pending.
                if (!pickingLocal) {
                    if (viewfinderView != null) {
                        viewfinderView.setVisibility(View.GONE);
                    }
                    pickedImageIntent = null;
                    pendingLocalDecode = true;
                    pickingLocal = true;
                    try
                    {
                        if (Build.VERSION.SDK_INT >= 19)
                        {
                            Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            activity.startActivityForResult(intent, 8);
                        } else {
                            Intent intent = new Intent("android.intent.action.GET_CONTENT");
                            intent.setType("image/*");
                            activity.startActivityForResult(intent, 8);
                        }
                        break;
                    } catch (Exception e) {
                        ExceptionHandler.processSilentException(e);
                        localPickFailed = true;
                        pendingLocalDecode = false;
                        pickingLocal = false;
                        showScanner();
                    }
                }
                break;
            case R.id.button_torch:
                if (camera != null) {
                    // Toggles the torch: an enabled torch is turned off, any other state turns it
                    // on.
                    if (camera.isTorchEnable()) {
                        enable = false;
                    }
                    setTorch(enable);
                }
                break;
            case R.id.button_cancel:
            case R.id.button_result_cancel:
                // Both cancel buttons take the elapsed time once and finish with RESULT_CANCELED
                // and no data.
                if (!timeRecorded) {
                    elapsedSeconds();
                    timeRecorded = true;
                }
                finishWithResult(Activity.RESULT_CANCELED, null);
                break;
            case R.id.button_result_copy:
                // Writes to both the system clipboard and the app's clipboard helper. It then
                // finishes with RESULT_FIRST_USER, even when there was no result.
                if (scanResult != null) {
                    SystemUtil.setClipboardText(scanResult.text);
                    ClipboardHelper.getInstance();
                    ClipboardHelper.copyToClipboard(scanResult.text);
                }
                finishWithResult(Activity.RESULT_FIRST_USER, null);
                break;
        }
    }

    private void setTorch(boolean enabled) {
        if (camera != null) {
            camera.setTorch(enabled);
        }
    }

    /**
     * The result is set before finish so the calling activity receives it.
     */
    public final void finishWithResult(int resultCode, Intent intent) {
        activity.setResult(resultCode, intent);
        activity.finish();
    }

    /**
     * Returns null for a null or empty barcode and whenever encoding or hashing throws. The prefix
     * is the "barcodeurl" value, or the built-in address when that is empty. "q=" is appended to
     * the prefix with nothing between them.
     */
    static String buildSearchUrl(String barcode) {
        String finalMd5Str;
        if ((barcode == null) || (barcode.length() == 0)) {
            return null;
        }
        String searchApi = DeviceStore.getStringValue("barcodeurl");
        if ((searchApi == null) || (searchApi.length() == 0)) {
            searchApi = "http://m.sm.cn/api/barcode_search_security.php?";
        }
        try {
            // p is md5Hex(md5Hex(barcode) + md5Hex(the fixed string)), a hex signature over the
            // barcode.
            StringBuilder sb = new StringBuilder(DigestUtils.md5Hex(barcode));
            sb.append(DigestUtils.md5Hex("BARCODE_SEARCH_SALT_PLACEHOLDER"));
            finalMd5Str = DigestUtils.md5Hex(sb.toString());
            // The builder is emptied and reused for the URL. For a prefix "P?" and barcode "12
            // 34", the result is "P?q=12+34&p=" followed by the hex signature, since URLEncoder
            // writes a space as "+".
            sb.delete(0, sb.length());
            return sb.append(searchApi).append("q=").append(URLEncoder.encode(barcode, "UTF-8")).append("&p=").append(finalMd5Str).toString();
        } catch (UnsupportedEncodingException encodingException) {
            ExceptionHandler.processSilentException(encodingException);
        } catch (RuntimeException e) {
            ExceptionHandler.processSilentException(e);
        }
        return null;
    }
}
