/*
 * Loads a customer's shopping cart from the server, shows its items and total, lets the user
 * delete items and moves on to the order screen. Each request runs in a StartAsyncTask: "cart"
 * fetches the cart and "del" removes one item. onPostExecute does not touch views; it posts a
 * Message to mHandler, and the what code (1 loaded, 2 error, 5 delete result) decides how the UI
 * changes. To delete, the user confirms in the row adapter, which stores the row index in mPositon
 * and then starts "del". A status "200" delete reply starts a fresh "cart" load. The task,
 * mHandler and the adapters share mCartList, mStatus and mPositon.
 */
package com.drabenix.android.shoppingcart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.drabenix.android.BaseActivity;
import com.drabenix.android.LoginActivity_;
import com.drabenix.android.R;
import com.drabenix.android.adapter.CommonAdapter;
import com.drabenix.android.adapter.ViewHolders;
import com.drabenix.android.common.Common;
import com.drabenix.android.common.Const;
import com.drabenix.android.data.MessageStatusData;
import com.drabenix.android.data.ShoppingCart;
import com.drabenix.android.data.ShoppingCartData;
import com.drabenix.android.data.shoppingOption;
import com.drabenix.android.frame.JsonProcessHelper;
import com.drabenix.android.start.StartMainDetailsActivity;
import com.drabenix.android.view.MyListView;

import java.util.ArrayList;

/**
 * Serves as the click listener for the header back image, both submit controls and the two
 * collapsible sections.
 */
public class ShoppingCartActivity extends BaseActivity implements OnClickListener {
	
	private ImageLoader imageloader = ImageLoader.getInstance();
	
