/*
 * Shows the signed-in user's saved delivery addresses in a list and lets the user add, edit,
 * delete or mark one as default. Each server call runs in its own MyAsyncTask, and the first
 * argument picks the request ("getaddr", "deladdr" or "setdefaddr"). onPostExecute turns the
 * outcome into a Message whose what code (0, 1, 6 or 8) the Handler built in onCreate switches on
 * to update the list or show a toast. The fetched addrlist is shared by that Handler and
 * ThreadAdapter, while deladdrid and setdefaddr carry the row or id chosen in a click over to the
 * matching reply. Adding and editing open AddrsaddActivity and reload the list when it returns
 * RESULT_OK.
 */
package com.drabenix.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenix.android.common.Common;
import com.drabenix.android.data.AddrData;
import com.drabenix.android.data.PhpJsonBean;
import com.drabenix.android.frame.JsonProcessHelper;
import com.drabenix.android.shoppingcart.OrderActivity;

import java.util.ArrayList;

public class UserAddrActivity  extends BaseActivity implements OnClickListener {
	
	private ImageView top_image,img_right;
    private TextView top_title;
    private ListView listView;
    private TextView nodata;
    private ThreadAdapter adapter;
    private LayoutInflater inflater;
    private Handler mHandler;
    private Resources res;
    private TextView addAddrid;
    private SharedPreferences sp;
    private String isdefid = "";
    
    /**
     * Rows shown by ThreadAdapter; null until the first successful fetch, and while null getCount
     * reports 0.
     */
    private ArrayList<AddrData> addrlist;
    
