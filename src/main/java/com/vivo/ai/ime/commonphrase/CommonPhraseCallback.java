/*
 * Plays the default sound and vibration on press start through StringErrorHelper with
 * SkinApiGroup.INSTANCE.
 */
package com.vivo.ai.ime.commonphrase;

import com.vivo.ai.ime.module.api.skin.SkinManager;

import app.util2.ViewUtils;

public final class CommonPhraseCallback implements ViewUtils.PressStartListener {
    /**
     * Fixed at construction and read only by onPressStart.
     */
    public final int caseId;

    public CommonPhraseCallback(int caseId) {
        this.caseId = caseId;
    }

    @Override
    public void onPressStart() {
        // Every branch, including default, makes the same call, so any caseId value, known or not,
        // gives identical feedback.
        switch (this.caseId) {
            case 0:
                android.support.v4.media.StringErrorHelper.playDefaultSoundAndVibrator(SkinManager.SkinApiGroup.INSTANCE);
                break;
            case 1:
                android.support.v4.media.StringErrorHelper.playDefaultSoundAndVibrator(SkinManager.SkinApiGroup.INSTANCE);
                break;
            default:
                android.support.v4.media.StringErrorHelper.playDefaultSoundAndVibrator(SkinManager.SkinApiGroup.INSTANCE);
                break;
        }
    }
}
