/*
 * Handles a cancelled dialog by caseId. 0 dismisses the clipboard delete dialog through its
 * helper. Any other value logs, dismisses the PermissionNotAskDialog companion's current dialog if
 * it is showing, and clears that slot.
 */
package com.vivo.ai.ime.clipboard;

import android.app.Dialog;
import android.content.DialogInterface;

import util.LogUtil;
import com.vivo.ai.ime.permission.dialog.PermissionNotAskDialog;

public final class PermissionDialogCancelListener implements DialogInterface.OnCancelListener {

   public final int caseId;

    public PermissionDialogCancelListener(int caseId) {
       this.caseId = caseId;
    }

    /**
     * 弹窗取消监听，按 caseId 分发
     * @param dialog 弹窗
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        switch (caseId) {
            case 0:
                ClipboardDeleteDialog.Companion.getHelper().dismissDialog();
                break;
            default:
                LogUtil.log("PermissionNotAskDialog", "dismissDialog");
                Dialog notAskDialog = PermissionNotAskDialog.Companion.getCurrentDialog();
                if (notAskDialog != null && notAskDialog.isShowing()) {
                    Dialog showingDialog = PermissionNotAskDialog.Companion.getCurrentDialog();
                    if (showingDialog != null) {
                        try {
                            // A failing dismiss is swallowed so the slot below is still cleared.
                            showingDialog.dismiss();
                        } catch (Exception e) {
                            // 关闭失败时忽略
                        }
                    }
                }
                // Cleared on every non-zero path, whether or not a dialog was showing, so a later
                // lookup gets null.
                PermissionNotAskDialog.Companion.setCurrentDialog(null);
                break;
        }
    }
}