    /**
     * Position of the row whose delete was confirmed; case 6 removes this index once the server
     * answers "200", and -1 makes that guard skip removal.
     */
    private int deladdrid = -1;
    /**
     * Address id sent in the last set-default request; it is written to the "addrid" preference
     * only when the server answers "200".
     */
    private String setdefaddr = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myaddress);
		initviews();
		inflater = getLayoutInflater(); 
		res = getResources();
		// Both the uid sent with each request and the default-address id live in the "loginInfo"
		// preferences file.
		sp = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		isdefid = sp.getString("addrid", "");
		showProgressDialog("数据加载中....");
        // onPostExecute runs on the main thread, so it cannot run before onCreate returns, and by
        // then mHandler below is assigned.
        new MyAsyncTask().execute("getaddr");
        
        mHandler = new Handler() {
            public void handleMessage(Message msg){
                switch (msg.what){
                // Sent for any request whose helper returned null; it closes the loading dialog
                // opened on fetch and toasts a network error.
                case 0:
                      //显示提示信息......
                	   closeProgressDialog();
                	   Common.DisplayToast(UserAddrActivity.this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
                       break;
                
                case 1: //获取地址列表成功
                	closeProgressDialog();
                	// Replacing the field is enough for the adapter, since getCount and getView
                	// read addrlist directly.
                	addrlist =(ArrayList<AddrData>) msg.obj;
                	 if(addrlist!=null && addrlist.size()>0){
                 		listView.setVisibility(View.VISIBLE);
                 		nodata.setVisibility(View.GONE);
                 		adapter.notifyDataSetChanged();
                 	}
                 	else{
                 		listView.setVisibility(View.GONE);
                 	    nodata.setVisibility(View.VISIBLE);
                 	}
                	break;
                	
                case 6: //删除地址
                	PhpJsonBean result = (PhpJsonBean) msg.obj;
            		// Only status "200" changes the list, "400" toasts the server's message, and
            		// any other status does nothing.
            		if(result.getStatus().equals("200")){
            			String msgss = result.getMsg();
            			if(msgss != null && msgss.length()>0){
            				Common.DisplayToast(UserAddrActivity.this, msgss, Toast.LENGTH_LONG);
            			}
            			
            			//删除列表中的数据
            			if(deladdrid >= 0){
            				// Removing by index keeps the list in step without a refetch; for
            				// example, deleting row 2 of 5 leaves 4 rows, and removing the last
            				// row switches to the empty view.
            				addrlist.remove(deladdrid);
            				adapter.notifyDataSetChanged();
            				if(addrlist.size() == 0){
            					listView.setVisibility(View.GONE);
            					nodata.setVisibility(View.VISIBLE);
            				}
            			}
            			
            		}else if(result.getStatus().equals("400")){
            			Common.DisplayToast(UserAddrActivity.this, result.getMsg(), Toast.LENGTH_LONG);
            		}
            	break;

                case 8: //设置默认地址
                	PhpJsonBean resultdef = (PhpJsonBean) msg.obj;
                	// After the new default id is stored locally, a full reload runs so each row's
                	// isdefault flag comes back from the server.
                	if(resultdef.getStatus().equals("200")){
                		if(setdefaddr != null && setdefaddr.length() > 0){
                			sp = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                    		Editor editor = sp.edit();
                    		editor.putString("addrid", setdefaddr);
                    		editor.commit();
                    		getDefaultaddr();  //获取刚设置成功的默认地址，刷新显示
                		
                       		new MyAsyncTask().execute("getaddr");
                        }
                		
                	}else if(resultdef.getStatus().equals("400")){
                		Common.DisplayToast(UserAddrActivity.this, resultdef.getMsg(), Toast.LENGTH_LONG);
                	}
                	break;

                 default:
                    break;
                }
            }
        };
		
	}
	
	/**
	 * Hides the right header icon, wires the back image and the add-address text to onClick, and
	 * attaches an adapter that shows no rows until addrlist is set.
	 */
	private void initviews(){
		top_image = (ImageView) findViewById(R.id.top_image);
		top_title = (TextView) findViewById(R.id.top_title);
		img_right = (ImageView) findViewById(R.id.img_right);
		img_right.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.listView);
		nodata = (TextView) findViewById(R.id.nodata);
		addAddrid = (TextView) findViewById(R.id.addAddrid);
		addAddrid.setOnClickListener(this);
		top_title.setText("收货地址");
		top_image.setOnClickListener(this);
		adapter = new ThreadAdapter();
		listView.setAdapter(adapter);
	}
	
	//获取默认地址
    private void getDefaultaddr(){
    	sp = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);  
    	isdefid = sp.getString("addrid", ""); 
    }
	
	
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.top_image:
			finish();
			break;
		// Request code 0 is shared with the edit flow; onActivityResult ignores the code and only
		// checks RESULT_OK.
		case R.id.addAddrid: //新增地址 
			Intent intent=new Intent(UserAddrActivity.this,AddrsaddActivity.class);
			startActivityForResult(intent, 0);
			break;
			default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any other result code, such as the user pressing back, leaves the current list as it is.
		if(resultCode ==RESULT_OK){  //如果新增地址成功,就重新刷新列表
			getDefaultaddr(); //获取可能刚刚设置成功的默认地址，重新刷新显示
			new MyAsyncTask().execute("getaddr");
		}
		
	}

	
	/**
	 * One instance per request: params[0] selects the call and params[1] carries the address id
	 * for delete and set-default, with results held in the fields below between doInBackground and
	 * onPostExecute.
	 */
	public class MyAsyncTask extends AsyncTask<String,String,String>{
   	 
  	    private ArrayList<AddrData> datalist;
  	    private PhpJsonBean defdata;
    	private PhpJsonBean deldata;
    	
  	    @Override
  	    protected String doInBackground(String... params) {
  		    // An unknown command returns "", which matches no branch in onPostExecute, so no
  		    // message is sent.
  		    String res = "";
  		    if(params[0].equals("getaddr")){
  		    	
  		    	// Each branch reads uid fresh from preferences, and a missing uid is sent as "".
  		    	sp = getSharedPreferences("loginInfo", Context.MODE_PRIVATE); 
  		    	String uid = sp.getString("uid", "");
  		    	datalist = JsonProcessHelper.jsonProcess_addrlist(uid);
  		    	 // A null list means the request failed; an empty non-null list still counts as
  		    	 // success and leads to the empty view.
  		    	 if(datalist != null){//连接服务器成功,获取数据成功
  		    		 res = "get_ok";
                  }else{//连接服务器失败，通信失败
                  	 res = "ping_me_error";
                  }
  		    	
  		    }else if(params[0].equals("deladdr")){  //删除地址
  		    	
  		    	sp = getSharedPreferences("loginInfo", Context.MODE_PRIVATE); 
		    	String uid = sp.getString("uid", "");
  		    
  	            deldata = JsonProcessHelper.jsonProcess_deladdress(params[1],uid);
                if(deldata != null){//连接服务器成功,获取数据成功
                       res = "del_ok";
                }else{//连接服务器失败，通信失败
                	 res = "ping_me_error";
                }  		
  		    }else if(params[0].equals("setdefaddr")){  //设置默认地址
  		    	sp = getSharedPreferences("loginInfo", Context.MODE_PRIVATE); 
  		    	String uid = sp.getString("uid", "");
                 defdata = JsonProcessHelper.jsonProcess_setdefaddress(params[1], uid);
                if(defdata != null){//连接服务器成功,获取数据成功
                       res = "def_ok";
                }else{//连接服务器失败，通信失败
                	 res = "ping_me_error";
                } 
 		   }
  		   return res;
  	    }
  	   
  	     @Override
  	     protected void onPostExecute(String result) {
  		 super.onPostExecute(result);
  		    // Result strings map to Handler codes: get_ok to 1, ping_me_error to 0, del_ok to 6
  		    // and def_ok to 8.
  		    if(result.equals("get_ok")){
  		    	Message msg = Message.obtain();
  		     	msg.what = 1;
  		     	msg.obj = datalist;
  		   	    mHandler.sendMessage(msg);
  		    }else if(result.equals("ping_me_error")){
 			    Message msg = Message.obtain();
 				msg.what = 0;
      	        mHandler.sendMessage(msg);
  		    }else if(result.equals("del_ok")){ //删除地址
  		    	Message msg = Message.obtain();
  		        msg.what = 6;
  		        msg.obj = deldata;
                mHandler.sendMessage(msg);
  		  	  
  		    }else if(result.equals("def_ok")){ //设置默认地址
  		    	Message msg = Message.obtain();
  		        msg.what = 8;
  		        msg.obj = defdata;
                mHandler.sendMessage(msg);
  		  	  
  		    }
  		   
  	    }
  	    
  	    
    }
  
    /**
     * Adapter over addrlist; getItem returns the position itself rather than the AddrData.
     */
    public class ThreadAdapter extends BaseAdapter{
	
		public int getCount() {return addrlist == null?0:addrlist.size();}
		public Object getItem(int position) {return position;}
		public long getItemId(int position) {return position;}
		
		public View getView(final int position,View convertView, ViewGroup parent) {
			ViewHolder holder;
			// The row layout is inflated and its child views looked up only once per new view,
			// then reused through the tag when the list recycles it.
			if(convertView==null){
				holder = new ViewHolder();
				convertView =inflater.inflate(R.layout.myaddress_item, null);
				holder.checkid = (ImageView) convertView.findViewById(R.id.checkid);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.phone = (TextView) convertView.findViewById(R.id.phone);
				holder.address = (TextView) convertView.findViewById(R.id.address);
				holder.isdefaut = (TextView) convertView.findViewById(R.id.isdefaut);
				holder.eidt = (TextView) convertView.findViewById(R.id.eidt);
				holder.delete = (TextView) convertView.findViewById(R.id.delete);
				holder.isdeflay = (LinearLayout) convertView.findViewById(R.id.isdeflay);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			 
			
			// Row fields are filled only when position is inside the list; otherwise the recycled
			// view keeps its old text.
			if(addrlist.size() > position){
				
				String isdefault = addrlist.get(position).getIsdefault();
				// Only the string "1" marks the default row, which gets the selected icon and
				// highlight colour; null or any other value gets the unselected look.
				if(isdefault != null && isdefault.equals("1")){
					holder.checkid.setBackgroundResource(R.drawable.addr_sel);
					holder.isdefaut.setTextColor(res.getColor(R.color.yigsel_submit));
				}else{
					holder.checkid.setBackgroundResource(R.drawable.addr_nosel);
					holder.isdefaut.setTextColor(res.getColor(R.color.white));
				}
				  
				
				holder.name.setText(addrlist.get(position).getFullname());
				holder.phone.setText(addrlist.get(position).getShipping_telephone());
				String zonename = addrlist.get(position).getZone();
				String cityname = addrlist.get(position).getCity();
				String areaname = addrlist.get(position).getDistrict();
				// The address line joins zone, city, district and street with no separator.
				holder.address.setText(zonename+cityname+areaname+addrlist.get(position).getAddress());
			}
			
			// Listeners are set again on every bind, so a recycled view acts on its current
			// position and not on the one it was created for.
			holder.isdeflay.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					String itemid = addrlist.get(position).getAddress_id();
					setdefaddr = itemid;
					// setdefaddr is stored before the task starts so that case 8 knows which id to
					// save.
					new MyAsyncTask().execute("setdefaddr",itemid);   //设置默认地址
				}
			});
			
			holder.eidt.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(UserAddrActivity.this, AddrsaddActivity.class);
					// The same AddrsaddActivity and request code as adding are used, with the
					// row's AddrData passed as the "addrdata" extra.
					intent.putExtra("addrdata", addrlist.get(position));
			        startActivityForResult(intent, 0);
				}
			});
			holder.delete.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					new AlertDialog.Builder(UserAddrActivity.this)
					.setMessage("您确认要删除吗?") 
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							// deladdrid is set only after the user confirms, so pressing cancel
							// leaves any earlier value in place.
							deladdrid = position;
							String itemid = addrlist.get(position).getAddress_id();
							new MyAsyncTask().execute("deladdr",itemid);
							
						}
					}).setNegativeButton("取消", null).show();
				}
			});
			convertView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// A row tap returns the choice only when OrderActivity.isAddress is 1;
					// otherwise tapping the row does nothing.
					if(OrderActivity.isAddress == 1){
						Intent intent= new Intent(UserAddrActivity.this,OrderActivity.class);
						intent.putExtra("name", addrlist.get(position).getFullname());
						intent.putExtra("phone", addrlist.get(position).getShipping_telephone());
						intent.putExtra("address_id", addrlist.get(position).getAddress_id());
						String zonename = addrlist.get(position).getZone();
						String cityname = addrlist.get(position).getCity();
						String areaname = addrlist.get(position).getDistrict();
						intent.putExtra("address",zonename+cityname+areaname+addrlist.get(position).getAddress());
						// The caller gets name, phone, address_id and the joined address string,
						// built the same way as the row text.
						setResult(RESULT_OK,intent);
						finish();
					}
				}
			});
			
			return convertView;
		}
	}
	

	 
	/**
	 * Holds a row's child views so getView can skip findViewById when a view is reused.
	 */
	static class ViewHolder{
		private ImageView checkid;
		private TextView name;
		private TextView phone;
		private TextView address;
		private TextView isdefaut;
		private TextView eidt;
		private TextView delete;
		private LinearLayout isdeflay;
	}
}
