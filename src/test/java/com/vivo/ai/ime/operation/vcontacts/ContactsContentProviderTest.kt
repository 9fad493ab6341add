/*
 * Checks ContactsContentProvider's paths under the package's .v.contacts authority. v_version
 * stores a version that a query returns in column 1, and v_key yields no cursor. Names inserted on
 * v_contacts are collected in order into contacts, and a delete there empties them.
 */
package com.vivo.ai.ime.operation.vcontacts

import android.content.ContentValues
import android.net.Uri
import app.storage.MmkvStore
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContactsContentProviderTest {
    @Test
    fun versionIsStoredAndContactsCollected() {
        MmkvStore.instance = MmkvStore(MMKV.mmkvWithID("contacts-test"))
        val provider = Robolectric.buildContentProvider(ContactsContentProvider::class.java).create().get()
        val base = "content://" + provider.context!!.packageName + ".v.contacts/"
        provider.insert(Uri.parse(base + "v_version"), ContentValues().apply { put("version", 7L) })
        // use closes the cursor once the check is done.
        provider.query(Uri.parse(base + "v_version"), null, null, null, null)!!.use {
            it.moveToFirst()
            assertEquals(7L, it.getLong(1))
        }
        // Querying v_key returns null, not an empty cursor.
        assertNull(provider.query(Uri.parse(base + "v_key"), null, null, null, null))
        provider.insert(Uri.parse(base + "v_contacts"), ContentValues().apply { put("name", "Li Lei") })
        provider.insert(Uri.parse(base + "v_contacts"), ContentValues().apply { put("name", "Han Meimei") })
        assertEquals(listOf("Li Lei", "Han Meimei"), provider.contacts)
        provider.delete(Uri.parse(base + "v_contacts"), null, null)
        // The delete ignores its selection and clears every collected name.
        assertEquals(0, provider.contacts.size)
    }
}
