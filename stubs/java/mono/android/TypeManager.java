package mono.android;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Xamarin.Android runtime (a host, not rebuilt): it records the Java peer
 * instances activated, for a caller to see, in place of creating their managed peers.
 */
public class TypeManager {
    /**
     * Java peer instances activated, in order
     */
    public static final List<Object> activatedPeers = new ArrayList<>();

    public static synchronized void Activate(String typeName, String sig, Object instance, Object[] parameterList) {
        activatedPeers.add(instance);
    }
}
