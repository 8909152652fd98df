package com.torsaria.pay;

import android.util.Base64;

/**
 * Base64 for the data the code stores and sends; flags as android.util.Base64 takes them.
 */
public class Codec {

	public static byte[] decode(String text, int flags) {
		return Base64.decode(text, flags);
	}

	public static String encode(byte[] data, int flags) {
		return Base64.encodeToString(data, flags);
	}
}
