/*
 * Click handler that forwards every click to the given ActionCallback; the stored ViewFactory
 * plays no part in onClick.
 */
package com.torsaria.pay.callback;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final ViewFactory viewFactory;
	final ActionCallback callback;

	CloseClickListener(ViewFactory viewFactory, ActionCallback callback) {
		this.viewFactory = viewFactory;
		this.callback = callback;
	}

	public void onClick(View v) {
		callback.onAction();
	}
}
