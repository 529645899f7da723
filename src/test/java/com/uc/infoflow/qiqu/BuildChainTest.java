package com.uc.infoflow.qiqu;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The build job: aapt's R and resource package reach the app under Robolectric. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildChainTest {

    @Test
    public void generatedRResolvesTheAppsOwnResources() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.uc.infoflow.qiqu", app.getPackageName());
        assertEquals(app.getString(R.string.app_name), app.getResources().getText(R.string.app_name).toString());
        assertEquals("app_name", app.getResources().getResourceEntryName(R.string.app_name));
    }
}
