/*
 * Checks that constructing a scroll-detector peer registers its class under its assembly-qualified
 * .NET type name and activates the instance exactly once. It also checks that an anonymous
 * subclass instance is not activated, and that managed references can be added to a peer and
 * cleared again.
 */
package Veldevex.Fab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import mono.android.IGCUserPeer;
import mono.android.Runtime;
import mono.android.TypeManager;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

public class ScrollDetectorPeersTest {

    /**
     * Reads the private refList of the peer's own class. getDeclaredField does not search
     * superclasses, so an anonymous subclass such as subclassPeer would throw NoSuchFieldException
     * here.
     */
    private static List<?> references(IGCUserPeer peer) throws ReflectiveOperationException {
        Field refList = peer.getClass().getDeclaredField("refList");
        refList.setAccessible(true);
        return (List<?>) refList.get(peer);
    }

    @Test
    public void creatingAPeerRegistersItsTypeAndActivatesIt() throws ReflectiveOperationException {
        IGCUserPeer absListPeer = new FloatingActionButton_AbsListViewScrollDetectorImpl();
        IGCUserPeer recyclerPeer = new FloatingActionButton_RecyclerViewScrollDetectorImpl();
        IGCUserPeer subclassPeer = new FloatingActionButton_AbsListViewScrollDetectorImpl() {
        };

        assertEquals("Veldevex.Fab.FloatingActionButton+AbsListViewScrollDetectorImpl, Veldevex.Fab, "
                        + "Version=2.0.0.9, Culture=neutral, PublicKeyToken=null",
                Runtime.registeredTypes.get(FloatingActionButton_AbsListViewScrollDetectorImpl.class));
        assertEquals("Veldevex.Fab.FloatingActionButton+RecyclerViewScrollDetectorImpl, Veldevex.Fab, "
                        + "Version=2.0.0.9, Culture=neutral, PublicKeyToken=null",
                Runtime.registeredTypes.get(FloatingActionButton_RecyclerViewScrollDetectorImpl.class));
        // Counting by identity, rather than using contains, catches a peer activated twice: the
        // count must be exactly 1.
        assertEquals(1, TypeManager.activatedPeers.stream().filter(p -> p == absListPeer).count());
        assertEquals(1, TypeManager.activatedPeers.stream().filter(p -> p == recyclerPeer).count());
        // An instance built through a subclass is expected to stay out of the activated peers.
        assertFalse(TypeManager.activatedPeers.contains(subclassPeer));

        Object managedObject = new Object();
        absListPeer.monodroidAddReference(managedObject);
        assertTrue(references(absListPeer).contains(managedObject));
        absListPeer.monodroidClearReferences();
        assertTrue(references(absListPeer).isEmpty());
    }
}
