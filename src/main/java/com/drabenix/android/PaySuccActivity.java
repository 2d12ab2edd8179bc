/*
 * Shows the confirmation screen after a purchase. On creation it closes a still-open shopping cart
 * screen if the shared cart flag says to, then fills the amount and payment-method labels from the
 * launching intent's "paymoney" and "paytype" extras. The back image only closes this screen. The
 * finish button opens the order screen and then closes this one.
 */
package com.drabenix.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenix.android.common.Const;
import com.drabenix.android.shoppingcart.ShoppingCartActivity;

public class PaySuccActivity extends BaseActivity {

	private ImageView top_image,img_right;
	private TextView top_title, paymoneytv, paytypetv;
	private String paymoney, paytype;
	private Button overbut;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paysuccess);
		
		// Const.SHOPCART is shared static state. It is reset to 0 here so that a later
		// confirmation screen does not try to close the cart again. The null check covers a cart
		// screen whose static reference was never set.
		if (Const.SHOPCART == 1) {
			if(ShoppingCartActivity.Activity!=null){
				ShoppingCartActivity.Activity.finish();
			}
			Const.SHOPCART=0;
		}
		
		paymoney = getIntent().getStringExtra("paymoney");
		paytype = getIntent().getStringExtra("paytype");
		top_image = (ImageView) findViewById(R.id.top_image);
		top_title = (TextView) findViewById(R.id.top_title);
		img_right=(ImageView)findViewById(R.id.img_right);
		img_right.setVisibility(View.GONE);
		top_title.setText("购买成功");
		top_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		paymoneytv = (TextView) findViewById(R.id.paymoneytv);
		paytypetv = (TextView) findViewById(R.id.paytypetv);
		// A missing or empty amount leaves the layout's own text in place; otherwise a value such
		// as "12.50" is shown with the yuan sign in front.
		if (paymoney != null && paymoney.length() > 0) {
			paymoneytv.setText("￥" + paymoney);
		}
		if (paytype != null && paytype.length() > 0) {
			// Only "0" and "1" map to a payment-method label; any other value leaves the label as
			// laid out.
			if (paytype.equals("0")) {
				paytypetv.setText("支付方式：支付宝");
			} else if (paytype.equals("1")) {
				paytypetv.setText("支付方式：微信");
			}
		}

		overbut = (Button) findViewById(R.id.overbut);
		overbut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(PaySuccActivity.this,
						MyOrdChildFragment.class);
				startActivity(it);		
				finish();
			}
		});
	}
}
