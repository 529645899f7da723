/*
 * Builds a centred stack of three layers: a six-axis radar chart of tag weights, a rotated ring of
 * six tag labels and a round avatar. setupViews creates and starts every animation at once, but
 * dispatchDraw paints nothing until revealChildren sets reveal. Each of the three direct children
 * is drawn through its own camera matrix. updateMatrices builds these matrices from tiltX and
 * tiltY and gives each layer a different depth, so a tilt moves the layers apart. Theme colours
 * are applied during setup and again on each onThemeChanged call.
 */
package com.uc.infoflow.qiqu.business.role;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ImageUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.fade.interpolator.EaseOutQuintInterpolator;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;

import java.util.ArrayList;
import java.util.List;

public final class CardCarouselView extends RelativeLayout {
    /**
     * Six TextViews in the same order as the first six tags; they are children of innerRingView,
     * not of this layout.
     */
    List tagViews;
    private ImageView avatarView;
    private RadarView ringView;
    private CircleLayout innerRingView;
    /**
     * The three matrices are rebuilt only in updateMatrices and read only in drawChild, so a new
     * tiltX or tiltY shows only after updateMatrices runs again.
     */
    private Matrix avatarMatrix;
    private Matrix innerRingMatrix;
    private Camera camera;
    private Matrix ringMatrix;
    /**
     * While false, dispatchDraw skips every child, so the view stays blank even though its
     * animations are already running.
     */
    boolean reveal = false;
    /** Set once the gravity sensor drives the tilt. */
    boolean sensorEnabled;
    /**
     * Tilt angles in degrees for the camera; any value is stored, and it is clamped only when the
     * matrices are built: X to ±10 and Y to ±17.
     */
    float tiltX;
    float tiltY;

    public static final class TagItem {
        public String name;
        /**
         * Value for this tag's radar axis, charted against the maximum score of 10 set in
         * setupViews.
         */
        public float weight;

        @Override
        public final boolean equals(Object obj) {
            // The ternary binds last, so the test is (instanceof && name != null); only names are
            // compared and weight is ignored, and a TagItem with a null name equals nothing, not
            // even itself.
            return (obj instanceof TagItem) && this.name != null ? this.name.equals(((TagItem) obj).name) : false;
        }
    }

    // Turns on drawing of the children.
    static boolean revealChildren(CardCarouselView view) {
        view.reveal = true;
        return true;
    }

    public CardCarouselView(Context context, List tags) {
        super(context);
        // setupViews runs before the matrices exist, which works because it never touches them;
        // they are created before any measure pass can call updateMatrices.
        setupViews(tags);
        this.camera = new Camera();
        this.ringMatrix = new Matrix();
        this.innerRingMatrix = new Matrix();
        this.avatarMatrix = new Matrix();
    }

