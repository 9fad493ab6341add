package com.xiaojinzi.component.impl.application;

import android.app.Application;

import androidx.annotation.Keep;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ModuleApplicationGeneratedAnno;
import com.xiaojinzi.component.impl.service.ServiceManager;

/**
 * Generated in the form of the other module classes for the "simpleKeyborad" module: its module
 * applications, and its services (each class marked @ServiceAnno in the module) registered with
 * ServiceManager, created once on first use.
 */
@Keep
@ComponentGeneratedAnno
@ModuleApplicationGeneratedAnno
public final class simpleKeyboradModuleAppGenerated extends ModuleApplicationImpl {
    @Override
    public String getHost() {
        return "simpleKeyborad";
    }

    @Override
    public void onCreate(Application app) {
        ServiceManager.register(ime.service.registry.PresentFactoryService.class, com.vivo.ai.ime.kb.simple.SimpleKeyboardImpl::new);
        super.onCreate(app);
    }
}
