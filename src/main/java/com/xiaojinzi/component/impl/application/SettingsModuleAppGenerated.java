/*
 * Declares the Settings module to the component framework: getHost gives its key, initList adds
 * the setting package's ModuleApp, and onCreate binds seven service interfaces to constructor
 * references before the base onCreate runs.
 */
package com.xiaojinzi.component.impl.application;

import android.app.Application;

import androidx.annotation.Keep;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ModuleApplicationGeneratedAnno;
import com.xiaojinzi.component.impl.service.ServiceManager;

/**
 * Generated in the form of the other module classes for the "Settings" module: its module
 * applications, and its services (each class marked @ServiceAnno in the module) registered with
 * ServiceManager, created once on first use.
 */
@Keep
@ComponentGeneratedAnno
@ModuleApplicationGeneratedAnno
public final class SettingsModuleAppGenerated extends ModuleApplicationImpl {
    @Override
    public String getHost() {
        return "Settings";
    }

    @Override
    public void initList() {
        super.initList();
        // Adds to the list only after super.initList() has run.
        moduleAppList.add(new com.vivo.ai.ime.setting.ModuleApp());
    }

    @Override
    public void onCreate(Application app) {
        ServiceManager.register(setting.KeyboardState.class, com.vivo.ai.ime.setting.KeyBoardSettingImpl::new);
        // Implementations from outside the setting package, such as this sync manager and the
        // phrase lexicon below, are registered under this module too.
        ServiceManager.register(shared.ime.core.base.module.service.sync.SyncService.class, com.vivo.ai.ime.sync.SyncManagerImpl::new);
        ServiceManager.register(setting.SettingApi.class, com.vivo.ai.ime.setting.SettingImpl::new);
        ServiceManager.register(setting.IUpgradeManager.class, com.vivo.ai.ime.setting.IUpgradeManagerImpl::new);
        ServiceManager.register(shared.ime.engine.core.module.api.choice.ChoiceBar.class, com.vivo.ai.ime.setting.view.splitchoice.SplitAndChoiceBar::new);
        ServiceManager.register(com.vivo.ai.ime.setting.manager.MechanicalSkinService.class, com.vivo.ai.ime.setting.utils.MechanicalSkinHelper::new);
        ServiceManager.register(app.service.LexiconService.class, com.vivo.ai.ime.commonphrase.PhraseLexiconModule::new);
        // Placed last so the seven bindings exist before anything the base onCreate starts looks
        // them up.
        super.onCreate(app);
    }
}
