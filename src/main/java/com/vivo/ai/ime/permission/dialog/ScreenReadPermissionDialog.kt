/*
 * Builds the screen-read consent dialog: a title containing the app name, inflated body text in
 * which the user agreement and privacy policy names become tappable links, and agree and disagree
 * buttons. Both buttons and the dismiss action share one report position and one callback.
 * pendingDismiss starts as true and tells the dismiss listener whether a button has already
 * handled the outcome. Every listener dismisses and then clears the companion's currentDialog.
 */
package com.vivo.ai.ime.permission.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.widget.TextView
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.permission.PermissionManager
import com.vivo.ai.ime.permission.R
import com.vivo.ai.ime.vcodeless.PluginAgent
import ui.dialog.BaseDialog

class ScreenReadPermissionDialog(
    context: Context, packageName: String,
    reportPosition: Int, callback: PermissionManager.PermissionRequestCallback) : BaseDialog(context, -2) {
    companion object {
        var currentDialog: Dialog? = null
    }
    /**
     * Each label is read from the context's strings the first time it is used and then cached.
     */
    val privacyPolicyLabel: Lazy<String> = lazy(
        ContextPrivacyPolicyNameProvider(context))

    val userAgreementLabel: Lazy<String> = lazy(
        ContextUserAgreementNameProvider(context))

    /**
     * This stays true until a button is clicked; while it is true, a dismissal is counted as a
     * disagree.
     */
    var pendingDismiss: Boolean = false

    init {
        pendingDismiss = true
        setTitle(context.getString(R.string.screen_read_dialog_title, context.getString(com.vivo.vinput.common_base.R.string.app_name)))
        val contentView = LayoutInflater.from(context).inflate(R.layout.screen_read_permission_dialog, null)
        this.setContentView(contentView)
        val contentTextView: TextView = contentView.findViewById(R.id.content_view)
        this.setPositiveButton(com.vivo.ai.ime.ui.R.string.dialog_agree, DialogButtonClickListener(this, reportPosition, callback, 0))
        this.setNegativeButton(com.vivo.ai.ime.ui.R.string.dialog_disagree, DisagreeClickListener(this, reportPosition, callback))
        val dismissListener =  ScreenReadDismissListener(this, reportPosition, callback)
        setDismissAction(dismissListener)
        highlightLinks(packageName)
        contentTextView.text = highlightLinks(packageName)
        // LinkMovementMethod lets taps reach the spans, and the transparent highlight hides the
        // colour shown on press.
        contentTextView.movementMethod = LinkMovementMethod.getInstance()
        contentTextView.highlightColor = Color.TRANSPARENT
    }

    /**
     * The text passed as packageName is the text being marked up. Only the first occurrence of
     * each label is linked, and a label that is not found gets no span. For example, with the text
     * "Read the Privacy Policy" and the label "Privacy Policy", indexOf returns 9 and the span
     * covers 9 to 23.
     */
    fun highlightLinks(packageName: String): SpannableString {
        val userAgreementName = userAgreementLabel.value
        val userAgreementNameIndex = packageName.indexOf(userAgreementName)
        val privacyPolicyName = privacyPolicyLabel.value
        val privacyPolicyNameIndex = packageName.indexOf(privacyPolicyName)
        val linkColor = SkinManager.getInstance().getSystemPrimaryColor(false)
        return SpannableString(packageName).apply {
            if (userAgreementNameIndex > -1) {
                setSpan(
                    UserPolicyLinkSpan(linkColor, this@ScreenReadPermissionDialog), userAgreementNameIndex,
                    userAgreementNameIndex + userAgreementLabel.value.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            if (privacyPolicyNameIndex > -1) {
                setSpan(
                    PrivacyPolicyLinkSpan(linkColor, this@ScreenReadPermissionDialog), privacyPolicyNameIndex,
                    privacyPolicyNameIndex + privacyPolicyLabel.value.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    /**
     * Sends the position and the result (1 from agree, 2 from disagree or an unhandled dismiss) to
     * PluginAgent.aop under 10312.
     */
    fun trackClick(position: Int, result: Int) {
        PluginAgent.aop(null, "10312", null, this, arrayOf<Any>(position, result))
    }

    interface ScreenReadDialogCallback {
        fun onDisagree()
        fun onAgree()
    }
}
