/*
 * Builds one rounded row per payment method, with an icon, a label, a chevron and a hidden press
 * overlay, and attaches click and touch listeners to it. The rows come from the parallel lists
 * items (labels) and keys, and each icon is looked up by key. The row at payView.selectedIndex
 * also hosts the balance row held in the static PayView.contentLayout and PayView.titleView, which
 * the balance listeners update later. Because these views are static, they are created only once
 * and then moved between rows.
 */
package com.torsaria.pay;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 支付方式列表适配器
 * 
 * @ClassName: PayListAdapter
 */
class PayListAdapter extends BaseAdapter {

	Context context;
	/**
	 * items holds each row's label text and keys the key at the same position into icons; getView
	 * indexes both with position, so keys needs at least as many entries as items.
	 */
	List items;
	List keys;
	/**
	 * Maps a key to an Integer drawable resource id; a missing key or a 0 id leaves the row
	 * without an icon.
	 */
	Map icons;
	final PayView payView;

	public PayListAdapter(PayView payView, Context context, List items,
			List keys, Map icons) {
		this.payView = payView;
		this.context = context;
		this.items = items;
		this.keys = keys;
		this.icons = icons;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds a fresh view tree on every call and ignores convertView, so no state carries over
	 * between rows except the static balance views.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// displaySize picks the padding: 240, 320, 720 and 1080 have their own values, and any
		// other size gets the middle ones (10 for the icon, 15 for the labels).
		int displaySize = PayTools.getDisplaySize(context);

		LinearLayout mainLinearLayout = new LinearLayout(context);
		mainLinearLayout.setPadding(1, 8, 1, 8);

		RelativeLayout normalRlt = new RelativeLayout(context);
		normalRlt.setBackgroundDrawable(RechargeViewBuilder
				.createRoundedDrawable(20, 17, 3, Color.LTGRAY));
		normalRlt.setPadding(1, 1, 1, 1);

		RelativeLayout rlt = new RelativeLayout(context);
		rlt.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		rlt.setLayoutParams(lp);

		LinearLayout ll_center = new LinearLayout(context);
		ll_center.setGravity(Gravity.CENTER);
		// The fixed ids let the RelativeLayout alignment rules below refer to these children.
		ll_center.setId(3);

		ImageView imageView = new ImageView(context);

		try {
			// Unboxes the resource id for this row's key; a missing key yields null, the unboxing
			// throws, and the catch leaves the row with no icon and no padding.
			int resourceId = (Integer) icons.get(keys.get(position));
			if (resourceId != 0) {
				imageView.setBackgroundResource(resourceId);
				// For example, size 720 gives 15 pixels of icon padding and 21 on the labels; an
				// unlisted size such as 480 gives 10 and 15.
				if (displaySize == 320) {
					ll_center.setPadding(7, 7, 7, 7);
				} else if (displaySize == 240) {
					ll_center.setPadding(5, 5, 5, 5);
				} else if (displaySize == 720) {
					ll_center.setPadding(15, 15, 15, 15);
				} else if (displaySize == 1080) {
					ll_center.setPadding(20, 20, 20, 20);
				} else {
					ll_center.setPadding(10, 10, 10, 10);
				}
			}
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
		}
		ll_center.addView(imageView);

		// The balance row is built only once, the first time the selected row is drawn; later
		// calls reuse the static contentLayout.
		if (position == payView.selectedIndex
				&& PayView.contentLayout == null) {
			PayView.contentLayout = new LinearLayout(context);
			PayView.contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			PayView.contentLayout.setId(4);
			PayView.contentLayout.setPadding(12, 0, 0, 0);
			PayView.contentLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout ll_balance = new LinearLayout(context);
			LinearLayout.LayoutParams llLp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			ll_balance.setLayoutParams(llLp);
			ll_balance.setOrientation(LinearLayout.HORIZONTAL);
			ll_balance.setId(8);

			TextView textView_left = new TextView(context);
			textView_left.setText("（余额：");
			textView_left.setTextSize(12.0F);
			textView_left.setTextColor(Color.BLACK);
			RelativeLayout.LayoutParams textViewLp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			textView_left.setLayoutParams(textViewLp);
			textView_left.setId(9);
			// The text is set only when the view is created, because an existing titleView may
			// already show a newer balance; style, layout params and id are reapplied each time.
			if (PayView.titleView == null) {
				PayView.titleView = new TextView(context);
				PayView.titleView.setText("￥"
						+ PayTools.getDecFormat(PayConnect.PAY_BALANCE)
						+ "）");

			}
			PayView.titleView.setTextSize(12.0F);
			PayView.titleView.setTextColor(Color.BLACK);
			RelativeLayout.LayoutParams titleViewLp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			PayView.titleView.setLayoutParams(titleViewLp);
			PayView.titleView.setId(10);

			ll_balance.addView(textView_left);
			// A view can have only one parent, so the title is detached from its previous balance
			// row first; the cast expects that parent to be a LinearLayout.
			if (PayView.titleView.getParent() != null) {
				LinearLayout oldParent = (LinearLayout) PayView.titleView
						.getParent();
				oldParent.removeView(PayView.titleView);
			}
			ll_balance.addView(PayView.titleView);
			PayView.contentLayout.addView(ll_balance);
		}

		TextView textView1 = new TextView(context);
		// The cast requires items to hold CharSequence values.
		textView1.setText((CharSequence) items.get(position));
		textView1.setGravity(Gravity.CENTER_VERTICAL);
		textView1.setTextSize(17.0F);
		textView1.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		textView1.setLayoutParams(lp1);
		textView1.setId(1);
		if (displaySize == 320) {
			textView1.setPadding(10, 10, 0, 10);
		} else if (displaySize == 240) {
			textView1.setPadding(7, 7, 0, 7);
		} else if (displaySize == 720) {
			textView1.setPadding(21, 21, 0, 21);
		} else if (displaySize == 1080) {
			textView1.setPadding(30, 30, 0, 30);
		} else {
			textView1.setPadding(15, 15, 0, 15);
		}

		TextView textView2 = new TextView(context);
		textView2.setText("〉");
		textView2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		textView2.setTextSize(17.0F);
		textView2.setTextColor(Color.parseColor("#BEBEBE"));
		textView2.getPaint().setFakeBoldText(true);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		textView2.setLayoutParams(lp2);
		textView2.setId(2);
		if (displaySize == 320) {
			textView2.setPadding(10, 10, 0, 10);
		} else if (displaySize == 240) {
			textView2.setPadding(7, 7, 0, 7);
		} else if (displaySize == 720) {
			textView2.setPadding(21, 21, 0, 21);
		} else if (displaySize == 1080) {
			textView2.setPadding(30, 30, 0, 30);
		} else {
			textView2.setPadding(15, 15, 0, 15);
		}

		// Dark rounded overlay, stretched over the row by lp_lb and made visible only while
		// pressed, through TouchHighlightListener.
		final LinearLayout ll_button = new LinearLayout(context);

		ll_button
				.setBackgroundDrawable(RechargeViewBuilder
						.createRoundedColorDrawable(5,
								"#4D5666"));
		ll_button.setVisibility(View.INVISIBLE);

		RelativeLayout.LayoutParams lp_lb = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Spans from the icon's left edge to the chevron's right edge, and from the label's top to
		// the chevron's bottom.
		lp_lb.addRule(RelativeLayout.ALIGN_LEFT, ll_center.getId());
		lp_lb.addRule(RelativeLayout.ALIGN_TOP, textView1.getId());
		lp_lb.addRule(RelativeLayout.ALIGN_RIGHT, textView2.getId());
		lp_lb.addRule(RelativeLayout.ALIGN_BOTTOM, textView2.getId());
		lp_lb.addRule(RelativeLayout.CENTER_VERTICAL);

		RelativeLayout.LayoutParams lp_lb1 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		lp_lb1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp_lb1.addRule(RelativeLayout.CENTER_VERTICAL);

		RelativeLayout.LayoutParams lp_lb2 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Places the balance row directly to the right of the label.
		lp_lb2.addRule(RelativeLayout.RIGHT_OF, textView1.getId());
		lp_lb2.addRule(RelativeLayout.CENTER_VERTICAL);

		RelativeLayout.LayoutParams lp_lb3 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp_lb3.addRule(RelativeLayout.RIGHT_OF, ll_center.getId());
		lp_lb3.addRule(RelativeLayout.CENTER_VERTICAL);

		// Fills the row, so the right-gravity chevron text sits at the right edge.
		RelativeLayout.LayoutParams lp_lb4 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		lp_lb4.addRule(RelativeLayout.CENTER_VERTICAL);

		// The overlay is added first so the icon and texts draw above it.
		rlt.addView(ll_button, lp_lb);

		rlt.addView(ll_center, lp_lb1);

		rlt.addView(textView1, lp_lb3);

		rlt.addView(textView2, lp_lb4);
		// Moves the shared balance row into this row; it may still sit in a row built by an
		// earlier getView, and the cast expects that parent to be a RelativeLayout.
		if (position == payView.selectedIndex
				&& PayView.contentLayout != null) {
			if (PayView.contentLayout.getParent() != null) {
				RelativeLayout parentRl = (RelativeLayout) PayView.contentLayout
						.getParent();
				parentRl.removeView(PayView.contentLayout);
			}
			rlt.addView(PayView.contentLayout, lp_lb2);
			// Hidden at a zero balance, the same rule the balance listeners apply.
			if (PayConnect.PAY_BALANCE == 0) {
				PayView.contentLayout.setVisibility(View.GONE);
			} else {
				PayView.contentLayout.setVisibility(View.VISIBLE);
			}
		}

		normalRlt.addView(rlt);
		mainLinearLayout.addView(normalRlt);

		// A new click listener per row carries this position and the key list to PayView.pay.
		rlt.setOnClickListener(new PayItemClickListener(payView, position, keys));

		// The touch listener returns false, so this click listener still receives the tap.
		rlt.setOnTouchListener(new TouchHighlightListener(this, ll_button, textView1));

		return mainLinearLayout;
	}

}
