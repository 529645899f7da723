/*
 * Checks two persistence paths. A DataBatch of DataItem strings is saved through DataService's
 * static save and read back with load, each keyed by a namespace and a name. A load of a name
 * never saved must throw DataService.QuakeException. A Favorite message is serialized with
 * toByteArray and read back with parseFrom. Each test runs after setUp has given AppContextHolder
 * the Robolectric application.
 */
package com.uc.base.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.uc.base.common.bean.DataBatch;
import com.uc.base.common.bean.DataItem;
import com.uc.base.system.context.AppContextHolder;
import com.uc.browser.DataService;
import com.uc.infoflow.qiqu.business.favorite.cloudsync.proto.Favorite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's data layer: a bean saved through DataService comes back field for field through the
 * bean parser, and a protobuf message written by Message is read back by the protobuf parser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BeanStoreTest {

    @Before
    public void setUp() {
        // Runs before each test, so every test sees the holder already set to the Robolectric
        // application.
        AppContextHolder.initialize(RuntimeEnvironment.getApplication());
    }

    private static DataItem item(String text) {
        DataItem item = new DataItem();
        item.string = text;
        return item;
    }

    @Test
    public void beanSavedThroughDataServiceLoadsBack() throws Exception {
        DataBatch batch = new DataBatch();
        batch.strings.add(item("first"));
        // The empty string sits between two non-empty ones, so an empty field that was framed
        // wrongly would shift the third item's text and fail its assertion.
        batch.strings.add(item(""));
        // Non-ASCII text checks that the string's characters survive the save and the load.
        batch.strings.add(item("第三"));

        assertEquals(true, DataService.save("core_test", "batch", batch));
        // The result is cast because load's declared type is not DataBatch; the class argument
        // names the bean to build.
        DataBatch loaded = (DataBatch) DataService.load("core_test", "batch", DataBatch.class);

        assertEquals(3, loaded.strings.size());
        assertEquals("first", ((DataItem) loaded.strings.get(0)).string);
        assertEquals("", ((DataItem) loaded.strings.get(1)).string);
        assertEquals("第三", ((DataItem) loaded.strings.get(2)).string);
    }

    @Test
    public void loadingAMissingBeanFails() {
        try {
            DataService.load("core_test", "never_saved", DataBatch.class);
            // Reached only if load returns normally, which this test counts as a failure.
            fail("expected QuakeException");
        } catch (DataService.QuakeException e) {
            assertEquals("load fail", e.getMessage());
        }
    }

    @Test
    public void protobufMessageRoundTrips() {
        Favorite favorite = new Favorite();
        favorite.addTime = 1700000000123L;
        favorite.favId = "fav-1".getBytes();
        favorite.content = new byte[]{1, 2, 3, (byte) 0xFF};
        // A negative type and a 0xFF byte check that signed values survive the wire form.
        favorite.type = -2;
        byte[] wire = favorite.toByteArray();

        Favorite parsed = new Favorite();
        // parseFrom's boolean result must be true for the parse to count.
        assertEquals(true, parsed.parseFrom(wire));
        assertEquals(1700000000123L, parsed.addTime);
        assertArrayEquals("fav-1".getBytes(), parsed.favId);
        assertArrayEquals(new byte[]{1, 2, 3, (byte) 0xFF}, parsed.content);
        assertEquals(-2, parsed.type);
    }
}
