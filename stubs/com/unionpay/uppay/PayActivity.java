package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;

/**
 * A stand-in for the UnionPay plug-in's payment screen, not rebuilt: it pays nothing. Once shown
 * it answers "fail" under the pay_result extra; when the user backs out first it answers "cancel".
 * It never answers success.
 */
public class PayActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		if (!isFinishing())
			answer("fail");
	}

	@Override
	public void onBackPressed() {
		answer("cancel");
	}

	private void answer(String result) {
		setResult(RESULT_OK, new Intent().putExtra("pay_result", result));
		finish();
	}
}
