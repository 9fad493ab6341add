package com.xiaojinzi.component.impl.application;

import android.app.Application;

import androidx.annotation.Keep;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ModuleApplicationGeneratedAnno;
import com.xiaojinzi.component.impl.service.ServiceManager;

/**
 * Generated in the form of the other module classes for the "dataAnalysis" module: its module
 * applications, and its services (each class marked @ServiceAnno in the module) registered with
 * ServiceManager, created once on first use.
 */
@Keep
@ComponentGeneratedAnno
@ModuleApplicationGeneratedAnno
public final class dataAnalysisModuleAppGenerated extends ModuleApplicationImpl {
    @Override
    public String getHost() {
        return "dataAnalysis";
    }

    @Override
    public void initList() {
        super.initList();
        moduleAppList.add(new com.vivo.ai.ime.analysis.ModuleApp());
    }

    @Override
    public void onCreate(Application app) {
        ServiceManager.register(analytics.DataAnalysis.class, com.vivo.ai.ime.analysis.IDataAnalysisImpl::new);
        ServiceManager.register(analytics.DataCollection.class, com.vivo.ai.ime.analysis.IDataCollectionImpl::new);
        super.onCreate(app);
    }
}
