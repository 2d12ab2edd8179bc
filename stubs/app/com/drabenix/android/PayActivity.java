package com.drabenix.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the WeChat Pay screen (the WeChat SDK is not part of this build).
 * A billing stand-in: it shows the order and the amount and always answers unpaid. Its button
 * returns RESULT_OK with "paySucc" false; back returns nothing.
 * Extras (from OrderActivity): "orderid", "price" (the total in fen, e.g. "1234" for ￥12.34).
 */
public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String orderid = getIntent().getStringExtra("orderid");
		String price = getIntent().getStringExtra("price");
		long fen = 0;
		if (price != null && price.length() > 0) {
			fen = Long.parseLong(price);
		}

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(30, 30, 30, 30);
		layout.setBackgroundColor(0xFFFFFFFF);

		TextView title = new TextView(this);
		title.setText("微信支付");
		title.setTextSize(20);
		title.setTextColor(0xFF333333);
		layout.addView(title);

		TextView order = new TextView(this);
		order.setText("订单号：" + orderid + "\n金额：￥" + String.format("%d.%02d", fen / 100, fen % 100));
		order.setTextSize(16);
		order.setTextColor(0xFF333333);
		order.setPadding(0, 30, 0, 30);
		layout.addView(order);

		TextView note = new TextView(this);
		note.setText("本版本未接入微信支付，订单不会被支付");
		note.setTextColor(0xFF999999);
		layout.addView(note);

		Button pay = new Button(this);
		pay.setText("确认支付");
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("paySucc", false);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		layout.addView(pay);

		setContentView(layout);
	}
}