	private ImageView top_left_img;
	private TextView top_title;
	private LinearLayout show_layout;
	private RelativeLayout other_layout;
	private LinearLayout price_layout;
	private TextView TotalPrice;
	private TextView Yunfeiprice;
	private LinearLayout price_submit;
	private Button submit_btn;
	/**
	 * Holds the last cart reply. The background task and mHandler both write it, and the "del"
	 * branch reads it to find the cart_id of the row at mPositon.
	 */
	private ShoppingCart mCartList;
	private MyListView shopcart_list;
	private ShoppingCartListAdapter adapter;
	/**
	 * Static reference to the live screen, set in onCreate and cleared in onDestroy.
	 */
	public static ShoppingCartActivity Activity = null;
	/**
	 * A null or empty customer_id counts as not logged in when the user submits.
	 */
	String customer_id;
	private ImageView top_right_img;
	private LinearLayout cart_zhekouq;
	private TextView cart_usezkq;
	private EditText zkq_edit;
	private LinearLayout cart_zkq_layout;
	private LinearLayout cart_lipinq;
	private TextView cart_uselpq;
	private EditText lpq_edit;
	private LinearLayout cart_lpq_layout;
	/**
	 * isshow tracks whether cart_zkq_layout is expanded and isshow1 does the same for
	 * cart_lpq_layout. Both start false to match the GONE that init01 sets.
	 */
	private boolean isshow = false;
	private boolean isshow1 = false;
	/**
	 * The last delete reply, passed to mHandler as msg.obj with what code 5.
	 */
	private MessageStatusData mStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    imageLoader.init(ImageLoaderConfiguration.createDefault(this));
	    setContentView(R.layout.shoppingcart);
	    Activity=this;
	    init01();
	}
	/**
	 * Binds the views and click listeners, then starts the first cart load. Both collapsible
	 * panels start hidden so the first tap on their headers shows them.
	 */
	private void init01() {
		top_left_img =  (ImageView)this.findViewById(R.id.top_image);
		top_right_img = (ImageView)findViewById(R.id.top_right_image);
		top_title = (TextView)this.findViewById(R.id.top_title);
		top_right_img.setImageResource(R.drawable.cart_img);
		top_left_img.setImageResource(R.drawable.left);
		top_title.setText("购物车");
		top_left_img.setOnClickListener(this);
		top_right_img.setVisibility(View.GONE);
		show_layout = (LinearLayout)findViewById(R.id.show_layout);
		other_layout = (RelativeLayout)findViewById(R.id.other_layout);
		price_layout = (LinearLayout)findViewById(R.id.price_layout);
		TotalPrice = (TextView)findViewById(R.id.id_food_all_price);
		Yunfeiprice = (TextView)findViewById(R.id.yunfei_price);
		price_submit = (LinearLayout)findViewById(R.id.price_submit);
		price_submit.setOnClickListener(this);
		submit_btn = (Button)findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(this);
		shopcart_list = (MyListView)findViewById(R.id.shopcart_list);
		cart_zhekouq = (LinearLayout)findViewById(R.id.cart_zhekouq);
		cart_usezkq = (TextView)findViewById(R.id.cart_usezkq);
		zkq_edit = (EditText)findViewById(R.id.zkq_edit);
		cart_zkq_layout = (LinearLayout)findViewById(R.id.cart_zkq_layout);
		cart_zkq_layout.setVisibility(View.GONE);
		cart_zhekouq.setOnClickListener(this);
		cart_usezkq.setOnClickListener(this);
		cart_lipinq = (LinearLayout)findViewById(R.id.cart_lipinq);
		cart_uselpq = (TextView)findViewById(R.id.cart_uselpq);
		lpq_edit = (EditText)findViewById(R.id.lpq_edit);
		cart_lpq_layout = (LinearLayout)findViewById(R.id.cart_lpq_layout);
		cart_lpq_layout.setVisibility(View.GONE);
		cart_uselpq.setOnClickListener(this);
		cart_lipinq.setOnClickListener(this);
		
		// A load happens only when the launching intent has extras. Without extras customer_id
		// stays null, no request is sent, and the layouts keep their visibility from the XML.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			customer_id = bundle.getString("customer_id");
			if (Common.isNetworkConnected(ShoppingCartActivity.this)) {
				showProgressDialog("数据加载中...");
				// The string argument chooses the branch in doInBackground; the progress dialog
				// stays open until mHandler handles code 1 or 2.
				new StartAsyncTask().execute("cart");
			} else {
				closeProgressDialog();
				Common.DisplayToast(ShoppingCartActivity.this, "请检查网络", Toast.LENGTH_LONG);
			}
			
		}
		
	}

	/*
	 * 在这里判断是否登录
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.top_image:
			finish();
			break;
		case R.id.price_submit:
		case R.id.submit_btn:
			// Without a customer_id the submit controls open the login screen. With one they open
			// OrderActivity with an empty product_id, so the order covers the cart, not a single
			// product.
			if (customer_id == null || customer_id.equals("")) {
				//判断没有登录
				//跳转至登录
				Intent intentset = new Intent(ShoppingCartActivity.this,LoginActivity_.class);
				startActivity(intentset);
			}else{
				// Sets the shared Const.SHOPCART flag before OrderActivity starts, marking that
				// the order came from the cart.
				Const.SHOPCART =1;//表示从购物车跳转
				Intent intent = new Intent(ShoppingCartActivity.this,OrderActivity.class);
				intent.putExtra("product_id","");
				intent.putExtra("customer_id", customer_id);
				startActivity(intent);
			}
			break;
		// Each tap flips both the panel visibility and its flag, so taps alternate between showing
		// and hiding. The cart_lipinq case below works the same way with isshow1.
		case R.id.cart_zhekouq:
			if(!isshow){
				cart_zkq_layout.setVisibility(View.VISIBLE);
				isshow = true;
			}else if(isshow){
				cart_zkq_layout.setVisibility(View.GONE);
				isshow = false;
			}
			
			break;
		case R.id.cart_usezkq:
			break;
		case R.id.cart_lipinq:
			if(!isshow1){
				cart_lpq_layout.setVisibility(View.VISIBLE);
				isshow1= true;
			}else if(isshow1){
				cart_lpq_layout.setVisibility(View.GONE);
				isshow1 = false;
			}
			break;
		case R.id.cart_uselpq:
			break;
		default:
			break;
		}
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
        // The static reference is cleared only while it still points to this instance, so a newer
        // ShoppingCartActivity that has already registered is not unset.
        if (Activity == this) {
            Activity = null;
        }
        if (imageloader != null) {
            imageloader.clearMemoryCache();
            imageloader.clearDiscCache();
        }
    }
	
	/**
	 * doInBackground returns a result code. "state_success" means a cart was parsed,
	 * "state_success1" means a delete reply arrived, and "state_error" means the helper returned
	 * null. It returns "" for an unknown action or when the delete guard fails, and onPostExecute
	 * posts nothing for "".
	 */
	class StartAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String res = "";
			if (params[0].equals("cart")) {
				mCartList = new ShoppingCart();
				mCartList = JsonProcessHelper
						.jsonProcess_getCartIndex(customer_id);
				if (mCartList != null && !mCartList.equals("")) {
					res = "state_success";
				} else {
					res = "state_error";
				}
			}else if(params[0].equals("del")){
				// The delete runs only when a cart list is loaded and the item at mPositon has a
				// cart_id. Otherwise res stays "".
				if (mCartList != null && mCartList.getmCartList() != null && mCartList.getmCartList().get(mPositon).getCart_id()!=null) {
					mStatus = new MessageStatusData();
					mStatus = JsonProcessHelper.jsonProcess_getCartDelete(customer_id, mCartList.getmCartList().get(mPositon).getCart_id());
					if (mStatus != null && !mStatus.equals("")) {
						res = "state_success1";
					} else {
						res = "state_error";
					}	
				}
		}
		return res;
	}
	/**
	 * Runs on the UI thread and turns each result code into a Message for mHandler: success
	 * becomes 1, delete reply becomes 5, error becomes 2.
	 */
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result.equals("state_success")) {
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = mCartList;
			mHandler.sendMessage(msg);
		}else if(result.equals("state_success1")){
			Message msg = Message.obtain();
			msg.what = 5;
			msg.obj = mStatus;
			mHandler.sendMessage(msg);
		}else if (result.equals("state_error")) {
			Message msg = Message.obtain();
			msg.what = 2;
			mHandler.sendMessage(msg);
		}
	}
}
private int mPositon =1000;
/**
 * Applies every request result to the screen. Each case first closes the progress dialog.
 */
