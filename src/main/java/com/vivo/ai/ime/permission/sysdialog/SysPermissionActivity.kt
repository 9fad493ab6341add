package com.vivo.ai.ime.permission.sysdialog

import android.app.Activity
import app.dispatch3.ActionRunnable
import lib.app.base.core.permission.request.PermissionRequestor

/**
 * A see-through activity that asks the system for the permissions in its intent
 * ("requested_permissions", "request_code") for a caller that is no activity (the keyboard),
 * hands the answer to the pending request and closes.
 */
class SysPermissionActivity : Activity() {
    /** The code of the request made, null until one is made. */
    var pendingRequestCode: Int? = null

    override fun onStart() {
        super.onStart()
        ActionRunnable(REQUEST_ACTION, this).run()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionRequestor.get().dispatchResult(this, requestCode, permissions, grantResults)
        finish()
    }

    private companion object {
        /** ActionRunnable's action (its default) that requests the intent's permissions. */
        const val REQUEST_ACTION = -1
    }
}
