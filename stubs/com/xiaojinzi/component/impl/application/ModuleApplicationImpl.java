// Stand-in for the component-routing library (not served by Maven Central): only the members that
// the program calls, doing their work plainly (services, module applications, routes).
package com.xiaojinzi.component.impl.application;

import android.app.Application;

import com.xiaojinzi.component.application.IApplicationLifecycle;
import com.xiaojinzi.component.application.IModuleLifecycle;

import java.util.ArrayList;
import java.util.List;

/** Base of a module: initList() fills moduleAppList, whose applications are created in order. */
public abstract class ModuleApplicationImpl implements IModuleLifecycle {
    protected final List<IApplicationLifecycle> moduleAppList = new ArrayList<>();

    @Override
    public int getPriority() {
        return 0;
    }

    public void initList() {
        moduleAppList.clear();
    }

    @Override
    public void onCreate(Application app) {
        initList();
        for (IApplicationLifecycle moduleApp : moduleAppList) {
            moduleApp.onCreate(app);
        }
    }

    @Override
    public void onDestroy() {
        for (IApplicationLifecycle moduleApp : moduleAppList) {
            moduleApp.onDestroy();
        }
        moduleAppList.clear();
    }
}
