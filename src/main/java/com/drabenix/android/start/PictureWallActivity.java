/*
 * Shows product images fetched in the background over a chosen photo, lets the user scale the
 * image with a slider or a pinch, drag it, then capture the screen and share it. onCreate wires
 * the views and calls initTop before init, because init starts the request with product_id, which
 * initTop may fill from the intent. StartAsyncTask loads the list off the main thread and passes
 * it to mHandler, which shows the first item, keeps its bitmap in bmp as the scaling reference,
 * and fills the horizontal strip. The camera and chooser buttons start other activities, and
 * onActivityResult uses their results to set the background photo or replace the list. The touch
 * handler keeps matrix and savedMatrix between events so that a drag or zoom is measured from
 * where the gesture began.
 */
package com.drabenix.android.start;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.daimajia.androidanimations.library.YoYo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.drabenix.android.BaseActivity;
import com.drabenix.android.LoginActivity_;
import com.drabenix.android.R;
import com.drabenix.android.adapter.HorizontalScrollViewAdapter;
import com.drabenix.android.common.Common;
import com.drabenix.android.common.Const;
import com.drabenix.android.data.ImgData;
import com.drabenix.android.frame.JsonProcessHelper;
import com.drabenix.android.view.MyHorizontalScrollView;
import com.drabenix.android.view.Slider;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PictureWallActivity extends BaseActivity implements View.OnTouchListener,View.OnClickListener{
	/**
	 * Set in onCreate and used by saveFile to send the media-scan broadcast; being static, it
	 * refers to the most recently created instance.
	 */
	private static Context mContext;
	private HorizontalScrollViewAdapter mAdapter;
	private MyHorizontalScrollView mHorizontalScrollView;
	private ImageView mImg;
	protected DisplayImageOptions options1;
	public static int SELECTIMGCOUNT = 100;
	/**
	 * Passed to PictureChoiseActivity as the "size" extra when the chooser opens.
	 */
	public static int SELECTMOREIMG = 100;
	public static final String KEY_PHOTO_PATH = "photo_path";
	public static final String KEY_PHOTO_LIST = "photo_list";
	public static ArrayList<String> dataList = new ArrayList<String>();
	private ImageView camera;// 相机控件
	private LinearLayout chose_img;//选择框
	private RelativeLayout progress_layout;// 进度条框隐藏
	private ImageView progress;// 进度条出现
	private ImageView ralayout;//合成后的图片
	private ImageView top_left_img;//top_left
	private ImageView top_right_img;//top_right
	private TextView top_title;//标题
	/**
	 * The decoded background photo. A TAKE_PHOTO result reuses it while it is non-null, the camera
	 * button clears it, and onDestroy recycles it.
	 */
	Bitmap photo;// 相册照片
	/**
	 * The product bitmap, used only for its width and height, which give the pivot for slider and
	 * pinch scaling.
	 */
	private Bitmap bmp;//裁剪后的图片
	private Bitmap bmp1;//植入的图片
	private String picPath;
	private SharedPreferences sp;
	private String uid;
	private ArrayList<ImgData> mDatas = new ArrayList<ImgData>();
	/**
	 * matrix is the live image matrix during a gesture. savedMatrix is the snapshot taken when the
	 * gesture starts, so each MOVE rebuilds from it instead of compounding on the last step.
	 */
	private Matrix matrix = new Matrix();  
	private Matrix savedMatrix = new Matrix();  
	/**
	 * Evaluated once at class load: the external storage root when it is mounted, otherwise a
	 * fixed fallback path.
	 */
	private static final String SAVE_PIC_PATH = Environment  
			.getExternalStorageState().equalsIgnoreCase(  
					Environment.MEDIA_MOUNTED) ? Environment  
					.getExternalStorageDirectory().getAbsolutePath()  
					: "/mnt/sdcard"; // 保存到SD卡  
	/**
	 * myShot writes zyyg.jpg into this folder, and the share button sends that same file.
	 */
	private static final String SAVE_REAL_PATH = SAVE_PIC_PATH + "/good/savePic";// 保存的确切位置  
	private YoYo.YoYoString rope ;
	/**
	 * One of NONE, DRAG or ZOOM; it decides what ACTION_MOVE does.
	 */
	int mode = NONE;// 初始状态  
	PointF start = new PointF();  
	PointF mid = new PointF();  
	/**
	 * Finger spacing when the second finger touched down; the pinch scale is the current spacing
	 * divided by this value.
	 */
	float oldDist = 1f;  
	/**
	 * Tracks whether progress_layout is visible; the progress button flips it.
	 */
	private boolean isShow = false;
	float mWidth = 0;
	float mHeight = 0;
	String product_id = "";
	// 拍照  
	public final static int TAKE_PHOTO = 0x0;// 通过照相机拍照实现更换图片  
	//合拍
	public final static int TAKE_PHOTO12 = 10;
	/**
	 * Reset to the list size each time a new list is shown.
	 */
	public static int mCountOneScreen;
	// 操作模式  
	static final int NONE = 0;// 无  
	static final int DRAG = 1;// 拖动  
	static final int ZOOM = 2;// 缩放 
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picturewall);
		mContext = this;
		
		// The same placeholder is used while loading, for an empty URI and on failure. Images are
		// cached in memory and on disk, and RGB_565 stores 2 bytes per pixel instead of 4.
		options1 = new DisplayImageOptions.Builder()  
		.showImageOnLoading(R.drawable.placeholder) // 设置图片在下载期间显示的图片   
		.showImageForEmptyUri(R.drawable.placeholder)// 设置图片Uri为空或是错误的时候显示的图片   
		.showImageOnFail(R.drawable.placeholder)  // 设置图片加载或解码过程中发生错误显示的图片  
		.cacheInMemory(true)  // 设置下载的图片是否缓存在内存中  
		.cacheOnDisc(true)  // 设置下载的图片是否缓存在SD卡中  
		.bitmapConfig(Bitmap.Config.RGB_565)  
		.build();  // 创建配置过得DisplayImageOption对象  
		
		
		mImg = (ImageView) findViewById(R.id.id_content);
		mImg.setOnTouchListener(this);
		
		// onTouch returns false, so the drag and pinch handler only receives the later MOVE and
		// POINTER events if the view itself consumes ACTION_DOWN. Making the ImageView
		// long-clickable makes its own onTouchEvent consume it.
		mImg.setLongClickable(true);
		
		mHorizontalScrollView = (MyHorizontalScrollView) findViewById(R.id.id_horizontalScrollView);
		//添加滑动监听
		mHorizontalScrollView.setCurrentImageChangeListener(new MyHorizontalScrollView.CurrentImageChangeListener()
		{
			@Override
			public void onCurrentImgChanged(int position, View viewIndicator)
			{
			}
		});
		//添加点击
		mHorizontalScrollView.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener()
		{
			@Override
			public void onClick(View view, int position)
			{
				try {
					ImageLoader.getInstance().displayImage(mDatas.get(position).getImage(), mImg, options1); // 异步加载图片 
					 // Left and right padding centre the item horizontally. For example,
					 // screenWidth 1080 and width "400" give 540-200 = 340 on each side. Width and
					 // height arrive as strings and are parsed here.
					 mImg.setPadding(Const.screenWidth/2-Integer.parseInt(mDatas.get(position).getWidth())/2, Const.screenHeight/8, Const.screenWidth/2-Integer.parseInt(mDatas.get(position).getWidth())/2, Const.screenHeight/2-Integer.parseInt(mDatas.get(position).getHeight())/2+500); 
						
					top_title.setText(mDatas.get(position).getName());
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
				
			}
		});
		//加载顶部
		initTop();
		//加载数据初始化
		init();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The camera button switches to the pressed icon before leaving; this puts the normal icon
		// back when the activity returns.
		camera.setImageResource(R.drawable.zhao1);
	}
	//加载顶部
	private void initTop(){
		top_left_img=(ImageView) findViewById(R.id.top_image);
		top_right_img = (ImageView) findViewById(R.id.top_right_image);
		top_title = (TextView) findViewById(R.id.top_title);
		top_right_img.setImageResource(R.drawable.cart_img);
		top_left_img.setImageResource(R.drawable.left);
		top_title.setText("互动");
		top_right_img.setImageResource(R.drawable.ywart_share);
		top_right_img.setOnClickListener(this);
		top_left_img.setOnClickListener(this);
		top_right_img.setPadding(5, 5, 5, 5);
		
		if (Const.TAB_STATUS_HD==1) {
			// product_id is only read when the back button
			// is shown; otherwise it stays "" for the request.
			top_left_img.setVisibility(View.VISIBLE);
			     Bundle bundle = getIntent().getExtras();
			     if (bundle!= null) {
			    	  product_id = bundle.getString("product_id");
				}
		}else{
			 top_left_img.setVisibility(View.GONE);
		}
		
	}
	//数据初始化
	@SuppressWarnings("deprecation")
	private void init() {
		camera = (ImageView)findViewById(R.id.camera);
		progress = (ImageView)findViewById(R.id.progress);
		progress_layout = (RelativeLayout)findViewById(R.id.progress_layout);
		ralayout = (ImageView)findViewById(R.id.ralayout);

		progress.setOnClickListener(this);
		camera.setOnClickListener(this);

		chose_img = (LinearLayout)findViewById(R.id.chose_img);
		chose_img.setOnClickListener(this);

		// The BACKGROUND extra defaults to white and is only applied to the slider.
		int color = getIntent().getIntExtra("BACKGROUND", Color.WHITE);
		final TextView slider_tv = (TextView)findViewById(R.id.slider_tv);
		final Slider slider = (Slider)findViewById(R.id.slider);
		slider.setMax(10);
		slider.setMin(0);
		// The starting value 5 maps to a factor of 1.0 and 2.5 m in the table below.
		slider.setValue(5);
		slider.setShowNumberIndicator(false);
		slider.setBackgroundColor(color);
		// 按滑块位置设置图片缩放比例和显示的距离
		slider.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Each step lowers the scale factor by 0.1, from 1.5 at 0 to 0.5 at 10, and raises
				// the shown distance from 1 m to 5 m.
				String number = "";
				String Size = "";
				if(slider.getValue()==0){
					number ="1.5";
					Size = "1";
				}else if(slider.getValue()==1){
					number ="1.4";
					Size = "1.4";
				}else if(slider.getValue()==2){
					number ="1.3";
					Size = "1.7";
				}else if(slider.getValue()==3){
					number ="1.2";
					Size = "2";
				}else if(slider.getValue()==4){
					number ="1.1";
					Size = "2.3";
				}else if(slider.getValue()==5){
					number ="1.0";
					Size = "2.5";
				}else if(slider.getValue()==6){
					number ="0.9";
					Size = "3";
				}else if(slider.getValue()==7){
					number ="0.8";
					Size = "3.5";
				}else if(slider.getValue()==8){
					number ="0.7";
					Size = "4";
				}else if(slider.getValue()==9){
					number ="0.6";
					Size = "4.5";
				}else if(slider.getValue()==10){
					number ="0.5";
					Size = "5";
				}
				float number1 = Float.parseFloat(number);
				slider_tv.setText("离拍照距离有"+Size+"米");
				// Scaling waits until bmp exists, because BigPicture uses its size as the pivot.
				if(bmp!=null){
					BigPicture(number1,bmp);
				}
				// Returning false lets the Slider's own touch handling run, so the thumb still
				// moves.
				return false;
			}
		});
		// product_id is "" unless initTop read it from the intent.
		if(Common.isNetworkConnected(this)){
			showProgressDialog("数据加载中...");
			new StartAsyncTask().execute("hd",product_id);
		}else{
			closeProgressDialog();
			Common.DisplayToast(PictureWallActivity.this, "请检查网络", Toast.LENGTH_LONG);
		}	
	}  
	/**详情首页异步请求获取数据*/
	class StartAsyncTask extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
			String res="";
			if(params[0].equals("hd")){
				mDatas = new ArrayList<ImgData>();
				mDatas = JsonProcessHelper.jsonProcess_getHdProduct(params[1]);
				// Any non-null list counts as success, even an empty one; the handler checks the
				// size afterwards.
				if(mDatas!=null&&!mDatas.equals("")){
					res="state_success";
				}else{
					res="state_error";
				}
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result.equals("state_success")){
				Message msg=Message.obtain();
				msg.what=1;
				msg.obj=mDatas;
				mHandler.sendMessage(msg);
			}else if(result.equals("state_error")){
				Message msg=Message.obtain();
				msg.what=2;
				mHandler.sendMessage(msg);
			}
		}
	}
	/**
	 * Created during construction on the main thread, so its no-argument constructor binds it to
	 * the main looper, and UI updates here run on that thread.
	 */
	private Handler mHandler = new Handler(){
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				closeProgressDialog();
				mDatas = new ArrayList<ImgData>();
				mDatas = (ArrayList<ImgData>) msg.obj;
				// The first item is shown only when the list is non-empty and its status is "200".
				// A non-empty list with any other status shows the first item's message, and an
				// empty list only closes the dialog.
				if(mDatas.size()>0&&mDatas.get(0).getStatus().equals("200")){
					mImg.setPadding(Const.screenWidth/2-Integer.parseInt(mDatas.get(0).getWidth())/2, Const.screenHeight/8, Const.screenWidth/2-Integer.parseInt(mDatas.get(0).getWidth())/2, Const.screenHeight/2-Integer.parseInt(mDatas.get(0).getHeight())/2+500); 
					// Read before displayImage, so this is the drawable the view already holds
					// until the image being loaded replaces it. The view's drawable must be a
					// BitmapDrawable for the cast.
					bmp = ((BitmapDrawable)mImg.getDrawable()).getBitmap();
					// When loading finishes, bmp is replaced with the loaded bitmap, so later
					// scaling pivots on the product image's own size.
					ImageLoader.getInstance().displayImage(mDatas.get(0).getImage(), mImg, options1, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							bmp = loadedImage;
						}
					}); // 异步加载图片   
					top_title.setText(mDatas.get(0).getName());
					mCountOneScreen = mDatas.size();
					mAdapter = new HorizontalScrollViewAdapter(PictureWallActivity.this, mDatas,imageLoader,options1);
					mHorizontalScrollView.initDatas(mAdapter);
				}else if(mDatas.size()>0){
					Common.DisplayToast(PictureWallActivity.this, mDatas.get(0).getMsg(), Toast.LENGTH_LONG);
				}
				break;
			case 2:
				closeProgressDialog();
				Toast.makeText(PictureWallActivity.this,
						"数据发生错误", 500)
						.show();
				break;
			default:
				break;
			}
		}

	};
	/**缩小*/
	private void SmallPicture(float smallbig, Bitmap bmp2) {
		// Shrinks by 0.1 but never below 0.5. For example, 0.8 gives 0.7, and 0.5 or less gives
		// 0.5.
		float  number = 0.5f;
		Matrix matrix = new Matrix(); 
		if(smallbig>number){
			number = smallbig-0.1f;
		}else{
			number = 0.5f;
		}
		// setScale replaces the whole matrix, so any earlier drag offset is dropped. The pivot is
		// half the bitmap's width and height, not the view's.
		matrix.setScale(number,  number,bmp2.getWidth() / 2, bmp2.getHeight() / 2);//设置缩放的比例  
		mImg.setImageMatrix(matrix);
	}
	/**放大*/
	private void BigPicture(float smallbig, Bitmap bmp2) {
		// Adds 0.1 below 1.5 and caps at 1.5. Traced from the slider: value 5 gives 1.0+0.1 = 1.1,
		// value 10 gives 0.6, and both values 0 and 1 give 1.5.
		float  number = 1.5f;
		Matrix matrix = new Matrix(); 
		if(smallbig<number){
			number = smallbig+0.1f;
		}else{
			number = 1.5f;
		}
		matrix.setScale(number,  number,bmp2.getWidth() / 2, bmp2.getHeight() / 2);//设置缩放的比例  
		mImg.setImageMatrix(matrix);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.top_image:
			finish();
			break;
		case R.id.top_right_image:
			// Sharing needs a loaded list and a stored login. A missing or empty uid in
			// "loginInfo" opens the login screen instead.
			if(mDatas!=null&&mDatas.size()>0){
				sp = getSharedPreferences("loginInfo",Context.MODE_PRIVATE);
				uid = sp.getString("uid","");
				if(uid==null||uid.equals("")){
					Intent intentset = new Intent(PictureWallActivity.this, LoginActivity_.class);
					startActivity(intentset);
				}else{
					// myShot must run first: SharePhoto sends whatever file is at this fixed path,
					// so nothing is shared when myShot could not write it.
					if (myShot(PictureWallActivity.this) != null) {
						SharePhoto(SAVE_REAL_PATH+"/zyyg.jpg", PictureWallActivity.this);
					}
				}
			}
			break;
		case R.id.progress:
			// Each click flips the panel's visibility, the icon and isShow together.
			if(isShow==false){
				progress_layout.setVisibility(View.VISIBLE);
				isShow = true;
				progress.setImageResource(R.drawable.chi1);
			}else{
				if(isShow==true){
					progress_layout.setVisibility(View.GONE);
					isShow = false;
					progress.setImageResource(R.drawable.chi2);
				}

			}

			break;
		case R.id.camera:
			// Clearing photo makes the next TAKE_PHOTO result decode the newly chosen file instead
			// of reusing the old bitmap.
			if(photo!=null){
				photo = null;
			}
			camera.setImageResource(R.drawable.zhao2);
			Intent intent = new Intent(PictureWallActivity.this,
					SelectPicActivity.class);
			// The result arrives in onActivityResult under TAKE_PHOTO, with the file path under
			// KEY_PHOTO_PATH.
			startActivityForResult(intent, TAKE_PHOTO);

			break;
		case R.id.chose_img:
			if(mDatas!=null&&mDatas.size()>0){
				// Passes the current list and SELECTMOREIMG. The result comes back under request
				// code 1000, with the new list under KEY_PHOTO_LIST.
				intent = new Intent(PictureWallActivity.this, PictureChoiseActivity.class);
				Bundle bundle=new Bundle();  
				bundle.putSerializable("dataList", mDatas);  
				bundle.putInt("size",SELECTMOREIMG);
				intent.putExtras(bundle);  
				startActivityForResult(intent, 1000);
			}

			break;
		}
	}
	// 截屏  
	public Bitmap myShot(Activity activity) {  
		// 获取windows中最顶层的view  
		View view = findViewById(R.id.rootLayout);  
		// Renders rootLayout into its drawing cache so it can be copied as a bitmap.
		view.buildDrawingCache();

		// 获取状态栏高度  
		Rect rect = new Rect();  
		view.getWindowVisibleDisplayFrame(rect);  
		// rect.top is the height of the status bar above the visible frame. For example, a view
		// height of 1920 and rect.top 72 give a 1848-row bitmap starting at row 72.
		int statusBarHeights = rect.top;  

		// 获取屏幕宽和高  
		int widths = view.getWidth();  
		int heights = view.getHeight();  
		// 允许当前窗口保存缓存信息  
		view.setDrawingCacheEnabled(true);

		// 去掉状态栏  
		Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(), 0,  
				statusBarHeights, widths, heights - statusBarHeights);

		// 销毁缓存信息  
		view.destroyDrawingCache();  
		try {
			saveFile(bmp,"zyyg.jpg");
		} catch (IOException e) {
			e.printStackTrace();
			// A null return tells the share button that no file was written.
			return null;
		}  
		return bmp;  
	} 
	/**分享*/
	public void SharePhoto(String photoUri, Activity activity) {
		// Sends the file URI through a system chooser titled with the activity's title.
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(photoUri)));
		shareIntent.setType("image/jpg");
		startActivity(Intent.createChooser(shareIntent, activity.getTitle()));
	}
	/**保存到SD卡*/
	public void saveFile(Bitmap bm, final String fileName) throws IOException {  
		// 判断文件夹是否存在  
		String subForder = SAVE_REAL_PATH;
		File foder = new File(subForder);  
		if (!foder.exists()) {
			// Creates the whole folder chain on first use.
			foder.mkdirs();  
		}  

		// 生成文件  
		File myCaptureFile = new File(subForder, fileName);  
		if (!myCaptureFile.exists()) {  
			myCaptureFile.createNewFile();  
		}  
		// 写入SD卡  
		BufferedOutputStream bos = new BufferedOutputStream(  
				new FileOutputStream(myCaptureFile));  
		try {
			// JPEG at quality 80. The finally block closes the stream even if compress or flush
			// throws, and the FileOutputStream truncates any earlier screenshot.
			bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);  
			bos.flush();  
		} finally {
			bos.close();  
		}

		// 插入图库  
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);  
		Uri uri = Uri.fromFile(myCaptureFile);  
		intent.setData(uri);  
		mContext.sendBroadcast(intent);  
	}  
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.d("Infor", "size:" + event.getSize());  
		if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {  
			// 多点操作  
			Log.d("Infor", "多点操作");  
		}  
		switch (event.getActionMasked()) {  
		case MotionEvent.ACTION_DOWN:  
			// The baseline is the view's current matrix, so a gesture continues from any slider
			// scaling instead of jumping back.
			matrix.set(mImg.getImageMatrix());  
			savedMatrix.set(matrix);  
			start.set(event.getX(), event.getY());  
			Log.d("Infor", "触摸了...");  
			mode = DRAG;  
			break;  
		case MotionEvent.ACTION_POINTER_DOWN:  
			oldDist = spacing(event);  
			// Zoom is entered only when the fingers are more than 10 px apart, which keeps the
			// later division by oldDist away from tiny values.
			if (oldDist > 10f) {  
				Log.d("Infor", "oldDist" + oldDist);  
				savedMatrix.set(matrix);  
				midPoint(mid, event);  
				mode = ZOOM;  
			}  
			break;  
		case MotionEvent.ACTION_POINTER_UP:  
			// Lifting one finger ends the gesture; the remaining finger does nothing until a new
			// ACTION_DOWN.
			mode = NONE;  
			break;  
		case MotionEvent.ACTION_MOVE:  
			if (mode == DRAG) {  
				// Applies the total offset since ACTION_DOWN to the snapshot. For example, down at
				// (100,200) and now at (130,180) gives postTranslate(30,-20).
				matrix.set(savedMatrix);  
				matrix.postTranslate(event.getX() - start.x, event.getY()  
						- start.y);  
			} else if (mode == ZOOM) {  
				float newDist = spacing(event);  
				// No zoom until bmp has been set by the first successful data load, as with the
				// slider.
				if (newDist > 10f && bmp != null) {  
					matrix.set(savedMatrix);  
					// Relative to the snapshot: a spacing of 150 after 100 gives a scale of 1.5.
					float scale = newDist / oldDist;  
					matrix.postScale(scale, scale, bmp.getWidth()/2, bmp.getHeight()/2);  
				}  
			}  
			break;  
		}  
		// Applied after every event, including DOWN, which reapplies the view's own matrix.
		mImg.setImageMatrix(matrix);  
		return false;  
	}  

	/** 活动距离 */  
	private float spacing(MotionEvent event) {  
		float x = event.getX(0) - event.getX(1);  
		float y = event.getY(0) - event.getY(1);  
		return FloatMath.sqrt(x * x + y * y);  
	}  

	/** 中心点 */  
	private void midPoint(PointF point, MotionEvent event) {  
		// The average of the two pointer positions.
		float x = event.getX(0) + event.getX(1);  
		float y = event.getY(0) + event.getY(1);  
		point.set(x / 2, y / 2);  
	}  
	/**
	 * Opens the system camera under the same TAKE_PHOTO code when storage is mounted; otherwise it
	 * restores the icon and shows a message.
	 */
	private void openTakePhoto() {  
		// 判断SD卡是否可用,是否有存储卡  
		if (Environment.getExternalStorageState().equals(  
				Environment.MEDIA_MOUNTED)) {  
			Intent intent = new Intent();// 隐式启动  
			// 告知要启动照相机拍照  
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);  
			startActivityForResult(intent, TAKE_PHOTO);  
		} else {  
			camera.setImageResource(R.drawable.zhao1);
			Toast.makeText(this, "sdcard不可用", Toast.LENGTH_SHORT).show();  
		}    
	} 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked; handling stops here only when the data Intent is null.
		if (data != null) {
			switch (requestCode) {
			case TAKE_PHOTO:
				if (data.getData() ==  null&&data.getExtras() ==  null) {  
					break;  
				}  
				if(photo==null){
					Bundle bundle = data.getExtras();  
					if (bundle != null) {
						String photo1 = bundle.getString(KEY_PHOTO_PATH);
						BitmapFactory.Options options = new BitmapFactory.Options();
						// Halves each dimension and so keeps a quarter of the pixels; for example,
						// 4000x3000 decodes to 2000x1500.
						options.inSampleSize = 2; // 宽高设为原来的二分之一
						photo = BitmapFactory.decodeFile(photo1,options); //将图片显示到ImageView中  
						ralayout.setImageBitmap(photo);
					} else {  
						Toast.makeText(getApplicationContext(), "找不到图片",  
								Toast.LENGTH_SHORT).show();  
					} 
				}else{
					ralayout.setImageBitmap(photo);
				}
				// Restores the normal camera icon that the camera button replaced.
				camera.setImageResource(R.drawable.zhao1);
				break;
			case 1000:
				@SuppressWarnings("unchecked")  
				ArrayList<ImgData> tDataList = (ArrayList<ImgData>)data.getSerializableExtra(KEY_PHOTO_LIST);
		        if(tDataList!=null){
		        	int size = tDataList.size();
		        	// The list is copied into a fresh mDatas, so the share and chooser buttons use
		        	// the returned selection, and the first item is shown with the same centring
		        	// padding as above.
		        	mDatas = new ArrayList<ImgData>();
					for(int i=0; i<size; i++){
						mDatas.add(tDataList.get(i));
					}
					mImg.setPadding(Const.screenWidth/2-Integer.parseInt(mDatas.get(0).getWidth())/2, Const.screenHeight/8, Const.screenWidth/2-Integer.parseInt(mDatas.get(0).getWidth())/2, Const.screenHeight/2-Integer.parseInt(mDatas.get(0).getHeight())/2+500); 
					 ImageLoader.getInstance().displayImage(tDataList.get(0).getImage(), mImg, options); // 异步加载图片   
					 top_title.setText(tDataList.get(0).getName());
					 mCountOneScreen = tDataList.size();
					mAdapter = new HorizontalScrollViewAdapter(this,tDataList,imageLoader,options);
					mHorizontalScrollView.initDatas(mAdapter);
					mAdapter.notifyDataSetChanged();
		        }
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the share SDK, clears the image loader's memory and disc caches, and recycles the
		// photo bitmap so its pixel memory can be freed before the gc request.
		ShareSDK.stopSDK(this);
		if(imageLoader!=null){
			imageLoader.clearMemoryCache();
			imageLoader.clearDiscCache();
		}
		if(photo!=null){
			if (!photo.isRecycled()) {  
				photo.recycle();  
			}   
			photo = null;
		}
		System.gc();
	}
}
