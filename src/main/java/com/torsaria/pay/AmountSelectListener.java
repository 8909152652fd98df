/*
 * Spinner listener that turns the chosen list position into a card face value. It sets the
 * selected item's text to black and copies the matching entry of amounts into the static
 * PayViewBuilder.selectedAmount, which the card-pay click handler reads later. When nothing is
 * selected it only shows a toast.
 */
package com.torsaria.pay;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

final class AmountSelectListener implements AdapterView.OnItemSelectedListener {
	final Context context;
	final int[] amounts;

	AmountSelectListener(int[] amounts, Context context) {
		this.amounts = amounts;
		this.context = context;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// The selected view is cast to TextView; a view of another type throws
			// ClassCastException, which is caught so that the amount below is still recorded.
			TextView textView = (TextView) view;
			if (textView != null) {
				textView.setTextColor(Color.parseColor("#000000"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Positions 0 to 6 copy amounts[position], and any other position leaves the previous
		// selectedAmount in place. E.g. position 2 with amounts {10, 20, 30, ...} stores 30.
		switch (position) {
		case 0:
			PayViewBuilder.selectedAmount = amounts[0];
			break;

		case 1:
			PayViewBuilder.selectedAmount = amounts[1];
			break;

		case 2:
			PayViewBuilder.selectedAmount = amounts[2];
			break;

		case 3:
			PayViewBuilder.selectedAmount = amounts[3];
			break;
		case 4:
			PayViewBuilder.selectedAmount = amounts[4];
			break;
		case 5:
			PayViewBuilder.selectedAmount = amounts[5];
			break;
		case 6:
			PayViewBuilder.selectedAmount = amounts[6];
			break;

		default:
			break;
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {
		Toast.makeText(context, "请按充值卡选择相应面额", Toast.LENGTH_SHORT)
				.show();
	}
}
