/*
 * Opens a new DbConnection over one ColumnTable before each test, waiting up to
 * RunningApp.WAIT_MILLIS for the work thread to set its database, and closes that database
 * afterwards. Each test builds a DatabaseHelper over the connection and table with an executor.
 * Three tests pass Runnable::run, so their tasks run on the test thread. One passes a
 * single-thread executor and waits for it to terminate. Rows are Article2 objects made by the
 * article helper. The tests cover insert, query, replace, update and delete; list insert; async
 * tasks; the created spare columns; and the check on query arguments.
 */
package com.uc.framework.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.uc.base.system.context.AppContextHolder;
import com.uc.infoflow.qiqu.business.wemedia.bean.Article2;
import com.uc.infoflow.qiqu.business.wemedia.bean.store.ColumnTable;
import com.uc.infoflow.qiqu.main.RunningApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Rules of the tables declared by ColumnDefs (the wemedia column table), opened through
 * DbConnection and served by DatabaseHelper (the wemedia jobs store and read their tables from the
 * app's start): a primary key replaces its row, updates and deletes by column, async tasks on the
 * dao executor, the spare columns and the checked query arguments.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class DatabaseTablesTest {
    /**
     * Set in openDatabase. Its database field stays null until the open finishes on the work
     * thread.
     */
    private DbConnection mConnection;
    /**
     * One table instance shared by the connection and every helper in a test, so both use the same
     * table name and columns.
     */
    private final ColumnTable mTable = new ColumnTable();

    @Before
    public void openDatabase() throws Exception {
        // Registers the test application as the app context before any connection is made.
        AppContextHolder.initialize(RuntimeEnvironment.getApplication());
        mConnection = new DbConnection();
        // Returns before the database is ready, so the loop below polls for it.
        mConnection.openDb(new ArrayList(Collections.singletonList(mTable)), "database_tables_test", 1);
        long deadline = System.currentTimeMillis() + RunningApp.WAIT_MILLIS;
        // Polls every 20 ms. Once WAIT_MILLIS have passed the loop stops, and the assertion
        // reports that the database never opened.
        while (mConnection.database == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertNotNull("the database opens on the work thread", mConnection.database);
    }

    @After
    public void closeDatabase() {
        // Guarded because a failed open leaves database null, and calling close on null would
        // throw.
        if (mConnection.database != null) {
            mConnection.database.close();
        }
    }

    private static Article2 article(String wmId, String colId, String objectId, String title, long pos) {
        Article2 a = new Article2();
        a.wmId = wmId;
        a.colId = colId;
        a.objectId = objectId;
        a.articleTitle = title;
        a.pos = pos;
        return a;
    }

    @Test
    public void rowsAreStoredQueriedUpdatedAndDeletedByTheirColumns() {
        // Runnable::run as the executor makes every task run inline on the test thread.
        DatabaseHelper dao = new DatabaseHelper(mConnection, mTable, Runnable::run, null);
        assertTrue(dao.insert(article("wm1", "c1", "o1", "first", 3)));
        assertTrue(dao.insert(article("wm1", "c1", "o2", "second", 4)));
        assertTrue(dao.insert(article("wm2", "c9", "o3", "other", 5)));

        // One column with one key and no extra clause returns the two wm1 rows; the first is the
        // pos 3 row.
        List rows = dao.query(new ColumnDef[] {ColumnTable.wmId}, new String[] {"wm1"}, null, null);
        assertEquals(2, rows.size());
        Article2 first = (Article2) rows.get(0);
        assertEquals("wm1", first.wmId);
        assertEquals(3L, first.pos);
        // The fourth argument adds an ordering. With pos values 3 and 4, the descending sort puts
        // 4 first.
        List sorted = dao.query(new ColumnDef[] {ColumnTable.wmId}, new String[] {"wm1"}, null, "ORDER BY pos DESC");
        assertEquals(4L, ((Article2) sorted.get(0)).pos);

        // The same primary key replaces the row instead of adding one.
        assertTrue(dao.insert(article("wm1", "c1", "o1", "first again", 7)));
        // Three rows, not four: the o1 row under wm1 and c1 was overwritten.
        assertEquals(3, dao.queryAll().size());

        // The trailing values wm1, c1 and o2 pick the row, and only articleTitle is changed.
        assertTrue(dao.update(new ColumnDef[] {ColumnTable.articleTitle}, new String[] {"renamed"},
                "wm1", "c1", "o2"));
        Article2 renamed = (Article2) dao.query(new ColumnDef[] {ColumnTable.objectId},
                new String[] {"o2"}, null, null).get(0);
        assertEquals("renamed", renamed.articleTitle);

        // Removes both wm1 rows and keeps the wm2 row at pos 5.
        assertTrue(dao.deleteWhere(ColumnTable.wmId, new String[] {"wm1"}));
        assertEquals(1, dao.queryAll().size());
        // The third array gives the comparison for each column, here pos > 4, which matches the
        // remaining row at pos 5.
        assertTrue(dao.deleteRows(new ColumnDef[] {ColumnTable.pos}, new String[] {"4"}, new String[] {">"}));
        // An empty table may come back as null or as an empty list, so both are accepted.
        assertTrue(dao.queryAll() == null || dao.queryAll().isEmpty());
    }

    @Test
    public void aListStoresAMissingTitleAsNoTitle() {
        DatabaseHelper dao = new DatabaseHelper(mConnection, mTable, Runnable::run, null);
        List list = new ArrayList();
        list.add(article("wm1", "c1", "o1", "first", 3));
        list.add(article("wm1", "c1", "o2", null, 4));
        // The second article has a null title, and reading it back must still give null.
        dao.insertList(list);
        Article2 second = (Article2) dao.query(new ColumnDef[] {ColumnTable.objectId},
                new String[] {"o2"}, null, null).get(0);
        assertNull(second.articleTitle);
    }

    @Test
    public void asyncTasksRunOnTheDaoExecutorAndReportToTheObserver() throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        // A single-thread executor runs tasks in submission order, so the query sees the insert
        // and runs before the delete.
        DatabaseHelper dao = new DatabaseHelper(mConnection, mTable, worker, null);
        dao.insertAsync(article("wm3", "c3", "o5", "async", 1));
        final AtomicReference<Object> result = new AtomicReference<Object>();
        dao.queryAsync(new ColumnDef[] {ColumnTable.wmId}, new String[] {"wm3"}, new DaoObserver() {
            @Override
            public void onResult(Object r) {
                result.set(r);
            }
        });
        dao.deleteRowsAsync(new ColumnDef[] {ColumnTable.wmId}, new String[] {"wm3"}, null);
        // shutdown lets queued tasks finish, and awaitTermination makes sure all three have run
        // before the result is read.
        worker.shutdown();
        assertTrue(worker.awaitTermination(RunningApp.WAIT_MILLIS, TimeUnit.MILLISECONDS));
        List rows = (List) result.get();
        assertEquals(1, rows.size());
        assertEquals("async", ((Article2) rows.get(0)).articleTitle);
        // The synchronous query after the async delete finds no wm3 row and returns null.
        assertNull(dao.query(new ColumnDef[] {ColumnTable.wmId}, new String[] {"wm3"}, null, null));
    }

    @Test
    public void createdTablesHoldTheSpareColumnsAndQueryArgumentsAreChecked() {
        DatabaseHelper dao = new DatabaseHelper(mConnection, mTable, Runnable::run, null);
        // ext4Column from TableConfig is one of the spare columns, looked up in the created table.
        assertTrue(DatabaseHelper.columnExists(mConnection.database, mTable.getTableName(), TableConfig.ext4Column));
        try {
            // Two columns with only one key must throw, with the exact message checked below.
            dao.query(new ColumnDef[] {ColumnTable.wmId, ColumnTable.colId}, new String[] {"only one"}, null, null);
            fail("mismatched columns and keys must be refused");
        } catch (RuntimeException expected) {
            assertEquals("Property and key length is error", expected.getMessage());
        }
    }
}
