/*
 * Plays the default sound and vibration when a press starts, whatever the caseId. Cases 1 and 2
 * call the skin API instance directly, while 0, 3 and all others go through StringErrorHelper with
 * SkinApiGroup.INSTANCE.
 */
package com.vivo.ai.ime.commonphrase;

import com.vivo.ai.ime.module.api.skin.SkinManager;

import app.util2.ViewUtils;

public final class CommonPhraseActionListener implements ViewUtils.PressStartListener {
    public final int caseId;

    public CommonPhraseActionListener(int caseId) {
        this.caseId = caseId;
    }

    @Override
    public void onPressStart() {
        // No branch returns a value or changes state, so caseId only selects which of the two call
        // paths plays the feedback.
        switch (this.caseId) {
            case 0:
                android.support.v4.media.StringErrorHelper.playDefaultSoundAndVibrator(SkinManager.SkinApiGroup.INSTANCE);
                break;
            case 1:
                SkinManager.SkinApiHolder.INSTANCE.getInstance().playDefaultSoundAndVibrator();
                break;
            case 2:
                SkinManager.SkinApiHolder.INSTANCE.getInstance().playDefaultSoundAndVibrator();
                break;
            case 3:
                android.support.v4.media.StringErrorHelper.playDefaultSoundAndVibrator(SkinManager.SkinApiGroup.INSTANCE);
                break;
            default:
                android.support.v4.media.StringErrorHelper.playDefaultSoundAndVibrator(SkinManager.SkinApiGroup.INSTANCE);
                break;
        }
    }
}
