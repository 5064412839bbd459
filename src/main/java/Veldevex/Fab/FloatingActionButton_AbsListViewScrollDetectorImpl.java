/*
 * A Java class bound to a managed type through the Mono Android runtime. Its static block
 * registers the class with an empty exported-method list. Its constructor asks the runtime to
 * activate the matching managed instance. A lazily created list holds any added objects until it
 * is cleared.
 */
package Veldevex.Fab;

public class FloatingActionButton_AbsListViewScrollDetectorImpl extends md5eae700358e4c9679fb04a2a9c5b90305.AbsListViewScrollDetector
		implements
			mono.android.IGCUserPeer
{
public static final String __md_methods;
static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Veldevex.Fab.FloatingActionButton+AbsListViewScrollDetectorImpl, Veldevex.Fab, Version=2.0.0.9, Culture=neutral, PublicKeyToken=null", FloatingActionButton_AbsListViewScrollDetectorImpl.class, __md_methods);
	}


	public FloatingActionButton_AbsListViewScrollDetectorImpl ()
	{
		super ();
		// Activation runs only when the object is exactly this class, so subclasses are not
		// activated from here.
		if (this.getClass () == FloatingActionButton_AbsListViewScrollDetectorImpl.class)
			mono.android.TypeManager.Activate ("Veldevex.Fab.FloatingActionButton+AbsListViewScrollDetectorImpl, Veldevex.Fab, Version=2.0.0.9, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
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