    /**
     * tags must hold at least six TagItems. Only the first six are used, and fewer throws
     * IndexOutOfBoundsException.
     */
    private void setupViews(List tags) {
        com.uc.framework.ui.fade.interpolator.EaseOutQuintInterpolator tagInterpolator;
        ValueAnimator tagAnimator;
        // Lets the tilted children draw outside their own bounds instead of being cut off at their
        // edges.
        setClipChildren(false);
        this.ringView = new RadarView(getContext(), createRingStyle());
        LayoutParams layoutParams = new LayoutParams(ResTools.dpToPxI(200.0f), ResTools.dpToPxI(200.0f));
        // 13 is RelativeLayout.CENTER_IN_PARENT and -1 is TRUE, so the 200dp ring, the 180dp inner
        // ring and the 50dp avatar all share one centre.
        layoutParams.addRule(13, -1);
        addView(this.ringView, layoutParams);
        com.uc.infoflow.qiqu.business.role.CircleLayout.Options options = new CircleLayout.Options();
        options.rotation = 45.0f;
        this.innerRingView = new CircleLayout(getContext(), options);
        this.innerRingView.setClipChildren(false);
        layoutParams = new LayoutParams(ResTools.dpToPxI(180.0f), ResTools.dpToPxI(180.0f));
        layoutParams.addRule(13, -1);
        addView(this.innerRingView, layoutParams);
        this.tagViews = new ArrayList(6);
        // Weights are collected in tag order, so radar axis i lines up with label i.
        float[] weights = new float[6];
        for (int i = 0; i < 6; i++) {
            TextView tagView = new TextView(getContext());
            tagView.setText(StringUtils.getNotNullString(((TagItem) tags.get(i)).name));
            tagView.setGravity(17);
            tagView.setTextSize(0, ResTools.dpToPxI(10.0f));
            // Labels start fully transparent; the tag animator below feeds values from 0 to 1 to
            // AlphaUpdateListener after a 500 ms delay, over 1000 ms on an ease-out quint curve.
            tagView.setAlpha(0.0f);
            this.innerRingView.addView(tagView, new ViewGroup.LayoutParams(-2, -2));
            this.tagViews.add(tagView);
            weights[i] = ((TagItem) tags.get(i)).weight;
        }
        RedrawOnAnimEndListener redrawOnAnimEndListener = new RedrawOnAnimEndListener(this);
        AlphaUpdateListener alphaUpdateListener = new AlphaUpdateListener(this);
        tagInterpolator = new EaseOutQuintInterpolator();
        tagAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        tagAnimator.setDuration(1000);
        tagAnimator.setInterpolator(tagInterpolator);
        tagAnimator.addUpdateListener(alphaUpdateListener);
        tagAnimator.addListener(redrawOnAnimEndListener);
        tagAnimator.setStartDelay(500);
        tagAnimator.start();
        com.uc.framework.ui.fade.interpolator.EaseOutQuintInterpolator ringInterpolator = new EaseOutQuintInterpolator();
        RadarView radarView = this.ringView;
        radarView.setMaxScore(10.0f);
        radarView.targetValues = weights;
        // Current values start at zero on all six axes while targetValues holds the weights, and
        // any running radar animator is cancelled before a new one is assigned, so only one drives
        // the chart.
        radarView.values = new float[6];
        radarView.angleCount = 6;
        radarView.reset();
        if (radarView.animator != null) {
            radarView.animator.cancel();
        }
        // The last ring paint and the fill paint are set to alpha 50 and the scale to 0.5 before
        // the 1000 ms animation starts; RadarAnimListener receives that same ring paint.
        Paint paint = radarView.ringPaints[radarView.ringPaints.length - 1];
        paint.setAlpha(50);
        radarView.fillPaint.setAlpha(50);
        radarView.scale = 0.5f;
        radarView.animator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        radarView.animator.setDuration(1000);
        radarView.animator.setInterpolator(ringInterpolator);
        radarView.animator.addUpdateListener(new RadarAnimListener(radarView, paint));
        radarView.animator.start();
        AccountInfo account = AccountManager2.getInstance().getAccount(false);
        // Falls back to the bundled unknown-user image when there is no account or the account has
        // no avatar.
        Bitmap avatar = account != null ? account.getAvatar(null) : null;
        Bitmap croppedRoundBitmap = ImageUtil.getCroppedRoundBitmap(avatar == null ? ResTools.getBitmap("account_unknow_user.png") : avatar, ResTools.dpToPxI(50.0f));
        // If cropping yields null, no avatar view is added and avatarView stays null; drawChild
        // then never meets an ImageView child.
        if (croppedRoundBitmap != null) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), croppedRoundBitmap);
            this.avatarView = new ImageView(getContext());
            this.avatarView.setImageDrawable(bitmapDrawable);
            layoutParams = new LayoutParams(ResTools.dpToPxI(50.0f), ResTools.dpToPxI(50.0f));
            layoutParams.addRule(13, -1);
            addView(this.avatarView, layoutParams);
        }
        // Applies the tag text colour and the ring style now, since the steps above only build the
        // views.
        onThemeChanged();
    }

    /**
     * Four ring levels: index 3 is 2dp wide in full default_grayblue, and indices 0 to 2 are 1dp
     * in the same colour at 30% alpha in night mode or 10% by day.
     */
    private static RadarView.Options createRingStyle() {
        int alphaColor;
        RadarView.Options options = new RadarView.Options();
        options.angleCount = 6;
        options.hierarchyCount = 4;
        options.rotation = 45.0f;
        int[] iArr = new int[4];
        iArr[3] = ResTools.dpToPxI(2.0f);
        iArr[0] = ResTools.dpToPxI(1.0f);
        iArr[1] = iArr[0];
        iArr[2] = iArr[0];
        options.ringWidths = iArr;
        int[] iArr2 = new int[4];
        iArr2[3] = ResTools.getColor("default_grayblue");
        if (ResTools.isNightMode()) {
            alphaColor = ResTools.getAlphaColor(ResTools.getColor("default_grayblue"), 0.3f);
        } else {
            alphaColor = ResTools.getAlphaColor(ResTools.getColor("default_grayblue"), 0.1f);
        }
        iArr2[0] = alphaColor;
        iArr2[1] = alphaColor;
        iArr2[2] = alphaColor;
        options.ringColors = iArr2;
        return options;
    }

    public final void onThemeChanged() {
        int color = ResTools.getColor("default_gray50");
        for (TextView tagView : (List<TextView>) this.tagViews) {
            tagView.setTextColor(color);
        }
        // Rebuilding the style re-reads the night-mode alpha; the radar's cached gradient is then
        // dropped and the radar invalidated so it redraws with the new colours.
        this.ringView.applyOptions(createRingStyle());
        RadarView radarView = this.ringView;
        if (radarView.gradient != null) {
            radarView.gradient = null;
            radarView.invalidate();
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The matrices pivot on the measured centre, which is only known after measuring, so they
        // are rebuilt on every measure.
        updateMatrices();
    }

    // Tilts the ring, the inner ring and the avatar at different depths around the view's centre.
    final void updateMatrices() {
        this.ringMatrix.reset();
        this.innerRingMatrix.reset();
        this.avatarMatrix.reset();
        this.camera.save();
        // Clamping example: tiltX 25 becomes 10 and tiltY -30 becomes -17. camera.save and restore
        // keep these rotations from piling up across calls.
        this.camera.rotateX(Math.max(-10.0f, Math.min(this.tiltX, 10.0f)));
        this.camera.rotateY(Math.max(-17.0f, Math.min(this.tiltY, 17.0f)));
        this.camera.getMatrix(this.ringMatrix);
        // Each getMatrix snapshots the camera state so far: the ring gets rotation only, the inner
        // ring rotation plus -100 on z, and the avatar a total of -150, which puts the three
        // layers at different depths.
        this.camera.translate(0.0f, 0.0f, -100.0f);
        this.camera.getMatrix(this.innerRingMatrix);
        this.camera.translate(0.0f, 0.0f, -50.0f);
        this.camera.getMatrix(this.avatarMatrix);
        this.camera.restore();
        // Camera matrices pivot on the origin, so moving the centre there first and back
        // afterwards makes each layer turn about the view's centre; the halves use integer
        // division, e.g. a width of 301 gives 150.
        this.ringMatrix.preTranslate((float) (-(getMeasuredWidth() / 2)), (float) (-(getMeasuredHeight() / 2)));
        this.ringMatrix.postTranslate((float) (getMeasuredWidth() / 2), (float) (getMeasuredHeight() / 2));
        this.innerRingMatrix.preTranslate((float) (-(getMeasuredWidth() / 2)), (float) (-(getMeasuredHeight() / 2)));
        this.innerRingMatrix.postTranslate((float) (getMeasuredWidth() / 2), (float) (getMeasuredHeight() / 2));
        this.avatarMatrix.preTranslate((float) (-(getMeasuredWidth() / 2)), (float) (-(getMeasuredHeight() / 2)));
        this.avatarMatrix.postTranslate((float) (getMeasuredWidth() / 2), (float) (getMeasuredHeight() / 2));
    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        if (this.reveal) {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    protected final boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // save and restore around each child keep one layer's matrix from leaking into the next;
        // the tag labels are drawn inside CircleLayout and so follow innerRingMatrix.
        canvas.save();
        if (child instanceof RadarView) {
            canvas.concat(this.ringMatrix);
        } else if (child instanceof CircleLayout) {
            canvas.concat(this.innerRingMatrix);
        } else if (child instanceof ImageView) {
            canvas.concat(this.avatarMatrix);
        }
        boolean drawn = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        return drawn;
    }
}
