package com.torsaria.pay.callback;

import android.content.Context;

import com.torsaria.pay.StringDecoder;

/**
 * The wallet login record (the preferences that the login result and its requests use).
 */
class PayRecordManager {
	private static PayRecordManager instance;

	static PayRecordManager getInstance(Context context) {
		if (instance == null) {
			instance = new PayRecordManager();
		}
		return instance;
	}

	void clearRecord(Context context) {
		context.getSharedPreferences(StringDecoder.decode("N4sKwb1RDpPCtVRGeKhx9f_PP8CJaFg6"), Context.MODE_PRIVATE)
				.edit().clear().commit();
	}
}
