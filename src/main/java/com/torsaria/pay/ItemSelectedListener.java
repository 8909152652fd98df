/*
 * Stores the face value picked in the card amount spinner into the static
 * RechargeViewBuilder.selectedAmount, which the confirm listeners read when they submit, and turns
 * the picked row's text black.
 */
package com.torsaria.pay;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

final class ItemSelectedListener implements
		AdapterView.OnItemSelectedListener {
	final int[] operatorCardAmount;
	final Context context;

	ItemSelectedListener(int[] operatorCardAmount, Context context) {
		this.operatorCardAmount = operatorCardAmount;
		this.context = context;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		// If the row view is not a TextView, the cast throws; the exception is logged and
		// swallowed so the amount below is still stored.
		try {
			TextView tv = (TextView) view;
			if (tv != null) {
				tv.setTextColor(Color.parseColor("#000000"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Position n stores operatorCardAmount[n] for n from 0 to 6, so the array needs at least
		// position + 1 entries. Any other position leaves the earlier amount unchanged.
		switch (position) {
		case 0:
			RechargeViewBuilder.selectedAmount = operatorCardAmount[0];
			break;
		case 1:
			RechargeViewBuilder.selectedAmount = operatorCardAmount[1];
			break;
		case 2:
			RechargeViewBuilder.selectedAmount = operatorCardAmount[2];
			break;
		case 3:
			RechargeViewBuilder.selectedAmount = operatorCardAmount[3];
			break;
		case 4:
			RechargeViewBuilder.selectedAmount = operatorCardAmount[4];
			break;
		case 5:
			RechargeViewBuilder.selectedAmount = operatorCardAmount[5];
			break;
		case 6:
			RechargeViewBuilder.selectedAmount = operatorCardAmount[6];
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
		Toast.makeText(context, "请按充值卡选择相应面额", Toast.LENGTH_SHORT)
				.show();
	}
}
