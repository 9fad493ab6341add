/*
 * Handles a dialog button press by caseId, and only the default case uses which. 0 dismisses the
 * clipboard delete dialog via its helper, while 1, 2 and 4 dismiss the dialog passed in. 3 closes
 * and clears the PermissionNotAskDialog companion's current dialog, and 5 does nothing. 6 clears
 * PermissionDialog.currentWindow and calls PluginAgent.aop.
 */
package com.vivo.ai.ime.clipboard;

import android.app.Dialog;
import android.content.DialogInterface;

import util.LogUtil;
import com.vivo.ai.ime.permission.dialog.PermissionNotAskDialog;
import com.vivo.ai.ime.vcodeless.PluginAgent;
import com.vivo.ai.ime.permission.dialog.PermissionDialog;

public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    public final int caseId;

    /** The context or owner that created this listener, when a caller hands one in. */
    public final Object target;

    public PermissionDialogClickListener(int caseId) {
        this(caseId, null);
    }

    public PermissionDialogClickListener(int caseId, Object target) {
        this.caseId = caseId;
        this.target = target;
    }

    /**
     * 弹窗按钮点击监听，按 caseId 分发
     * @param dialog 弹窗
     * @param which 被点击的按钮
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (caseId) {
            case 0:
                ClipboardDeleteDialog.Companion.getHelper().dismissDialog();
                break;
            // Cases 1, 2 and 4 act only on the dialog that fired the click, not on any shared
            // instance.
            case 1:
                dialog.dismiss();
                break;
            case 2:
                dialog.dismiss();
                break;
            case 3:
                // Same steps as the non-zero branch of PermissionDialogCancelListener: the slot is
                // cleared even if dismiss throws.
                LogUtil.log("PermissionNotAskDialog", "dismissDialog");
                Dialog notAskDialog = PermissionNotAskDialog.Companion.getCurrentDialog();
                if (notAskDialog != null && notAskDialog.isShowing()) {
                    Dialog showingDialog = PermissionNotAskDialog.Companion.getCurrentDialog();
                    if (showingDialog != null) {
                        try {
                            showingDialog.dismiss();
                        } catch (Exception e) {
                            // 关闭失败时忽略
                        }
                    }
                }
                PermissionNotAskDialog.Companion.setCurrentDialog(null);
                break;
            case 4:
                dialog.dismiss();
                break;
            case 5:
                // 不做处理
                break;
            case 6:
                // The window reference is cleared before the PluginAgent.aop call.
                PermissionDialog.currentWindow = null;
                PluginAgent.aop("CandidateView", "10297", null,
                        null, new Object[]{"0"});
                break;
            default:
                // Both dialog and which are passed on unchanged.
                com.vivo.upgradelibrary.moduleui.dialog.common.u_2.c(dialog, which);
                break;
        }
    }
}
