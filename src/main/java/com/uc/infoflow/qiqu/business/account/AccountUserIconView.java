/*
 * Draws the user's avatar as a round image with a thin circular border, a same-sized press overlay
 * that takes clicks, and a small audit badge at the top right that starts hidden. setUserIcon and
 * onThemeChange fall back to a theme default image when no bitmap is set, crop it round, and
 * notify the change listeners, passing null whenever the default is shown. onMeasure forces a
 * square two pixels larger than the icon so that dispatchDraw's border circle fits.
 */
package com.uc.infoflow.qiqu.business.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.uc.base.util.temp.ImageUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;

import java.util.ArrayList;
import java.util.List;

public final class AccountUserIconView extends FrameLayout {

    /**
     * Diameter in pixels of the round avatar and of the press overlay.
     */
    private final int iconSize;
    private final int auditSize;
    private int measuredSize;
    private Paint borderPaint;
    private ImageView iconImage;
    private View pressView;
    public ImageView auditView;

    public AccountUserIconView(Context context) {
        super(context);

        Theme theme = ThemeManager.getInstance().currentTheme;

        iconSize = ResTools.getDimenInt(R.dimen.account_window_user_icon_height);
        auditSize = (int) Theme.getDimen(R.dimen.account_usericon_audit_view_size);
        // The border is a 2 px stroke on a circle of radius iconSize/2, so it reaches 1 px past
        // the icon on each side. With iconSize 100 the view is 102 px, the center is at 51 and the
        // stroke ends exactly at the edge.
        measuredSize = iconSize + 2;

        iconImage = new ImageView(getContext());
        LayoutParams lp = new LayoutParams(iconSize, iconSize);
        lp.gravity = Gravity.CENTER;
        addView(iconImage, lp);

        // Same size and position as the icon and added after it, so it lies on top: its pressed
        // background covers the avatar and it receives the clicks.
        pressView = new View(getContext());
        pressView.setOnClickListener(new AccountUserIconClickListener(this));
        lp = new LayoutParams(iconSize, iconSize);
        lp.gravity = Gravity.CENTER;
        addView(pressView, lp);

        // Public and GONE by default; nothing in this class changes its visibility.
        auditView = new ImageView(getContext());
        auditView.setVisibility(GONE);
        lp = new LayoutParams(auditSize, auditSize);
        lp.gravity = Gravity.RIGHT | Gravity.TOP;
        addView(auditView, lp);

        borderPaint = new Paint();
        borderPaint.setAlpha(25);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);

        onThemeChange();
    }

    public interface IOnUserIconChanged {
        void onUserIconChanged(Bitmap bitmapIcon);
    }

    /**
     * Raw list. notifyUserIconChanged casts every element to IOnUserIconChanged, so any other type
     * would throw ClassCastException, while null entries are skipped.
     */
    public List changeListeners = new ArrayList();

    private void notifyUserIconChanged(Bitmap icon) {
        for (IOnUserIconChanged listener : (List<IOnUserIconChanged>) changeListeners) {
            if (listener != null) {
                listener.onUserIconChanged(icon);
            }
        }
    }

    /**
     * 点击监听器
     */
    public interface IAccountUserIconListener {
        void onUserIconClick();
    }

    /**
     * The uncropped source image; the round copy exists only as iconImage's drawable.
     */
    public Bitmap bitmap;
    public IAccountUserIconListener listener;

    /**
     * 设置用户头像
     *
     * @param bitmap       头像
     * @param defaultAvatar 是否默认头像
     */
    public final void setUserIcon(Bitmap bitmap, boolean defaultAvatar) {
        Theme theme = ThemeManager.getInstance().currentTheme;
        this.bitmap = bitmap;
        isDefaultIcon = defaultAvatar;
        // A null bitmap always counts as the default avatar, whatever defaultAvatar says.
        if (this.bitmap == null) {
            this.bitmap = theme.getBitmap("account_unknow_user.png", 0);
            isDefaultIcon = true;
        }
        // Listeners get the real bitmap only for a non-default avatar, and null otherwise.
        if (!isDefaultIcon) {
            notifyUserIconChanged(this.bitmap);
        } else {
            notifyUserIconChanged(null);
        }
        Bitmap iconBitmap = ImageUtil.getCroppedRoundBitmap(this.bitmap, iconSize);
        // If cropping yields null, iconImage keeps its previous drawable.
        if (iconBitmap != null) {
            BitmapDrawable bd = new BitmapDrawable(getResources(), iconBitmap);
            ResTools.setImageViewDrawable(iconImage, bd);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's measure specs; the view is always measuredSize square.
        setMeasuredDimension(measuredSize, measuredSize);
    }

    /**
     * Starts true. Field initializers run before the constructor body, so this is already set when
     * the constructor's onThemeChange loads the default image.
     */
    public boolean isDefaultIcon = true;

    public final void onThemeChange() {
        Theme theme = ThemeManager.getInstance().currentTheme;
        // Loads the default only when nothing has been set yet and notifies listeners with null; a
        // bitmap from setUserIcon is kept and re-cropped.
        if (this.bitmap == null) {
            this.bitmap = theme.getBitmap("account_unknow_user.png", 0);
            isDefaultIcon = true;
            notifyUserIconChanged(null);
        }
        Bitmap iconBitmap = ImageUtil.getCroppedRoundBitmap(this.bitmap, iconSize);
        if (iconBitmap != null) {
            BitmapDrawable bd = new BitmapDrawable(getResources(), iconBitmap);
            ResTools.setImageViewDrawable(iconImage, bd);
            ResTools.transformDrawableForThemeChanged(iconImage);
        }

        pressView.setBackgroundDrawable(theme.getDrawable("account_usericon_press_bg.xml"));
        borderPaint.setColor(ResTools.getColor("constant_black10"));
    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the border lies over the avatar, centered in the measured
        // square.
        canvas.drawCircle(getMeasuredWidth() / 2.0f, getMeasuredHeight() / 2.0f, iconSize / 2.0f, borderPaint);
    }
}
