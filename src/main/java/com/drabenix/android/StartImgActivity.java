/*
 * Timing runs as a chain: the 1000 ms fade ends in onAnimationEnd, which calls deviceRegister, and
 * that waits another 1000 ms before checking connectivity. So the decision comes about two seconds
 * after launch. onResume clears the inherited imageLoader's memory cache. onDestroy recycles
 * tmpBitmap if it holds a live bitmap.
 */
package com.drabenix.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import java.util.List;

/**
 * Splash screen. The image fades in, and after a further delay the network is checked. The app
 * then moves on to MainMenuActivity or shows a dialog that closes this screen.
 */
public class StartImgActivity extends BaseActivity {
	private static final String Tag = "StartMainActivity";
	/**
	 * Serves both as the fade duration and as the extra wait after the fade.
	 */
	private final int delayMillis = 1000;
	private Intent intent;
	private ImageView imgs;
	public Handler mHandler;
	AlphaAnimation alphaAnimation;
	private String result;
	private List<Bitmap> listimg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_start);

		imgs = (ImageView) findViewById(R.id.Adver_img);
		alphaAnimation = new AlphaAnimation(0, 1);// 初始化Alpha动画 从透明到不透明
		alphaAnimation.setDuration(delayMillis);// 设置一个渐变的时间
		imgs.startAnimation(alphaAnimation);// 启动动画
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				deviceRegister();
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationStart(Animation arg0) {

			}
		});
	}

	private void deviceRegister() {
		// A Handler made with no arguments binds to the current thread's looper, here the main
		// thread, so the runnable can start activities and show the dialog.
		Handler delayHandler = new Handler();
		delayHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				if (isNetworkConnected(StartImgActivity.this)) {
					Intent intent = new Intent(StartImgActivity.this,
							MainMenuActivity.class);
					startActivity(intent);
					// Finishing here keeps the splash off the back stack.
					finish(); // 关闭StartImgActivity
				} else {
					AlertDialog.Builder alert1 = new AlertDialog.Builder(
							StartImgActivity.this);
					alert1.setTitle("提示").setMessage("没有可用网络!")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Confirming the dialog closes the splash; the connectivity
									// check is not retried.
									finish();
								}
							}).create();
					alert1.show();
				}
			}

		}, delayMillis);
	}

	/**
	 * Returns false for a null context or when there is no active network; otherwise it returns
	 * that network's availability flag.
	 */
	public boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	Bitmap tmpBitmap;

	@Override
	protected void onDestroy() {
		// The bitmap is recycled only if it is set and not already recycled, then the field is
		// nulled so it is not touched again.
		if ((tmpBitmap != null) && (!tmpBitmap.isRecycled())) {
			tmpBitmap.recycle();
			tmpBitmap = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
		}
	}
}
