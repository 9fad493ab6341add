package base;

import java.util.concurrent.ConcurrentHashMap;

/** The services of the program by the class that they are asked for with. */
public class ServiceLocator {
    public static final class Holder {
        public static final ServiceLocator INSTANCE = new ServiceLocator();
        public static final ServiceLocator instance = INSTANCE;

        private Holder() {
        }
    }

    private final ConcurrentHashMap<Class<?>, Object> services = new ConcurrentHashMap<>();

    public void registerService(Class<?> type, Object service) {
        services.put(type, service);
    }

    /** The service registered for the class, else the one that ServiceManager holds for it, or null. */
    public Object getService(Class<?> type) {
        Object service = services.get(type);
        return service != null ? service : com.xiaojinzi.component.impl.service.ServiceManager.get(type);
    }
}
