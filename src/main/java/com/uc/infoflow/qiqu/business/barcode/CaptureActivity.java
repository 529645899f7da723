/*
 * Builds its view tree in code and creates a CaptureActivityWorker as its ICaptureWorker. It then
 * forwards lifecycle calls, touches, keys and activity results to that worker. The same worker is
 * the click listener for every button, including the two in the result view once its stub
 * inflates. The worker is created after setContentView, so the ids it may look up are already in
 * the tree.
 */
package com.uc.infoflow.qiqu.business.barcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.uc.external.barcode.client.android.CaptureActivityWorker;
import com.uc.external.barcode.client.android.ViewfinderView;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

/**
 * The barcode scan screen, started for result (request code 5) by the account part's scan entry.
 * It lays out the camera preview, the viewfinder and the buttons, and hands every event to its
 * {@link ICaptureWorker}, which finishes it with the scanned result.
 */
public class CaptureActivity extends Activity {
    private ICaptureWorker mWorker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The extra defaults to false, so without it the window is not made full screen.
        if (getIntent().getBooleanExtra("barcodeFullScreen", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(createContentView());
        mWorker = new CaptureActivityWorker(this);
        mWorker.onCreate(savedInstanceState);
        // All buttons share one listener, and the worker tells them apart by view id.
        findViewById(R.id.button_local).setOnClickListener(mWorker);
        findViewById(R.id.button_cancel).setOnClickListener(mWorker);
        findViewById(R.id.button_torch).setOnClickListener(mWorker);
        ((ViewStub) findViewById(R.id.result_view_stub)).setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                inflated.findViewById(R.id.button_result_cancel).setOnClickListener(mWorker);
                inflated.findViewById(R.id.button_result_copy).setOnClickListener(mWorker);
            }
        });
    }

    /** The camera views in their own layer, the buttons over them, and the result view (inflated when shown). */
    private View createContentView() {
        // FrameLayout draws children in add order. The camera layer is at the bottom, the buttons
        // sit above it, and the result stub is on top, covering everything once it is inflated.
        FrameLayout root = new FrameLayout(this);
        FrameLayout captureLayout = new FrameLayout(this);
        SurfaceView surfaceView = new SurfaceView(this);
        surfaceView.setId(R.id.surface_view);
        captureLayout.addView(surfaceView, matchParent());
        ViewfinderView viewfinderView = new ViewfinderView(this, null);
        viewfinderView.setId(R.id.viewfinder_view);
        captureLayout.addView(viewfinderView, matchParent());
        root.addView(captureLayout, matchParent());

        ImageView cancelButton = new ImageView(this);
        cancelButton.setId(R.id.button_cancel);
        root.addView(cancelButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP | android.view.Gravity.LEFT));
        ImageView torchButton = new ImageView(this);
        torchButton.setId(R.id.button_torch);
        // Starts hidden; nothing in this class makes it visible.
        torchButton.setVisibility(View.GONE);
        root.addView(torchButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM | android.view.Gravity.LEFT));
        TextView localButton = new TextView(this);
        localButton.setId(R.id.button_local);
        root.addView(localButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM | android.view.Gravity.RIGHT));
        // A ViewStub takes no space until inflated; it is then replaced by capture_result_view
        // with the stub's match-parent params.
        ViewStub resultStub = new ViewStub(this, R.layout.capture_result_view);
        resultStub.setId(R.id.result_view_stub);
        root.addView(resultStub, matchParent());
        return root;
    }

    /**
     * Returns a fresh params object for each child, rather than one shared instance.
     */
    private static FrameLayout.LayoutParams matchParent() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWorker.onResume();
    }

    @Override
    protected void onPause() {
        // The worker is paused before the activity's own pause and destroyed before its destroy,
        // the reverse of onResume, where it runs after super.
        mWorker.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mWorker.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the worker consumes the touch, the activity's dispatch, and so every view, never
        // sees it.
        return mWorker.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The default key handling runs only when the worker returns false.
        return mWorker.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mWorker.onActivityResult(requestCode, resultCode, data);
    }
}
