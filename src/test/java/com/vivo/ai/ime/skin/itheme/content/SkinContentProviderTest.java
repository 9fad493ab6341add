/*
 * Writes a command row into the skin content provider and reads it back through a query filtered
 * on the cmd column. The provider is attached to the test application by hand. The calling uid is
 * set to the app's own before any call is made. The query expects exactly one matching row,
 * carrying the subcmd and data that were inserted.
 */
package com.vivo.ai.ime.skin.itheme.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

@RunWith(RobolectricTestRunner.class)
public class SkinContentProviderTest {

    @Test
    public void aRequestWrittenByTheAppIsReadBack() {
        SkinContentProvider provider = new SkinContentProvider();
        // attachInfo runs onCreate with the test context, as the system does when it installs a
        // provider.
        provider.attachInfo(RuntimeEnvironment.getApplication(), null);
        ShadowBinder.setCallingUid(Process.myUid());
        Uri uri = Uri.parse("content://com.vivo.ai.ime.skin.provider/skin");

        ContentValues values = new ContentValues();
        values.put("cmd", "apply");
        values.put("subcmd", "theme");
        values.put("data", "{\"id\":\"9\"}");
        // insert must return a non-null uri for a row built from the cmd, subcmd and data columns.
        assertNotNull(provider.insert(uri, values));

        try (Cursor cursor = provider.query(uri, new String[]{"cmd", "subcmd", "data"}, "cmd = ?",
                new String[]{"apply"}, null)) {
            assertEquals(1, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            // Column indexes follow the projection order: 1 is subcmd and 2 is data.
            assertEquals("theme", cursor.getString(1));
            assertEquals("{\"id\":\"9\"}", cursor.getString(2));
        }
    }
}
