package com.xiaojinzi.component.impl.application;

import android.app.Application;

import androidx.annotation.Keep;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ModuleApplicationGeneratedAnno;
import com.xiaojinzi.component.impl.service.ServiceManager;

/**
 * Generated in the form of the other module classes for the "IFormFillManager" module: its module
 * applications, and its services (each class marked @ServiceAnno in the module) registered with
 * ServiceManager, created once on first use.
 */
@Keep
@ComponentGeneratedAnno
@ModuleApplicationGeneratedAnno
public final class IFormFillManagerModuleAppGenerated extends ModuleApplicationImpl {
    @Override
    public String getHost() {
        return "IFormFillManager";
    }

    @Override
    public void onCreate(Application app) {
        ServiceManager.register(m9.FormFillService.class, com.vivo.ai.ime.setting.utils.VMemoryManager::new);
        ServiceManager.register(app.service.KeyboardCacheService.class, com.vivo.ai.ime.vmemory.VMemoryModule::new);
        super.onCreate(app);
    }
}
