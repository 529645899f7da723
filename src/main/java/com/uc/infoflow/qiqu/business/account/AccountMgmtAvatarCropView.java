/*
 * View for cropping an image into an avatar. decodeBitmap reads the source image twice, once for
 * its size and once for its pixels, then turns it upright using the EXIF angle from
 * getExifRotation. The view holds a CropImageView and two buttons. On confirm, the clipped image
 * is saved as JPEG to outputPath and the path goes to the crop listener; cancel just notifies the
 * listener. onThemeChange recolours the child views, so every one of them must already be assigned
 * when it is called.
 */
package com.uc.infoflow.qiqu.business.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.file.FileUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CropImageView;
import com.uc.framework.ui.widget.Button;
import com.uc.framework.ui.widget.RotateView;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.util.BitmapUtils;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

public final class AccountMgmtAvatarCropView extends RelativeLayout implements View.OnClickListener {
    AccountMgmtAvatarCropWindow.IAccountMgmtAvatarCropListener cropListener;
    CropImageView cropImageView;
    Button cancelButton;
    LinearLayout buttonBar;
    Button confirmButton;
    int defaultButtonHeight;
    RotateView progressView;
    /**
     * Format for the saved crop. onClick writes it at quality 100, the highest value
     * Bitmap.compress accepts.
     */
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    Context mContext;
    Bitmap mBitmap;
    int buttonHeight;
    ImageView overlayView;
    String outputPath;
    RelativeLayout progressContainer;
    TextView progressText;
    Uri sourceUri;

    public AccountMgmtAvatarCropView(Context context) {
        super(context);
        this.mContext = context;
        // Both heights start from the same dimension; only buttonHeight is read by
        // createButtonParams, at call time.
        this.buttonHeight = ResTools.getDimenInt(R.dimen.dialog_block_button_height);
        this.defaultButtonHeight = this.buttonHeight;
    }

    /**
     * Square spinner params sized by one dimension, pinned to the parent's left edge (rule 9,
     * ALIGN_PARENT_LEFT) and centred vertically (rule 15, CENTER_VERTICAL).
     */
    static LayoutParams createProgressBarParams() {
        int dimenInt = ResTools.getDimenInt(R.dimen.account_mgmt_crop_image_progress_bar_size);
        LayoutParams layoutParams = new LayoutParams(dimenInt, dimenInt);
        layoutParams.addRule(9);
        layoutParams.addRule(15);
        return layoutParams;
    }

    /**
     * Wrap-content text (-2) placed right of the sibling with id 2 (rule 1, RIGHT_OF) and centred
     * in the parent (rule 13), shifted by a left margin.
     */
    static LayoutParams createProgressTextParams() {
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        layoutParams.leftMargin = ResTools.getDimenInt(R.dimen.account_mgmt_crop_image_progress_text_left_margin);
        layoutParams.addRule(13);
        layoutParams.addRule(1, 2);
        return layoutParams;
    }

    /**
     * Full-width (-1) divider placed above the sibling with id 4 (rule 2, ABOVE), inset by left
     * and right margins.
     */
    static LayoutParams createDividerParams() {
        LayoutParams layoutParams = new LayoutParams(-1, ResTools.getDimenInt(R.dimen.account_mgmt_crop_image_divider_height));
        layoutParams.leftMargin = ResTools.getDimenInt(R.dimen.account_mgmt_crop_image_divider_left_margin);
        layoutParams.rightMargin = ResTools.getDimenInt(R.dimen.account_mgmt_crop_image_divider_right_margin);
        layoutParams.addRule(2, 4);
        return layoutParams;
    }

