// Stand-in for the component-routing library (not served by Maven Central): only the members that
// the program calls, doing their work plainly (services, module applications, routes).
package com.xiaojinzi.component.impl.service;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Service registry: modules register a factory for a service interface;
 * get() returns it, creating a factory's instance once and keeping it (singleton services).
 */
public final class ServiceManager {
    private static final Map<Class<?>, Callable<?>> FACTORIES = new HashMap<>();
    private static final Map<Class<?>, Object> INSTANCES = new HashMap<>();

    private ServiceManager() {
    }

    public static synchronized <T> void register(Class<T> service, Callable<? extends T> factory) {
        FACTORIES.put(service, factory);
        INSTANCES.remove(service);
    }

    public static synchronized void unregister(Class<?> service) {
        FACTORIES.remove(service);
        INSTANCES.remove(service);
    }

    public static synchronized <T> T get(Class<T> service) {
        Object instance = INSTANCES.get(service);
        if (instance == null) {
            Callable<?> factory = FACTORIES.get(service);
            if (factory == null) {
                return null;
            }
            try {
                instance = factory.call();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + service.getName(), e);
            }
            INSTANCES.put(service, instance);
        }
        return service.cast(instance);
    }
}
