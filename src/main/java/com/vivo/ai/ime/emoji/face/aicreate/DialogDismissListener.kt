/*
 * On dismissal, mode 0 tells the owning AIMemeCreateView its dialog closed; any other mode calls
 * the owner's AIMemeRenameDialog.Callback.onDismiss.
 */
package com.vivo.ai.ime.emoji.face.aicreate

import android.content.DialogInterface

class DialogDismissListener(private val mode:Int,private val owner:Any):DialogInterface.OnDismissListener{
    override fun onDismiss(dialog: DialogInterface?) {
       when(mode){
           0-> {
               (owner as AIMemeCreateView).onDialogClosed()
           }
           else -> {
               (owner as AIMemeRenameDialog.Callback).onDismiss()
           }
       }
    }
}
