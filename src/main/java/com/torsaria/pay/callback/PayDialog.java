package com.torsaria.pay.callback;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The payment result dialog: a title bar, a message and a row of buttons whose listeners close it.
 * Its title bar has no buttons and cancelling it needs nothing more, so both take blank callbacks.
 */
public class PayDialog {
	Dialog dialog;
	private final ViewFactory factory;
	private final LinearLayout content;
	private final LinearLayout buttons;

	PayDialog(Context context, String title, String message) {
		factory = new ViewFactory(context);
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.addView(factory.createTitleBar(title, false, new BlankCallbackTwo(this), false, false));
		TextView messageView = new TextView(context);
		messageView.setText(message);
		content.addView(messageView);
		buttons = new LinearLayout(context);
		content.addView(buttons);
	}

	void addButton(String text, View.OnClickListener listener) {
		Button button = factory.createButton(text, buttons.getChildCount() > 0);
		button.setOnClickListener(listener);
		buttons.addView(button);
	}

	void show() {
		dialog = factory.createDialog(content, new BlankCallbackOne(this));
	}
}
