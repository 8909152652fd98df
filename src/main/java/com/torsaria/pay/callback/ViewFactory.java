package com.torsaria.pay.callback;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the parts of the SDK's own pages: title bar, buttons, dp to px.
 */
public class ViewFactory {

	private Context context;

	public ViewFactory(Context context) {
		this.context = context;
	}

	public static int toPixels(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	// A title between an optional back button on the left and an optional close button on the
	// right; both hand on to the callback.
	public View createTitleBar(String title, boolean showBack, ActionCallback callback, boolean large,
			boolean showClose) {
		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		int padding = toPixels(context, 8);
		bar.setPadding(padding, 0, padding, 0);
		if (showBack) {
			bar.addView(createTitleButton("〈", callback));
		}
		TextView titleText = new TextView(context);
		titleText.setText(title);
		titleText.setTextColor(Color.BLACK);
		titleText.setTextSize(large ? 20 : 18);
		titleText.setGravity(Gravity.CENTER);
		bar.addView(titleText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		if (showClose) {
			bar.addView(createTitleButton("×", callback));
		}
		return bar;
	}

	private TextView createTitleButton(String text, ActionCallback callback) {
		TextView button = new TextView(context);
		button.setText(text);
		button.setTextSize(20);
		button.setTextColor(Color.GRAY);
		button.setOnClickListener(new CloseClickListener(this, callback));
		return button;
	}

	// A dialog without a title that holds view and shows it; closing it (back key, a touch outside)
	// hands on to the callback.
	public Dialog createDialog(View view, final ActionCallback callback) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface d) {
				callback.onAction();
			}
		});
		dialog.show();
		return dialog;
	}

	// A rounded button, grey when gray is set, otherwise blue.
	public Button createButton(String text, boolean gray) {
		Button button = new Button(context);
		button.setText(text);
		button.setTextColor(Color.WHITE);
		GradientDrawable background = new GradientDrawable();
		background.setCornerRadius(toPixels(context, 5));
		background.setColor(Color.parseColor(gray ? "#9E9E9E" : "#3D8BE0"));
		button.setBackgroundDrawable(background);
		return button;
	}
}
