package android.support.a.a;

/**
 * Stand-in for the support library's fragment (not rebuilt) as the SDK's pages use it: they are
 * added by tag without a container, so it hands on to the framework's own DialogFragment, which
 * shows the page's view in its dialog.
 */
public class l extends android.app.DialogFragment {
}
