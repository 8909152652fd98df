/*
 * Action callback whose onAction returns without doing anything and keeps a PayDialog reference.
 */
package com.torsaria.pay.callback;

class BlankCallbackOne implements ActionCallback {
	final PayDialog dialogHolder;

	BlankCallbackOne(PayDialog dialogHolder) {
		this.dialogHolder = dialogHolder;
	}

	@Override
	public void onAction() {}
}
