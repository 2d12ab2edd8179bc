/*
 * Base class for the app's screens. onCreate registers the activity with MyApplication (unless
 * isAddActivity is false), hides the title bar, records the screen size in static fields of this
 * class, BaseControl and Const, builds shared image display options and initializes the shared
 * ImageLoader. onDestroy unregisters the activity and, when isCleanimage is true, clears the
 * loader's caches. It also provides a single-slot progress dialog, a share helper, time
 * conversions, a blocking image download and analytics pause and resume reporting.
 */
package com.drabenix.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ParseException;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.drabenix.android.common.BaseControl;
import com.drabenix.android.common.Const;
import com.drabenix.android.frame.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;

public class BaseActivity extends Activity {
	/**
	 * Static, so one loader is shared by every activity; init reassigns and reinitializes it each
	 * time any activity is created.
	 */
	public static ImageLoader imageLoader = null;
	/**
	 * Defaults apply only until the first onCreate overwrites them with the real display metrics.
	 */
	public static int pwidth = 480;
	public static int pheigth = 854;
	Intent intent;
	public Handler mHandler;
	protected DisplayImageOptions options;
	private String Tag = "BaseActivity";

	public boolean isCleanimage = true;
	/**
	 * Read at the start of onCreate, so a subclass must change it before calling super.onCreate
	 * for it to take effect.
	 */
	protected boolean isAddActivity = true;

