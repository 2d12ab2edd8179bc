/*
 * Renders each shopping-cart entry as an order row. convert fills the text views for name,
 * creation year, material, size, price and quantity, and loads the picture when a URL is present.
 * It also builds a nested OptionAdapter over the entry's option list for the row's embedded list.
 * OptionAdapter is a simple binder that shows each option's name and value side by side. All rows
 * share the image loader and options passed at construction.
 */
package com.drabenix.android.adapter;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.drabenix.android.R;
import com.drabenix.android.data.ShoppingCartData;
import com.drabenix.android.data.shoppingOption;
import com.drabenix.android.view.MyListView;

import java.util.ArrayList;

public class ShoppingOrderAdapter extends
		CommonAdapter<ShoppingCartData> {

	/**
	 * Reassigned on every convert call, so it only refers to the option adapter of the most
	 * recently bound row.
	 */
	OptionAdapter adapter;
	private ImageLoader imageLoader;
	private DisplayImageOptions options1;

	public ShoppingOrderAdapter(Context context,
			ArrayList<ShoppingCartData> datas, int layoutId,
			ImageLoader imageLoader, DisplayImageOptions options) {
		super(context, datas, layoutId);
		this.imageLoader = imageLoader;
		this.options1 = options;
	}

	@Override
	public void convert(final ViewHolders holder, final ShoppingCartData t) {
		ImageView cartimg = holder.getView(R.id.cart_image);
		TextView cartusername = holder.getView(R.id.cart_username);
		TextView cartarttime = holder.getView(R.id.cart_arttime);
		TextView cartarttype = holder.getView(R.id.cart_arttype);
		TextView cartartsize = holder.getView(R.id.cart_artsize);
		TextView cartartprice = holder.getView(R.id.cart_artprice);
		TextView cart_num = holder.getView(R.id.cart_num);
		Button view = holder.getView(R.id.del_btn);
		MyListView myList = holder.getView(R.id.mylist_option);

		cartusername.setText(t.getName());
		// The year label is only set when a year is present; otherwise it is cleared.
		if(t.getYear()!=null && !t.getYear().equals("")){
			cartarttime.setText("创作于"+t.getYear());
		}else{
			cartarttime.setText("");
		}
		cartarttype.setText(t.getMaterial());
		cartartsize.setText(t.getSize());
		cartartprice.setText(t.getPrice());
		// A quantity of 3 displays as "X3".
		cart_num.setText("X"+t.getQuantity());
		// The picture is requested only for a real URL; null, the text "null" and "" leave the
		// image view untouched.
		if (t.getImage() != null && !t.getImage().equals("null")
				&& !t.getImage().equals("")) {
			imageLoader.displayImage(t.getImage().toString(),
					cartimg, options1, new SimpleImageLoadingListener());
		}

		// A fresh adapter is built for each bind, so a recycled row shows this entry's options
		// rather than the previous entry's. Each option row uses the R.layout.shoppingoption
		// layout.
		adapter = new OptionAdapter(mContext, t.getmOptionList(), R.layout.shoppingoption);
		myList.setAdapter(adapter);
		
		
	}

	/**
	 * This is an inner, non-static class, so each instance also keeps a reference to the enclosing
	 * ShoppingOrderAdapter.
	 */
	public class OptionAdapter extends CommonAdapter<shoppingOption> {

		public OptionAdapter(Context context, ArrayList<shoppingOption> datas,
				int layoutId) {
			super(context, datas, layoutId);
		}

		@Override
		public void convert(ViewHolders holder, shoppingOption t) {
			TextView option_name = holder.getView(R.id.option_name);
			TextView option_type = holder.getView(R.id.option_type);
			option_name.setText(t.getName());
			option_type.setText(t.getValue());
		}

	}

}
