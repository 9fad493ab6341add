package com.xiaojinzi.component.impl.application;

import android.app.Application;

import androidx.annotation.Keep;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ModuleApplicationGeneratedAnno;
import com.xiaojinzi.component.impl.service.ServiceManager;

/**
 * Generated in the form of the other module classes for the "KbStylus" module: its module
 * applications, and its services (each class marked @ServiceAnno in the module) registered with
 * ServiceManager, created once on first use.
 */
@Keep
@ComponentGeneratedAnno
@ModuleApplicationGeneratedAnno
public final class KbStylusModuleAppGenerated extends ModuleApplicationImpl {
    @Override
    public String getHost() {
        return "KbStylus";
    }

    @Override
    public void initList() {
        super.initList();
        moduleAppList.add(new com.vivo.ai.ime.kb.stylus.ModuleApp());
    }

    @Override
    public void onCreate(Application app) {
        ServiceManager.register(ime.service.registry.StylusHandwritingService.class, com.vivo.ai.ime.kb.stylus.StylusModuleImpl::new);
        // joins once its service compiles: ServiceManager.register(api.VWriter.class, com.vivo.ai.ime.vwrite.VWriterImpl::new);
        super.onCreate(app);
    }
}
