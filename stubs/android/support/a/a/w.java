package android.support.a.a;

/**
 * Stand-in for the support library's fragment transaction (not rebuilt): hands on to the
 * framework's own FragmentTransaction.
 */
public class w {
	private final android.app.FragmentTransaction transaction;

	w(android.app.FragmentTransaction transaction) {
		this.transaction = transaction;
	}

	/** setTransition */
	public void a(int transit) {
		transaction.setTransition(transit);
	}

	/** add(fragment, tag): a fragment added without a container */
	public void a(l fragment, String tag) {
		transaction.add(fragment, tag);
	}

	/** commit */
	public void c() {
		transaction.commit();
	}
}
