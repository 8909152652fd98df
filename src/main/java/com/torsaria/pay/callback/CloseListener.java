package com.torsaria.pay.callback;

/**
 * Called when a dialog built by ViewFactory is closed (its title bar's close button or back key).
 */
public interface CloseListener {
	void onClose();
}