	private ProgressDialog baseProgressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses must call super.onCreate before setContentView, because Android requires
		// requestWindowFeature to come before content is set.
		if (isAddActivity) {
			MyApplication.getInstace().addActivity(this);
		}
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 屏幕宽高device information
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		pwidth = dm.widthPixels;
		pheigth = dm.heightPixels;

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.placeholder)
				.showImageForEmptyUri(R.drawable.placeholder)
				.showImageOnFail(R.drawable.placeholder).cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		init();
	}

	private void init() {
		// 得到当前屏幕的像素
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		BaseControl.windowsWidth = display.getWidth();
		BaseControl.windowsHight = display.getHeight();
		// On tall screens width and height are swapped, e.g. a 720x1280 display stores
		// windowsWidth 1280 and windowsHight 720.
		if (BaseControl.windowsHight >= 1280) {
			BaseControl.windowsWidth = display.getHeight();
			BaseControl.windowsHight = display.getWidth();
		}
		imageLoader = ImageLoader.getInstance(); // Get singleton instance
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));//Create imageloader
		
				
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Const.screenWidth = dm.widthPixels;
		Const.screenHeight = dm.heightPixels;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstace().removeActivity(this);
		// Because the loader is shared, destroying any activity with isCleanimage true clears the
		// memory and disc caches for all screens.
		if (imageLoader != null && isCleanimage) {
			imageLoader.clearMemoryCache();
			imageLoader.clearDiscCache();
		}
	}

	// ==============用ALeertDialog 显示提示============================
	public void ExitDialog() {
		// Both buttons have empty handlers, so either one just dismisses the dialog.
		AlertDialog.Builder alert = new AlertDialog.Builder(BaseActivity.this);
		alert.setMessage("您确认退出吗？");
		alert.setTitle("确定退出");
		alert.setPositiveButton("确定", new DialogInterface.OnClickListener() // 创建确定按钮及点击事件
				{
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		alert.setNegativeButton("取消", new DialogInterface.OnClickListener() // 创建取消按钮及点击事件
				{
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		AlertDialog dlg = alert.create(); // 创建Dialog
		dlg.show(); // 显示Dialog
	}

	// ==================进度部分==========================
	public void showProgressDialog(String message) {
		// Each call creates a new dialog and overwrites the field, so closeProgressDialog
		// dismisses only the most recently shown one.
		baseProgressDialog = new ProgressDialog(this);
		baseProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		baseProgressDialog.setIndeterminate(false);
		baseProgressDialog.setMessage(message);
		// Cancelable, so the back key can dismiss it; showProgressDiaNo is the non-cancelable
		// variant.
		baseProgressDialog.setCancelable(true);
		baseProgressDialog.show();
	}

	public void showProgressDiaNo(String message) {
		baseProgressDialog = new ProgressDialog(this);
		baseProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		baseProgressDialog.setIndeterminate(false);
		baseProgressDialog.setMessage(message);
		baseProgressDialog.setCancelable(false);
		baseProgressDialog.show();
	}

	public void setProgressDialogMessage(String message) {
		if (baseProgressDialog != null) {
			baseProgressDialog.setMessage(message);
		}
	}

	public void closeProgressDialog() {
		if (baseProgressDialog != null) {
			baseProgressDialog.dismiss();
			// Clearing the field makes repeated calls harmless no-ops.
			baseProgressDialog = null;
		}
	}

	/**
	 * 分享电影
	 * 
	 * @param silent
	 * @param platform
	 *            分享平台
	 **/
	protected void showShare_film(boolean silent, String platform,
			String content, String imageurl, String urlpath, String imagepath) {
		// A null link falls back to a default site address, which is then used for the title link,
		// shared link and site link.
		if (urlpath == null) {
			urlpath = "http://www.gallery.example";
		}

		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(getString(R.string.share));
		oks.setTitleUrl(urlpath);
		oks.setText(content);
		// Image path and image URL are set only when non-empty; both may be set.
		if (imagepath != null && imagepath.length() > 0) {
			oks.setImagePath(imagepath);
		}
		if (imageurl != null && imageurl.length() > 0) {
			oks.setImageUrl(imageurl);
		}
		oks.setUrl(urlpath);
		oks.setComment(getString(R.string.share)); // 我对此分享的评论
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(urlpath);
		oks.setVenueName("Southeast in China");
		oks.setVenueDescription("This is a beautiful place!");

		// 启动分享GUI
		oks.setSilent(silent);
		// A null platform leaves the choice to the share UI instead of sharing straight to one
		// platform.
		if (platform != null) {
			oks.setPlatform(platform);
		}

		// 执行图文分享
		oks.show(this);
	}

	// （毫秒值--》时长 HH:mm:ss）
	public String time2time(long t) {
		long l = t % 1000;
		// Example: t = 3,725,000 ms is 3725 s, giving h 1, min 2, miao 5 and "01:02:05"; hours are
		// not wrapped at 24, and zero or negative input gives "00:00:00".
		long miao = (t / 1000) % 60;
		long min = (t / 1000 / 60) % 60;
		long h = (t / 1000 / 60 / 60);
		String s = String.format("%02d", h) + ":" + String.format("%02d", min)
				+ ":" + String.format("%02d", miao);
		if (t <= 0) {
			s = "00:00:00";
		}
		return s;
	}

	// （时间--》毫秒值)
	public long time2millionSeconds(String dateString) throws ParseException {
		long millionSeconds = 0;
		try {
			// 时间字符串转为Date，再转为毫秒
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			// Expects 14 digits (year, month, day, hour, minute, second) parsed in the default
			// time zone; unparseable text is caught and 0 is returned.
			millionSeconds = sdf.parse(dateString).getTime();
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		return millionSeconds;
	}
	
	public Bitmap getimg(String urlstring) {
		Bitmap bitmap = null;
		try {
			URL url =new URL(urlstring);
			url.openConnection();
			InputStream is = url.openStream();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			// Downloads on the calling thread, so it must not run on Android's main thread; it
			// returns null after a malformed URL, an I/O error or undecodable data.
			bitmap = BitmapFactory.decodeStream(is, null, options);
			is.close();
			} catch (MalformedURLException e) {
			e.printStackTrace();
			} catch (IOException e) {
			e.printStackTrace();
			}
			return bitmap;
		}
	@Override
	public void onPause() {
		super.onPause();
		// Each subclass inherits the paired pause and resume calls to MobclickAgent, so subclasses
		// that override these methods must call super.
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
}
