/*
 * Drives an order-confirmation screen, from loading the order to handing off payment. init01 reads
 * the product, customer and option map from the launch intent and starts an "order" load. Each
 * network call runs in StartAsyncTask, which stores its result in a shared field and posts it to
 * mHandler under a message code. The handler then fills the address, products, payment choices and
 * price rows. Invoice toggles re-request the price rows, and submit validates input, posts the
 * checkout and opens the WeChat or Alipay screen; their results come back through
 * onActivityResult.
 */
package com.drabenix.android.shoppingcart;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.PayDemoActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.drabenix.android.BaseActivity;
import com.drabenix.android.PayActivity;
import com.drabenix.android.PaySuccActivity;
import com.drabenix.android.R;
import com.drabenix.android.UserAddrActivity;
import com.drabenix.android.adapter.CommonAdapter;
import com.drabenix.android.adapter.ShoppingOrderAdapter;
import com.drabenix.android.adapter.ViewHolders;
import com.drabenix.android.adapter.YanShengpListAdapter;
import com.drabenix.android.common.Common;
import com.drabenix.android.data.OrderDataListView;
import com.drabenix.android.data.OrderSettlementData;
import com.drabenix.android.data.OrderTotalPriceData;
import com.drabenix.android.data.Orderpayments;
import com.drabenix.android.frame.JsonProcessHelper;
import com.drabenix.android.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements onCheckedChanged so OrderPayTypeAdapter can report the tapped payment code back
 * through getChoiceData.
 */
