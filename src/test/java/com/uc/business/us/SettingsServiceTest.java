/*
 * Feeds UcParamService hand-built ItemChangeEvents, the form in which a settings item arrives. It
 * then checks the values, the listener callbacks and the stored item text. setUp clears the stored
 * item and re-inits the singleton, so each test starts from the bundled values. Listeners made by
 * recorder append "TYPE name=value" strings to mChanges, which the asserts search.
 */
package com.uc.business.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.uc.base.system.context.AppContextHolder;
import com.uc.business.model.ItemChangeEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Merge rules of the settings service (the update job is SettingsUpdateJobTest's): an item the
 * server removes reverts to the bundled values, and other items and malformed lines change nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsServiceTest {
    private UcParamService mService;
    private final List mChanges = new ArrayList();

    @Before
    public void setUp() {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication());
        // The service is a shared singleton. Deleting the stored data before init keeps one test's
        // merged values from carrying over into the next test.
        UsDataStore.deleteData(UcParamService.ITEM_NAME);
        mService = UcParamService.getInstance();
        mService.init();
    }

    private UcParamService.IUcParamChangeListener recorder() {
        return new UcParamService.IUcParamChangeListener() {
            @Override
            public boolean onUcParamChange(UcParamChangeType type, String name, String value) {
                mChanges.add(type + " " + name + "=" + value);
                return false;
            }
        };
    }

    private static ItemChangeEvent item(String name, String text, String version) throws Exception {
        // A null text stays null rather than becoming empty bytes, which is how the removal test
        // expresses a removed item. The last argument is 1 in every event here.
        return new ItemChangeEvent(name, text == null ? null : text.getBytes("UTF-8"), version, 1);
    }

    @Test
    public void removedItemRevertsToBundledValues() throws Exception {
        // Version "1" brings us_update_interval=30 plus a key the bundle lacks. The listeners are
        // added only afterwards, so just the removal's changes are recorded.
        mService.onUsItemChange(item("sl_uc_param", "us_update_interval=30\nserver_only=x\n", "1"));
        mService.addUcParamListener("us_update_interval", recorder());
        mService.addUcParamListener("server_only", recorder());

        // After the removal, the bundled 720 replaces 30 through an UPDATE, and server_only is
        // deleted because it has no bundled value. The fresh init then shows that 720 is also what
        // gets loaded again.
        mService.onUsItemChange(item("sl_uc_param", null, "00000000"));

        assertEquals("720", mService.getUcParam("us_update_interval"));
        assertNull(mService.getUcParam("server_only"));
        assertTrue(mChanges.contains("UPDATE us_update_interval=720"));
        assertTrue(mChanges.contains("DELETE server_only=null"));
        mService.init();
        assertEquals("720", mService.getUcParam("us_update_interval"));
    }

    @Test
    public void otherItemsAndMalformedLinesChangeNothing() throws Exception {
        mService.addUcParamListener("us_update_interval", recorder());
        // An item other than sl_uc_param is ignored even when it names a known key. In the second
        // event, a line without '=', a line with an empty key, and a line starting with '#' must
        // each change nothing. So the value stays 720, no listener fires, and the stored item
        // never gains the key.
        mService.onUsItemChange(item("bizcustom_configs", "us_update_interval=1\n", "1"));
        mService.onUsItemChange(item("sl_uc_param", "no equals sign\n=novalue\n# us_update_interval=2\n", "1"));

        assertEquals("720", mService.getUcParam("us_update_interval"));
        assertTrue(mChanges.isEmpty());
        assertFalse(UsDataStore.getInstance().getData(UcParamService.ITEM_NAME) != null
                && UsDataStore.getInstance().getData(UcParamService.ITEM_NAME).contains("us_update_interval"));
    }
}