private Handler mHandler = new Handler(){

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what){
		case 1:
			closeProgressDialog();
			mCartList = new ShoppingCart();
			mCartList = (ShoppingCart)msg.obj;
			if (mCartList != null && !mCartList.equals("")) {
				// Status "200" shows either the list with the price bar or, when the item list is
				// missing or empty, the empty-cart layout. Status "400" shows the server message and
				// hides all three layouts. Any other status changes no layout.
				if (mCartList.getStatus().equals("200")) {
					// Shows the total as the server sent it, next to a fixed label.
					TotalPrice.setText(mCartList.getTotal());
					Yunfeiprice.setText("(不含运费)");
					if (mCartList.getmCartList() != null
							&& !mCartList.getmCartList().isEmpty()) {
						// A new adapter is built on every successful load, so the reload after a
						// delete replaces the whole list.
						adapter = new ShoppingCartListAdapter(
								ShoppingCartActivity.this, mCartList.getmCartList(),
								R.layout.shoppingcartlistitem, imageloader,
								options);
						shopcart_list.setAdapter(adapter);
						show_layout.setVisibility(View.GONE);
						other_layout.setVisibility(View.GONE);
						price_layout.setVisibility(View.VISIBLE);
						shopcart_list.setVisibility(View.VISIBLE);
					} else {
						shopcart_list.setVisibility(View.GONE);
						show_layout.setVisibility(View.GONE);
						other_layout.setVisibility(View.VISIBLE);
						price_layout.setVisibility(View.GONE);
					}
				} else if (mCartList.getStatus().equals("400")) {
					Common.DisplayToast(ShoppingCartActivity.this,
							mCartList.getMsg(), Toast.LENGTH_LONG);
					show_layout.setVisibility(View.GONE);
					other_layout.setVisibility(View.GONE);
					price_layout.setVisibility(View.GONE);
				}
			}
			break;
		case 2://失败
			closeProgressDialog();
			Toast.makeText(ShoppingCartActivity.this, "数据发生错误", Toast.LENGTH_SHORT).show();
			break;
		// The server's delete message is always shown. A reload follows only for status "200", and
		// its reply passes through case 1 again.
		case 5://删除结果
			closeProgressDialog();
			mStatus = new MessageStatusData();
			mStatus = (MessageStatusData)msg.obj;
			Toast.makeText(ShoppingCartActivity.this, mStatus.getMsg(), Toast.LENGTH_SHORT).show();
			if(mStatus.getStatus().equals("200")){
				new StartAsyncTask().execute("cart");
			}
			break;
		}
	}
};
/**
 * Builds one row per cart item, with the item's options as a nested list and handlers for opening
 * details and deleting.
 */
