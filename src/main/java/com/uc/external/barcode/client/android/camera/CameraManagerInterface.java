package com.uc.external.barcode.client.android.camera;

import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The camera as the capture screen drives it: open and close, preview into a surface, the torch,
 * and one preview frame at a time for the decoder.
 */
public interface CameraManagerInterface {
    void openDriver() throws IOException;

    void closeDriver();

    void conifgCamera();

    void setPreviewDisplay(SurfaceHolder holder);

    void startPreview();

    void stopPreview();

    boolean hasTorch();

    boolean isTorchEnable();

    void setTorch(boolean enable);

    /**
     * Sends the next preview frame to the handler as message {@code what}: obj is the frame data,
     * arg1 its width and arg2 its height.
     */
    void requestPreviewFrame(Handler handler, int what);
}
