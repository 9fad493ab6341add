/*
 * Inflates a tip layout with confirm and cancel buttons into this view and wires those buttons to
 * handlers that receive this view. It also creates an AlertDialog, exposed through dialog. While
 * the view is attached to a window it listens for the system broadcast that closes dialogs, and it
 * dismisses the dialog when the reason is the home or recent-apps key.
 */
package com.vivo.ai.ime.setting.view.mechanicalskin

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.vivo.ai.ime.setting.R

import com.vivo.ai.ime.widget.dialog.AlertDialogBuilder
import com.vivo.ai.ime.util.Logger
import com.vivo.ai.ime.panel.skin.quit.QuitCancelListener
import com.vivo.ai.ime.panel.skin.quit.QuitConfirmListener

class MechanicalSkinQuitTipDialog(context: Context) : LinearLayout(context) {

    private lateinit var quitDialog: AlertDialog
    private lateinit var confirmView: TextView
    private lateinit var cancelView: TextView
    private var clickListener: View.OnClickListener? = null
    private lateinit var homeReceiver: BroadcastReceiver

    /** Told when the user confirms leaving. */
    interface ClickListener {
        fun onConfirm()
    }

    var listener: ClickListener? = null
    val dialog: AlertDialog
        get() = quitDialog

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.mechanical_skin_quit_tip_dialog, this)
        // This class never shows the dialog; it only dismisses it, through dismissQuitTip.
        quitDialog = AlertDialogBuilder(context).create()
        confirmView = view.findViewById<TextView>(R.id.mechanical_skin_quit_confirm)
        cancelView = view.findViewById<TextView>(R.id.mechanical_skin_quit_cancel)
        cancelView.setOnClickListener(QuitCancelListener(this))
        confirmView.setOnClickListener(QuitConfirmListener(this))
        homeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Dismiss the tip when the home or recent-apps key closes system dialogs
                if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS == intent.action) {
                    val reason = intent.getStringExtra("reason")
                    if (reason != null && (reason == "homekey" || reason == "recentapps")) {
                        Logger.info("SkinQuitTipDialog", "on Home dismiss")
                        dismissQuitTip()
                    }
                }
            }
        }
    }

    /**
     * Checking isShowing makes repeat calls, such as a second home press, do nothing.
     */
    fun dismissQuitTip() {
        if (quitDialog.isShowing) {
            quitDialog.dismiss()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered on attach and unregistered on detach, so home presses only dismiss the tip
        // while this view is in a window; the two calls must stay paired because unregistering a
        // receiver that isn't registered throws IllegalArgumentException.
        context.registerReceiver(homeReceiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
    }

    override fun onDetachedFromWindow() {
        context.unregisterReceiver(homeReceiver)
        super.onDetachedFromWindow()
    }

}
