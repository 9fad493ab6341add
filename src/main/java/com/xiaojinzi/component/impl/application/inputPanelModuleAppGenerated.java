/*
 * Declares the inputPanel module to the component framework: getHost gives its key, initList adds
 * IMEModule as its module application, and onCreate binds nine service interfaces to constructor
 * references, then calls the base onCreate.
 */
package com.xiaojinzi.component.impl.application;

import android.app.Application;

import androidx.annotation.Keep;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ModuleApplicationGeneratedAnno;
import com.xiaojinzi.component.impl.service.ServiceManager;

/**
 * Generated in the form of the other module classes for the "inputPanel" module: its module
 * applications, and its services (each class marked @ServiceAnno in the module) registered with
 * ServiceManager, created once on first use.
 */
@Keep
@ComponentGeneratedAnno
@ModuleApplicationGeneratedAnno
public final class inputPanelModuleAppGenerated extends ModuleApplicationImpl {
    @Override
    public String getHost() {
        return "inputPanel";
    }

    @Override
    public void initList() {
        super.initList();
        // The entry is IMEModule rather than a class named ModuleApp, and it is added after the
        // base list setup.
        moduleAppList.add(new com.vivo.ai.ime.main.IMEModule());
    }

    @Override
    public void onCreate(Application app) {
        ServiceManager.register(present.ExtractedTextProvider.class, com.vivo.ai.ime.main.ExtractedTextFetchManager::new);
        ServiceManager.register(ime.present.SplitStyle.class, com.vivo.ai.ime.main.ISplitResizeImpl::new);
        ServiceManager.register(ime.present.ChineseSymbolChecker.class, com.vivo.ai.ime.main.ISymbolImpl::new);
        ServiceManager.register(ime.present.PresentManager.class, com.vivo.ai.ime.main.ImeNavmpl::new);
        ServiceManager.register(ime.present.ImeController.class, com.vivo.ai.ime.main.InputPanelImpl::new);
        // Each supplier is only a constructor reference, so no manager is built while onCreate
        // runs.
        ServiceManager.register(inputcore.InputCoreApi.class, com.vivo.ai.ime.main.manager.MultiCoreManager::new);
        ServiceManager.register(ime.config2.ImeViewManagerApi.class, com.vivo.ai.ime.main.manager.ImeViewManager::new);
        // The last two bindings come from the aicreate package but are registered under this
        // module's host.
        ServiceManager.register(creation.AiCreationService.class, com.vivo.ai.ime.aicreate.AiCreationManager::new);
        ServiceManager.register(app.aiservice.AiPresentService.class, com.vivo.ai.ime.aicreate.AiPresentModuleImpl::new);
        // Comes after the registrations so the base onCreate sees every binding.
        super.onCreate(app);
    }
}
