/*
 * Routes a click by the caseId fixed at construction. 0 and 1 pop the current page, 2 opens the
 * translation language dialog, and any other value stops the skin sound before popping. The
 * translate path reads the saved language as an int from MmkvStore under "translate_language" and
 * hands it to the dialog companion. It then builds one shared dialog on the IME view's context
 * only if none exists, and shows it.
 */
package com.vivo.ai.ime.clipboard;

import android.content.Context;
import android.view.View;

import com.vivo.ai.ime.module.api.skin.SkinManager;
import com.vivo.ai.ime.ui.panel.view.translate.view.TranslateTypeSwitchDialog;

import app.storage.MmkvStore;
import ime.present.ImeController;
import ime.present.ImeView;
import ime.present.PresentManager;

/**
 * 剪贴板详情、翻译等界面共用的点击监听器，按 caseId 分发
 */
public final class ClipboardDetailClickListener implements View.OnClickListener {
    public final int caseId;

    public ClipboardDetailClickListener(int caseId) {
        this.caseId = caseId;
    }

    /**
     * 点击事件处理
     * @param view view
     */
    @Override
    public void onClick(View view) {
        switch (caseId) {
            case 0:
                PresentManager.PresentManagerHolder.PresentApiHolder.INSTANCE.instance.back();
                break;
            case 1:
                toCollect();
                break;
            case 2:
                toTranslate();
                break;
            // Unlike case 0, this path stops the skin sound first and only then pops the page.
            default:
                SkinManager.SkinApiHolder.INSTANCE.getInstance().stopSound();
                PresentManager.PresentManagerHolder.PresentApiHolder.INSTANCE.instance.back();
                break;
        }
    }

    private void toCollect() {
        PresentManager.PresentManagerHolder.PresentApiHolder.INSTANCE.instance.back();
    }

    private void toTranslate() {
        int translateModeFromMmvWithCheckMode =
                MmkvStore.getInstance().getInt(1, "translate_language");
        // The language is set before the view and context checks, so it is updated even when no
        // dialog can be shown.
        TranslateTypeSwitchDialog.Companion.setCurrentLanguage(translateModeFromMmvWithCheckMode);
        ImeView imeView = ImeController.ImeApiGroup.ImeApiHolder.ImeServiceHolder.INSTANCE.getImeView();
        if (imeView != null) {
            Context context = imeView.getContext();
            if (context != null) {
                // A dialog the companion already holds is reused, so repeat clicks show the same
                // instance.
                if (TranslateTypeSwitchDialog.Companion.getInstance() == null) {
                    TranslateTypeSwitchDialog.Companion.setInstance(new TranslateTypeSwitchDialog(context));
                }
                TranslateTypeSwitchDialog dialogInstance = TranslateTypeSwitchDialog.Companion.getInstance();
                if (dialogInstance != null) {
                    dialogInstance.show();
                }
            }
        }
    }
}