    /**
     * Fills the parent with weight 1 and centre gravity (17), so views given these params in a
     * LinearLayout share its space evenly.
     */
    static LinearLayout.LayoutParams createButtonBarParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.gravity = 17;
        layoutParams.weight = 1.0f;
        return layoutParams;
    }

    /**
     * Each button with these params gets weight 1, so buttons in one LinearLayout split its space
     * evenly; height is buttonHeight as it stands when this runs.
     */
    final LinearLayout.LayoutParams createButtonParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, this.buttonHeight);
        layoutParams.weight = 1.0f;
        layoutParams.setMargins(0, 0, 0, 0);
        return layoutParams;
    }

    /**
     * The id set here picks the onClick branch: 0 cancels, 1 confirms, and any other id is
     * ignored.
     */
    final Button createButton(CharSequence charSequence, int i) {
        Button button = new Button(this.mContext, false);
        button.setBackgroundSelector("account_mgmt_crop_image_button_bg_selector.xml");
        button.setOnClickListener(this);
        button.setId(i);
        button.setText(charSequence);
        return button;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case 0:
                if (this.cropListener != null) {
                    this.cropListener.onCropCanceled();
                    return;
                }
                return;
            case 1:
                // The steps run in order: clip, create the file at outputPath, open a stream
                // through the content resolver, compress, close. The file is therefore complete
                // before the listener receives its path.
                Bitmap clipImage = this.cropImageView.getClipImage();
                Uri fromFile = Uri.fromFile(FileUtils.createNewFile(this.outputPath));
                OutputStream outputStream = null;
                try {
                    outputStream = this.mContext.getContentResolver().openOutputStream(fromFile);
                } catch (FileNotFoundException e) {
                    ExceptionHandler.processFatalException(e);
                }
                // A null clip or a stream that failed to open skips the write; the listener is
                // still given the path afterwards.
                if (!(clipImage == null || outputStream == null)) {
                    clipImage.compress(this.compressFormat, 100, outputStream);
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        ExceptionHandler.processFatalException(e);
                    }
                }
                if (this.cropListener != null) {
                    this.cropListener.onCropCompleted(this.outputPath);
                    return;
                }
                return;
            default:
                return;
        }
    }

    final Bitmap decodeBitmap(Uri uri) {
        Bitmap bitmap;
        try {
            BufferedInputStream boundsStream = new BufferedInputStream(this.mContext.getContentResolver().openInputStream(uri));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and returns
            // no pixels. It consumes the stream, so a second stream is opened for the real decode.
            BitmapFactory.decodeStream(boundsStream, null, options);
            // Downsample very large images to limit memory use.
            int pixelCount = options.outWidth * options.outHeight;
            // The thresholds are 8192², 4096² and 2048² pixels. A 3000x2000 image (6,000,000
            // pixels) passes 2048² only, so it decodes at half size, 1500x1000. Anything up to
            // 2048x2048 stays full size.
            if (pixelCount > 67108864) {
                options.inSampleSize = 8;
            } else if (pixelCount > 16777216) {
                options.inSampleSize = 4;
            } else if (pixelCount > 4194304) {
                options.inSampleSize = 2;
            }
            options.inDither = true;
            // RGB_565 stores 2 bytes per pixel with no alpha, half of ARGB_8888; dithering softens
            // the reduced colour depth.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inJustDecodeBounds = false;
            boundsStream.close();
            BufferedInputStream pixelStream = new BufferedInputStream(this.mContext.getContentResolver().openInputStream(uri));
            Bitmap decoded;
            try {
                decoded = BitmapFactory.decodeStream(pixelStream, null, options);
            } finally {
                pixelStream.close();
            }
            // EXIF is read from a file path. A file URI gives its path directly, and any other
            // scheme goes through FileUtils.getRealPathFromURI.
            String path = uri.getScheme().equalsIgnoreCase("file") ? uri.getPath() : FileUtils.getRealPathFromURI(uri);
            int rotation = getExifRotation(path);
            Matrix matrix = new Matrix();
            matrix.postRotate((float) rotation);
            // A 90 or 270 degree matrix swaps the sides, so 1500x1000 becomes 1000x1500; at 0
            // degrees the image keeps its decoded size.
            bitmap = BitmapUtils.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            ExceptionHandler.processFatalException(e);
            bitmap = null;
        } catch (Exception e) {
            ExceptionHandler.processFatalException(e);
            bitmap = null;
        }
        return bitmap;
    }

    public final void onThemeChange() {
        setBackgroundColor(ResTools.getColor("default_grayblue"));
        this.confirmButton.onThemeChange();
        this.cancelButton.onThemeChange();
        this.cancelButton.setTextColor(ResTools.getColor("default_white"));
        this.confirmButton.setTextColor(ResTools.getColor("constant_yellow"));
        // Colour 0 is fully transparent, so the crop area and progress container show the
        // background set above.
        this.cropImageView.setBackgroundColor(0);
        this.progressContainer.setBackgroundColor(0);
        this.progressView.loadResources();
        this.progressText.setTextSize(0, ResTools.getDimenFloat(R.dimen.account_mgmt_crop_image_progress_text_size));
        this.overlayView.setBackgroundColor(ResTools.getColor("constant_white50"));
    }

    /**
     * Maps the EXIF Orientation tag to degrees: 3 (ROTATE_180) gives 180, 6 (ROTATE_90) gives 90,
     * 8 (ROTATE_270) gives 270. A missing tag reads as 1 and, like every other value including the
     * mirrored ones, gives 0; an IOException also gives 0.
     */
    private static int getExifRotation(String path) {
        int i = 0;
        try {
            switch (new ExifInterface(path).getAttributeInt("Orientation", 1)) {
                case 3:
                    i = 180;
                    break;
                case 6:
                    i = 90;
                    break;
                case 8:
                    i = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            ExceptionHandler.processFatalException(e);
        }
        return i;
    }
}
