// Stand-in for the component-routing library (not served by Maven Central): only the members that
// the program calls, doing their work plainly (services, module applications, routes).
package com.xiaojinzi.component.impl;

import com.xiaojinzi.component.bean.RouterBean;

import java.util.HashMap;
import java.util.Map;

/** The routes of every registered module. */
public final class RouterCenter {
    private static final RouterCenter INSTANCE = new RouterCenter();
    private final Map<String, ModuleRouterImpl> routers = new HashMap<>();
    private final Map<String, RouterBean> routes = new HashMap<>();

    public static RouterCenter getInstance() {
        return INSTANCE;
    }

    /** Loads the module's generated routes, if it has any. */
    public synchronized void register(String host) {
        try {
            Class<?> c = Class.forName("com.xiaojinzi.component.impl." + host + "RouterGenerated");
            register((ModuleRouterImpl) c.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException | ClassCastException ignored) {
            // the module has no routes
        }
    }

    public synchronized void register(ModuleRouterImpl router) {
        router.initMap();
        routers.put(router.getHost(), router);
        routes.putAll(router.getRouterMap());
    }

    public synchronized void unregister(String host) {
        ModuleRouterImpl router = routers.remove(host);
        if (router != null) {
            routes.keySet().removeAll(router.getRouterMap().keySet());
        }
    }

    public synchronized RouterBean find(String key) {
        return routes.get(key);
    }
}
