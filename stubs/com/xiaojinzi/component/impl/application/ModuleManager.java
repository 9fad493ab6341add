// Stand-in for the component-routing library (not served by Maven Central): only the members that
// the program calls, doing their work plainly (services, module applications, routes).
package com.xiaojinzi.component.impl.application;

import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.application.IModuleLifecycle;
import com.xiaojinzi.component.impl.RouterCenter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registers modules by host. A module's class is found by the generator's naming:
 * com.xiaojinzi.component.impl.application.&lt;host&gt;ModuleAppGenerated; its routes, if any, in
 * com.xiaojinzi.component.impl.&lt;host&gt;RouterGenerated.
 */
public final class ModuleManager {
    private static final ModuleManager INSTANCE = new ModuleManager();
    private final Map<String, IModuleLifecycle> modules = new LinkedHashMap<>();

    private ModuleManager() {
    }

    public static ModuleManager getInstance() {
        return INSTANCE;
    }

    public static IModuleLifecycle findModuleApplication(String host) {
        try {
            Class<?> c = Class.forName("com.xiaojinzi.component.impl.application." + host + "ModuleAppGenerated");
            return (IModuleLifecycle) c.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }

    public synchronized void register(IModuleLifecycle module) {
        if (modules.containsKey(module.getHost())) {
            return;
        }
        modules.put(module.getHost(), module);
        module.onCreate(Component.getApplication());
        RouterCenter.getInstance().register(module.getHost());
    }

    public synchronized void unregister(String host) {
        IModuleLifecycle module = modules.remove(host);
        if (module != null) {
            module.onDestroy();
            RouterCenter.getInstance().unregister(host);
        }
    }

    public synchronized boolean isRegistered(String host) {
        return modules.containsKey(host);
    }
}
