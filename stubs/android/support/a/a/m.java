package android.support.a.a;

/**
 * Stand-in for the support library's fragment activity (not rebuilt): hands on to the
 * framework's own Activity and its FragmentManager.
 */
public class m extends android.app.Activity {

	public n getSupportFragmentManager() {
		return new n(getFragmentManager());
	}
}
