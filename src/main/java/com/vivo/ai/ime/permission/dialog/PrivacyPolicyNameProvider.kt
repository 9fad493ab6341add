package com.vivo.ai.ime.permission.dialog

import com.vivo.vinput.common_base.R

/**
 * Uses the common_base resource, read through the dialog's context when invoked.
 */
class PrivacyPolicyNameProvider(private val permissionDialog: PermissionDialog) : () -> String {
    override fun invoke() = permissionDialog.context.getString(R.string.privacy_policy_name)
}
