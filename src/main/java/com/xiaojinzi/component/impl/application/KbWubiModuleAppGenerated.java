package com.xiaojinzi.component.impl.application;

import android.app.Application;

import androidx.annotation.Keep;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ModuleApplicationGeneratedAnno;
import com.xiaojinzi.component.impl.service.ServiceManager;

/**
 * Generated in the form of the other module classes for the "KbWubi" module: its module
 * applications, and its services (each class marked @ServiceAnno in the module) registered with
 * ServiceManager, created once on first use.
 */
@Keep
@ComponentGeneratedAnno
@ModuleApplicationGeneratedAnno
public final class KbWubiModuleAppGenerated extends ModuleApplicationImpl {
    @Override
    public String getHost() {
        return "KbWubi";
    }

    @Override
    public void onCreate(Application app) {
        ServiceManager.register(ime.service.registry.WuBiPresentService.class, com.vivo.ai.ime.kb.wubi.IWuBiModuleImpl::new);
        super.onCreate(app);
    }
}
