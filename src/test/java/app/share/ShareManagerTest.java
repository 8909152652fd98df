/*
 * Runs ShareManager under Robolectric with a package manager in which only type 2's app exists.
 * setUp registers an activity in that package that accepts ACTION_SEND of images. The tests check
 * which types are listed as available, the intent a text share starts, that an image share
 * attaches a JPEG file, and that types without an app start nothing.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.FileInputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ShareManagerTest {
	/** Type 2's package as ShareManager builds it from StringTable; type 3's app is not installed. */
	static final String TYPE_TWO_PACKAGE = "cps.leyu.viehp";

	Application app;
	ShareManager manager;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The class name is the package plus ".Share", which is why the text share expects the
		// short form with "/.Share".
		ComponentName component = new ComponentName(TYPE_TWO_PACKAGE, TYPE_TWO_PACKAGE + ".Share");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("image/*");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
		manager = ShareManager.getInstance(app);
		manager.setContext(app);
	}

	@Test
	public void availableTypesListInstalledTargets() {
		// Of types 2 and 3, only 2 has a registered activity, so the list holds 2 alone.
		assertEquals(Arrays.asList(2), manager.getAvailableTypes(new int[] { 2, 3 }));
	}

	@Test
	public void textShareSendsToTargetActivity() {
		// Each share test first lists the available types and shares only after that call.
		manager.getAvailableTypes(null);
		manager.shareTextOnly(2, new ShareContent("Greeting", "Hello", null));
		Intent sent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals(TYPE_TWO_PACKAGE + "/.Share", sent.getComponent().flattenToShortString());
		assertEquals("Hello", sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void imageShareAttachesJpegUri() throws Exception {
		manager.getAvailableTypes(null);
		manager.shareTextAndImage(2, new ShareContent("Greeting", "Hello", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		Uri uri = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
		try (FileInputStream in = new FileInputStream(uri.getPath())) {
			// A JPEG file begins with the bytes FF D8, so reading them shows the bitmap was
			// written as JPEG.
			assertEquals(0xff, in.read());
			assertEquals(0xd8, in.read());
		}
	}

	@Test
	public void missingAppIsNotShared() {
		manager.getAvailableTypes(null);
		// Type 3's app is not registered and type 4 is never set up, so neither share may start an
		// activity.
		manager.shareTextAndImage(3, new ShareContent("Greeting", "Hello", null));
		manager.shareTextAndImage(4, new ShareContent("Greeting", "Hello", null));
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
