package android.support.a.a;

/**
 * Stand-in for the support library's fragment manager (not rebuilt): hands on to the
 * framework's own FragmentManager.
 */
public class n {
	private final android.app.FragmentManager manager;

	n(android.app.FragmentManager manager) {
		this.manager = manager;
	}

	/** beginTransaction */
	public w a() {
		return new w(manager.beginTransaction());
	}
}
