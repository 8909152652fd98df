package com.torsaria.pay.callback;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The payment result dialog: a title, a message and a row of buttons whose listeners close it.
 */
public class PayDialog {
	Dialog dialog;
	private final LinearLayout buttons;

	PayDialog(Context context, String title, String message) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		content.addView(titleView);
		TextView messageView = new TextView(context);
		messageView.setText(message);
		content.addView(messageView);
		buttons = new LinearLayout(context);
		content.addView(buttons);
		dialog.setContentView(content);
		dialog.setCanceledOnTouchOutside(false);
	}

	void addButton(String text, View.OnClickListener listener) {
		Button button = new Button(dialog.getContext());
		button.setText(text);
		button.setOnClickListener(listener);
		buttons.addView(button);
	}

	void show() {
		dialog.show();
	}
}
