/*
 * On cancel, ignores the dialog passed in and dismisses whatever dialog the
 * CommonPhraseDeleteDialog companion currently holds.
 */
package com.vivo.ai.ime.commonphrase;

import android.content.DialogInterface;

public final class CommonPhraseCancelListener implements DialogInterface.OnCancelListener {
    /**
     * 取消常用语弹窗监听
     * @param dialog dialog
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        CommonPhraseDeleteDialog.Companion.dismissCurrentDialog();
    }
}
