/*
 * Singleton that holds the contacts observer and the package receiver and reacts to both. A
 * contacts change runs as one executor task: it marks the contacts dictionary unloaded, reloads it
 * and then triggers the contacts upload. A package add or remove is posted to a main-looper
 * handler. The post replaces any pending message of the same kind, and the handler only logs the
 * package name.
 */
package com.vivo.ai.ime.operation.commonutil

import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.ContactsContract
import app.util2.LogUtil2
import com.vivo.ai.ime.operation.business_network.upload.logicmanager.ContactPersonUploader
import dict.DictHolder
import executor.TaskExecutor

/**
 * What WordModuleImpl registers for the contacts and installed-apps changes: a contacts change
 * reloads the contacts dictionary and uploads the contacts; an app added (message 0) or removed
 * (message 1) is handled on [handler] after a short delay.
 */
class ContactObserve private constructor() {
    /**
     * None of these three fields is set or used in this class.
     */
    var contentResolver: ContentResolver? = null
    var contactObserver: ContentObserver? = null
    var appInstalledReceiver: AppInstalledReceiver? = null

    val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Any what other than 0 is logged as removed.
            val action = if (msg.what == MSG_APP_ADDED) "added" else "removed"
            LogUtil2.logInfo(TAG, "app $action: ${msg.obj}")
        }
    }

    inner class ContactContentObserver(handler: Handler) : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean) {
            LogUtil2.logInfo(TAG, "contacts changed")
            TaskExecutor.instance.execute(Runnable {
                val contacts = DictHolder.contacts.value
                contacts.loaded = false
                contacts.load()
                ContactPersonUploader().upload()
            }, "ContactsDictLoader")
        }
    }

    class AppInstalledReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val what = when (intent.action) {
                Intent.ACTION_PACKAGE_ADDED -> MSG_APP_ADDED
                Intent.ACTION_PACKAGE_REMOVED -> MSG_APP_REMOVED
                else -> return
            }
            val handler = getInstance().handler
            // Removing the pending message of the same kind first collapses a burst: three
            // installs 200 ms apart log only the third package, one second after it.
            handler.removeMessages(what)
            // For a package: URI the scheme-specific part is the package name; an intent without
            // data gives a null obj.
            handler.sendMessageDelayed(handler.obtainMessage(what, intent.data?.schemeSpecificPart), 1000L)
        }
    }

    companion object {
        private const val TAG = "ContactObserve"
        private const val MSG_APP_ADDED = 0
        private const val MSG_APP_REMOVED = 1

        @JvmField
        val contactsUri: Uri = ContactsContract.Contacts.CONTENT_URI

        @get:JvmName("instanceValue")
        private val instance by lazy { ContactObserve() }

        @JvmStatic
        fun getInstance(): ContactObserve = instance
    }
}
