/*
 * Bottom-styled dialog for picking product options and keeping a running price. The constructor
 * copies the name, image URL, manufacturer, display price and integer net price out of the product
 * data. onCreate sizes the root to the display width and adds one row per option group, each with
 * a grid of choices backed by its own YgChildGridAdapter. Tapping a choice highlights it, swaps
 * that group's price into the total, and records the chosen value id and price under the key
 * "option[<group id>]". The close, add-to-cart and settle buttons all go through onClick.
 */
package com.drabenix.android.start;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drabenix.android.R;
import com.drabenix.android.data.StartMainDetailData;
import com.drabenix.android.data.StartMainDetailOpt;
import com.drabenix.android.data.StartMainDetialPar;
import com.drabenix.android.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;

public class StartDetailSelDialog extends Dialog implements View.OnClickListener{

	private LayoutInflater factory;
	private Context context;
	private TextView author,hname;
	private ImageView img,closeid;
	private ArrayList<StartMainDetialPar> optlist;
	private LinearLayout parentlay;
	private LinearLayout cart_add,cart_Settlement;	
	private TextView food_all_price;
	
	private Display display;
	/**
	 * Both maps are keyed "option[<product_option_id>]", with one entry per option group. selchild
	 * holds the chosen value id and selprice holds that choice's net price, and a later pick in
	 * the same group overwrites both.
	 */
	public HashMap<String, String> selchild,selprice;//已经选中的
	
	private StartMainDetailData detdata;
	private String url,name,authorv,showprice;
	/**
	 * Starts as the product's base net price. Parsing is integer only, so a missing or decimal
	 * value such as "12.5" leaves it at 0.
	 */
	private int totalprice = 0;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Sets only the inflater and theme; display, the option list and the product fields stay
	 * unset.
	 */
	public StartDetailSelDialog(Context context, int theme) {
		super(context, theme);
		factory = LayoutInflater.from(context);
	}
	