public class OrderActivity extends BaseActivity implements
		View.OnClickListener, YanShengpListAdapter.onCheckedChanged {
	private ImageView top_left_img, top_right_img;
	private TextView top_title;
	private CheckBox order_check01;
	private EditText order_description, order_tax_edit;
	private MyListView order_mylist,paytype_mylist,price_mylist;
	private RadioButton order_tax_person, order_tax_company;
	private LinearLayout address_layout1, address_layout2, price_submit;
	private Button submit_btn;
	private ImageLoader imageloader = ImageLoader.getInstance();
	private TextView order_addr_artname, order_addr_phone, order_addr_address;
	private TextView order_ps_type, order_taxpoint, id_food_all_price,
			yunfei_price;
	private RelativeLayout address_layout;
	/**
	 * Result of the "order" request, written in doInBackground and read by the handler,
	 * getChoiceData and the payment adapter.
	 */
	OrderDataListView mCartList;
	/**
	 * Result of the "checkout" request; the handler reads its status, total and order id.
	 */
	OrderSettlementData mMsgStatus;
	/**
	 * Price rows from the "tax" request; the last row's text is shown as the grand total.
	 */
	ArrayList<OrderTotalPriceData> mPriceList=new ArrayList<OrderTotalPriceData>();
	ShoppingOrderAdapter orderAdapter;
	OrderPayTypeAdapter paytypeadapter;
	OrderPriceAdapter priceadapter;	
	private String customer_id;
	private String product_id;
	String szImei;
	String payment_method = "";// 支付方式
	int is_tax = 0;// 是否需要发票：0 不需要 1需要
	int tax_type = 0;// 发票类型 0未选择1个人2企业
	boolean isTax = false;
	String tax_info = "";// 发票信息
	/**
	 * Option map passed in under "seloptmap" and forwarded unchanged to the order request.
	 */
	private HashMap<String, String> seloptchild;
	/**
	 * Product ids joined with a leading comma, for example ",12,34" for ids 12 and 34, built by
	 * the handler after the order loads.
	 */
	String product = "";
	/**
	 * Address id sent with checkout; set from the first server address or from the address-picker
	 * result.
	 */
	private String mAddressoId = "";
	/**
	 * Total of the placed order, passed on to PaySuccActivity once payment succeeds.
	 */
	private String paymoney = "";
	public static int isAddress = 0;// 判断是否从地址修改界面过来 0不是1是

	/**
	 * Initializes the image loader before inflating the layout, then wires the header and body;
	 * init01 also starts the first network load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		setContentView(R.layout.order);
		init_top();
		init01();
	}

	/**
	 * Handles three request codes: 0 is the Alipay screen, 1 is the WeChat screen and 2 is the
	 * address picker. A non-OK result is ignored for all three.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 0) {
				boolean isSucc = false;
				try {
					// A null intent or missing extras throws here; the empty catch leaves isSucc
					// false, so the screen stays open.
					isSucc = data.getExtras().getBoolean("paySucc");
				} catch (Exception e) {
				}
				if (isSucc) {
					Intent intent = new Intent(OrderActivity.this,PaySuccActivity.class);
					intent.putExtra("paymoney", paymoney);
					// Passes "0" for Alipay, while request code 1 below passes "1" for WeChat, so
					// the success screen can tell the two apart.
					intent.putExtra("paytype", "0");
					startActivity(intent);
					OrderActivity.this.finish();
				}
			} else if (requestCode == 1) {
				boolean isSucc = false;
				try {
					isSucc = data.getExtras().getBoolean("paySucc");
				} catch (Exception e) {
				}
				if (isSucc) {
					Intent intent = new Intent(OrderActivity.this,PaySuccActivity.class);
					intent.putExtra("paymoney", paymoney);
					intent.putExtra("paytype", "1");
					startActivity(intent);
					OrderActivity.this.finish();
				}
			} else if (requestCode == 2) {
				// Clears the flag set when the picker was opened from onClick.
				isAddress = 0;
				// Shows the picked address in place of the empty-address prompt and keeps its id
				// for checkout.
				if(data!=null){
					String name = data.getExtras().getString("name");
					String phone = data.getExtras().getString("phone");
					String address = data.getExtras().getString("address");
					mAddressoId = data.getExtras().getString("address_id");
					order_addr_artname.setText(name);
					order_addr_phone.setText(phone);
					order_addr_address.setText(address);
					address_layout1.setVisibility(View.GONE);
					address_layout2.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Sets the header title and back arrow and hides the right-hand icon; only the left image gets
	 * a click listener.
	 */
	private void init_top() {
		top_left_img = (ImageView) findViewById(R.id.top_image);
		top_right_img = (ImageView) findViewById(R.id.top_right_image);
		top_title = (TextView) findViewById(R.id.top_title);
		top_right_img.setImageResource(R.drawable.cart_img);
		top_left_img.setImageResource(R.drawable.left);
		top_title.setText("确认订单");

		top_left_img.setOnClickListener(this);
		top_right_img.setVisibility(View.GONE);
	}

	/**
	 * Binds every view used later and attaches this activity as the click listener. It then starts
	 * the load only when launch extras exist and a network is available.
	 */
	private void init01() {
		TelephonyManager TelephonyMgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The device id is sent with the "order" request.
		szImei = TelephonyMgr.getDeviceId();
		address_layout = (RelativeLayout) findViewById(R.id.address_layout);
		address_layout1 = (LinearLayout) findViewById(R.id.address_layout1);
		address_layout2 = (LinearLayout) findViewById(R.id.address_layout2);
		order_addr_artname = (TextView) findViewById(R.id.order_addr_artname);
		order_addr_phone = (TextView) findViewById(R.id.order_addr_phone);
		order_addr_address = (TextView) findViewById(R.id.order_addr_address);
		address_layout.setOnClickListener(this);
		address_layout1.setOnClickListener(this);
		address_layout2.setOnClickListener(this);
		id_food_all_price = (TextView) findViewById(R.id.id_food_all_price);
		yunfei_price = (TextView) findViewById(R.id.yunfei_price);
		price_submit = (LinearLayout) findViewById(R.id.price_submit);
		price_submit.setOnClickListener(this);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(this);
		order_mylist = (MyListView) findViewById(R.id.order_mylist);
		paytype_mylist = (MyListView) findViewById(R.id.paytype_mylist);
		price_mylist=(MyListView) findViewById(R.id.price_mylist);
		order_ps_type = (TextView) findViewById(R.id.order_ps_type);
		order_description = (EditText) findViewById(R.id.order_description);
		order_check01 = (CheckBox) findViewById(R.id.order_check01);
		order_taxpoint = (TextView) findViewById(R.id.order_taxpoint);
		order_tax_person = (RadioButton) findViewById(R.id.order_tax_person);
		order_tax_company = (RadioButton) findViewById(R.id.order_tax_company);
		order_tax_edit = (EditText) findViewById(R.id.order_tax_edit);
		
		order_check01.setOnClickListener(this);
		order_tax_person.setOnClickListener(this);
		order_tax_company.setOnClickListener(this);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			product_id = bundle.getString("product_id");
			customer_id = bundle.getString("customer_id");
			try {
				// A failed cast leaves seloptchild null, and the request is still sent.
				seloptchild = (HashMap<String, String>) bundle.get("seloptmap");
			} catch (Exception e) {
			}
			// 获取网络数据
			if (Common.isNetworkConnected(this)) {
				showProgressDialog("数据加载中...");
				new StartAsyncTask().execute("order");
			} else {
				closeProgressDialog();
				Common.DisplayToast(OrderActivity.this, "请检查网络", Toast.LENGTH_LONG);
			}
		}
	}

	/**
	 * Resets isAddress each time the screen returns to the foreground.
	 */
	@Override
	protected void onResume() {
		isAddress = 0;
		super.onResume();
	}

	/**
	 * Invoice checkbox and type buttons change is_tax and tax_type and refresh prices. The address
	 * views open the picker, and both submit views run the same validation before checkout.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.order_check01:
			// Toggles the invoice request. Turning it off also clears both type buttons and
			// tax_type. Either way the price rows are fetched again, because the invoice changes
			// the total.
			if (isTax == false) {
				order_check01.setChecked(true);
				is_tax = 1;
				isTax = true;
			} else if (isTax == true) {
				isTax = false;
				is_tax = 0;
				order_tax_person.setChecked(false);
				order_tax_company.setChecked(false);
				tax_type = 0;
			}
			new StartAsyncTask().execute("tax");
			break;
		case R.id.order_tax_person:
			order_check01.setChecked(true);
			order_tax_person.setChecked(true);
			order_tax_company.setChecked(false);
			is_tax = 1;
			isTax = true;
			// 修改发票价格走一遍网络
			if (is_tax == 1) {
				// The "tax" request sends only is_tax, so setting tax_type after starting it does
				// not change what is sent.
				new StartAsyncTask().execute("tax");
			}
			tax_type = 1;
			break;
		case R.id.order_tax_company:
			order_tax_person.setChecked(false);
			order_tax_company.setChecked(true);
			tax_type = 2;
			// Picking a type also ticks the invoice checkbox, so is_tax is forced to 1 here.
			order_check01.setChecked(true);
			is_tax = 1;
			isTax = true;
			// 修改发票价格走一遍网络
			if (is_tax == 1) {
				new StartAsyncTask().execute("tax");
			}

			break;
		case R.id.top_image:
			this.finish();
			break;
		case R.id.address_layout:
		case R.id.address_layout1:
		case R.id.address_layout2:
			// Marks that the address picker is open; result code 2 resets it in onActivityResult.
			isAddress = 1;
			Intent intent = new Intent(this, UserAddrActivity.class);
			startActivityForResult(intent, 2);
			break;
		case R.id.price_submit:
		case R.id.submit_btn:
			// 结算
			if (Common.isNetworkConnected(this)) {
				// With an invoice, the title, payment method, invoice type and address are checked
				// in that order, and the first missing item shows its toast and stops submission.
				// Without an invoice, only payment method and address are checked.
				if (is_tax == 1) {
					// The trimmed title is stored in tax_info, which the checkout request sends.
					tax_info = order_tax_edit.getText().toString().trim();
					if (!tax_info.equals("") && tax_info.length() > 0) {
						
					} else {
						Common.DisplayToast1(this, "请输入发票抬头", Toast.LENGTH_LONG);
						return;
					}
					
					if (payment_method.length() <= 0) {
						Common.DisplayToast1(this, "请选择付款方式", Toast.LENGTH_LONG);
						return;
					}
					if (tax_type == 0) {
						Common.DisplayToast1(this, "请选择发票类型", Toast.LENGTH_LONG);
						return;
					}
					
					if (order_addr_address.getText().length() > 0
							&& !order_addr_address.equals("")) {
						
					} else {
						Common.DisplayToast1(this, "请选择收货地址", Toast.LENGTH_LONG);
						return;
					}
					new StartAsyncTask().execute("checkout");
				} else {
					if (payment_method.length() <= 0) {
						Common.DisplayToast1(this, "请选择付款方式", Toast.LENGTH_LONG);
						return;
					}
					if (order_addr_address.getText().length() > 0
							&& !order_addr_address.equals("")) {
						
					} else {
						Common.DisplayToast1(this, "请选择收货地址", Toast.LENGTH_LONG);
						return;
					}
					new StartAsyncTask().execute("checkout");
				}
			} else {
				Common.DisplayToast1(this, "请检查网络", Toast.LENGTH_LONG);
			}
			break;

		default:
			break;
		}
	}

	/* 处理子线程返回的消息 */
	private Handler mHandler = new Handler() {
		// Runs on the main thread, so it may touch views. Codes 1, 5 and 12 carry the order,
		// checkout and price results, and code 2 signals that a request returned nothing.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:// 获取数据成功
				closeProgressDialog();
				mCartList = new OrderDataListView();
				mCartList = (OrderDataListView) msg.obj;
				if (mCartList != null && !mCartList.equals("")) {
					// Status "200" fills the screen. Status "400" shows the server message and
					// closes the activity. Any other status leaves the views unchanged.
					if (mCartList.getStatus().equals("200")) {// 成功
						order_ps_type.setText(mCartList.getShippings());
						yunfei_price.setText("(含运费)");
						//如果地址不等于空，则默认使用默认地址
						if(mCartList.getmAddress()!=null&&!mCartList.getmAddress().equals("")){
							// Only the first address is used. An empty full name means there is no
							// usable address, so the prompt layout is shown instead.
							if (mCartList.getmAddress().get(0)
									.getFullname().length() > 0) {
								mAddressoId = mCartList.getmAddress().get(0)
										.getAddress_id();
								order_addr_artname.setText(mCartList
										.getmAddress().get(0).getFullname());
								order_addr_phone.setText(mCartList
										.getmAddress().get(0)
										.getShipping_telephone());
								order_addr_address.setText(mCartList
										.getmAddress().get(0).getAddress());
								address_layout1.setVisibility(View.GONE);
								address_layout2.setVisibility(View.VISIBLE);
							} else {
								address_layout1.setVisibility(View.VISIBLE);
								address_layout2.setVisibility(View.GONE);
							}
						}
						if (mCartList.getTax_string() != null&& !mCartList.getTax_string().equals("")) {
							order_taxpoint.setText(mCartList.getTax_string());
						}
						if (mCartList.getmProducts() != null
								&& !mCartList.getmProducts().equals("")) {
							// Builds the comma-joined product string that the "tax" and "checkout"
							// requests send.
							for (int i = 0; i < mCartList.getmProducts().size(); i++) {
								String id = mCartList.getmProducts().get(i)
										.getProduct_id();
								product += "," + id;
							}
							 orderAdapter = new ShoppingOrderAdapter(OrderActivity.this,
									mCartList.getmProducts(),R.layout.shoppingcartlistitem, imageloader,options);
							order_mylist.setAdapter(orderAdapter);
						} else {
							Common.DisplayToast(OrderActivity.this, "暂无商品",Toast.LENGTH_LONG);
						}
						
						if (mCartList.getmPayments() != null
								&& !mCartList.getmPayments().equals("")) {
							// Every payment starts unchecked, so payment_method stays empty until
							// the user taps one. This lets the submit check catch a missing
							// choice.
							for (int i = 0; i < mCartList.getmPayments().size(); i++) {
								mCartList.getmPayments().get(i).setIscheck(false);
							}
							paytypeadapter = new OrderPayTypeAdapter(OrderActivity.this,
									mCartList.getmPayments(), R.layout.order_paytype, imageloader, options);
							// Registers this activity as the adapter's listener; without it,
							// tapping a payment option would have no listener to call.
							paytypeadapter.getPaychang(OrderActivity.this);
							paytype_mylist.setAdapter(paytypeadapter);
						}
						if (mCartList.getmOrderPrice() != null
								&& !mCartList.getmOrderPrice().equals("")) {
							priceadapter=new OrderPriceAdapter(OrderActivity.this, mCartList.getmOrderPrice(), R.layout.order_price_listitem);
							price_mylist.setAdapter(priceadapter);
						// Only the last row's text is shown as the total. For rows subtotal,
						// shipping and total, the total row's text is displayed.
						for (int i = 0; i < mCartList.getmOrderPrice().size(); i++) {
								if (i==mCartList.getmOrderPrice().size()-1) {
									id_food_all_price.setText(mCartList
										.getmOrderPrice().get(i).getText());
								}
							}
						}
					} else if (mCartList.getStatus().equals("400")) {
						Common.DisplayToast1(OrderActivity.this,mCartList.getMsg(), Toast.LENGTH_LONG);
						finish();
					}
				}
				break;
			case 2:// 服务器返回数据错误
				closeProgressDialog();
				Toast.makeText(OrderActivity.this, "数据发生错误", Toast.LENGTH_SHORT).show();
				break;
			case 5:// 订单提交成功
				closeProgressDialog();
				mMsgStatus = new OrderSettlementData();
				mMsgStatus = (OrderSettlementData) msg.obj;
				// A null or non-"200" status shows the server message and keeps the user on this
				// screen.
				if (mMsgStatus.getStatus() != null&& mMsgStatus.getStatus().equals("200")) {
					if (payment_method.equals("code")) {// 货到付款
						
					} else if (payment_method.equals("wxpay")) {// 微信支付
						//判断是否是微信支付或是支付宝支付来调用支付信息
						paymoney = mMsgStatus.getTotal();
						Intent intentwx = new Intent(OrderActivity.this,PayActivity.class);
						intentwx.putExtra("orderid", mMsgStatus.getOrder_id());
						String foodmoney=paymoney;
						double money=0;
						if (foodmoney!=null&&!foodmoney.equals("")) {
							// The WeChat screen gets the price in cents. For example, "12.34"
							// becomes 1234. A double keeps every cent of large totals, and rounding
							// keeps a product like 1233.9999 from dropping a cent. A null or empty
							// total sends "0".
							money = Double.parseDouble(foodmoney) * 100;
						}
						intentwx.putExtra("price", Math.round(money) + "");
						startActivityForResult(intentwx,1);
					} else if (payment_method.equals("alipay_wap")) {
						// Alipay receives the order id as the body and the total as a plain
						// string, and is opened with request code 0.
						paymoney = mMsgStatus.getTotal();
						Intent intentzf = new Intent(OrderActivity.this,PayDemoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("subject", "示例商城");
						bundle.putString("body", mMsgStatus.getOrder_id());
						bundle.putString("price", paymoney);
						intentzf.putExtras(bundle);
						startActivityForResult(intentzf,0);
					}
				} else {
					Common.DisplayToast1(OrderActivity.this, mMsgStatus.getMsg(),Toast.LENGTH_LONG);
				}
				break;
			case 12:
				closeProgressDialog();
				mPriceList=new ArrayList<OrderTotalPriceData>();
				mPriceList=(ArrayList<OrderTotalPriceData>) msg.obj;
				// An empty list never arrives here because doInBackground reports it as an error.
				// A non-"200" first row shows that row's message and keeps the previous prices.
				if (mPriceList.size()>0&&mPriceList.get(0).getStatus().equals("200")) {
					priceadapter=new OrderPriceAdapter(OrderActivity.this, mPriceList, R.layout.order_price_listitem);
					price_mylist.setAdapter(priceadapter);
					priceadapter.notifyDataSetChanged();
				for (int i = 0; i < mPriceList.size(); i++) {
						if (i==mPriceList.size()-1) {
							id_food_all_price.setText(mPriceList.get(i).getText());
						}
					}
				}else{
					Common.DisplayToast(OrderActivity.this, mPriceList.get(0).getMsg(), Toast.LENGTH_LONG);
				}
				
				break;

			}
		}
	};

	/**
	 * 另开启线程使ui不被阻塞
	 */
	class StartAsyncTask extends AsyncTask<String, String, String> {

		/**
		 * Picks the request by its first argument and stores the parsed result in the matching
		 * shared field. It returns a tag that onPostExecute maps to a handler code, or an empty
		 * string for an unknown request, which sends no message.
		 */
		@Override
		protected String doInBackground(String... params) {
			String res = "";
			// A null parse result becomes "state_error", which the handler reports as a data
			// error.
			if (params[0].equals("order")) {
				mCartList = new OrderDataListView();
				mCartList = JsonProcessHelper.jsonProcess_getordersure(
						customer_id, product_id, szImei, seloptchild);
				if (mCartList != null && !mCartList.equals("")) {
					res = "state_success";
				} else {
					res = "state_error";
				}
			} else if (params[0].equals("checkout")) {
				mMsgStatus = new OrderSettlementData();
				// Sends the form state as it is when the task runs: the address id, product
				// string, payment method, invoice flag and type as strings, the trimmed note,
				// invoice title and product id.
				mMsgStatus = JsonProcessHelper.jsonProcess_getcheckoutfirm(
						customer_id, mAddressoId, product, payment_method, is_tax
								+ "", tax_type + "",
						order_description.getText().toString().trim(),
						tax_info, product_id);
				if (mMsgStatus != null && !mMsgStatus.equals("")) {
					res = "state_success1";
				} else {
					res = "state_error";
				}
			}  else if (params[0].equals("tax")) {
				mPriceList=new ArrayList<OrderTotalPriceData>();
				mPriceList = JsonProcessHelper.jsonProcess_getcheckoutSetTax(customer_id,
						is_tax + "", product, product_id);
				// An empty price list is an error, since the handler reads its first row.
				if (mPriceList != null && !mPriceList.isEmpty()) {
					res = "state_success2";
				} else {
					res = "state_error";
				}
			} 
			return res;
		}

		/**
		 * Runs on the main thread and forwards the shared field through mHandler: "state_success"
		 * goes as 1, "state_success1" as 5, "state_success2" as 12 and "state_error" as 2.
		 */
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result.equals("state_success")) {
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = mCartList;
				mHandler.sendMessage(msg);
			} else if (result.equals("state_success1")) {
				Message msg = Message.obtain();
				msg.what = 5;
				msg.obj = mMsgStatus;
				mHandler.sendMessage(msg);
			} else if (result.equals("state_success2")) {
				Message msg = Message.obtain();
				msg.what = 12;
				msg.obj = mPriceList;
				mHandler.sendMessage(msg);
			}  else if (result.equals("state_error")) {
				Message msg = Message.obtain();
				msg.what = 2;
				mHandler.sendMessage(msg);
			}

		}
	}
  
	/**
	 * Stores the chosen code as payment_method and marks only payments with that code as checked.
	 * The adapter is then refreshed so the radio buttons match, giving single selection across
	 * rows.
	 */
	@Override
	public void getChoiceData(int position, String code) {
		this.payment_method=code;
		for (int i = 0; i < mCartList.getmPayments().size(); i++) {
			if (mCartList.getmPayments().get(i).getCode().equals(code)) {
				mCartList.getmPayments().get(i).setIscheck(true);
			}else{
				mCartList.getmPayments().get(i).setIscheck(false);
			}
		}
		paytypeadapter.notifyDataSetChanged();
	}

	
   /**
    * Lists the payment options, each with an icon and a radio button whose checked state comes
    * from the item's flag.
    */
   public class OrderPayTypeAdapter extends CommonAdapter<Orderpayments>{
	   	private ImageLoader imageLoader;
		private DisplayImageOptions options1;
		YanShengpListAdapter.onCheckedChanged lister;
		public OrderPayTypeAdapter(
				Context context,
				ArrayList<Orderpayments> datas,
				int layoutId,
				ImageLoader imageLoader,
				DisplayImageOptions options) {
			super(context, datas, layoutId);
			OrderPayTypeAdapter.this.imageLoader=imageLoader;
			OrderPayTypeAdapter.this.options1=options;
		}

		@Override
		public void convert(final ViewHolders holder,final Orderpayments t) {
				ImageView payimg=(ImageView) holder.getView(R.id.pay_img);
				RadioButton paytype=(RadioButton) holder.getView(R.id.order_pay_RadioButton);
				if (t.getImg()!=null&&!t.getImg().equals("")) {
					imageLoader.displayImage(t.getImg().toString(), payimg, options1);
				}
				paytype.setText(t.getTitle());
				// The state is set in both branches because rows are recycled, so a reused row
				// must not keep a stale check.
				if (t.isIscheck()) {
					paytype.setChecked(true);
				}else{
					paytype.setChecked(false);
				}
				// A tap does not change the flag directly; it reports the code to the listener,
				// which updates all flags and refreshes the list.
				paytype.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String code=t.getCode();
						lister.getChoiceData(holder.getPositon(), code);
						
					}
				});
		
		}
		/**
		 * Must be called before the list is shown, since the click handler calls this listener.
		 */
		public void getPaychang(YanShengpListAdapter.onCheckedChanged linster){
			OrderPayTypeAdapter.this.lister=linster;
		}
   }
 /**
  * Shows one price row per item, as a title and its value text.
  */
 public class OrderPriceAdapter extends CommonAdapter<OrderTotalPriceData>{

		public OrderPriceAdapter(Context context,
				ArrayList<OrderTotalPriceData> datas, int layoutId) {
			super(context, datas, layoutId);
		}

		@Override
		public void convert(final ViewHolders holder,final OrderTotalPriceData t) {
			TextView title=(TextView) holder.getView(R.id.order_price_name);
			TextView order_price_value = (TextView) holder.getView(R.id.order_price_value);
			title.setText(t.getTitle());
			order_price_value.setText(t.getText());
		}
	}
 
 /**
  * Clears the image loader's memory and disk caches when the screen is destroyed.
  */
 @Override
			protected void onDestroy() {
				super.onDestroy();
				if (imageLoader != null) {
					imageLoader.clearMemoryCache();
					imageLoader.clearDiscCache();
				}
			}
}
