package com.xiaojinzi.component.impl.application;

import android.app.Application;

import androidx.annotation.Keep;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ModuleApplicationGeneratedAnno;
import com.xiaojinzi.component.impl.service.ServiceManager;

/**
 * Generated in the form of the other module classes for the "VivoCore" module: its module
 * applications, and its services (each class marked @ServiceAnno in the module) registered with
 * ServiceManager, created once on first use.
 */
@Keep
@ComponentGeneratedAnno
@ModuleApplicationGeneratedAnno
public final class VivoCoreModuleAppGenerated extends ModuleApplicationImpl {
    @Override
    public String getHost() {
        return "VivoCore";
    }

    @Override
    public void initList() {
        super.initList();
        moduleAppList.add(new com.vivo.ai.ime.core.module.implement.ModuleApp());
    }

    @Override
    public void onCreate(Application app) {
        // core.module.implement.VivoCoreLoaderImpl (y5.CoreLoader) is a second copy of core.loader.VivoCoreLoaderImpl and stays out (README).
        ServiceManager.register(app.voice.PyCoreLoader.class, com.vivo.ai.ime.core.loader.VivoCoreLoaderImpl::new);
        super.onCreate(app);
    }
}
