package com.uc.infoflow.qiqu.business.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.uc.framework.resources.Theme;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.AccountServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A signed-in reader's new avatar: chosen from the album, cropped and saved, it is uploaded to the
 * account stand-in and drawn on the account page; 取消 on the crop window goes back to the account page.
 * An avatar that was under review at the app's last run and has passed it is taken at sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarJobTest {

    @Test
    public void cropCancelGoesBackAndASavedPictureBecomesTheAvatar() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the app's last run left an avatar upload under review, which it has passed since
        RuntimeEnvironment.getApplication().getSharedPreferences("account", Context.MODE_PRIVATE)
                .edit().putInt("avatar_audit_state", 2).commit();
        UserCentre centre = UserCentre.start();
        try {
            ByteArrayOutputStream reviewed = new ByteArrayOutputStream();
            Bitmap blue = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            blue.eraseColor(Color.BLUE);
            blue.compress(Bitmap.CompressFormat.PNG, 100, reviewed);
            centre.server.addAccount("reader", "secret").avatarPassedReview(AccountServer.TEST_USER_UID, reviewed.toByteArray());
            centre.signInWithPassword("reader", "secret");
            String uid = centre.waitForAccount().mUid;
            // the account, which holds no avatar yet, takes the audited one at sign-in
            centre.app.waitFor(() -> AccountManager2.loadAvatarThumbnail(uid) != null);
            List<Throwable> crashes = Collections.synchronizedList(new ArrayList<Throwable>());
            Thread.setDefaultUncaughtExceptionHandler((thread, crash) -> crashes.add(crash));
            centre.open();
            RunningApp.findText(centre.top(), "reader").performClick();
            centre.app.idle();
            AccountMgmtWindow page = (AccountMgmtWindow) centre.top();
            List<Object> shown = pictures(page.containerView.avatarView);

            // 取消 on the crop window goes back to the account page
            pickRedPicture(centre, page);
            assertTrue("the crop window is shown", centre.top() instanceof AccountMgmtAvatarCropWindow);
            centre.tap(centre.top(), R.string.account_mgmt_crop_image_cancel);
            centre.app.waitFor(() -> centre.top() == page);

            // saved and uploaded, the crop window closes and the account page shows it (without a
            // crash on any thread)
            pickRedPicture(centre, page);
            centre.tap(centre.top(), R.string.account_mgmt_crop_image_save);
            centre.app.waitFor(() -> AccountManager2.loadAvatarThumbnail(uid) != null
                    && !pictures(page.containerView.avatarView).equals(shown));
            centre.app.waitFor(() -> centre.top() == page);
            assertEquals("no crash", Collections.emptyList(), crashes);
            // drawn from the saved file (under native drawing too)
            android.widget.ImageView avatar = RunningApp.find(page.containerView.avatarView, android.widget.ImageView.class);
            Bitmap drawn = Bitmap.createBitmap(avatar.getWidth(), avatar.getHeight(), Bitmap.Config.ARGB_8888);
            avatar.draw(new android.graphics.Canvas(drawn));
            int middle = drawn.getPixel(avatar.getWidth() / 2, avatar.getHeight() / 2);
            assertTrue("the saved red picture is drawn (theme-tinted), not the default: " + Integer.toHexString(middle),
                    Color.red(middle) > 200 && Color.green(middle) < 100);
        } finally {
            centre.stop();
        }
    }

    /** Changes the avatar from the album, whose app hands back a red picture: the crop window opens. */
    static void pickRedPicture(UserCentre centre, AccountMgmtWindow page) throws Exception {
        centre.tap(page, R.string.account_mgmt_change_avatar);
        List<View> panels = RunningApp.floatingViews();
        centre.app.tap(panels.get(panels.size() - 1), Theme.getString(R.string.account_mgmt_avatar_select_by_album));
        File picture = new File(centre.app.activity.getCacheDir(), "red.png");
        Bitmap red = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity.IntentForResult pick = shadowOf(centre.app.activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(centre.app.activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        centre.app.idle();
    }

    /** The pictures the view's images show. */
    private static List<Object> pictures(View view) {
        List<android.widget.ImageView> images = new ArrayList<>();
        RunningApp.collect(view, android.widget.ImageView.class, images);
        List<Object> pictures = new ArrayList<>();
        for (android.widget.ImageView image : images) {
            pictures.add(image.getDrawable());
        }
        return pictures;
    }
}
