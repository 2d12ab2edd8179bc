package com.drabenix.android;

import com.alipay.sdk.pay.PayDemoActivity;

/**
 * Stand-in for the WeChat Pay screen (the WeChat SDK is not part of this build).
 * A billing stand-in with the screen of the Alipay stand-in: it shows the order and the amount and
 * always answers unpaid. Its button returns RESULT_OK with "paySucc" false; back returns nothing.
 * Extras (from OrderActivity): "orderid", "price" (the total in fen, e.g. "1234" for ￥12.34).
 */
public class PayActivity extends PayDemoActivity {

	@Override
	protected void showPayment() {
		String orderid = getIntent().getStringExtra("orderid");
		long fen = Long.parseLong(getIntent().getStringExtra("price"));
		showOrder("微信", "订单号：" + orderid + "\n金额：￥" + String.format("%d.%02d", fen / 100, fen % 100));
	}
}
