/*
 * One Camera instance is opened lazily and released in closeDriver. mPreviewing and mTorchOn track
 * the state the camera was last put in, so repeated start or stop calls do nothing. Without an
 * open camera, openDriver throws and every other method does nothing or returns false. Frames
 * arrive one per requestPreviewFrame call, and only while previewing.
 */
package com.uc.external.barcode.client.android.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The capture screen's camera over android.hardware.Camera. The frame rect is the viewfinder's
 * scan area on screen.
 */
public final class DefaultCameraManager implements CameraManagerInterface {
    private final Context mContext;
    private final Rect mFrameRect;
    private Camera mCamera;
    private boolean mPreviewing;
    private boolean mTorchOn;

    public DefaultCameraManager(Context context, Rect frameRect) {
        mContext = context;
        mFrameRect = frameRect;
    }

    @Override
    public void openDriver() throws IOException {
        if (mCamera == null) {
            // Camera.open returns null when the device has no back-facing camera, and that case
            // becomes an IOException for the caller.
            mCamera = Camera.open();
            if (mCamera == null) {
                throw new IOException("no camera");
            }
        }
    }

    @Override
    public void closeDriver() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
            // A released camera neither previews nor lights, so the flags are reset to match.
            mPreviewing = false;
            mTorchOn = false;
        }
    }

    @Override
    public void conifgCamera() {
        if (mCamera != null) {
            mCamera.setParameters(mCamera.getParameters());
        }
    }

    @Override
    public void setPreviewDisplay(SurfaceHolder holder) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            // The interface method declares no checked exception, so the failure is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void startPreview() {
        if (mCamera != null && !mPreviewing) {
            mCamera.startPreview();
            mPreviewing = true;
        }
    }

    @Override
    public void stopPreview() {
        if (mCamera != null && mPreviewing) {
            // The one-shot callback is cleared first, so a frame request still pending is not
            // delivered after stopping.
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mPreviewing = false;
        }
    }

    @Override
    public boolean hasTorch() {
        if (mCamera == null) {
            return false;
        }
        List<String> modes = mCamera.getParameters().getSupportedFlashModes();
        // getSupportedFlashModes returns null for a camera without flash.
        return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH);
    }

    @Override
    public boolean isTorchEnable() {
        return mTorchOn;
    }

    @Override
    public void setTorch(boolean enable) {
        if (mCamera == null || !hasTorch()) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setFlashMode(enable ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        mCamera.setParameters(parameters);
        // mTorchOn records the value last set, not what the camera reports.
        mTorchOn = enable;
    }

    @Override
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (mCamera == null || !mPreviewing) {
            return;
        }
        // The callback fires only once, so the decoder has to ask again for each further frame; a
        // request made while not previewing is dropped and no message arrives.
        mCamera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                if (handler != null && size != null) {
                    handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
                }
            }
        });
    }
}
