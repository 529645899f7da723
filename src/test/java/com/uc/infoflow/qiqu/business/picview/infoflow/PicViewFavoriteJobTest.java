/*
 * Checks that a favourite tapped in the picture gallery while signed out is kept: the tap switches
 * to the login window, and once the reader signs in with an account registered on the centre's
 * server, pic_1 is stored as a favourite.
 */
package com.uc.infoflow.qiqu.business.picview.infoflow;

import static org.junit.Assert.assertTrue;

import com.uc.infoflow.qiqu.business.account.UserCentre;
import com.uc.infoflow.qiqu.business.account.personal.PersonalLoginWindow;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteModel;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.webcontent.webwindow.FavoriteToolbarItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The gallery's favourite, tapped while signed out, asks for sign-in and is stored once the reader signs in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicViewFavoriteJobTest {

    @Test
    public void theFavouriteTappedSignedOutIsStoredAfterSignIn() throws Exception {
        UserCentre centre = UserCentre.start();
        try {
            // The account has to exist on the server before the sign-in below can succeed.
            centre.server.addAccount("reader", "secret");
            PicViewGalleryWindow window = PicViewGalleryJobTest.openGallery(centre.app);
            RunningApp.find(window, FavoriteToolbarItem.class).performClick();
            centre.app.idle();
            assertTrue("signed out, the favourite asks for sign-in",
                    centre.app.core().adManager.getCurrentWindow() instanceof PersonalLoginWindow);
            centre.signInOnLoginWindow("reader", "secret");
            // The favourite is stored only after sign-in completes, so it is polled rather than
            // checked once.
            centre.app.waitFor(() -> FavoriteModel.isFavorite("pic_1"));
        } finally {
            // Stopping the centre in the finally block also ends its app if an assertion fails.
            centre.stop();
        }
    }
}
