/*
 * Dispatches a click by caseId. 2 plays the default sound and vibration and stays on the page,
 * while 0, 1 and any other value pop the current page through the present manager.
 */
package com.vivo.ai.ime.commonphrase;

import android.view.View;

import com.vivo.ai.ime.module.api.skin.SkinManager;

import ime.present.PresentManager;

public final class CommonPhraseClickListener implements View.OnClickListener {
    public final int caseId;

    public CommonPhraseClickListener(int caseId) {
        this.caseId = caseId;
    }

    /**
     * 常用语点击事件处理
     * @param v 点击出发view
     */
    @Override
    public void onClick(View v) {
        switch (caseId) {
            case 0:
                PresentManager.PresentManagerHolder.PresentApiHolder.INSTANCE.instance.back();
                break;
            case 1:
                PresentManager.PresentManagerHolder.PresentApiHolder.INSTANCE.instance.back();
                break;
            // The only case that does not navigate; the view argument is ignored in every case.
            case 2:
                android.support.v4.media.StringErrorHelper.playDefaultSoundAndVibrator(SkinManager.SkinApiGroup.INSTANCE);
                break;
            default:
                PresentManager.PresentManagerHolder.PresentApiHolder.INSTANCE.instance.back();
                break;
        }

    }
}
