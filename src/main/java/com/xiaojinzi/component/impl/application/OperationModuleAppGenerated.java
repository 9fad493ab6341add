/*
 * Declares the Operation module to the component framework: getHost gives its key, initList adds
 * its ModuleApp to moduleAppList, and onCreate binds fourteen service interfaces to constructor
 * references in ServiceManager, then hands on to the base class's onCreate.
 */
package com.xiaojinzi.component.impl.application;

import android.app.Application;

import androidx.annotation.Keep;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ModuleApplicationGeneratedAnno;
import com.xiaojinzi.component.impl.service.ServiceManager;

/**
 * Generated in the form of the other module classes for the "Operation" module: its module
 * applications, and its services (each class marked @ServiceAnno in the module) registered with
 * ServiceManager, created once on first use.
 */
@Keep
@ComponentGeneratedAnno
@ModuleApplicationGeneratedAnno
public final class OperationModuleAppGenerated extends ModuleApplicationImpl {
    @Override
    public String getHost() {
        // The key returned here matches the prefix of the class name.
        return "Operation";
    }

    /**
     * Calls the base initList first, so this module's entry is added after whatever the base class
     * puts in the list.
     */
    @Override
    public void initList() {
        super.initList();
        moduleAppList.add(new com.vivo.ai.ime.operation.ModuleApp());
    }

    @Override
    public void onCreate(Application app) {
        // Each call pairs an interface with a constructor reference; no implementation is built
        // here, only when ServiceManager invokes the supplier.
        ServiceManager.register(app.service.UploadConfig.class, com.vivo.ai.ime.operation.UploadModuleImpl::new);
        ServiceManager.register(app.service.SkinService.class, com.vivo.ai.ime.operation.MechanicalSkinModuleImpl::new);
        ServiceManager.register(app.service.TranslateService.class, com.vivo.ai.ime.operation.TranslateModelImpl::new);
        ServiceManager.register(j9.ClientWordModule.class, com.vivo.ai.ime.operation.ClientWordModuleImpl::new);
        ServiceManager.register(app.service.WordDataService.class, com.vivo.ai.ime.operation.WordModuleImpl::new);
        ServiceManager.register(app.service.AiTaskService.class, com.vivo.ai.ime.operation.OperationModule::new);
        ServiceManager.register(app.service.OperationService.class, com.vivo.ai.ime.operation.OperationServiceImpl::new);
        ServiceManager.register(app.service.RecommendWordService.class, com.vivo.ai.ime.operation.CloudWordModuleImpl::new);
        ServiceManager.register(app.service.DownloadModule.class, com.vivo.ai.ime.operation.DownloadModuleImpl::new);
        ServiceManager.register(app.service.MemeService.class, com.vivo.ai.ime.operation.MemeModuleImpl::new);
        ServiceManager.register(app.service.WhiteListMatcher.class, com.vivo.ai.ime.operation.business_local.meme.AIMemeWhiteListManager::new);
        ServiceManager.register(repository.LexiconLabelRepository.class, com.vivo.ai.ime.operation.db.LexiconLabelDao::new);
        // This data.repository.LexiconService is a different type from the
        // app.service.LexiconService that the Settings module binds.
        ServiceManager.register(data.repository.LexiconService.class, com.vivo.ai.ime.operation.business_network.dict.LexiconBizImpl::new);
        ServiceManager.register(app.service.KeyboardDownloadService.class, com.vivo.ai.ime.operation.business_network.multi.MultiModuleImpl::new);
        // Runs after all the registrations, so code reached from the base onCreate can already
        // look up these services.
        super.onCreate(app);
    }
}
