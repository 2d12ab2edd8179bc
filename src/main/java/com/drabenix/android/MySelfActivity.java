/*
 * Shows the signed-in user's profile page: a name, a round avatar and rows that open settings,
 * orders, addresses, favourites, about, the cart and logout. Login state is the "uid" string in
 * the "loginInfo" preferences. onResume rereads it, and most click handlers send the user to the
 * login screen while it is empty. The avatar is downloaded by getImgAsyncTask in the background
 * and handed to mHandler, which draws it on the main thread. Logging out blanks the stored profile
 * keys and drops QQ and WeChat authorizations.
 */
package com.drabenix.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.drabenix.android.common.Common;
import com.drabenix.android.shoppingcart.ShoppingCartActivity;
import com.drabenix.android.start.CollectionActivity;
import com.drabenix.android.view.CircleImageDrawable;

public class MySelfActivity extends Activity implements View.OnClickListener {
	
	private TextView myuser;
	private ImageView myuserid;
	private RelativeLayout mysett, myorder, myaddress, myfavlay,myyuelay,myabout;
	private RelativeLayout myexit;
	private SharedPreferences sp;
	/**
	 * An empty string means signed out; it is refreshed in onCreate and onResume only, so between
	 * a change to the preferences and the next resume it can hold the old value.
	 */
	private String uid;
	private ImageView cartbut;
    private Handler mHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startmyself);
		initview();
		sp = this.getSharedPreferences("loginInfo", MODE_PRIVATE);
		uid = sp.getString("uid", "");
	    // Message 1 carries a Bitmap from getImgAsyncTask; it is handled on the main thread, which
	    // is where the ImageView may be changed.
	    mHandler = new Handler() {
          @Override
          public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
            {
            	Bitmap resault = (Bitmap)msg.obj;
            	// A null bitmap leaves whatever image onResume already set.
            	if (resault != null) {
            		myuserid.setImageDrawable(new CircleImageDrawable(resault));
				}
				
            }
              break;
            default:
                break;
            }
          }
        };
	}

	/**
	 * Looks up the views and registers this activity as the click listener, so every tap on a
	 * registered view goes through onClick's switch on view id.
	 */
	private void initview() {

		myuserid = (ImageView) findViewById(R.id.myuserid);
		myuser = (TextView) findViewById(R.id.myuser);
		mysett = (RelativeLayout) findViewById(R.id.mysett);
		myorder = (RelativeLayout) findViewById(R.id.myorder);
		myaddress = (RelativeLayout) findViewById(R.id.myaddress);
		myfavlay = (RelativeLayout) findViewById(R.id.myfavlay);
		myyuelay = (RelativeLayout) findViewById(R.id.myyuelay);
		myabout = (RelativeLayout) findViewById(R.id.myabout);
		myexit = (RelativeLayout) findViewById(R.id.myexit);
		cartbut = (ImageView) findViewById(R.id.cartbut);
		

		mysett.setOnClickListener(this);
		myaddress.setOnClickListener(this);
		myorder.setOnClickListener(this);
		myexit.setOnClickListener(this);
		myuserid.setOnClickListener(this);
		myfavlay.setOnClickListener(this);
		myabout.setOnClickListener(this);
		
		cartbut.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.cartbut:
			  // The cart needs a customer id, so a signed-out user goes to login instead;
			  // otherwise the uid is passed as the "customer_id" extra.
			  if (uid == null || uid.equals("")) {
				Intent intentset = new Intent(MySelfActivity.this,
						LoginActivity_.class);
				startActivity(intentset);
			}else {
				Intent intent = new Intent(MySelfActivity.this, ShoppingCartActivity.class);

				intent.putExtra("customer_id", uid);
				startActivity(intent);
			}
			break;

		// Tapping the avatar does something only when signed out.
		case R.id.myuserid:
			if (uid == null || uid.equals("")) {
				Intent intentset = new Intent(MySelfActivity.this,
						LoginActivity_.class);
				startActivity(intentset);
			}
			break;
		case R.id.mysett:
			if (uid == null || uid.equals("")) {
				Intent intentset = new Intent(MySelfActivity.this,
						LoginActivity_.class);
				startActivity(intentset);
			} else {
				Intent intentset = new Intent(MySelfActivity.this,
						MyMsgUpdate_.class);
				startActivity(intentset);
			}
			break;
		case R.id.myorder:
			if (uid == null || uid.equals("")) {
				Intent intentset = new Intent(MySelfActivity.this,
						LoginActivity_.class);
				startActivity(intentset);
			} else {
				Intent ordintent = new Intent(MySelfActivity.this,
						MyOrdChildFragment.class);
				startActivity(ordintent);
			}
			break;
		case R.id.myaddress:
			if (uid == null || uid.equals("")) {
				Intent intentset = new Intent(MySelfActivity.this,
						LoginActivity_.class);
				startActivity(intentset);
			} else {
				Intent intent = new Intent(MySelfActivity.this,
						UserAddrActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.myfavlay:
			if (uid == null || uid.equals("")) {
				Intent intentset = new Intent(MySelfActivity.this,
						LoginActivity_.class);
				startActivity(intentset);
			} else {
				Intent intent = new Intent(MySelfActivity.this,
						CollectionActivity.class);
				startActivity(intent);
			}
			break;
		// About opens without checking the login state, unlike the other rows.
		case R.id.myabout:
			Intent intent = new Intent(MySelfActivity.this,AboutActivity_.class);
			startActivity(intent);
			
			break;
		case R.id.myexit:
			if (uid == null || uid.equals("")) {
				Intent intentset = new Intent(MySelfActivity.this,LoginActivity_.class);
				startActivity(intentset);
			}else {
				// Logout asks for confirmation first; on confirm every profile key is set to ""
				// rather than removed, so later reads with a "" default see the signed-out state.
				new AlertDialog.Builder(MySelfActivity.this)
				.setMessage("您确认要退出登录吗?")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								SharedPreferences.Editor editor = sp
										.edit();
								editor.putString("uid", "");
								editor.putString("groupid", "");
								editor.putString("fullname", "");
								editor.putString("email", "");
								editor.putString("phone", "");
								editor.putString("addrid", "");
								editor.putString("url", "");
								// commit writes synchronously, so the login screen started next
								// already sees the cleared values.
								editor.commit();
								Intent intent = new Intent(MySelfActivity.this,LoginActivity_.class);
								startActivity(intent);
								// Third-party sessions are cleared after the local profile.
								removeAuthor();
								}
							}).setNegativeButton("取消", null).show();
				break;
		
			}
		// When signed out, the myexit case reaches here after opening login, because its break
		// sits inside the else branch.
		default:
			break;

		}

	}

	/**
	 * initSDK runs first so getPlatform works on an initialized SDK; for QQ and then WeChat, only
	 * a platform that exists and reports a valid authorization has cookie removal switched on and
	 * its account removed.
	 */
	public void removeAuthor() {
		ShareSDK.initSDK(this);
		Platform qzone = ShareSDK.getPlatform(MySelfActivity.this,QQ.NAME);
		if (qzone != null) {
			if (qzone.isValid()) {
				ShareSDK.removeCookieOnAuthorize(true);
				qzone.removeAccount();
			}
		}
		Platform weix = ShareSDK.getPlatform(MySelfActivity.this,Wechat.NAME);
		if (weix != null) {
			if (weix.isValid()) {
				ShareSDK.removeCookieOnAuthorize(true);
				weix.removeAccount();
			}
		}
	}

	
    @Override
	protected void onResume() {
		super.onResume();
		// Rereading on every resume makes a login or logout done in another screen show here when
		// the user returns.
		sp = this.getSharedPreferences("loginInfo", MODE_PRIVATE);
		uid = sp.getString("uid", "");
		if (uid != null && !uid.equals("")) {
			String fullname = sp.getString("fullname", "");
			// The display name falls back to the stored phone number when the full name is empty.
			if (fullname != null && fullname.length()>0) {
				myuser.setText(fullname);
			}else {
				myuser.setText(sp.getString("phone", ""));
			}
			String faceurl = sp.getString("url", "");
			if (faceurl != null && !faceurl.equals("")) {
				// With an avatar URL the picture is downloaded in the background; without one the
				// default picture is shown.
				new getImgAsyncTask().execute("getimg", faceurl);
			}else {
				myuserid.setImageResource(R.drawable.login_ren);
			}
		}else {
			// Signed out: shows whatever fullname is stored ("" after logout) and the default
			// picture.
			String fullname = sp.getString("fullname", "");
			myuser.setText(fullname);
			myuserid.setImageResource(R.drawable.login_ren);
		}
	}
    
    /**
     * Takes an action tag and a URL; only "getimg" does work, and the result is "ok" when a bitmap
     * was fetched, "" otherwise.
     */
    class getImgAsyncTask extends AsyncTask<String, String, String> {

        private Bitmap bitmap;

		@Override
		protected String doInBackground(String... params) {
			String res = "";
			if (params[0].equals("getimg")) {
				bitmap = Common.getHttpBitmap(params[1]);
				if (bitmap != null) {
					res = "ok";
				}
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the main thread and forwards the bitmap as message 1 rather than setting it
			// directly.
			if (result.equals("ok")) {
			    Message m = Message.obtain();
			    m.what = 1;
			    m.obj = bitmap;
			    mHandler.sendMessage(m);
			}
		}
    }
    
    @Override
    public void onDestroy() {
      super.onDestroy();
      // Pairs with the initSDK call in removeAuthor.
      ShareSDK.stopSDK(this);
    }
}
