package com.uc.infoflow.qiqu.business.barcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * The scanner behind {@link CaptureActivity}: the activity hands it its lifecycle, key, touch,
 * click and result events.
 */
public interface ICaptureWorker extends View.OnClickListener {
    void onCreate(Bundle icicle);

    void onResume();

    void onPause();

    void onDestroy();

    /** True when the worker consumed the touch. */
    boolean dispatchTouchEvent(MotionEvent ev);

    /** True when the worker consumed the key. */
    boolean onKeyDown(int keyCode, KeyEvent event);

    void onActivityResult(int requestCode, int resultCode, Intent intent);
}
