package com.xiaojinzi.component.impl.application;

import android.app.Application;

import androidx.annotation.Keep;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ModuleApplicationGeneratedAnno;
import com.xiaojinzi.component.impl.service.ServiceManager;

/**
 * Generated in the form of the other module classes for the "FullCandidate" module: its module
 * applications, and its services (each class marked @ServiceAnno in the module) registered with
 * ServiceManager, created once on first use.
 */
@Keep
@ComponentGeneratedAnno
@ModuleApplicationGeneratedAnno
public final class FullCandidateModuleAppGenerated extends ModuleApplicationImpl {
    @Override
    public String getHost() {
        return "FullCandidate";
    }

    @Override
    public void initList() {
        super.initList();
        moduleAppList.add(new com.vivo.ai.ime.fullcandidate.ModuleApp());
    }

    @Override
    public void onCreate(Application app) {
        ServiceManager.register(candidate.CandidateService.class, com.vivo.ai.ime.fullcandidate.FullCandidateModuleImpl::new);
        super.onCreate(app);
    }
}
