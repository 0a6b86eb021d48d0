/*
 * Robolectric tests that drive DeviceProvider only through the application's ContentResolver and
 * the Constants URIs. The bind-device table takes inserts, MAC-filtered reads and updates, and
 * marks a row deleted by setting the isDelete flag rather than removing it. Each model's detail
 * rows live in a table of their own. A URI the provider does not match gives a null cursor on
 * query, while insert and delete on it act on the bind-device table.
 */
package com.mivotec.purpods.ContentProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.mivotec.purpods.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device store, reached through the manifest's provider and the app's own content URIs. */
@RunWith(RobolectricTestRunner.class)
public class DeviceProviderTest {
    /**
     * One fixed MAC keys every insert, query, update and delete in these tests.
     */
    private static final String MAC = "74:A3:4A:00:00:01";
    private ContentResolver resolver;

    @Before
    public void setUp() {
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Selects by MAC alone, so it also returns rows whose isDelete is "1". The caller closes the
     * cursor.
     */
    private Cursor bound(String mac) {
        return resolver.query(Constants.BIND_DEVICE_URI, null, DeviceProvider.MAC + "=?", new String[]{mac}, null);
    }

    @Test
    public void boundDeviceIsInsertedReadUpdatedAndMarkedDeleted() {
        ContentValues values = new ContentValues();
        values.put(DeviceProvider.NAME, "PurPods TW100");
        values.put(DeviceProvider.MODEL, "TW100");
        values.put(DeviceProvider.PID, 0xEA01);
        values.put(DeviceProvider.VID, 0x5A4D);
        values.put(DeviceProvider.MAC, MAC);
        values.put(DeviceProvider.LAST_TIME, 1000L);
        values.put(DeviceProvider.IS_DELETE, "0");
        // The insert returns the table URI itself, not a row URI with an id appended, and the test
        // asserts exactly that.
        assertEquals(Constants.BIND_DEVICE_URI, resolver.insert(Constants.BIND_DEVICE_URI, values));

        try (Cursor c = bound(MAC)) {
            assertTrue(c.moveToFirst());
            assertEquals("PurPods TW100", c.getString(c.getColumnIndexOrThrow(DeviceProvider.NAME)));
            assertEquals(0xEA01, c.getInt(c.getColumnIndexOrThrow(DeviceProvider.PID)));
        }

        ContentValues rename = new ContentValues();
        rename.put(DeviceProvider.NAME, "My buds");
        // Update returns the number of rows changed: 1 here, since only one row carries this MAC.
        assertEquals(1, resolver.update(Constants.BIND_DEVICE_URI, rename, DeviceProvider.MAC + "=?", new String[]{MAC}));
        ContentValues delete = new ContentValues();
        delete.put(DeviceProvider.IS_DELETE, "1");
        // Deleting a bound device is an update of isDelete to "1", so the row and its new name
        // stay in the table.
        resolver.update(Constants.BIND_DEVICE_URI, delete, DeviceProvider.MAC + "=?", new String[]{MAC});

        // The not-deleted filter now finds nothing, while bound() below still finds the renamed
        // row. That pairing is what shows the delete is only a flag.
        try (Cursor c = resolver.query(Constants.BIND_DEVICE_URI, null,
                DeviceProvider.IS_DELETE + "!=?", new String[]{"1"}, null)) {
            assertEquals(0, c.getCount());
        }
        try (Cursor c = bound(MAC)) {
            assertTrue(c.moveToFirst());
            assertEquals("My buds", c.getString(c.getColumnIndexOrThrow(DeviceProvider.NAME)));
        }
    }

    @Test
    public void detailRowIsKeptInItsModelTable() {
        ContentValues values = new ContentValues();
        values.put(DeviceProvider.MAC, MAC);
        values.put(DeviceProvider.ANC, 2);
        values.put(DeviceProvider.ANC_TURBO, 1);
        // The ANC values are stored in the TW100 detail table only.
        resolver.insert(Constants.TW100_DETAIL_URI, values);

        try (Cursor c = resolver.query(Constants.TW100_DETAIL_URI, null, DeviceProvider.MAC + "=?", new String[]{MAC}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(2, c.getInt(c.getColumnIndexOrThrow(DeviceProvider.ANC)));
        }
        // The same MAC gives no row in the TW101 table, so detail rows are kept per model.
        try (Cursor c = resolver.query(Constants.TW101_DETAIL_URI, null, DeviceProvider.MAC + "=?", new String[]{MAC}, null)) {
            assertEquals(0, c.getCount());
        }
        // On a detail table, delete really removes the row and reports a count of 1.
        assertEquals(1, resolver.delete(Constants.TW100_DETAIL_URI, DeviceProvider.MAC + "=?", new String[]{MAC}));
    }

    @Test
    public void unknownUriQueriesNothingAndWritesFallBackToBindDevice() {
        Uri unknown = Uri.parse("content://" + DeviceProvider.AUTHORITY + "/nothing");
        // An unmatched path gives a null cursor rather than an empty one. getType also gives null,
        // even for the known bind-device URI.
        assertNull(resolver.query(unknown, null, null, null, null));
        assertNull(resolver.getType(Constants.BIND_DEVICE_URI));

        ContentValues values = new ContentValues();
        values.put(DeviceProvider.NAME, "fallback");
        values.put(DeviceProvider.MAC, MAC);
        // The unmatched insert lands in the bind-device table, as bound() finds one row. The
        // delete on the same unknown URI then removes it there.
        resolver.insert(unknown, values);
        try (Cursor c = bound(MAC)) {
            assertEquals(1, c.getCount());
        }
        assertEquals(1, resolver.delete(unknown, DeviceProvider.MAC + "=?", new String[]{MAC}));
    }
}
