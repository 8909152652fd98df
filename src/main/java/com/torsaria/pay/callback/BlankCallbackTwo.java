/*
 * Action callback whose onAction returns at once and holds a PayDialog reference.
 */
package com.torsaria.pay.callback;

class BlankCallbackTwo implements ActionCallback {
	final PayDialog dialogHolder;

	BlankCallbackTwo(PayDialog dialogHolder) {
		this.dialogHolder = dialogHolder;
	}

	@Override
	public void onAction() {}
}
