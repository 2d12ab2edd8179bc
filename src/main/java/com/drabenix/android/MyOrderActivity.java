/*
 * Hosts two tabs for a single order: its state and its details. The "ordid" extra from the caller
 * is forwarded as "orderid" to OrderStateTu_ and OrderXqActivity_, and each tab content starts
 * with FLAG_ACTIVITY_CLEAR_TOP. Tab indicators have empty labels, and the RadioGroup does the
 * switching by calling setCurrentTabByTag. The "Ordersta" tab is shown first, and the top image
 * closes the screen.
 */
package com.drabenix.android;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

public class MyOrderActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener{
	private TabHost tabhost;
	private Intent OrderXq,Ordersta;
	private RadioButton radio_state,radio_orderxq;
	private RadioGroup tab_radio;
	private ImageView top_image, img_right;
	private TextView top_title;
	private String orderid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_myorder_tab);
		// getStringExtra returns null when the extra is absent, and that null is passed on to both
		// tabs.
		orderid=getIntent().getStringExtra("ordid");
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("我的订单");
		top_image = (ImageView) findViewById(R.id.top_image);
		top_image.setOnClickListener(this);
		img_right = (ImageView) findViewById(R.id.img_right);
		img_right.setVisibility(View.GONE);
		
		radio_state=(RadioButton)findViewById(R.id.radio_state);
		radio_orderxq=(RadioButton)findViewById(R.id.radio_orderxq);

		tab_radio=(RadioGroup)findViewById(R.id.tab_radio);
		tab_radio.setOnCheckedChangeListener(this);
		tabhost=getTabHost();	
		
		//订单状态
		Ordersta=new Intent(this,OrderStateTu_.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Ordersta.putExtra("orderid", orderid);
		// The tag "Ordersta" must match the one used in onCheckedChanged, or the radio button will
		// not reach this tab.
		tabhost.addTab(tabhost.newTabSpec("Ordersta").setIndicator("",getResources().getDrawable(R.drawable.orderstate_selector)).setContent(Ordersta));
		//订单详情
		OrderXq=new Intent(this,OrderXqActivity_.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		OrderXq.putExtra("orderid", orderid);
		// Added second, so it is tab index 1, and its tag "OrderXq" is what the details radio
		// button selects.
		tabhost.addTab(tabhost.newTabSpec("OrderXq").setIndicator("",getResources().getDrawable(R.drawable.orderstate_selector)).setContent(OrderXq));
		tabhost.setCurrentTab(0);
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Unlisted ids fall through, leaving the current tab unchanged.
		switch (checkedId) {
		case R.id.radio_state:
			tabhost.setCurrentTabByTag("Ordersta");
			break;
		case R.id.radio_orderxq:
			tabhost.setCurrentTabByTag("OrderXq");
			break;
		
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.top_image:
			finish();
			break;

		
		}
	}
}
