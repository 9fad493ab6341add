package com.xiaojinzi.component.impl.application;

import android.app.Application;

import androidx.annotation.Keep;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ModuleApplicationGeneratedAnno;
import com.xiaojinzi.component.impl.service.ServiceManager;

/**
 * Generated in the form of the other module classes for the "KbExternal" module: its module
 * applications, and its services (each class marked @ServiceAnno in the module) registered with
 * ServiceManager, created once on first use.
 */
@Keep
@ComponentGeneratedAnno
@ModuleApplicationGeneratedAnno
public final class KbExternalModuleAppGenerated extends ModuleApplicationImpl {
    @Override
    public String getHost() {
        return "KbExternal";
    }

    @Override
    public void initList() {
        super.initList();
        moduleAppList.add(new com.vivo.kb_external.ModuleApp());
    }

    @Override
    public void onCreate(Application app) {
        ServiceManager.register(ime.service.registry.ExternalPresentService.class, com.vivo.kb_external.ExternalModuleImpl::new);
        ServiceManager.register(ime.service.registry.ExternalKeyboardService.class, com.vivo.kb_external.ExternalManager::new);
        super.onCreate(app);
    }
}
