/*
 * Checks PermissionDialog.handleAction. ConFirm calls onConfirm and clears the shared current
 * dialog, and Back calls onCancel, so the callback records confirm and then cancel.
 */
package com.vivo.ai.ime.permission.dialog

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PermissionDialogTest {
    @Test
    fun answersReachTheCallbackAndCloseTheDialog() {
        val answers = mutableListOf<String>()
        val dialog = PermissionDialog(RuntimeEnvironment.getApplication(), "content",
            object : PermissionDialog.PermissionDialogCallback {
                override fun onConfirm() {
                    answers += "confirm"
                }

                override fun onCancel() {
                    answers += "cancel"
                }
            })
        // The dialog is made current by hand, without being shown, so that the clearing can be
        // checked.
        PermissionDialog.current = dialog
        PermissionDialog.handleAction(dialog, PermissionDialog.DialogAction.ConFirm)
        assertNull(PermissionDialog.current)
        PermissionDialog.handleAction(dialog, PermissionDialog.DialogAction.Back)
        // Back still reaches onCancel after current was cleared by the confirm.
        assertEquals(listOf("confirm", "cancel"), answers)
    }
}