public class ShoppingCartListAdapter extends
		CommonAdapter<ShoppingCartData> {
	private ImageLoader imageLoader;  
	private DisplayImageOptions options1;
	
	OptionAdapter adapter;

	public ShoppingCartListAdapter(Context context,
			ArrayList<ShoppingCartData> datas, int layoutId,
			ImageLoader imageLoader1, DisplayImageOptions options) {
		super(context, datas, layoutId);
		this.imageLoader = imageLoader1;
		this.options1 = options;
	}

	@Override
	public void convert(ViewHolders holder, final ShoppingCartData t) {
		ImageView cartimg = holder.getView(R.id.cart_image);
		TextView cartusername = holder.getView(R.id.cart_username);
		TextView cartarttime = holder.getView(R.id.cart_arttime);
		TextView cartarttype = holder.getView(R.id.cart_arttype);
		TextView cartartsize = holder.getView(R.id.cart_artsize);
		TextView cartartprice = holder.getView(R.id.cart_artprice);
		TextView cart_num = holder.getView(R.id.cart_num);
		RelativeLayout cart_layout = holder.getView(R.id.cart_layout);
		Button del_btn = holder.getView(R.id.del_btn);
		del_btn.setVisibility(View.VISIBLE);
		MyListView myList = holder.getView(R.id.mylist_option);
		cartusername.setText(t.getName());
		// The "创作于" prefix is shown only when a year is present; otherwise the label is cleared.
		if (t.getYear() != null && !t.getYear().equals("")) {
			cartarttime.setText("创作于"+t.getYear());
		} else {
			cartarttime.setText("");
		}
		cartarttype.setText(t.getMaterial());

		cartartsize.setText(t.getSize());
		cartartprice.setText(t.getPrice());
		cart_num.setText("X"+t.getQuantity());
		// The image loads only when the URL is not null, not the literal text "null" and not
		// empty.
		if (t.getImage() != null && !t.getImage().equals("null")&& !t.getImage().equals("")) {
			imageLoader.displayImage(t.getImage().toString(), cartimg, options1,
					new SimpleImageLoadingListener());
		}
		// Each row gets its own OptionAdapter for its option list. The adapter field is
		// overwritten on each bind, so it always refers to the last row bound.
		adapter = new OptionAdapter(mContext,t.getmOptionList(),R.layout.shoppingoption,t);
		myList.setAdapter(adapter);
		// Tapping the row opens StartMainDetailsActivity with that item's product_id.
		cart_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,StartMainDetailsActivity.class);
				intent.putExtra("product_id",t.getProduct_id());
				mContext.startActivity(intent);
			}
		});
		// Deleting takes two steps. The positive button records the row position in mPositon
		// before starting the "del" task, which reads it in the background. The negative button
		// only closes the dialog.
		del_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(ShoppingCartActivity.this).setMessage("确定要删除吗？")
	            .setPositiveButton("确定",  new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog,
	                        int which) {
	    				mPositon = holder.getPositon();
						new StartAsyncTask().execute("del");//删除操作
	                    
	                    dialog.cancel();
	                    dialog.dismiss();
	                }
	            })
	            .setNegativeButton("取消",  new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog,
	                        int which) {
	                    dialog.cancel();
	                    dialog.dismiss();
	                }
	            }).create().show();
			}
		});
	}

	/**
	 * Lists an item's option name and value pairs. It keeps the parent cart item so a tap on an
	 * option row opens that item's product details.
	 */
	public class OptionAdapter extends CommonAdapter<shoppingOption> {

		ShoppingCartData carts;
		public OptionAdapter(Context context,
				ArrayList<shoppingOption> datas, int layoutId,ShoppingCartData cart) {
			super(context, datas, layoutId);
			carts = cart;
		}

		@Override
		public void convert(ViewHolders holder, shoppingOption t) {
			TextView option_name = holder.getView(R.id.option_name);
			TextView option_type = holder.getView(R.id.option_type);
			// Hides both labels if either the name or the value is empty. For example, name "size"
			// with value "" hides both. Otherwise it sets both visible again, because a recycled
			// row may have been hidden earlier.
			if(t.getName().equals("") || t.getValue().equals("")){
				option_name.setVisibility(View.GONE);
				option_type.setVisibility(View.GONE);
			}else{
				option_name.setText(t.getName());
				option_type.setText(t.getValue());
				option_name.setVisibility(View.VISIBLE);
				option_type.setVisibility(View.VISIBLE);
			}
			
			LinearLayout cartitem_layout = holder.getView(R.id.cartitem_layout);
			cartitem_layout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,StartMainDetailsActivity.class);
					intent.putExtra("product_id",carts.getProduct_id());
					mContext.startActivity(intent);
				}
			});
		}

	}
}
}
