/*
 * Lets other apps push contact names and switches into the input method through a content
 * provider, and check each caller with SignatureChecker.verify before insert, query, update or
 * delete do anything. Names inserted at v_contacts collect in an in-memory list. A key stored at
 * v_key, followed by complete=true at v_complete, hands a snapshot of that list to the engine on a
 * background task. v_version writes a number to MMKV that query reads back, v_isopen saves a
 * switch and toggles a word source in the engine, and delete on v_contacts empties the list and
 * clears the engine's copy.
 */
package com.vivo.ai.ime.operation.vcontacts

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.text.TextUtils
import com.vivo.ai.ime.engine.bean.ContactInfo
import com.vivo.ai.ime.engine.bean.WordInfo
import engine.result.CoreEngine
import engine.result.EngineCommand
import executor.TaskExecutor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools
import app.util2.LogUtil2
import security.SignatureChecker
import app.storage.MmkvStore

class ContactsContentProvider : ContentProvider() {
    /**
     * With -1 as the no-match code, an unknown URI matches none of the branches below, so insert,
     * query and delete ignore it.
     */
    val uriMatcher = UriMatcher(-1)
    private val CONTACTS_CODE = 1
    private val SIGN_CODE = 2
    private val VKEY_CODE = 3
    private val V_COMPLETE_CODE = 4
    private val V_SETTING_CODE = 5
    /**
     * Binder calls can arrive on different threads, so every add, copy and clear of this list is
     * done inside synchronized(contacts).
     */
    val contacts = ArrayList<String>()
    val columns = arrayOf("_id", "version_code")
    /**
     * Set by a v_key insert and needed (non-empty) before a v_complete insert can start a load;
     * the load callback clears it.
     */
    var vKey: String? = null

    override fun onCreate(): Boolean {
        // The authority is derived from the package, so package "a.b" answers at "a.b.v.contacts".
        // It must be set before the addURI calls that use it.
        LogTools.contactsAuthority = context!!.packageName + ".v.contacts"
        uriMatcher.addURI(LogTools.contactsAuthority, "v_contacts", CONTACTS_CODE)
        uriMatcher.addURI(LogTools.contactsAuthority, "v_version", SIGN_CODE)
        uriMatcher.addURI(LogTools.contactsAuthority, "v_key", VKEY_CODE)
        uriMatcher.addURI(LogTools.contactsAuthority, "v_complete", V_COMPLETE_CODE)
        uriMatcher.addURI(LogTools.contactsAuthority, "v_isopen", V_SETTING_CODE)
        return true
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        if (!SignatureChecker.verify(this)) {
            LogUtil2.logError("ContactsContentProvider", "insert: Invalid signature")
            return null
        }
        when (uriMatcher.match(uri)) {
            // Values without a "name" key are ignored, and duplicate names are kept as separate
            // entries.
            CONTACTS_CODE -> if (null != values && values.containsKey("name")) {
                synchronized(contacts) { contacts.add(values.getAsString("name")) }
            }
            VKEY_CODE -> if (null != values && values.containsKey("vkey")) {
                vKey = values.getAsString("vkey")
            }
            SIGN_CODE -> if (null != values && values.containsKey("version")) {
                // Stored under the same key that query reads for v_version.
                MmkvStore.instance.putLong("v_sie_key", values.getAsLong("version"))
            }
            V_COMPLETE_CODE -> if (null != values && values.containsKey("complete")) {
                val complete = values.getAsBoolean("complete")
                // A false flag or a missing key does nothing. The list is not emptied after a
                // load, so each later complete sends every name gathered so far.
                if (complete && !TextUtils.isEmpty(vKey)) {
                    LogUtil2.logInfo("ContactsContentProvider", "V_COMPLETE：" + complete + ",size=" + contacts.size)
                    // The key is copied here because onLoaded clears vKey after the engine load
                    // finishes, unless a newer vkey has been set meanwhile. A later complete
                    // therefore needs a fresh vkey.
                    val collectorID = vKey!!
                    val onLoaded = { if (vKey == collectorID) vKey = null }
                    // The snapshot is taken under the lock, so inserts or a delete that arrive
                    // while the engine is loading do not change what it receives.
                    val loaded = synchronized(contacts) { contacts.map { ContactInfo().apply { name = it } } }
                    // Loads the collected contacts on a background task, then runs the callback.
                    TaskExecutor.instance.execute(Runnable {
                        CoreEngine.instance.execute(EngineCommand.LOAD_V_CONTACTS, collectorID, ArrayList(loaded))
                        onLoaded()
                    }, "VContactsDictLoader")
                }
            }
            V_SETTING_CODE -> if (null != values && values.containsKey("open")) {
                val isOpen = values.getAsBoolean("open")
                LogUtil2.logInfo("ContactsContentProvider", "V open：$isOpen")
                // The switch is saved before the engine is told, so the stored value is in place
                // even if the engine call fails.
                MmkvStore.instance.putBoolean("v_message_setting", isOpen)
                CoreEngine.instance.execute(
                    EngineCommand.OPEN_OR_CLOSE_WORD,
                    WordInfo.WORD_SOURCE.V_MESSAGE_CONTACT.ordinal, isOpen
                )
            }
        }
        // insert never returns a row URI, whatever it stored.
        return null
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        if (!SignatureChecker.verify(this)) {
            LogUtil2.logError("ContactsContentProvider", "query: Invalid signature")
            return null
        }
        val match = uriMatcher.match(uri)
        // Only v_version is answered; every other URI returns null.
        if (match == SIGN_CODE) {
            // Reads 0 until a version has been inserted.
            val version = MmkvStore.instance.kv.getLong("v_sie_key", 0L)
            val matrixCursor = MatrixCursor(columns)
            matrixCursor.addRow(arrayOf<Any?>(1, version))
            return matrixCursor
        }
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        if (!SignatureChecker.verify(this)) {
            LogUtil2.logError("ContactsContentProvider", "update: Invalid signature")
            return 0
        }
        // A caller that passes the check still gets 0 and nothing changes.
        return 0
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        if (!SignatureChecker.verify(this)) {
            LogUtil2.logError("ContactsContentProvider", "delete: Invalid signature")
            return 0
        }
        // The list is cleared before the engine call. If that call throws, the error is only
        // logged, and delete still returns 0.
        if (uriMatcher.match(uri) == CONTACTS_CODE) {
            LogUtil2.logInfo("ContactsContentProvider", "delete CONTACTS_CODE clear")
            synchronized(contacts) { contacts.clear() }
            try {
                CoreEngine.instance.execute(EngineCommand.CLEAR_V_CONTACTS)
            } catch (e: Exception) {
                LogUtil2.logError("ContactsContentProvider", "delete Exception:" + e.message)
            }
        }
        return 0
    }
}
