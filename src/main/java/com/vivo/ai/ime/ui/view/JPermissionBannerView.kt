package com.vivo.ai.ime.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * The banner over the tool box that asks for a permission; its close control reports to the
 * listener that the tool box sets.
 */
class JPermissionBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var closeListener: View.OnClickListener? = null

    private var openListener: View.OnClickListener? = null

    /** The banner's open control (to grant the permission) goes to listener. */
    fun setOnOpenClickListener(listener: View.OnClickListener?) {
        openListener = listener
        setOnClickListener(listener)
    }

    /** Shows the banner only while the network permission is still missing. */
    fun updateState() {
        if (privacy.PrivacyService.Factory.Holder.instance.hasNetPermission()) {
            visibility = View.GONE
        }
    }

    /** The banner's close click goes to listener. */
    fun setOnCloseClickListener(listener: View.OnClickListener?) {
        closeListener = listener
        setOnClickListener(listener)
    }
}
