/*
 * Dismisses the clipboard delete dialog through its shared helper when back is first pressed,
 * ignoring auto-repeats.
 */
package com.vivo.ai.ime.clipboard;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class ClipboardDialogKeyListener implements DialogInterface.OnKeyListener {

    /**
     * 删除粘贴板内容弹窗key事件监听
     * @param dialog  弹窗
     * @param keyCode 按键
     * @param event   点击事件
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            ClipboardDeleteDialog.Companion.getHelper().dismissDialog();
        }
        // Returns false so the back key is never consumed here and default dialog handling still
        // runs.
        return false;
    }
}
