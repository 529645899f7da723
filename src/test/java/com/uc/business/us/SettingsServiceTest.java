package com.uc.business.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.uc.base.system.context.AppContextHolder;
import com.uc.business.ConfigHelper;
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
 * Job 1 of the services part: the bundled settings load, and a "sl_uc_param" item from the
 * settings server reaches the listeners that addUcParamListener registered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsServiceTest {
    private UcParamService mService;
    private final List mChanges = new ArrayList();

    @Before
    public void setUp() {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication());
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
        return new ItemChangeEvent(name, text == null ? null : text.getBytes("UTF-8"), version, 1);
    }

    @Test
    public void bundledSettingsLoadAndServerChangeReachesListeners() throws Exception {
        assertEquals("720", mService.getUcParam("us_update_interval"));
        assertEquals(720, ConfigHelper.getInt("us_update_interval"));
        assertEquals("", ConfigHelper.getString("no_such_param"));

        mService.addUcParamListener("qiqu_server_url", recorder());
        mService.onUsItemChange(item("sl_uc_param", "qiqu_server_url=http://127.0.0.1:8123/api/\nnew_key=1\n", "1"));

        assertEquals("[UPDATE qiqu_server_url=http://127.0.0.1:8123/api/]", mChanges.toString());
        assertEquals("http://127.0.0.1:8123/api/", mService.getUcParam("qiqu_server_url"));
        assertEquals("1", mService.getUcParam("new_key"));
        // kept on disk: a reload (as another process does) sees the server's values
        mService.init();
        assertEquals("http://127.0.0.1:8123/api/", mService.getUcParam("qiqu_server_url"));
    }

    @Test
    public void removedItemRevertsToBundledValues() throws Exception {
        mService.onUsItemChange(item("sl_uc_param", "us_update_interval=30\nserver_only=x\n", "1"));
        mService.addUcParamListener("us_update_interval", recorder());
        mService.addUcParamListener("server_only", recorder());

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
        mService.onUsItemChange(item("bizcustom_configs", "us_update_interval=1\n", "1"));
        mService.onUsItemChange(item("sl_uc_param", "no equals sign\n=novalue\n# us_update_interval=2\n", "1"));

        assertEquals("720", mService.getUcParam("us_update_interval"));
        assertTrue(mChanges.isEmpty());
        assertFalse(UsDataStore.getInstance().getData(UcParamService.ITEM_NAME) != null
                && UsDataStore.getInstance().getData(UcParamService.ITEM_NAME).contains("us_update_interval"));
    }
}
