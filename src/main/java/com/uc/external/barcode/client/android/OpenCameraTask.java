/*
 * Opens the camera driver in the background, then finishes setup on completion. If the preview
 * surface already exists, the preview starts at once; otherwise the host is registered as the
 * surface callback so setup can continue once the surface appears. Any failure to open, and any
 * exception during setup, shows the same camera error dialog.
 */
package com.uc.external.barcode.client.android;

import android.view.SurfaceHolder;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.external.barcode.common.AsyncTask;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;
import com.uc.util.base.log.Log;

import java.io.IOException;

final class OpenCameraTask extends AsyncTask {
    final CaptureActivityWorker host;

    OpenCameraTask(CaptureActivityWorker cw) {
        this.host = cw;
    }

    /**
     * Returns false only when openDriver throws an IOException or a RuntimeException; both are
     * reported silently and logged.
     */
    private Boolean openCamera() {
        try {
            if (!this.future.isCancelled()) {
                this.host.camera.openDriver();
            }
            return Boolean.valueOf(true);
        } catch (IOException ioException) {
            ExceptionHandler.processSilentException(ioException);
            Log.w("CaptureActivity", ioException);
            return Boolean.valueOf(false);
        } catch (RuntimeException runtimeException) {
            ExceptionHandler.processSilentException(runtimeException);
            Log.w("CaptureActivity", "Unexpected error initializing camera", runtimeException);
            return Boolean.valueOf(false);
        }
    }

    @Override
    protected final Object doInBackground() {
        return openCamera();
    }

    @Override
    protected final void onPostExecute(Object opened) {
        if (((Boolean) opened).booleanValue()) {
            try {
                if (this.host.viewfinderView != null) {
                    this.host.viewfinderView.cameraManager = this.host.camera;
                }
                this.host.inflateLocalScanViews();
                SurfaceHolder holder = this.host.getSurfaceHolder();
                // setPreviewDisplay must come before startPreview, and the decoder is set up
                // between them. restartPreview then requests the first frame for decoding.
                if (this.host.hasSurface) {
                    this.host.camera.setPreviewDisplay(holder);
                    this.host.initCameraAndDecoder();
                    this.host.camera.startPreview();
                    if (this.host.decodeHandler != null) {
                        this.host.decodeHandler.restartPreview();
                    }
                } else {
                    holder.addCallback(this.host);
                    // Camera preview needs push buffers on older Android versions.
                    holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                }
                // The start time is marked on both the immediate and the deferred path.
                this.host.markStartTime();
                return;
            } catch (Exception e) {
                // Setup failures after opening show the same camera error message.
                ExceptionHandler.processSilentException(e);
                this.host.showMessageDialog(Theme.getString(R.string.msg_camera_framework_bug));
                return;
            }
        }
        // Opening the driver failed, so the camera error dialog is shown.
        CaptureActivityWorker captureActivityWorker = this.host;
        Theme theme = ThemeManager.getInstance().theme;
        captureActivityWorker.showMessageDialog(Theme.getString(R.string.msg_camera_framework_bug));
    }
}
