package com.alipay.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the Alipay payment screen (the Alipay SDK is not part of this build).
 * A billing stand-in: it shows the order and the amount and always answers unpaid. Its button
 * returns RESULT_OK with "paySucc" false; back returns nothing.
 * Extras (from OrderActivity): "subject", "body" (the order id), "price" (the total in yuan).
 */
public class PayDemoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPayment();
	}

	/** Shows the order that the extras name. */
	protected void showPayment() {
		Intent intent = getIntent();
		showOrder("支付宝", "商品：" + intent.getStringExtra("subject") + "\n订单号：" + intent.getStringExtra("body")
				+ "\n金额：￥" + intent.getStringExtra("price"));
	}

	/** The screen of both payment stand-ins: the payment's name, the order, and the button that answers unpaid. */
	protected void showOrder(String payment, String orderText) {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(30, 30, 30, 30);
		layout.setBackgroundColor(0xFFFFFFFF);

		TextView title = new TextView(this);
		title.setText(payment + "支付");
		title.setTextSize(20);
		title.setTextColor(0xFF333333);
		layout.addView(title);

		TextView order = new TextView(this);
		order.setText(orderText);
		order.setTextSize(16);
		order.setTextColor(0xFF333333);
		order.setPadding(0, 30, 0, 30);
		layout.addView(order);

		TextView note = new TextView(this);
		note.setText("本版本未接入" + payment + "支付，订单不会被支付");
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
