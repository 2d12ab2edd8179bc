/*
 * Hosts a web page in a WebView, taking its address and title from the "wapUrl" and "wapTitle"
 * extras. JavaScript is enabled and MyJavascriptInterface is exposed to the page as "zyygMainj",
 * so page script can open the product details screen. myWebViewClient keeps links inside the view,
 * hands tel: links to the dialer, and drives an error view through the shared isSuccess flag. A
 * load error clears that flag and makes the error view retry the failed address; the next finished
 * page shows or hides the view based on the flag.
 */
package com.drabenix.android.start;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenix.android.BaseActivity;
import com.drabenix.android.R;
import com.drabenix.android.common.Common;

/**
 * 网页处理界面
 */
public class WebManjActivity extends BaseActivity {

	Intent intent;
	private WebView myWebView;
	/**
	 * Set to false by onReceivedError and back to true by the retry tap; onPageFinished reads it
	 * to show or hide nodataid.
	 */
	private boolean isSuccess = true;
	private String web_url;

	private ImageView top_left_img, top_right_img;
	private TextView top_title;
	private RelativeLayout nodataid;

	private SharedPreferences sp;
	// 用户账号
	private String uid;
    private String wapTitle = "";
	@SuppressLint("JavascriptInterface")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.yhyk_web_layout, null);
		setContentView(view);
		// 获取用户id
		sp = getSharedPreferences("loginInfo", MODE_PRIVATE);
		// Empty string when no user id is stored in the "loginInfo" preferences.
		uid = sp.getString("uid", "");
		intent = this.getIntent();
		web_url = intent.getStringExtra("wapUrl");
		wapTitle = intent.getStringExtra("wapTitle");
		
		top_left_img = (ImageView) this.findViewById(R.id.top_image);
		top_title = (TextView) this.findViewById(R.id.top_title);
		top_title.setText(wapTitle);		
		top_right_img = (ImageView) this.findViewById(R.id.top_right_image);
		top_right_img.setVisibility(View.GONE);

		nodataid = (RelativeLayout) findViewById(R.id.nodataid);

		myWebView = (WebView) findViewById(R.id.wxxy_web_lay);
		myWebView.setWebChromeClient(new WebChromeClient());
		myWebView.getSettings().setJavaScriptEnabled(true);
		// Methods marked @JavascriptInterface on this object become callable from page script
		// under the name given here.
		myWebView.addJavascriptInterface(new MyJavascriptInterface(
				this), "zyygMainj");
		myWebView.loadUrl(web_url);
		myWebView.requestFocus();
		myWebView.setWebViewClient(new myWebViewClient());
		
		top_left_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// getUrl is null until a page has committed, e.g. without the "wapUrl" extra.
				if(myWebView.getUrl()!=null&&myWebView.getUrl().equals(web_url))
				{
					finish();
				}
				if (myWebView.canGoBack()) {
					myWebView.goBack();
				} else {
					finish();
					myWebView.stopLoading();
				}
			}
		});
	}

	@Override
	public void onPause() {
		myWebView.reload();
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through page history first; only when there is none does the default handling
		// close the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && myWebView.canGoBack()) {
			myWebView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	void closeProgress() {
		// Any exception, such as a null view when the layout has no waitlayout, is printed instead
		// of thrown, so the page callbacks that call this keep running.
		try {
			findViewById(R.id.waitlayout).setVisibility(View.GONE);
			closeProgressDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class myWebViewClient extends WebViewClient {
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, final String failingUrl) {
			closeProgress();
			// Errors for tel addresses are ignored, so dialing does not show the error view; for
			// other addresses the load stops and nodataid becomes a retry button for failingUrl.
			if (failingUrl != null && !"tel".equals(failingUrl.substring(0, 3))) {
				isSuccess = false;
				Common.DisplayToast(
						WebManjActivity.this,
						"通信失败,请检查网络!", Toast.LENGTH_LONG);
				view.stopLoading();
				nodataid.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myWebView.loadUrl(failingUrl);
						isSuccess = true;
					}
				});
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The WebView cannot load a phone number; the dialer opens it.
			if (url.startsWith("tel:")) {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
				return true;
			}
			view.loadUrl(url);
			// Returning true after loadUrl keeps every other link inside this WebView instead of
			// passing it to another app.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (url != null && !"tel".equals(url.substring(0, 3))) {
				super.onPageStarted(view, url, favicon);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// For non-tel pages this hides the wait view and shows nodataid only if the last load
			// failed.
			if (url != null && !"tel".equals(url.substring(0, 3))) {
				super.onPageFinished(view, url);
				closeProgress();
				if (isSuccess) {
					nodataid.setVisibility(View.GONE);
				} else {
					nodataid.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	public class MyJavascriptInterface {

	    private Context context;

	    public MyJavascriptInterface(Context context) {
	        this.context = context;
	    }

	    /**
	     * This is not called on the UI thread.
	     */
	    @JavascriptInterface
	    public void toAndrapp(String product_id) {
	    	// Page script calls zyygMainj.toAndrapp with a product id to open the details screen;
	    	// the id is passed on as the "product_id" extra.
	    	Intent i = new Intent(WebManjActivity.this,StartMainDetailsActivity.class);
			i.putExtra("product_id",product_id);
			startActivity(i);
	    }
	}
}
