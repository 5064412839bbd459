package mono.android;

/**
 * Stand-in for the Xamarin.Android runtime (a host, not rebuilt): a Java peer whose references the
 * managed garbage collector keeps.
 */
public interface IGCUserPeer {
    void monodroidAddReference(Object obj);

    void monodroidClearReferences();
}
