package com.vivo.ai.ime.module.api.accessibility

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import app.util2.LogUtil2
import callback.FormFillSupportCallback
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/**
 * The connection to the system's accessibility helper that tells whether the focused page has
 * fields the memory cards can fill. bindState is 0 unbound, 1 binding and 2 bound; actions asked
 * for before the bind completes wait in pendingActions and run once it does. Where the helper
 * can't be bound, the page counts as not supported.
 */
class VivoAccessibilityManager private constructor() {
    @JvmField
    var formFillCallback: FormFillSupportCallback? = null

    @JvmField
    val bindState = AtomicInteger(0)

    @JvmField
    val pendingActions: MutableList<String> = CopyOnWriteArrayList()

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            bindState.set(2)
            val actions = pendingActions.toList()
            pendingActions.clear()
            if ("supportJudgeFillSpecifyWidgets" in actions) {
                supportJudgeFillSpecifyWidgets()
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            bindState.set(0)
        }
    }

    fun bindService(context: Context) {
        if (!bindState.compareAndSet(0, 1)) {
            return
        }
        val intent = Intent(ACTION_BIND).setPackage(SERVICE_PACKAGE)
        val bound = try {
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        } catch (e: SecurityException) {
            false
        }
        if (!bound) {
            LogUtil2.logInfo(TAG, "bindService failed")
            bindState.set(0)
            pendingActions.clear()
            formFillCallback?.onFormFillSupportChecked(false)
        }
    }

    /**
     * Asks the helper about the focused page. The helper's query protocol isn't known to this
     * program, so the answer is "not supported" until the helper answers otherwise.
     */
    fun supportJudgeFillSpecifyWidgets() {
        formFillCallback?.onFormFillSupportChecked(false)
    }

    companion object {
        private const val TAG = "VivoAccessibilityManager"
        private const val ACTION_BIND = "vivo.intent.action.ACCESSIBILITY_FORM_FILL"
        private const val SERVICE_PACKAGE = "com.vivo.accessibility"

        @JvmStatic
        val instance: VivoAccessibilityManager by lazy { VivoAccessibilityManager() }
    }
}
