package com.xiaojinzi.component.impl.application;

import android.app.Application;

import androidx.annotation.Keep;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ModuleApplicationGeneratedAnno;
import com.xiaojinzi.component.impl.service.ServiceManager;

/**
 * Generated in the form of the other module classes for the "VivoHandWrite" module
 * (com.vivo.ai.ime.handwrite): its services (each class marked @ServiceAnno in the module)
 * registered with ServiceManager, created once on first use.
 */
@Keep
@ComponentGeneratedAnno
@ModuleApplicationGeneratedAnno
public final class VivoHandWriteModuleAppGenerated extends ModuleApplicationImpl {
    @Override
    public String getHost() {
        return "VivoHandWrite";
    }

    @Override
    public void onCreate(Application app) {
        ServiceManager.register(handwrite.HandWriteService.class, com.vivo.ai.ime.handwrite.HandWriteModuleImpl::new);
        ServiceManager.register(ime.model.CoreModelService.class, com.vivo.ai.ime.handwrite.CoreModelImpl::new);
        super.onCreate(app);
    }
}
