package com.xiaojinzi.component.impl.application;

import android.app.Application;

import androidx.annotation.Keep;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ModuleApplicationGeneratedAnno;
import com.xiaojinzi.component.impl.service.ServiceManager;

/**
 * Generated in the form of the other module classes for the "Permission" module: its module
 * applications, and its services (each class marked @ServiceAnno in the module) registered with
 * ServiceManager, created once on first use.
 */
@Keep
@ComponentGeneratedAnno
@ModuleApplicationGeneratedAnno
public final class PermissionModuleAppGenerated extends ModuleApplicationImpl {
    @Override
    public String getHost() {
        return "Permission";
    }

    @Override
    public void initList() {
        super.initList();
        moduleAppList.add(new com.vivo.ai.ime.permission.ModuleApp());
    }

    @Override
    public void onCreate(Application app) {
        ServiceManager.register(permission.PermissionService.class, com.vivo.ai.ime.permission.PermissionManager::new);
        super.onCreate(app);
    }
}
