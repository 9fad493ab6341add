/*
 * Adapts the language decode interface onto the engine. Install and uninstall calls go straight to
 * the static LanguageInstallManager with the stored Context. Switching and Japanese key handling
 * go through the inherited mSmartDecode. Calls that need the engine do nothing, or return null,
 * while mSmartDecode is null.
 */
package com.iflytek.depend.common.language;

import android.content.Context;

import com.iflytek.depend.common.base.BaseSmartDecode;
import com.iflytek.inputmethod.smart.api.entity.GeneralProcessRet;
import com.iflytek.inputmethod.smart.api.entity.LanguageModel;

/**
 * 语言解码代理
 *
 */
public class LanguageDecodeProxy extends BaseSmartDecode implements ILanguageDecode {
    public final Context context;

    public LanguageDecodeProxy(Context context) {
        this.context = context;
    }

    @Override
    public void installLanguage(String zipFilePath, String languageDir, String version,
                                InstallResultListener installResListener) {
        LanguageInstallManager.installLanguage(context, zipFilePath, languageDir, version, installResListener);
    }

    @Override
    public int installLanguageSync(String zipFilePath, String languageDir, String version) {
        return LanguageInstallManager.installLanguageSync(context, zipFilePath, languageDir, version);
    }

    @Override
    public void uninstallLanguage(int lang, InstallResultListener installResListener) {
        LanguageInstallManager.deleteLanguage(lang, installResListener);
    }

    @Override
    public int uninstallLanguageSync(int lang) {
        return LanguageInstallManager.deleteLanguageSync(lang);
    }

    @Override
    public void switchLanguage(int language, int method) {
        if (mSmartDecode == null) {
            return;
        }
        // Input is cleared before the lookup, so pending input is gone even when the switch fails
        // below.
        clearInput();
        LanguageModel model = LanguageInstallManager.getLanguageModel(language, method);
        // A null model means the ID was never installed or was uninstalled; a language of zero or
        // below never lands here because getLanguageModel returns a default model for it.
        if (model == null) {
            super.onError(-1, 40001, "please install language first");
            return;
        }
        // model.method may already be replaced by the Japanese 12-key or 26-key value chosen from
        // the method argument.
        mSmartDecode.setInputMode(model.method, model);
    }

    @Override
    public GeneralProcessRet japanChange() {
        if (mSmartDecode == null) {
            return null;
        }
        return mSmartDecode.japanQp(true);
    }

    @Override
    public GeneralProcessRet japanArrow(int keyCode) {
        if (mSmartDecode == null) {
            return null;
        }
        // The engine call's result is not passed on; this always returns null.
        mSmartDecode.japanArrow(keyCode);
        return null;
    }
}
