/*
 * Loading indicator for a picture page: it inflates a layout holding a text label and an image,
 * fills them from theme resources, and reports any tap on itself to an optional observer as action
 * 292.
 */
package com.uc.infoflow.qiqu.business.picview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

/**
 * 图片正在加载的提示
 */
public class PicViewLoading extends RelativeLayout implements View.OnClickListener {

    private TextView loadingText = null;
    public ImageView loadingImage = null;
    /**
     * Public so the owning tab can stop it; PicViewPictureTab.removeLoading clears the image
     * animation only while this is non-null.
     */
    public RotateAnimation loadingAnimation = null;

    private IUiObserver uiObserver;

    private PicViewLoading(Context context) {
        super(context);
        init();
    }

    public PicViewLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PicViewLoading(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Chains through the private one-argument constructor, so init has already run before the
     * observer is stored. The XML constructors leave uiObserver null, which makes taps no-ops.
     */
    public PicViewLoading(Context context, IUiObserver uiObserver) {
        this(context);
        this.uiObserver = uiObserver;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.picturemode_loading_view, this, true);
        loadingText = (TextView) findViewById(R.id.picture_mode_loading_text);
        loadingImage = (ImageView) findViewById(R.id.picture_mode_loading_image);

        loadingText.setText(Theme.getString(R.string.picview_loading_text));
        loadingImage.setBackgroundDrawable(ThemeManager.getInstance().theme
                .getDrawable("picture_mode_image_loading.png"));

        // The whole view is the click target, not just the image.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (uiObserver != null) {
            uiObserver.handleAction(292, null, null);
        }
    }
}
