/*
 * Returns the user agreement name from a context, in a form that can be passed straight to lazy().
 */
package com.vivo.ai.ime.permission.dialog

import android.content.Context
import com.vivo.vinput.common_base.R

class ContextUserAgreementNameProvider(private val context: Context) : () -> String {
    override fun invoke() = context.getString(R.string.user_agreement_name)
}
