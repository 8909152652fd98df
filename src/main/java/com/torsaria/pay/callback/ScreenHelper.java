package com.torsaria.pay.callback;

import android.content.Context;

/**
 * Screen size and orientation of the host's display.
 */
public class ScreenHelper {
	private static ScreenHelper instance;
	private final Context context;

	private ScreenHelper(Context context) {
		this.context = context;
	}

	public static ScreenHelper getInstance(Context context) {
		if (instance == null || instance.context != context) {
			instance = new ScreenHelper(context);
		}
		return instance;
	}

	public int getScreenWidth() {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public int getOrientation(Context context) {
		return context.getResources().getConfiguration().orientation;
	}
}
