package com.torsaria.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinner PayWebDialog shows over its page while the page loads.
 */
class LoadingIndicator extends ProgressBar {

	LoadingIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
