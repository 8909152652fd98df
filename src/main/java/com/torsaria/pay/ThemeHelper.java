package com.torsaria.pay;

import android.app.Activity;

/**
 * The theme of the SDK's screens: light, without a title bar.
 */
class ThemeHelper {

	static void apply(Activity activity) {
		activity.setTheme(android.R.style.Theme_Light_NoTitleBar);
	}
}
