/*
 * Builds a submission editor window. It has a title bar carrying a tip and a send button, a 128 dp
 * text box with a remaining-count label, and a 140 dp image slot holding an add button, a hidden
 * preview and a hidden delete badge. A hidden success message sits right after the editor. Click
 * and text listeners each receive this window and act on its package-private views; the presenter
 * that created it also writes mBitmap and toggles the image views after a pick. openImagePicker
 * starts the gallery pick, decodeSampledBitmap turns the chosen Uri into a downsampled,
 * EXIF-rotated bitmap, and onThemeChanged recolours the views at construction and on theme
 * changes.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.file.FileUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.AbstractWindow2;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.NotificationIds;
import com.uc.framework.SlotLayout;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.ui.widget.EditText;
import com.uc.framework.ui.widget.titlebar.DefaultTitleBar;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.util.BitmapUtils;

import java.io.BufferedInputStream;
import java.io.IOException;

public final class SubmitViewHolder extends AbstractWindow2 {
    private final int maxImageCount;
    private final int maxTextLength;
    TextView addImageButton;
    Bitmap mBitmap;
    private View divider;
    EditText contentEditText;
    TextView countTextView;
    ImageView deleteButton;
    FrameLayout editorContainer;
    private LinearLayout rootLayout;
    TextView sendButton;
    /** Shown in place of the editor once the server has taken the submission. */
    TextView successView;
    private TextView tipView;
    private DefaultTitleBar defaultTitleBar;
    /**
     * Set only through markImageSelected; nothing in this class clears it.
     */
    boolean imageSelected;
    ImageView imagePreview;
    private FrameLayout imageContainer;
    /**
     * Receives the action 458 stat reports; the presenter passes itself here.
     */
    IUiObserver observer;
    /**
     * Contribution type from the opening message's arg1; the presenter overwrites it when it
     * reuses this window.
     */
    int type;

    /**
     * Sets the flag and returns true unconditionally.
     */
    static boolean markImageSelected(SubmitViewHolder holder) {
        holder.imageSelected = true;
        return true;
    }

    /**
     * Does nothing unless external storage reports "mounted". The app context has to be an
     * Activity for the cast to succeed.
     */
    static void openImagePicker(SubmitViewHolder holder) {
        if (Environment.getExternalStorageState().equals("mounted")) {
            Activity activity = (Activity) AppContextHolder.getContext();
            Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            try {
                // Request code 23 identifies this pick when the result comes back. A failed start
                // is reported, but the stat below is still sent.
                activity.startActivityForResult(intent, 23);
            } catch (Exception e) {
                ExceptionHandler.processFatalException(e);
            }
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.CONTRIBUTE_TYPE, 1);
            // Reports contribute type 1 through the observer, which the presenter maps to a stat
            // in its case 458.
            holder.observer.handleAction(458, params, null);
            params.recycle();
        }
    }

    public SubmitViewHolder(Context context, IDefaultWindowCallBacks callback, IUiObserver observer, int type) {
        super(context, callback);
        // 160 is also written literally in the count label and in onThemeChanged's colour check,
        // so change them together.
        this.maxTextLength = 160;
        this.maxImageCount = 6;
        this.observer = observer;
        this.type = type;
        // Here and below, -1 is MATCH_PARENT and -2 is WRAP_CONTENT; orientation 1 is vertical.
        SlotLayout.SlotLayoutParams baseLayerParams = new SlotLayout.SlotLayoutParams(-1);
        baseLayerParams.type = 0;
        this.rootLayout = new LinearLayout(getContext());
        this.rootLayout.setOrientation(1);
        this.defaultTitleBar = new DefaultTitleBar(getContext(), this);
        this.rootLayout.addView(this.defaultTitleBar, -1, ResTools.getDimenInt(R.dimen.titlebar_height));
        LinearLayout subtitle = new LinearLayout(getContext());
        this.tipView = new TextView(getContext());
        this.tipView.setText(ResTools.getUCString(R.string.qiqu_bottom_tip_submission));
        // Unit 0 is pixels, so each size here is already converted from dp or from a dimension
        // resource.
        this.tipView.setTextSize(0, ResTools.getDimenInt(R.dimen.defaultwindow_title_text_size));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2, 1.0f);
        // 17 centres the tip in its weighted space; 21 below puts the send button at the right,
        // vertically centred.
        params.gravity = 17;
        subtitle.addView(this.tipView, params);
        this.sendButton = new TextView(getContext());
        this.sendButton.setText(ResTools.getUCString(R.string.qiqu_send));
        this.sendButton.setTextSize(0, (float) ResTools.dpToPxI(18.0f));
        params = new LinearLayout.LayoutParams(-2, -2);
        params.gravity = 21;
        params.rightMargin = ResTools.dpToPxI(22.0f);
        subtitle.addView(this.sendButton, params);
        this.sendButton.setOnClickListener(new SubmitClickListener(this));
        // Rule 15 centres the row vertically in the title bar, and the row starts 50 dp from the
        // left edge.
        RelativeLayout.LayoutParams subtitleParam = new RelativeLayout.LayoutParams(-1, -1);
        subtitleParam.addRule(15);
        subtitleParam.leftMargin = ResTools.dpToPxI(50.0f);
        this.defaultTitleBar.addView(subtitle, subtitleParam);
        this.editorContainer = new FrameLayout(getContext());
        this.rootLayout.addView(this.editorContainer, -1, ResTools.dpToPxI(128.0f));
        this.contentEditText = new EditText(getContext());
        this.contentEditText.setHint(ResTools.getUCString(R.string.qiqu_submission_hint));
        this.contentEditText.setPadding(ResTools.dpToPxI(12.0f), ResTools.dpToPxI(12.0f), ResTools.dpToPxI(12.0f), ResTools.dpToPxI(12.0f));
        this.contentEditText.setTextSize(0, (float) ResTools.dpToPxI(15.0f));
        // Gravity 48 keeps the text at the top of the box.
        this.contentEditText.setGravity(48);
        this.contentEditText.setBackgroundColor(ResTools.getColor("constant_white_transparent"));
        this.contentEditText.addTextChangedListener(new TextLengthWatcher(this));
        this.editorContainer.addView(this.contentEditText, -1, -1);
        this.countTextView = new TextView(getContext());
        // Starts by showing all 160 characters left.
        this.countTextView.setText(String.format(ResTools.getUCString(R.string.qiqu_submission_left_text_hint), new Object[]{Integer.valueOf(160)}));
        this.countTextView.setTextSize(0, (float) ResTools.dpToPxI(13.0f));
        FrameLayout.LayoutParams frameLayoutParam = new FrameLayout.LayoutParams(-2, -2);
        frameLayoutParam.bottomMargin = ResTools.dpToPxI(12.0f);
        frameLayoutParam.rightMargin = ResTools.dpToPxI(22.5f);
        // 85 pins the count to the bottom-right corner of the editor.
        frameLayoutParam.gravity = 85;
        this.editorContainer.addView(this.countTextView, frameLayoutParam);
        this.divider = new View(getContext());
        params = new LinearLayout.LayoutParams(-1, ResTools.getDimenInt(R.dimen.account_mgmt_item_divider_height));
        params.leftMargin = ResTools.getDimenInt(R.dimen.account_mgmt_item_divider_left_margin);
        params.rightMargin = ResTools.getDimenInt(R.dimen.account_mgmt_item_divider_right_margin);
        this.rootLayout.addView(this.divider, params);
        this.imageContainer = new FrameLayout(getContext());
        params = new LinearLayout.LayoutParams(ResTools.dpToPxI(140.0f), ResTools.dpToPxI(140.0f));
        params.topMargin = ResTools.dpToPxI(12.0f);
        params.leftMargin = ResTools.dpToPxI(22.5f);
        this.rootLayout.addView(this.imageContainer, params);
        this.addImageButton = new TextView(getContext());
        this.addImageButton.setText(ResTools.getUCString(R.string.qiqu_submission_add_image));
        this.addImageButton.setGravity(17);
        this.addImageButton.setTextSize(0, (float) ResTools.dpToPxI(15.0f));
        this.addImageButton.setTypeface(Typeface.DEFAULT_BOLD);
        this.addImageButton.setOnClickListener(new RetryClickListener(this));
        this.imageContainer.addView(this.addImageButton, -1, -1);
        this.imagePreview = new ImageView(getContext());
        frameLayoutParam = new FrameLayout.LayoutParams(-1, -1);
        frameLayoutParam.rightMargin = ResTools.dpToPxI(5.0f);
        frameLayoutParam.topMargin = ResTools.dpToPxI(5.0f);
        // The preview and the delete badge start hidden; the presenter shows them and hides the
        // add button once an image is picked.
        this.imagePreview.setVisibility(8);
        this.imagePreview.setOnClickListener(new ImageClickListener(this));
        this.imageContainer.addView(this.imagePreview, frameLayoutParam);
        this.deleteButton = new ImageView(getContext());
        frameLayoutParam = new FrameLayout.LayoutParams(ResTools.dpToPxI(22.0f), ResTools.dpToPxI(22.0f));
        // 53 puts the 22 dp delete badge at the top-right, over the preview's 5 dp top and right
        // margins.
        frameLayoutParam.gravity = 53;
        this.deleteButton.setVisibility(8);
        this.deleteButton.setOnClickListener(new ResetViewClickListener(this));
        this.imageContainer.addView(this.deleteButton, frameLayoutParam);
        this.successView = new TextView(getContext());
        this.successView.setText(ResTools.getUCString(R.string.qiqu_submit_article_succ_toast));
        this.successView.setGravity(17);
        this.successView.setTextSize(0, (float) ResTools.dpToPxI(15.0f));
        this.successView.setVisibility(8);
        // Inserted just after the editor, with the same 128 dp height, and hidden until needed.
        this.rootLayout.addView(this.successView, this.rootLayout.indexOfChild(this.editorContainer) + 1, new LinearLayout.LayoutParams(-1, ResTools.dpToPxI(128.0f)));
        this.mBaseLayer.addView(this.rootLayout, baseLayerParams);
        // Runs last because onThemeChanged only recolours once every view it touches exists.
        onThemeChanged();
    }

    private void onThemeChanged() {
        // Skips everything if any guarded view is still null.
        if (!(this.tipView == null || this.divider == null || this.sendButton == null || this.contentEditText == null || this.addImageButton == null || this.countTextView == null || this.deleteButton == null)) {
            this.tipView.setTextColor(ResTools.getColor("default_grayblue"));
            this.successView.setTextColor(ResTools.getColor("default_grayblue"));
            this.sendButton.setTextColor(ResTools.getColor("default_gray50"));
            this.contentEditText.setHintTextColor(ResTools.getColor("default_gray50"));
            this.addImageButton.setBackgroundDrawable(CustomizedUiUtils.getRoundCornerRectDrawable(ResTools.getColor("default_gray10"), ResTools.getColor("default_background_gray"), ResTools.getColor("constant_white_transparent"), ResTools.dpToPxI(5.0f)));
            this.divider.setBackgroundColor(ResTools.getColor("default_gray10"));
            // The count turns red only above 160 characters: 161 is red, while 160 stays grey.
            if (this.contentEditText.getText() != null && this.contentEditText.getText().length() > 160) {
                this.countTextView.setTextColor(ResTools.getColor("constant_red"));
            } else {
                this.countTextView.setTextColor(ResTools.getColor("default_gray25"));
            }
            this.deleteButton.setImageDrawable(ResTools.getDrawable("qiqu_image_delete.png"));
            // Multiplying by 0 and adding white turns every pixel of the icon white while keeping
            // its alpha.
            LightingColorFilter filter = new LightingColorFilter(0, ResTools.getColor("default_white"));
            this.deleteButton.setColorFilter(filter);
            // An 11 dp corner radius on the 22 dp badge draws a circle behind the icon.
            this.deleteButton.setBackgroundDrawable(CustomizedUiUtils.getRoundRectShapeDrawable(ResTools.dpToPxI(11.0f), ResTools.getColor("constant_black75")));
        }
    }

    /**
     * Brings the window's colours up to date with what it shows now (the send button greys once
     * the text is cleared); false leaves them as they are.
     */
    final void refresh(boolean recolor) {
        if (recolor) {
            onThemeChanged();
        }
    }

    @Override
    public final void notify(NotificationEvent notificationEvent) {
        // Null events are ignored; other events go to the base window first, and then a theme
        // change recolours the views.
        if (notificationEvent != null) {
            super.notify(notificationEvent);
            if (notificationEvent.id == NotificationIds.THEME_CHANGED) {
                onThemeChanged();
            }
        }
    }

    /**
     * Returns null on any exception or OutOfMemoryError, including an unreadable Uri or an image
     * that cannot be decoded.
     */
    final Bitmap decodeSampledBitmap(Uri uri) {
        Bitmap dst = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            BufferedInputStream is = new BufferedInputStream(getContext().getContentResolver().openInputStream(uri));
            // The first pass reads only the dimensions. It consumes the stream, so the stream is
            // reopened for the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            // Downsample large images by their pixel count
            int pixels = options.outWidth * options.outHeight;
            // The thresholds are 8192², 4096² and 2048² pixels. For example, 4000 x 3000 =
            // 12,000,000 is over 4,194,304 but not over 16,777,216, so it decodes at half size,
            // 2000 x 1500. At or below 2048² the default sample size of 1 is kept.
            if (pixels > 67108864) {
                options.inSampleSize = 8;
            } else if (pixels > 16777216) {
                options.inSampleSize = 4;
            } else if (pixels > 4194304) {
                options.inSampleSize = 2;
            }
            options.inDither = true;
            // RGB_565 uses 2 bytes per pixel and drops alpha.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inJustDecodeBounds = false;
            is.close();
            BufferedInputStream bis = new BufferedInputStream(getContext().getContentResolver().openInputStream(uri));
            Bitmap tempBitmap;
            try {
                tempBitmap = BitmapFactory.decodeStream(bis, null, options);
            } finally {
                bis.close();
            }
            // file: Uris use their path directly; other schemes are resolved to a file path first.
            int rotation = getExifRotation(uri.getScheme().equalsIgnoreCase("file") ? uri.getPath() : FileUtils.getRealPathFromURI(uri));
            Matrix m = new Matrix();
            m.postRotate((float) rotation);
            // The matrix applies the EXIF rotation, and filter true smooths the rotated pixels.
            dst = BitmapUtils.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(), tempBitmap.getHeight(), m, true);
        } catch (OutOfMemoryError e2) {
            ExceptionHandler.processFatalException(e2);
        } catch (Exception e3) {
            ExceptionHandler.processFatalException(e3);
        }
        return dst;
    }

    /**
     * Maps the EXIF Orientation tag to clockwise degrees: 3 gives 180, 6 gives 90 and 8 gives 270.
     * A value of 1, a missing tag, mirrored values and read errors all give 0.
     */
    private static int getExifRotation(String imgPath) {
        int degrees = 0;
        try {
            switch (new ExifInterface(imgPath).getAttributeInt("Orientation", 1)) {
                case 3:
                    degrees = 180;
                    break;
                case 6:
                    degrees = 90;
                    break;
                case 8:
                    degrees = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            ExceptionHandler.processFatalException(e);
        }
        return degrees;
    }
}
