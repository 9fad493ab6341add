/*
 * Returns the privacy policy name from a context, in a form that can be passed straight to lazy().
 */
package com.vivo.ai.ime.permission.dialog

import android.content.Context
import com.vivo.vinput.common_base.R

class ContextPrivacyPolicyNameProvider(private val context: Context) : () -> String {
    override fun invoke() = context.getString(R.string.privacy_policy_name)
}