	public StartDetailSelDialog(Context context,Display display,ArrayList<StartMainDetialPar> optlist,StartMainDetailData detdata
			,ImageLoader imageLoader,DisplayImageOptions options) {
		super(context,R.style.MyxqStyleBottom);
		factory = LayoutInflater.from(context);
		this.context = context;
		this.display = display;
		this.optlist = optlist;
		this.imageLoader = imageLoader;
		this.options = options;
		if(detdata!=null){
			url = detdata.getUrl();
			name = detdata.getName();
			authorv = detdata.getManufacturer();
			showprice = detdata.getPrice();
			// A failed parse is swallowed, so totalprice stays 0.
			try {
				totalprice = Integer.parseInt(detdata.getNet_price());
			} catch (Exception e) {
			}
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(factory.inflate(R.layout.shopxq_selct, null));
		
		RelativeLayout rootlay = (RelativeLayout) findViewById(R.id.rootlay);
		// The root width is taken from the display so the dialog spans the screen; its height
		// wraps the content.
		FrameLayout.LayoutParams itemParam = new FrameLayout.LayoutParams(display.getWidth(),FrameLayout.LayoutParams.WRAP_CONTENT);
		rootlay.setLayoutParams(itemParam);
		parentlay = (LinearLayout) findViewById(R.id.parentlay);
		img = (ImageView) findViewById(R.id.img);
		closeid = (ImageView) findViewById(R.id.closeid);
		author = (TextView) findViewById(R.id.author);
		hname = (TextView) findViewById(R.id.hname);
		food_all_price = (TextView) findViewById(R.id.food_all_price);
		cart_add = (LinearLayout) findViewById(R.id.cart_add);
		cart_Settlement = (LinearLayout) findViewById(R.id.cart_Settlement);
		
		// The manufacturer is skipped when it is null or the literal text "null".
		if(authorv!=null&&!authorv.equals("null")){
			author.setText(authorv);
		}
		hname.setText(name);
		if(url!=null){
		imageLoader.displayImage(url, img, options);
		}
		// The label first shows the product's display price text, and the first pick replaces it
		// with "￥" plus the integer total.
		food_all_price.setText(showprice);
		
		closeid.setOnClickListener(this);
		cart_add.setOnClickListener(this);
		cart_Settlement.setOnClickListener(this);
		
		// The maps are recreated here, so selections start empty each time the dialog is created.
		selchild = new HashMap<String, String>();
		selprice = new HashMap<String, String>();
		int size = 0;
		if(optlist!=null){
			size = optlist.size();
		}
		for(int i=0;i<size;i++){
			// childata is final so each grid's listener updates its own group's key and reads its
			// own choices.
			final StartMainDetialPar childata = optlist.get(i);
			LinearLayout item = (LinearLayout) factory.inflate(R.layout.startbuyart_selctitem, null);
			parentlay.addView(item);
			TextView showname = (TextView) item.findViewById(R.id.showname);
			showname.setText(childata.getName());
			
			MyGridView gridview = (MyGridView) item.findViewById(R.id.gridview);
			final YgChildGridAdapter childAda = new YgChildGridAdapter(childata.getChildOption());
			gridview.setAdapter(childAda);
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					String optvalue = childata.getChildOption().get(position).getProduct_option_value_id();
					String price = childata.getChildOption().get(position).getNet_price();
					childAda.setPostion(position);
					childAda.notifyDataSetChanged();
					
					// Example: base 100, pick a 20 choice in group 5: oldv is null, so total =
					// 120. Pick a 30 choice in the same group: oldv is "20", so total = 120 - 20 +
					// 30 = 130.
					String oldv = selprice.get("option["+childata.getProduct_option_id()+"]");
					if(oldv==null||oldv.length()<=0){
						// A price that fails to parse, e.g. an empty one, leaves the total and its
						// label unchanged.
						try {
							totalprice = totalprice + Integer.parseInt(price);
							food_all_price.setText("￥"+totalprice);
						} catch (Exception e) {
						}
					}else {
						try {
							// If either value fails to parse, the whole update is skipped and the
							// total and label keep their previous values.
							totalprice = totalprice - Integer.parseInt(oldv) + Integer.parseInt(price);
							food_all_price.setText("￥"+totalprice);
						} catch (Exception e) {
						}
					}
					
					
					try {
						selchild.put("option["+childata.getProduct_option_id()+"]", optvalue);
						selprice.put("option["+childata.getProduct_option_id()+"]", price);
					} catch (Exception e) {
					}
				}
			});
		}
	}


	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cart_add:
			doConfirmUp();
			break;
		case R.id.closeid:
			dismiss();
			break;
		case R.id.cart_Settlement:
			doBuyli();
			break;
		default:
			break;
		}
	}
	
	public void doConfirmUp() {
		
	};
	
	public void doBuyli(){
		
	};
	
	public class YgChildGridAdapter extends BaseAdapter{

		private ArrayList<StartMainDetailOpt> options;		
		/**
		 * -1 matches no position, so no cell is highlighted until the first pick.
		 */
		private int lastPos = -1;
		public void setPostion(int postion){
			lastPos = postion;
		}
		
		public YgChildGridAdapter(ArrayList<StartMainDetailOpt> options) {
			this.options = options;
		}

		@Override
		public int getCount() {
			return options==null?0:options.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the option object; the click listener reads the
			// option straight from the group's list.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Reuses recycled cells, caching the TextView in a holder stored in the view tag to
			// avoid repeated lookups.
			if(convertView==null){
				holder = new ViewHolder();
				convertView = factory.inflate(R.layout.startbuyart_selctgrid, null);
				holder.butname = (TextView) convertView.findViewById(R.id.butname);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			if(options.size()>position){
				String val = options.get(position).getName();
				if(val!=null&&!val.equals("")){
					holder.butname.setText(val);
				}
				
				// The background is set in both branches so a recycled cell never keeps a previous
				// cell's highlight.
				if(lastPos==position){
					holder.butname.setBackgroundResource(R.drawable.round_redtext);
				}else{
					holder.butname.setBackgroundResource(R.drawable.round_graytext);
				}
			}
			
			return convertView;
		}
	}
	static class ViewHolder{
		private TextView butname;
	}
}
