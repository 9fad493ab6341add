/*
 * Checks that dispatchResult completes a pending permission request only for its matching request
 * code, then clears it and stores the refusal in preferences.
 */
package lib.app.base.core.permission.request

import android.app.Activity
import android.content.pm.PackageManager
import app.storage.MmkvStore
import com.tencent.mmkv.MMKV
import ime.core.app.base.prefs.PrefsHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PermissionRequestorTest {
    @Test
    fun onlyTheAnswerToThePendingCodeCompletesItAndARefusalIsKept() {
        // A separate MMKV store is installed before the requestor runs, so what it stores lands
        // there.
        MmkvStore.instance = MmkvStore(MMKV.mmkvWithID("permission-test"))
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val permission = "android.permission.READ_CONTACTS"
        val requestor = PermissionRequestor.get()
        var completed = 0
        // The pending request waits on code 7, and its callback counts completions.
        requestor.pendingRequest = PermissionRequestor.PendingRequest(activity, 7, 0L) { completed++ }

        // Code 6 does not match 7, so the request stays pending and the count stays 0.
        requestor.dispatchResult(activity, 6, arrayOf(permission), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(0, completed)
        requestor.dispatchResult(activity, 7, arrayOf(permission), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(1, completed)
        assertNull(requestor.pendingRequest)
        // The key is "DialogStatus-android.permission.READ_CONTACTS", and the refusal left 2
        // there.
        assertEquals(2, PrefsHolder.getInt("DialogStatus-$permission", 0))
    }
}
