package app.share;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import app.download.ConfigStrings;
import app.download.StringTable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.TreeSet;

import org.robolectric.shadows.ShadowPackageManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * The example host's share part (in app.share, where ShareManager's calls are open): it plays the target
 * apps in Robolectric's package manager, calls ShareManager and prints the intent that is sent.
 */
public class ShareHost {
	/** Type, package, activity: the names ShareManager computes from StringTable. Type 3's app is left out. */
	static final String[][] APPS = {
		{ "1", "cps.miyciym.ss", "cps.miyciym.ss.ke.mppdl.OtuziSpSesiKeyiIG" },
		{ "5", "cps.miyciym.ss", "cps.miyciym.ss.ke.mppdl.OtuziGsnIG" },
		{ "2", "cps.leyu.viehp", "cps.leyu.viehp.Share" },
		{ "4", "cps.wopyi", "cps.wopyi.ke.pqizumepy.BPpyiLkhdeltHppaEcmejemr" },
		{ "6", "cps.miyciym.sphediww", "cps.miyciym.sphediww.ucmejemr.RksqEcmejemr" },
	};

	/** Installs the target apps, stores the settings the image/text targets of types 1 and 5 need. */
	public static ShareManager install(Context context) throws Exception {
		ShadowPackageManager pm = shadowOf(context.getPackageManager());
		for (String[] app : APPS) {
			ComponentName component = new ComponentName(app[1], app[2]);
			pm.addActivityIfNotPresent(component);
			IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			filter.addDataType("image/*");
			pm.addIntentFilterForActivity(component, filter);
		}
		// commit writes synchronously, so the value is in the StringTable.prefsName file before
		// getInstance runs; the key is whatever ConfigStrings.decrypt returns.
		context.getSharedPreferences(StringTable.prefsName, 0).edit().putString(ConfigStrings.decrypt(""), "stored").commit();
		ShareManager manager = ShareManager.getInstance(context);
		manager.setContext(context);
		return manager;
	}

	/** `share types`, `share text TYPE TEXT TITLE`, `share image TYPE TEXT TITLE`. */
	public static void command(Context context, String what, String type, String text, String title) throws Exception {
		ShareManager manager = install(context);
		// The list is raw; its elements are cast to Integer below, so it must hold Integers.
		List types = manager.getAvailableTypes(null);
		if (what.equals("types")) {
			System.out.println("available types: " + types);
			for (Object t : types) {
				System.out.println("type " + t + ": " + appOf((Integer) t) + ", icon "
						+ (manager.getTargetIcon((Integer) t) != null ? "shown" : "none"));
			}
			return;
		}
		// Only what equal to "image" gets a 40×30 ARGB_8888 bitmap; any other value, such as
		// "text", leaves image null and shares text only.
		Bitmap image = what.equals("image") ? Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888) : null;
		ShareContent content = new ShareContent(title, text, image);
		if (image == null) {
			// parseInt throws NumberFormatException when type is not a decimal integer, before
			// anything is shared.
			manager.shareTextOnly(Integer.parseInt(type), content);
		} else {
			manager.shareTextAndImage(Integer.parseInt(type), content);
		}
		// getNextStartedActivity hands back the oldest started intent not yet read, or null when
		// the share started nothing.
		print(shadowOf((Application) context.getApplicationContext()).getNextStartedActivity());
	}

	/**
	 * Looks up a type by its decimal string: 2 gives the third entry's package, while 3, absent
	 * from APPS, gives "?".
	 */
	static String appOf(int type) {
		for (String[] app : APPS) {
			if (app[0].equals(String.valueOf(type))) {
				return app[1];
			}
		}
		return "?";
	}

	static void print(Intent sent) throws IOException {
		if (sent == null) {
			System.out.println("not shared");
			return;
		}
		System.out.println("sent " + sent.getAction() + " to " + sent.getComponent().flattenToShortString()
				+ ", type " + sent.getType());
		Bundle extras = sent.getExtras();
		// Keys go through a TreeSet so they print in sorted order; CRLF pairs are escaped so each
		// value stays on one line.
		for (String key : new TreeSet<String>(extras.keySet())) {
			System.out.println("  " + key + " = " + String.valueOf(extras.get(key)).replace("\r\n", "\\r\\n"));
		}
		Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
		if (uri != null) {
			File file = new File(uri.getPath());
			byte[] head = new byte[2];
			try (FileInputStream in = new FileInputStream(file)) {
				in.read(head);
			}
			// Bytes are signed, so each is masked with 0xff before comparing; FF D8 is the JPEG
			// start-of-image marker. A file shorter than two bytes leaves zeros in head and prints
			// "not JPEG".
			boolean jpeg = (head[0] & 0xff) == 0xff && (head[1] & 0xff) == 0xd8;
			System.out.println("  image file: " + file.length() + " bytes, " + (jpeg ? "JPEG" : "not JPEG"));
		}
	}
}
