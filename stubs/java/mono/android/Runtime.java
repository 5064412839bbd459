package mono.android;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Xamarin.Android runtime (a host, not rebuilt): it records the Java peer types
 * registered with their managed type names, for a caller to see.
 */
public class Runtime {
    /**
     * Managed type name of each registered Java peer class
     */
    public static final Map<Class<?>, String> registeredTypes = new LinkedHashMap<>();

    public static synchronized void register(String managedType, Class<?> javaType, String methods) {
        registeredTypes.put(javaType, managedType);
    }
}
