/*
 * Touch listener that shows a row's press overlay and greys its label on ACTION_DOWN, then hides
 * the overlay and restores black on ACTION_UP or ACTION_CANCEL.
 */
package com.torsaria.pay;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.LinearLayout;
import android.widget.TextView;

class TouchHighlightListener implements OnTouchListener {

	final PayListAdapter adapter;
	final LinearLayout layout;
	final TextView label;
	
	TouchHighlightListener(PayListAdapter adapter, LinearLayout layout, TextView label){
		this.adapter = adapter;
		this.layout = layout;
		this.label = label;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			layout.setVisibility(View.VISIBLE);
			label.setTextColor(Color.LTGRAY);
			break;
		case MotionEvent.ACTION_UP:
			layout.setVisibility(View.INVISIBLE);
			label.setTextColor(Color.BLACK);
			break;
		case MotionEvent.ACTION_CANCEL:
			layout.setVisibility(View.INVISIBLE);
			label.setTextColor(Color.BLACK);
			break;
		}
		// Returning false leaves the event unconsumed, so the view's click handling and
		// PayItemClickListener still run.
		return false;
	}
        
}
