package com.torsaria.pay.callback;

/**
 * An action a dialog's view hands on (a title bar button).
 */
public interface ActionCallback {
	void onAction();
}
