/*
 * A Java class bound to a managed type through the Mono Android runtime. Its static block
 * registers the class with no exported methods, and its constructor activates the matching managed
 * instance. monodroidAddReference keeps objects referenced in a lazily created list, and
 * monodroidClearReferences empties that list.
 */
package Veldevex.Fab;

public class FloatingActionButton_RecyclerViewScrollDetectorImpl extends md5eae700358e4c9679fb04a2a9c5b90305.RecyclerViewScrollDetector
		implements
			mono.android.IGCUserPeer
{
public static final String __md_methods;
static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Veldevex.Fab.FloatingActionButton+RecyclerViewScrollDetectorImpl, Veldevex.Fab, Version=2.0.0.9, Culture=neutral, PublicKeyToken=null", FloatingActionButton_RecyclerViewScrollDetectorImpl.class, __md_methods);
	}


	public FloatingActionButton_RecyclerViewScrollDetectorImpl ()
	{
		super ();
		// The exact-class check skips this activation when a subclass is being constructed.
		if (this.getClass () == FloatingActionButton_RecyclerViewScrollDetectorImpl.class)
			mono.android.TypeManager.Activate ("Veldevex.Fab.FloatingActionButton+RecyclerViewScrollDetectorImpl, Veldevex.Fab, Version=2.0.0.9, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
