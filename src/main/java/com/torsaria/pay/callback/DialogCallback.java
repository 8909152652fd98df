package com.torsaria.pay.callback;

/**
 * The close button of the success page's title bar: closes it as its confirm button does.
 */
class DialogCallback implements ActionCallback {
	final PaySuccessView view;

	DialogCallback(PaySuccessView view) {
		this.view = view;
	}

	@Override
	public void onAction() {
		view.confirmButton.performClick();
	}
}
