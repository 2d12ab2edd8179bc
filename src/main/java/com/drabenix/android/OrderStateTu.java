/*
 * Shows the status history of one order as a list. onCreate reads the "orderid" extra and, when
 * the network is up, starts myAsyncTask, which fetches the entries through JsonProcessHelper off
 * the main thread. Its result goes to mHandler: message 1 replaces ordata and refreshes
 * ThreadAdapter, message 2 shows a network-failure toast and closes the screen. ThreadAdapter
 * reads the shared ordata field directly, so the list stays empty until data arrives.
 */
package com.drabenix.android;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenix.android.common.Common;
import com.drabenix.android.data.OrdStateTu;
import com.drabenix.android.frame.JsonProcessHelper;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.orderdetailstate)
public class OrderStateTu extends BaseActivity {
      
      @ViewById
      ListView listView;
      
      private Handler mHandler;
      /**
       * Shared by the handler and the adapter; null until the first successful fetch.
       */
      private ArrayList<OrdStateTu> ordata;
      private ThreadAdapter threadAdapter;
      private String orderId;
      private Resources res;
      private LayoutInflater inflater;


      /**
       * Runs once the layout's views are injected; the adapter starts empty because getCount
       * returns 0 while ordata is null.
       */
      @AfterViews
      void initViews() {
              threadAdapter = new ThreadAdapter();
              listView.setAdapter(threadAdapter); 
      }

      @Override
      protected void onCreate(Bundle savedInstanceState) {
              super.onCreate(savedInstanceState);
              inflater = getLayoutInflater();
              res = getResources();
              mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                  super.handleMessage(msg);
    
                  switch (msg.what) {
                     case 1:
                     {
                    	ordata = (ArrayList<OrdStateTu>)msg.obj;
                    	// An empty result is still stored, but no refresh is requested for it.
                    	if (ordata != null && ordata.size()>0) {
                    		threadAdapter.notifyDataSetChanged();
						}
                     }
                        break;
                    // A failed fetch closes the activity, since there is nothing to list.
                    case 2:
                    	Common.DisplayToast(OrderStateTu.this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
                    	finish();
                    	break;
                    default:
                      break;

                  }
    
                }
    
              };
    
              // Without extras nothing is fetched and the list stays empty; when offline only a
              // toast is shown and the screen stays open.
              Bundle bundle = getIntent().getExtras();
              if (bundle != null) {
    		    orderId = bundle.getString("orderid");
    		    if (Common.isNetworkConnected(this)) {
    		    	new myAsyncTask().execute("getstat",orderId);
    			}else {
    				Common.DisplayToast(this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
    			}
    		}
    
              
      }
      
      public class ThreadAdapter extends BaseAdapter {
    
          @Override
          public int getCount() {
        	  return ordata == null ? 0 : ordata.size();
          }
    
          @Override
          public Object getItem(int position) {
        	  // Returns the position, not the entry; code needing the data reads ordata.
        	  return position;
          }
    
          @Override
          public long getItemId(int position) {
                  return position;
          }
    
          @Override
          public View getView(int position, View convertView, ViewGroup parent) {

              ViewHolder holder;
              // Rows are recycled: a row is inflated and its holder stored as the tag only when
              // convertView is null, otherwise the stored holder is reused.
              if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.fragment_orderstatetu, null);
                    
                    holder.stateid = (TextView) convertView.findViewById(R.id.stateid);
                    holder.ordtime = (TextView) convertView.findViewById(R.id.ordtime);
                    holder.comment = (TextView) convertView.findViewById(R.id.comment);
                    
                    convertView.setTag(holder);
                    
              } else {
                    holder = (ViewHolder) convertView.getTag();
              }
              
              // Skips filling when the position is past the end of the current list.
              if (ordata.size()>position) {
				  String status = ordata.get(position).getStatus();
				  // An empty status or comment hides its TextView; visibility is set in both
				  // branches because a recycled row may arrive in the other state.
				  if (status != null && status.length()>0) {
					  holder.stateid.setText(status);
					  holder.stateid.setVisibility(View.VISIBLE);
				  }else {
					  holder.stateid.setVisibility(View.GONE);
				  }
				  
				  holder.ordtime.setText(ordata.get(position).getDate_added());
				  String comment = ordata.get(position).getComment();
				  if (comment != null && comment.length()>0) {
					  holder.comment.setText(comment);
					  holder.comment.setVisibility(View.VISIBLE);
				  }else {
					  holder.comment.setVisibility(View.GONE);
				  }
			}
              
              return convertView;
          }
      }
    static class ViewHolder {
          private TextView stateid,ordtime,comment;
    }

    public class myAsyncTask extends AsyncTask<String, String, String> {
        ArrayList<OrdStateTu> datas;
        @Override
        protected String doInBackground(String... params) {
    
              String res = "";
              // params[0] is the action tag and params[1] the order id; "getok" means datas is
              // filled, "ping_me_error" means the helper returned null, and "" for any other tag
              // is ignored by onPostExecute.
              if (params[0].equals("getstat")) {
                      //请求数据
                      datas = JsonProcessHelper.jsonProcess_getordstat(params[1]);
    				  if (datas != null) {
    					  res = "getok";//成功
    				  }else {
    					  res = "ping_me_error";//失败
    				  }
    			}
    
            return res;
    
        }
    
        @Override
        protected void onPostExecute(String result) {
              super.onPostExecute(result);
              // Runs on the main thread and hands the list to mHandler as message 1, or signals
              // failure as message 2.
              if (result.equals("getok")) {
                      Message m = Message.obtain();
                      m.what = 1;
                      m.obj = datas;
                      mHandler.sendMessage(m);
    			} else if (result.equals("ping_me_error")) {
                    Message m = Message.obtain();
                    m.what = 2;
                    mHandler.sendMessage(m);
    			}
        }
    }
}
